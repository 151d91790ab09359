/*
 * Converts a native anchor-point tap into a UniMapAnchorPointTapEvent and emits it as
 * "anchorpointtap" on the component instance. The native x/y are relative to the native view, so
 * they are offset by its bounding rect. Both refs must be set before a tap arrives, or the !!
 * asserts throw.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.IUniNativeElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.plus

internal class AnchorPointTapHandler(private val natvieElement: Ref<IUniNativeElement?>, private val mapElem: Ref<UniMapElement?>, private val instance: ComponentInternalInstance): Function1<UniNativeViewEvent, Unit> {
    override fun invoke(customEvent: UniNativeViewEvent) {
        val detail = UniMapAnchorPointTapEventDetail(latitude = customEvent.detail.getNumber("latitude"), longitude = customEvent.detail.getNumber("longitude"))
        // A missing x or y falls back to 0, which places the tap at the view's top-left corner.
        val offsetX = customEvent.detail.getNumber("x") ?: 0
        val offsetY = customEvent.detail.getNumber("y") ?: 0
        // 事件坐标相对原生视图，加上视图位置得到客户区坐标
        val rect = natvieElement.value!!.getBoundingClientRect()
        val x = rect.x + offsetX
        val y = rect.y + offsetY
        val clientX = x
        val clientY = y
        val dx = customEvent.detail.getNumber("dx") ?: 0
        val dy = customEvent.detail.getNumber("dy") ?: 0
        // Example: rect.x 10, x 5 and dx 100 give clientX 15 and pageX 115.
        val pageX = x + dx
        val pageY = y + dy
        // Screen coordinates pass through unchanged and are not offset by the rect.
        val screenX = customEvent.detail.getNumber("screenX") ?: 0
        val screenY = customEvent.detail.getNumber("screenY") ?: 0
        val event = UniMapAnchorPointTapEvent(customEvent.type, x, y, clientX, clientY, pageX, pageY, screenX, screenY)
        event.detail = detail
        event.target = mapElem.value!!
        event.currentTarget = mapElem.value!!
        instance.emit("anchorpointtap", event)
    }
}
