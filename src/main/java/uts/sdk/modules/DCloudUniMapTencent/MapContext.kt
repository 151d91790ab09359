/*
 * Defines the map context a page uses, with one options class per call. Each options object
 * carries the call's arguments together with optional success, fail and complete callbacks. The
 * getters hand their values to success instead of returning them, as LocationObject,
 * MapContextGetScaleResult or MapContextGetRegionResult. A failure reaches fail as a
 * MapContextFail carrying an errCode.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject

interface MapContext {
    fun moveAlong(options: MapContextMoveAlongOptions)
    fun translateMarker(options: MapContextTranslateMarkerOptions)
    fun addGroundOverlay(options: MapContextAddGroundOverlayOptions)
    fun updateGroundOverlay(options: MapContextUpdateGroundOverlayOptions)
    fun removeGroundOverlay(options: MapContextRemoveGroundOverlayOptions)
    fun getCenterLocation(options: MapContextGetCenterLocationOptions)
    fun addMarkers(options: MapContextAddMarkersOptions)
    fun removeMarkers(options: MapContextRemoveMarkersOptions)
    fun getScale(options: MapContextGetScaleOptions)
    fun moveToLocation(options: MapContextMoveToLocationOptions)
    fun getRegion(options: MapContextGetRegionOptions)
    fun includePoints(options: MapContextIncludePointsOptions)
}

/**
 * errCode is the only failure detail that a fail callback receives through this type.
 */
interface MapContextFail {
    val errCode: Number
}

class MapContextMoveAlongOptions(
    var markerId: Number,
    var path: UTSArray<LocationObject>,
    var duration: Number? = null,
    var success: ((UTSJSONObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

class MapContextTranslateMarkerOptions(
    var markerId: Number,
    var destination: LocationObject,
    var rotate: Number? = null,
    var moveWithRotate: Boolean? = null,
    var duration: Number? = null,
    var success: ((UTSJSONObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

class MapContextAddGroundOverlayOptions(
    var id: String,
    var src: String,
    var bounds: Bounds,
    var success: ((UTSJSONObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

/**
 * TencentMap updates only an id it already holds, and otherwise answers "fail" with "id not
 * found".
 */
class MapContextUpdateGroundOverlayOptions(
    var id: String,
    var src: String,
    var bounds: Bounds,
    var success: ((UTSJSONObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

class MapContextRemoveGroundOverlayOptions(
    var id: String,
    var success: ((UTSJSONObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

class MapContextGetCenterLocationOptions(
    var success: ((LocationObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

/**
 * TencentMap's marker prop setter passes clear = true along with the prop's markers.
 */
class MapContextAddMarkersOptions(
    var markers: UTSArray<Marker>,
    var clear: Boolean,
    var success: ((UTSJSONObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

class MapContextRemoveMarkersOptions(
    var markerIds: UTSArray<Number>,
    var success: ((UTSJSONObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

class MapContextGetScaleOptions(
    var success: ((MapContextGetScaleResult) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

/**
 * Both coordinates are optional. When no point reaches TencentMap.moveToLocation, it moves to the
 * device's last known location, and it answers fail if there is none.
 */
class MapContextMoveToLocationOptions(
    var latitude: Number? = null,
    var longitude: Number? = null,
    var success: ((UTSJSONObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

class MapContextGetRegionOptions(
    var success: ((MapContextGetRegionResult) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

class MapContextIncludePointsOptions(
    var points: UTSArray<LocationObject>,
    var success: ((UTSJSONObject) -> Unit)? = null,
    var fail: ((MapContextFail) -> Unit)? = null,
    var complete: ((Any) -> Unit)? = null
)

/**
 * The scale can be fractional, because TencentMap keeps it as a Double that pinches and
 * includePoints change.
 */
data class MapContextGetScaleResult(val scale: Number)

/**
 * southwest and northeast are the coordinates under the view's bottom-left and top-right corners,
 * as TencentMap.getRegion computes them.
 */
data class MapContextGetRegionResult(val southwest: LocationObject, val northeast: LocationObject)
