/*
 * Turns a native region-change event into a UniMapRegionChangeEvent and emits it as
 * "regionchange". Only skew, rotate and an optional causedBy are carried over. No position is
 * computed.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.UTSJSONObject
import uts.sdk.modules.DCloudUniMapTencent.UniMapSetup.emit

open class OnMapRegionChange (_map: Ref<UniMapElement?>, _ins: ComponentInternalInstance) :
	Function1 < UniNativeViewEvent, Unit > {
	private val mapElem = _map
	private val ins = _ins
	override fun invoke(customEvent: UniNativeViewEvent) {
		val content: UTSJSONObject = customEvent.detail

		// causedBy may be absent.
		val causedBy: String? = content["causedBy"] as String?
		val detail: UniMapRegionChangeEventDetail = UniMapRegionChangeEventDetail(
			skew = content.getNumber("skew"),
			rotate = content.getNumber("rotate")
		)
		val event : UniMapRegionChangeEvent = UniMapRegionChangeEvent(
			/*type = */customEvent.type,
			/*detail = */detail
		)
		// causedBy is left unset when the detail has no value for it.
		if (causedBy !== null) {
			event.causedBy = causedBy
		}
		// Throws if the map element ref is null.
		event.target = this.mapElem.value!!
		event.currentTarget = this.mapElem.value!!
		emit(this.ins, "regionchange", event)
	}
}
