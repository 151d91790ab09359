/*
 * A pointer event for plain map taps with an optional detail object. toLogMap builds a fresh map
 * of type, the flags, the coordinates and detail for logging. toJSON instead builds on the
 * superclass's JSON.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uts.Map
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.log.LogSelfV2

open class UniMapTapEvent(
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
	 * Null until assigned after construction; the constructor takes only the type and the
	 * coordinates.
	 */
	open var detail:UniMapTapEventDetail? = null
	override fun toLogMap():Map<String, Any?> {
		val res = Map<String, Any?>()
		res.set("type", type)
		res.set("bubbles", bubbles)
		res.set("cancelable", cancelable)
		res.set("x", x)
		res.set("y", y)
		res.set("clientX", clientX)
		res.set("clientY", clientY)
		res.set("pageX", pageX)
		res.set("pageY", pageY)
		res.set("screenX", screenX)
		res.set("screenY", screenY)
		res.set("detail", detail)
		return res
	}
	override fun toJSON():UTSJSONObject {
		// The superclass's JSON object is the base, and each coordinate and flag key is set on it
		// again here.
		val jsonObject = super.toJSON()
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
		return jsonObject
	}
}
