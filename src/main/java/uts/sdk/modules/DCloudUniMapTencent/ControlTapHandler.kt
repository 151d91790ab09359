/*
 * Re-emits a native control tap as "controltap" with the control id. The map element is both
 * target and currentTarget, so mapElem must already be set.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref

internal class ControlTapHandler(private val mapElem: Ref<UniMapElement?>, private val instance: ComponentInternalInstance): Function1<UniNativeViewEvent, Unit> {
    override fun invoke(customEvent: UniNativeViewEvent) {
        // Unlike the anchor coordinates, the id gets no default and is passed as read.
        val detail = UniMapControlTapEventDetail(controlId = customEvent.detail.getNumber("controlId"))
        val event = UniMapControlTapEvent(customEvent.type, detail)
        event.target = mapElem.value!!
        event.currentTarget = mapElem.value!!
        instance.emit("controltap", event)
    }
}
