/*
 * A pointer event for taps on the map that carries the tap coordinates and an optional detail
 * object. It offers two serialisations: a key-value map for logging, which includes type and
 * detail, and a JSON object that extends the superclass's JSON.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uts.Map
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.log.LogSelfV2

open class UniMapPoiTapEvent(
	type:String,
	x:Number,
	y:Number,
	clientX:Number,
	clientY:Number,
	pageX:Number,
	pageY:Number,
	screenX:Number,
	screenY:Number
) : UniPointerEvent(type,x,y,clientX,clientY,pageX,pageY,screenX,screenY), LogSelfV2 {
	/**
	 * Null until the code that dispatches the event sets it; toLogMap passes it through as it is,
	 * even when null.
	 */
	open var detail:UniMapPoiTapEventDetail? = null;
	override fun toLogMap():Map<String, Any?> {
		val res = Map<String, Any?>()
		res.set("type", type);
		res.set("bubbles", bubbles);
		res.set("cancelable", cancelable);
		res.set("x", x);
		res.set("y", y);
		res.set("clientX", clientX);
		res.set("clientY", clientY);
		res.set("pageX", pageX);
		res.set("pageY", pageY);
		res.set("screenX", screenX);
		res.set("screenY", screenY);
		res.set("detail", detail);
		return res;
	}
	override fun toJSON():UTSJSONObject {
		// Builds on the superclass's JSON object and sets the flags and the eight coordinates onto
		// it; detail is not written here.
		val jsonObject = super.toJSON();
		jsonObject.set("bubbles",bubbles)
		jsonObject.set("cancelable",cancelable)
		jsonObject.set("x",x)
		jsonObject.set("y",y)
		jsonObject.set("clientX",clientX)
		jsonObject.set("clientY",clientY)
		jsonObject.set("pageX",pageX)
		jsonObject.set("pageY",pageY)
		jsonObject.set("screenX",screenX)
		jsonObject.set("screenY",screenY);
		return jsonObject;
	}
}
