/*
 * Represents a tap on a map anchor point. It carries the pointer coordinates handled by the base
 * pointer event, plus an optional detail payload. It can be serialised two ways: a log map that
 * lists every field, and a JSON object built on top of the base class's JSON.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uts.Map
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.log.LogSelfV2

open class UniMapAnchorPointTapEvent(
	type: String,
	x: Number,
	y: Number,
	clientX: Number,
	clientY: Number,
	pageX: Number,
	pageY: Number,
	screenX: Number,
	screenY: Number
) : UniPointerEvent(
	type,
	x, y,
	clientX, clientY,
	pageX, pageY,
	screenX, screenY
), LogSelfV2 {
	/**
	 * Stays null until the code that dispatches the event sets it; only the log map includes it.
	 */
	var detail: UniMapAnchorPointTapEventDetail? = null

	override fun toLogMap(): Map<String, Any?> {
		// Builds a fresh map on every call, so the result does not reflect later changes to the
		// event.
		return Map<String, Any?>().apply {
			set("type", this@UniMapAnchorPointTapEvent.type);
			set("bubbles", this@UniMapAnchorPointTapEvent.bubbles);
			set("cancelable", this@UniMapAnchorPointTapEvent.cancelable);
			set("x", this@UniMapAnchorPointTapEvent.x);
			set("y", this@UniMapAnchorPointTapEvent.y);
			set("clientX", this@UniMapAnchorPointTapEvent.clientX);
			set("clientY", this@UniMapAnchorPointTapEvent.clientY);
			set("pageX", this@UniMapAnchorPointTapEvent.pageX);
			set("pageY", this@UniMapAnchorPointTapEvent.pageY);
			set("screenX", this@UniMapAnchorPointTapEvent.screenX);
			set("screenY", this@UniMapAnchorPointTapEvent.screenY);
			set("detail", this@UniMapAnchorPointTapEvent.detail);
		}
	}

	override fun toJSON(): UTSJSONObject {
		// Starts from the base JSON and adds the pointer fields to it; `type` and `detail` are not
		// set here.
		return super.toJSON().apply {
			set("bubbles", this@UniMapAnchorPointTapEvent.bubbles);
			set("cancelable", this@UniMapAnchorPointTapEvent.cancelable);
			set("x", this@UniMapAnchorPointTapEvent.x);
			set("y", this@UniMapAnchorPointTapEvent.y);
			set("clientX", this@UniMapAnchorPointTapEvent.clientX);
			set("clientY", this@UniMapAnchorPointTapEvent.clientY);
			set("pageX", this@UniMapAnchorPointTapEvent.pageX);
			set("pageY", this@UniMapAnchorPointTapEvent.pageY);
			set("screenX", this@UniMapAnchorPointTapEvent.screenX);
			set("screenY", this@UniMapAnchorPointTapEvent.screenY);
		}
	}
}
