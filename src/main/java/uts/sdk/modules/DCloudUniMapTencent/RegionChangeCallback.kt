/*
 * Relays a native viewport change to the element as a "regionchange" event.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * 视野发生变化事件监听，事件数据为 detail 加上 causedBy
 */
class RegionChangeCallback(val element: UniNativeViewElement) : ICallBack {
    override fun callback(param: Any?) {
        val map = param as LinkedHashMap<String, Any>
        val detail = map["detail"]
        val detailMap = UTSJSONObject(detail)
        // Copied in before the event is built, so the dispatched data carries the cause; a missing
        // key yields null here.
        detailMap["causedBy"] = map["causedBy"]

        val type = map["type"] as String
        val event = UniNativeViewEvent(type, detailMap)

        element.dispatchEvent("regionchange", event)
    }
}
