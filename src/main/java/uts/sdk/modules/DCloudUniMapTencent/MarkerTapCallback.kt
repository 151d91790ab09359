/*
 * Relays a native marker tap to the element as a "markertap" event. The event is built from the
 * map's "type" and its wrapped "detail".
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * 标记（Marker）点击事件监听
 */
class MarkerTapCallback(val element: UniNativeViewElement) : ICallBack {
    override fun callback(param: Any?) {
        // Throws if param is null or not a LinkedHashMap.
        val map = param as LinkedHashMap<String, Any>
        val detail = map["detail"]

        val type = map["type"] as String
        val event = UniNativeViewEvent(type, UTSJSONObject(detail))

        element.dispatchEvent("markertap", event)
    }
}
