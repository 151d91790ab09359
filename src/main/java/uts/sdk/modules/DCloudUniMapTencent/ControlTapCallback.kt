/*
 * Relays a native control tap to the element as a "controltap" event. The event data is the map's
 * "detail" wrapped in a UTSJSONObject.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * 控件点击事件监听
 */
class ControlTapCallback(val element: UniNativeViewElement) : ICallBack {
    override fun callback(param: Any?) {
        val map = param as LinkedHashMap<String, Any>
        // Read without a cast, so its shape is left to UTSJSONObject.
        val detail = map["detail"]

        val type = map["type"] as String
        val event = UniNativeViewEvent(type, UTSJSONObject(detail))

        element.dispatchEvent("controltap", event)
    }
}
