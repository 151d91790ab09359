/*
 * Holds the uni-map error table, a lookup that turns a map id into a MapContext bound to a
 * UniMapElement, and helpers that normalise error codes and coordinates.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.framework.`$vm`
import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.Map
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng

val UniMapErrorSubject: String = "uni-map"

/**
 * Maps each known error code to its message. Both getErrcode and MapContextFailImpl read this
 * table.
 */
val MapUniErrors: Map<Number, String> = Map(
    _uA(
        _uA(500001, "failed to obtain the latitude and longitude of the current map center"),
        _uA(500002, "current location not found"),
        _uA(500003, "marker not found"),
        _uA(500004, "create groundOverlay fail"),
        _uA(500005, "id not found"),
        _uA(500006, "network image loading failed"),
        _uA(500012, "system error")
    )
)

/**
 * Looks the map up with "#id" under the parent of the component's root element. It returns null
 * when no element is found.
 */
val createMapContext: Function2<String, VueComponent?, MapContext?> =
    fun(mapId: String, component: VueComponent?): MapContext? {
        // Without a component, the map is looked up on the current (topmost) page
        val mapElement = if (component == null) {
            // With no pages there is nothing to search, so the result is null.
            val pages = getCurrentPages()
            if (pages.length > 0) pages[pages.length - 1].`$vm`!!.`$el`?.parentNode?.querySelector("#$mapId") as UniMapElement? else null
        } else {
            component.`$el`?.parentNode?.querySelector("#$mapId") as UniMapElement?
        }
        return if (mapElement == null) {
            null
        } else {
            MapContextImpl(mapElement)
        }
    }

/**
 * Codes missing from the table collapse to 500012 ("system error"). For example, 500003 stays
 * 500003, while 123 becomes 500012.
 */
fun getErrcode(errCode: Number): Number {
    val errcode = MapUniErrors.get(errCode)
    return when (errcode) {
        null -> 500012
        else -> errCode
    }
}

/**
 * Turns the bridge's Number fields into the Doubles that LatLng takes.
 */
fun convertLatlng(bridgeLatlng: LocationObject): LatLng {
    return LatLng(
        bridgeLatlng.latitude.toDouble(),
        bridgeLatlng.longitude.toDouble()
    );
}
