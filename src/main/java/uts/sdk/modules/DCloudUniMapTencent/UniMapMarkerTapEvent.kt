/*
 * A pointer event for a marker tap that carries an optional detail payload. It exposes two views
 * of itself: a log map that includes type and detail, and a JSON object built on the base event's
 * JSON with the pointer fields set again.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uts.Map
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.log.LogSelfV2

open class UniMapMarkerTapEvent(
	type: String,
	x: Number,
	y: Number,
	clientX: Number,
	clientY: Number,
	pageX: Number,
	pageY: Number,
	screenX: Number,
	screenY: Number
) : UniPointerEvent(type, x, y, clientX, clientY, pageX, pageY, screenX, screenY), LogSelfV2 {
	/**
	 * Stays null until something assigns it.
	 */
	open var detail: UniMapMarkerTapEventDetail? = null

	/**
	 * Builds a new map on each call and copies type, the flags, all coordinate pairs and detail
	 * into it.
	 */
	override fun toLogMap(): Map<String, Any?> {
		val rst = Map<String, Any?>()
		rst["type"] = this.type
		rst["bubbles"] = this.bubbles
		rst["cancelable"] = this.cancelable
		rst["x"] = this.x
		rst["y"] = this.y
		rst["clientX"] = this.clientX
		rst["clientY"] = this.clientY
		rst["pageX"] = this.pageX
		rst["pageY"] = this.pageY
		rst["screenX"] = this.screenX
		rst["screenY"] = this.screenY
		rst["detail"] = this.detail
		return rst
	}

	/**
	 * Fields are written after super.toJSON(), so they override any values the base object put
	 * there. Type is not set here, and detail is left out.
	 */
	override fun toJSON(): UTSJSONObject {
		val obj = super.toJSON()
		obj["bubbles"] = this.bubbles
		obj["cancelable"] = this.cancelable
		obj["x"] = this.x
		obj["y"] = this.y
		obj["clientX"] = this.clientX
		obj["clientY"] = this.clientY
		obj["pageX"] = this.pageX
		obj["pageY"] = this.pageY
		obj["screenX"] = this.screenX
		obj["screenY"] = this.screenY
		return obj
	}
}
