/*
 * Passes the maxScale prop unchanged to the map in the shared ref. Nothing happens while
 * map.element is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class SetMaxScaleAction(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>): Function0<Unit> {
    override fun invoke() {
        update()
    }
    fun update() {
        val maxScale = props.maxScale
        map.element?.setMaxScale(maxScale)
    }
}
