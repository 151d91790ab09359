/*
 * Relays a native map tap to the element as a "tapNative" event.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * 地图点击事件
 */
class MapClickCallback(val element: UniNativeViewElement) : ICallBack {
    override fun callback(param: Any?) {
        val map = param as LinkedHashMap<String, Any>
        // Unlike the other tap callbacks here, detail must be a non-null LinkedHashMap or this
        // cast throws.
        val detail = map["detail"] as LinkedHashMap<String, Any>

        val type = map["type"] as String
        val event = UniNativeViewEvent(type, UTSJSONObject(detail))

        element.dispatchEvent("tapNative", event)
    }
}
