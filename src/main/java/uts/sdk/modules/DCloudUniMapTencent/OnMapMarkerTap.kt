/*
 * Turns a native marker-tap event into a UniMapMarkerTapEvent and emits it as "markertap" on the
 * component instance. Positions read from the native detail are shifted by the native element's
 * bounding rectangle. The map element ref becomes both target and currentTarget.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.IUniNativeElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.plus
import uts.sdk.modules.DCloudUniMapTencent.UniMapSetup.emit

open class OnMapMarkerTap (_native: Ref<IUniNativeElement?>, _map: Ref<UniMapElement?>, _ins: ComponentInternalInstance) :
	Function1 < UniNativeViewEvent, Unit > {
	private val natvieElement = _native
	private val mapElem = _map
	private val ins = _ins
	override fun invoke(customEvent: UniNativeViewEvent) {
		// markerId is passed through as read, with no default when the detail lacks it.
		val detail: UniMapMarkerTapEventDetail = UniMapMarkerTapEventDetail(markerId = customEvent.detail.getNumber("markerId"))

		// 计算一下坐标位置
		val evtx: Number = customEvent.detail.getNumber("x") ?: 0
		val evty: Number = customEvent.detail.getNumber("y") ?: 0
		// Throws if the native element ref is still null when a tap arrives.
		val rect = this.natvieElement.value!!.getBoundingClientRect()
		// For example, rect.x 10 and detail x 5 give x 15, and clientX reuses that value
		// unchanged.
		val x: Number = rect.x + evtx
		val y: Number = rect.y + evty
		val clientX = x
		val clientY = y
		val dx: Number = customEvent.detail.getNumber("dx") ?: 0
		val dy: Number = customEvent.detail.getNumber("dy") ?: 0
		// pageX adds dx to the shifted x, so dx 3 turns 15 into 18. Screen values skip the rect
		// offset.
		val pageX: Number = x + dx
		val pageY: Number = y + dy
		val screenX: Number = customEvent.detail.getNumber("screenX") ?: 0
		val screenY: Number = customEvent.detail.getNumber("screenY") ?: 0
		val event : UniMapMarkerTapEvent = UniMapMarkerTapEvent(
			/*type = */ customEvent.type,
			/*x = */ x,
			/*y = */ y,
			/*clientX = */ clientX,
			/*clientY = */ clientY,
			/*pageX = */ pageX,
			/*pageY = */ pageY,
			/*screenX = */ screenX,
			/*screenY = */ screenY
		)
		event.detail = detail
		// Throws if the map element ref is null.
		event.target = this.mapElem.value!!
		event.currentTarget = this.mapElem.value!!
		emit(this.ins, "markertap", event)
	}
}
