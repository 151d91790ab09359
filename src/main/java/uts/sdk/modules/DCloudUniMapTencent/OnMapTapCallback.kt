/*
 * Turns a native map tap into a UniMapTapEvent carrying the tapped latitude and longitude. The
 * event is emitted twice on the component instance: first as "click", then as "tap". Positions are
 * shifted by the native element's bounding rectangle, and the map element ref becomes target and
 * currentTarget.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.IUniNativeElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.plus
import uts.sdk.modules.DCloudUniMapTencent.UniMapSetup.emit

open class OnMapTapCallback (_native: Ref<IUniNativeElement?>, _map: Ref<UniMapElement?>, _ins: ComponentInternalInstance) :
	Function1 < UniNativeViewEvent, Unit > {
	private val natvieElement = _native
	private val mapElem = _map
	private val ins = _ins
	override fun invoke(customEvent: UniNativeViewEvent) {
		// Latitude and longitude are copied as read, with no defaults.
		val detail: UniMapTapEventDetail = UniMapTapEventDetail(latitude = customEvent.detail.getNumber("latitude"), longitude = customEvent.detail.getNumber("longitude"))

		// 计算一下坐标位置
		val evtx: Number = customEvent.detail.getNumber("x") ?: 0
		val evty: Number = customEvent.detail.getNumber("y") ?: 0
		// Throws if the native element ref is still null.
		val rect = this.natvieElement.value!!.getBoundingClientRect()
		// For example, rect.y 50 and detail y 7 give y 57, which clientY also uses.
		val x: Number = rect.x + evtx
		val y: Number = rect.y + evty
		val clientX: Number = x
		val clientY: Number = y
		val dx: Number = customEvent.detail.getNumber("dx") ?: 0
		val dy: Number = customEvent.detail.getNumber("dy") ?: 0
		// pageY adds dy to the shifted y, so dy 2 turns 57 into 59. Screen values skip the rect
		// offset.
		val pageX: Number = x + dx
		val pageY: Number = y + dy
		val screenX: Number = customEvent.detail.getNumber("screenX") ?: 0
		val screenY: Number = customEvent.detail.getNumber("screenY") ?: 0
		val event :UniMapTapEvent = UniMapTapEvent(
			/*type = */customEvent.type,
			/*x = */x,
			/*y = */y,
			/*clientX = */clientX,
			/*clientY = */clientY,
			/*pageX = */pageX,
			/*pageY = */pageY,
			/*screenX = */screenX,
			/*screenY = */screenY
		)
		event.detail = detail
		event.target = this.mapElem.value!!
		// Throws if the map element ref is null.
		event.currentTarget = this.mapElem.value!!
		// The same event object goes to both listeners, so a change made by a "click" handler is
		// visible to the "tap" handler.
		emit(this.ins, "click", event)
		emit(this.ins, "tap", event)
	}
}
