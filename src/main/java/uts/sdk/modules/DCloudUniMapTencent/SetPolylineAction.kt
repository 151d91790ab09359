/*
 * Pushes the polyline prop to the map held in a shared Ref.ObjectRef. A null prop becomes an empty
 * array, so setPolyline never receives null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.Ref

internal class SetPolylineAction(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>): Function0<Unit> {
    override fun invoke() {
        update()
    }
    fun update() {
        val polyline = props.polyline
        // When map.element is still null, the safe call skips both branches.
        if (polyline == null) {
            map.element?.setPolyline(UTSArray<UniMapPolyline>())
        } else {
            map.element?.setPolyline(polyline)
        }
    }
}
