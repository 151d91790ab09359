/*
 * Turns a native anchor-point tap into an "anchorpointtap" event on the element. The event carries
 * the incoming map's "type" and its "detail" wrapped as a UTSJSONObject.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * 锚点点击事件监听
 */
class AnchorPointTapCallback(val element: UniNativeViewElement) : ICallBack {
    override fun callback(param: Any?) {
        // Throws if param is null or not a LinkedHashMap.
        val map = param as LinkedHashMap<String, Any>
        val detail = map["detail"]

        val type = map["type"] as String
        val event = UniNativeViewEvent(type, UTSJSONObject(detail))

        element.dispatchEvent("anchorpointtap", event)
    }
}
