/*
 * Pushes the markers prop to the map held in a shared Ref.ObjectRef. A null prop becomes an empty
 * array, so setMarkers never receives null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.Ref

internal class SetMarkersAction(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>): Function0<Unit> {
    override fun invoke() {
        update()
    }
    /**
     * invoke only delegates here, so callers may run the action either way.
     */
    fun update() {
        val markers = props.markers
        if (markers == null) {
            map.element?.setMarkers(UTSArray<UniMapMarker>())
        } else {
            map.element?.setMarkers(markers)
        }
    }
}
