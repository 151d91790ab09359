/*
 * Relays a native POI tap to the element, wrapping the map's "detail" as event data.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * POI 点击事件
 */
class PoiTapCallback(val element: UniNativeViewElement) : ICallBack {
    override fun callback(param: Any?) {
        val map = param as LinkedHashMap<String, Any>
        val detail = map["detail"]

        val type = map["type"] as String
        // The event keeps the native type, while the dispatched name is fixed to "poitap".
        val event = UniNativeViewEvent(type, UTSJSONObject(detail))

        element.dispatchEvent("poitap", event)
    }
}
