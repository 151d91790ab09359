/*
 * Relays a native callout tap to the element as a "callouttap" event. The event's own type is
 * taken from the map's "type" entry.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * 标记气泡框(callout)点击事件
 */
class CalloutTapCallback(val element: UniNativeViewElement) : ICallBack {
    override fun callback(param: Any?) {
        val map = param as LinkedHashMap<String, Any>
        val detail = map["detail"]

        // Throws if "type" is absent or not a String.
        val type = map["type"] as String
        val event = UniNativeViewEvent(type, UTSJSONObject(detail))

        element.dispatchEvent("callouttap", event)
    }
}
