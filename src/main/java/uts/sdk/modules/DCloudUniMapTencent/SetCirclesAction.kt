/*
 * Pushes the circles prop to the map held in a shared Ref.ObjectRef. A null prop becomes an empty
 * array, so setCircle never receives null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.Ref

internal class SetCirclesAction(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>): Function0<Unit> {
    override fun invoke() {
        update()
    }
    fun update() {
        val circles = props.circles
        // When map.element is still null, the safe call skips both branches.
        if (circles == null) {
            map.element?.setCircle(UTSArray<UniMapCircle>())
        } else {
            map.element?.setCircle(circles)
        }
    }
}
