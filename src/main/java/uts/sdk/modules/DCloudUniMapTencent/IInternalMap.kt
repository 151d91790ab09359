/*
 * Lists what the map element asks of the native map, and TencentMap implements it. The animated
 * calls, the overlay calls and moveToLocation answer through an ICallBack, while
 * getCenterLocation, getScale and getRegion return their values directly.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray
import uts.sdk.modules.DCloudUniMapTencent.ground.Bounds
import uts.sdk.modules.DCloudUniMapTencent.ground.Ground
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng
import uts.sdk.modules.DCloudUniMapTencent.marker.MarkerModel

/** What the map element asks of the native map. Durations are in milliseconds. */
interface IInternalMap {
    fun moveAlong(markerId: Int, points: UTSArray<LatLng>, duration: Double?, callBack: ICallBack)
    fun translateMarker(markerId: Int, destination: LatLng, rotate: Double?, moveWithRotate: Boolean?, duration: Double?, callBack: ICallBack)
    fun addGroundOverlay(ground: Ground, callBack: ICallBack)
    fun updateGroundOverlay(ground: Ground, callBack: ICallBack)
    fun removeGroundOverlay(id: String, callBack: ICallBack)
    fun getCenterLocation(): LatLng
    /**
     * Replaces every marker, whereas addMarkers keeps the existing ones and overwrites by id.
     */
    fun setMarkers(markers: UTSArray<MarkerModel>)
    fun addMarkers(markers: UTSArray<MarkerModel>)
    fun removeMarkers(ids: UTSArray<Int>)
    fun getScale(): Number
    fun moveToLocation(latlng: LatLng?, callBack: ICallBack)
    fun getRegion(): Bounds
    fun setIncludePoints(points: UTSArray<LatLng>)
}
