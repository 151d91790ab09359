/*
 * Serves as a map element that forwards map-context requests from option objects to an
 * IInternalMap and reports results through each option's success, fail and complete callbacks.
 * Each operation converts its inputs (coordinates, resource paths, marker and callout fields) into
 * native models before calling the map. Some operations report back right away, and others hand a
 * callback object to the map. setMap must run before any operation, because every operation reads
 * internalMap with !! and throws NullPointerException while it is still null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import android.view.View
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.framework.UniBuiltInComponent
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniViewElementImpl
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import uts.sdk.modules.DCloudUniMapTencent.ground.Bounds
import uts.sdk.modules.DCloudUniMapTencent.ground.Ground
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng
import uts.sdk.modules.DCloudUniMapTencent.marker.CalloutModel
import uts.sdk.modules.DCloudUniMapTencent.marker.MarkerModel

class UniMapElement(data : INodeData, pageNode : PageNode) : UniViewElementImpl(data, pageNode), UniBuiltInComponent {
    override val tagName : String
        get() {
            return "MAP"
        }
    override val nodeName : String
        get() {
            return tagName
        }

    /**
     * Stays null until setMap is called, and no operation checks for null first.
     */
    private var internalMap : IInternalMap? = null

    fun setMap(map : IInternalMap) {
        this.internalMap = map
    }
    fun <T : View> getAndroidView() : T? {
        // The cast throws if the element has no first child or the child is not a
        // UniNativeViewElement.
        val nativeElement = getFirstChild() as UniNativeViewElement
        return nativeElement.getAndroidView()
    }

    fun moveAlong(options : MapContextMoveAlongOptions) {
        // Each path point goes through MoveAlongPointConverter, and MoveAlongCallBack delivers the
        // outcome, so this method reports nothing itself.
        val points = options.path.map(MoveAlongPointConverter)
        // toInt drops any fractional part of the marker id, so an id of 3.7 targets marker 3; a
        // null duration is passed on as null.
        internalMap!!.moveAlong(options.markerId.toInt(), points, options.duration?.toDouble(), MoveAlongCallBack(options))
    }

    fun translateMarker(options : MapContextTranslateMarkerOptions) {
        // Rotate and duration are passed on as null when absent, and TranslateMarkerCallBack
        // delivers the outcome.
        internalMap!!.translateMarker(options.markerId.toInt(), LatLng(options.destination.latitude.toDouble(), options.destination.longitude.toDouble()), options.rotate?.toDouble(), options.moveWithRotate, options.duration?.toDouble(), TranslateMarkerCallBack(options))
    }

    fun addGroundOverlay(options : MapContextAddGroundOverlayOptions) {
        val southwest = options.bounds.southwest
        val northeast = options.bounds.northeast
        val bounds = Bounds(convertLatlng(southwest), convertLatlng(northeast))
        // The image source is resolved to an absolute full path before the map receives it.
        val ground = Ground(options.id, UTSAndroid.convert2AbsFullPath(options.src), bounds)
        internalMap!!.addGroundOverlay(ground, object : ICallBack {

            override fun callback(param : Any?) {
                // The map reports a string map in which only a "type" of exactly "success" counts
                // as success, and any other value takes the failure branch.
                val result = param as LinkedHashMap<String, String>
                if (result["type"] == "success") {
                    // Success and complete each receive their own object, both carrying
                    // "addGroundOverlay:ok".
                    options.success?.invoke(object : UTSJSONObject() {
                        var errMsg: String = "addGroundOverlay:ok"
                    })
                    options.complete?.invoke(object : UTSJSONObject() {
                        var errMsg: String = "addGroundOverlay:ok"
                    })
                } else {
                    // 500012 is the default code, and only the exact message "network image
                    // loading failed" changes it to 500006; the same fail object then goes to both
                    // fail and complete.
                    var errcode : Number = 500012
                    if (result["errMsg"] == "network image loading failed") {
                        errcode = 500006
                    }
                    val error = MapContextFailImpl(getErrcode(errcode))
                    options.fail?.invoke(error)
                    options.complete?.invoke(error)
                }
            }
        }
        )
    }

    fun updateGroundOverlay(options : MapContextUpdateGroundOverlayOptions) {
        val southwest = options.bounds.southwest
        val northeast = options.bounds.northeast
        val bounds = Bounds(convertLatlng(southwest), convertLatlng(northeast))
        val ground = Ground(options.id, UTSAndroid.convert2AbsFullPath(options.src), bounds)
        // Bounds and source are built the same way as in addGroundOverlay, but
        // UpdateGroundOverlayCallBack handles the result here.
        internalMap!!.updateGroundOverlay(ground, UpdateGroundOverlayCallBack(options))
    }

    fun removeGroundOverlay(options : MapContextRemoveGroundOverlayOptions) {
        internalMap!!.removeGroundOverlay(options.id, RemoveGroundOverlayCallBack(options))
    }

    fun getCenterLocation(options : MapContextGetCenterLocationOptions) {
        val result = internalMap!!.getCenterLocation()
        // a center at (0, 0) means the center is not available
        if (result.latitude != 0.0 || result.longitude != 0.0) {
            val location = LocationObject(result.latitude, result.longitude)
            options.success?.invoke(location)
            options.complete?.invoke(location)
        } else {
            // Code 500001 is reported only when both coordinates are exactly 0.0.
            val fail = MapContextFailImpl(getErrcode(500001))
            options.fail?.invoke(fail)
            options.complete?.invoke(fail)
        }
    }

    fun addMarkers(options : MapContextAddMarkersOptions) {
        val markers = UTSArray<MarkerModel>()
        options.markers.forEach(fun(marker) {
            // toInt truncates the marker id, and the icon path is resolved to an absolute full
            // path.
            val markerModel = MarkerModel(marker.id.toInt(), marker.latitude.toDouble(), marker.longitude.toDouble(), UTSAndroid.convert2AbsFullPath(marker.iconPath))
            markerModel.title = marker.title
            // A missing rotate becomes 0.0 and a missing alpha becomes 1.0f.
            markerModel.rotate = marker.rotate?.toDouble() ?: 0.0
            markerModel.alpha = marker.alpha?.toFloat() ?: 1.0f
            // Width, height and the callout sizes are scaled by display density, so a width of 20
            // at density 2.75 becomes 55.0; unset sizes keep the model's own values.
            val density = UTSAndroid.getAppContext()!!.getResources().getDisplayMetrics().density
            if (marker.width != null) {
                markerModel.width = marker.width!!.toDouble() * density
            }
            if (marker.height != null) {
                markerModel.height = marker.height!!.toDouble() * density
            }
            markerModel.ariaLabel = marker.ariaLabel
            // Each marker gets a new array, so models never share one anchor; without
            // marker.anchor the values stay 0.5 and 1.0.
            var anchor = floatArrayOf(0.5f, 1.0f)
            if (marker.anchor != null) {
                anchor[0] = marker.anchor!!.x.toFloat()
                anchor[1] = marker.anchor!!.y.toFloat()
            }
            markerModel.anchor = anchor
            if (marker.callout != null) {
                val calloutModel = CalloutModel()
                calloutModel.content = marker.callout!!.content
                if (marker.callout!!.color != null) {
                    // The colors pass 0 as the second argument to convertToNativeColor.
                    calloutModel.color = UTSAndroid.convertToNativeColor(marker.callout!!.color!!, 0)
                }
                if (marker.callout!!.fontSize != null) {
                    calloutModel.fontSize = marker.callout!!.fontSize!!.toDouble() * density
                }
                if (marker.callout!!.borderRadius != null) {
                    calloutModel.borderRadius = marker.callout!!.borderRadius!!.toDouble() * density
                }
                if (marker.callout!!.borderWidth != null) {
                    calloutModel.borderWidth = marker.callout!!.borderWidth!!.toDouble() * density
                }
                if (marker.callout!!.borderColor != null) {
                    calloutModel.borderColor = UTSAndroid.convertToNativeColor(marker.callout!!.borderColor!!, 0)
                }
                if (marker.callout!!.bgColor != null) {
                    calloutModel.bgColor = UTSAndroid.convertToNativeColor(marker.callout!!.bgColor!!, 0)
                }
                if (marker.callout!!.padding != null) {
                    calloutModel.padding = marker.callout!!.padding!!.toDouble() * density
                }
                // Only the exact string "ALWAYS" sets display to true, so null or any other value
                // gives false.
                calloutModel.display = marker.callout!!.display == "ALWAYS"
                calloutModel.textAlign = marker.callout!!.textAlign
                markerModel.callout = calloutModel
            }
            markers.push(markerModel)
        }
        )
        // With clear set, setMarkers receives the new list; otherwise addMarkers adds it to the
        // markers already on the map.
        if (options.clear) {
            internalMap!!.setMarkers(markers)
        } else {
            internalMap!!.addMarkers(markers)
        }
        // Success and complete run right after the map call, so they do not depend on any result
        // the map returns.
        options.success?.invoke(object : UTSJSONObject() {
            var errMsg: String = "addMarkers:ok"
        })
        options.complete?.invoke(object : UTSJSONObject() {
            var errMsg: String = "addMarkers:ok"
        })
    }

    fun removeMarkers(options : MapContextRemoveMarkersOptions) {
        // RemoveMarkersIdConverter converts the ids, and success and complete each get a new
        // callback object right after removal.
        val ids = options.markerIds.map(RemoveMarkersIdConverter)
        internalMap!!.removeMarkers(ids)
        options.success?.invoke(RemoveMarkersSuccessCallback())
        options.complete?.invoke(RemoveMarkersCompleteCallback())
    }

    fun getScale(options : MapContextGetScaleOptions) {
        val result = internalMap!!.getScale()
        // The scale read from the map is wrapped once, and that same result goes to both success
        // and complete.
        val scaleResult = MapContextGetScaleResult(result)
        options.success?.invoke(scaleResult)
        options.complete?.invoke(scaleResult)
    }

    fun moveToLocation(options : MapContextMoveToLocationOptions) {
        var latlng : LatLng? = null
        // When both coordinates are null, latlng stays null and null is passed to moveToLocation;
        // MoveToLocationCallBack reports the outcome.
        if (options.latitude != null || options.longitude != null) {
            latlng = LatLng(options.latitude!!.toDouble(), options.longitude!!.toDouble())
        }
        internalMap!!.moveToLocation(latlng, MoveToLocationCallBack(options))
    }

    fun getRegion(options : MapContextGetRegionOptions) {
        val bounds = internalMap!!.getRegion()
        val southwest = bounds.southwest
        val northeast = bounds.northeast
        // The map's southwest and northeast corners are copied into LocationObjects, and the same
        // result object goes to success and complete.
        val sw = LocationObject(southwest.latitude, southwest.longitude)
        val ne = LocationObject(northeast.latitude, northeast.longitude)
        val result = MapContextGetRegionResult(sw, ne)
        options.success?.invoke(result)
        options.complete?.invoke(result)
    }

    fun includePoints(options : MapContextIncludePointsOptions) {
        // Every point becomes a LatLng with Double coordinates before the map fits its view to
        // them.
        val points = options.points.map(fun(point) : LatLng {
            return LatLng(point.latitude.toDouble(), point.longitude.toDouble())
        }
        )
        internalMap!!.setIncludePoints(points)
        // The "includePoints:ok" replies are sent right after setIncludePoints without waiting for
        // any map result.
        options.success?.invoke(object : UTSJSONObject() {
            var errMsg: String = "includePoints:ok"
        })
        options.complete?.invoke(object : UTSJSONObject() {
            var errMsg: String = "includePoints:ok"
        })
    }
}
