/*
 * Forwards the native view's updated event, which the render function binds to
 * onMapLoadedCallback, as an "updated" event with an empty detail targeting the map element.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref

internal class MapLoadedHandler(private val mapElem: Ref<UniMapElement?>, private val instance: ComponentInternalInstance): Function1<UniNativeViewEvent, Unit> {
    override fun invoke(customEvent: UniNativeViewEvent) {
        val detail = UniMapUpdatedEventDetail()
        val event = UniMapUpdatedEvent(customEvent.type, detail)
        event.target = mapElem.value!!
        event.currentTarget = mapElem.value!!
        instance.emit("updated", event)
    }
}
