/*
 * Defines the payloads and event objects the map sends to the page. Each detail class carries
 * nullable coordinates, ids, a name or camera values. Each event class wraps one detail in a
 * UniEvent of a given type string, and the detail stays replaceable after construction. On a
 * region change, causedBy starts null and is set after the event is built.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniEvent

data class UniMapTapEventDetail(val latitude: Number?, val longitude: Number?)

data class UniMapMarkerTapEventDetail(val markerId: Number?)

data class UniMapPoiTapEventDetail(val latitude: Number?, val longitude: Number?, val name: String?)

data class UniMapAnchorPointTapEventDetail(val latitude: Number?, val longitude: Number?)

data class UniMapCalloutTapEventDetail(val markerId: Number?)

data class UniMapControlTapEventDetail(val controlId: Number?)

data class UniMapRegionChangeEventDetail(val skew: Number?, val rotate: Number?)

/**
 * Has no fields, so an updated event only signals that the map finished updating.
 */
class UniMapUpdatedEventDetail

open class UniMapUpdatedEvent(type: String, var detail: UniMapUpdatedEventDetail) : UniEvent(type)

/** A camera change; causedBy is "update" when code moved the camera and "gesture" for touch. */
open class UniMapRegionChangeEvent(type: String, var detail: UniMapRegionChangeEventDetail) : UniEvent(type) {
    var causedBy: String? = null
}

open class UniMapControlTapEvent(type: String, var detail: UniMapControlTapEventDetail) : UniEvent(type)

open class UniMapCalloutTapEvent(type: String, var detail: UniMapCalloutTapEventDetail) : UniEvent(type)
