/*
 * Re-emits a native callout tap as "callouttap" with the marker id. The map element is both target
 * and currentTarget, so mapElem must already be set.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref

internal class CalloutTapHandler(private val mapElem: Ref<UniMapElement?>, private val instance: ComponentInternalInstance): Function1<UniNativeViewEvent, Unit> {
    override fun invoke(customEvent: UniNativeViewEvent) {
        // getNumber can yield null, as the ?: fallbacks elsewhere show, and the id is passed on
        // without a default.
        val detail = UniMapCalloutTapEventDetail(markerId = customEvent.detail.getNumber("markerId"))
        val event = UniMapCalloutTapEvent(customEvent.type, detail)
        event.target = mapElem.value!!
        event.currentTarget = mapElem.value!!
        instance.emit("callouttap", event)
    }
}
