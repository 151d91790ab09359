/*
 * Turns a native POI-tap event into a UniMapPoiTapEvent and emits it as "poitap" on the component
 * instance. The detail carries the tapped point's latitude, longitude and name. Positions are
 * shifted by the native element's bounding rectangle, and the map element ref becomes both target
 * and currentTarget.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.IUniNativeElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.plus
import uts.sdk.modules.DCloudUniMapTencent.UniMapSetup.emit

open class OnMapPoiTap (_native: Ref<IUniNativeElement?>, _map: Ref<UniMapElement?>, _ins: ComponentInternalInstance) :
	Function1 < UniNativeViewEvent, Unit > {
	private val natvieElement = _native
	private val mapElem = _map
	private val ins = _ins
	override fun invoke(customEvent: UniNativeViewEvent) {
		// The three detail fields are copied as read, with no defaults, unlike the x/y values
		// below.
		val detail: UniMapPoiTapEventDetail = UniMapPoiTapEventDetail(latitude = customEvent.detail.getNumber("latitude"), longitude = customEvent.detail.getNumber("longitude"), name = customEvent.detail.getString("name"))

		// 计算一下坐标位置
		val evtx: Number = customEvent.detail.getNumber("x") ?: 0
		val evty: Number = customEvent.detail.getNumber("y") ?: 0
		// Throws if the native element ref is still null.
		val rect = this.natvieElement.value!!.getBoundingClientRect()
		// For example, rect.x 20 and detail x 4 give x 24, which clientX also uses.
		val x: Number = rect.x + evtx
		val y: Number = rect.y + evty
		val clientX = x
		val clientY = y
		val dx: Number = customEvent.detail.getNumber("dx") ?: 0
		val dy: Number = customEvent.detail.getNumber("dy") ?: 0
		// pageX adds dx to the shifted x, so dx 6 turns 24 into 30. A missing dx counts as 0.
		val pageX: Number = x + dx
		val pageY: Number = y + dy
		val screenX: Number = customEvent.detail.getNumber("screenX") ?: 0
		val screenY: Number = customEvent.detail.getNumber("screenY") ?: 0
		val event : UniMapPoiTapEvent = UniMapPoiTapEvent(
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
		emit(this.ins, "poitap", event)
	}
}
