/*
 * Relays the native map-loaded signal to the element as an "updated" event.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * 地图加载完成事件监听，派发的事件数据为 {}
 */
class MapLoadedCallback(val element: UniNativeViewElement) : ICallBack {
    /**
     * @param param LinkedHashMap，包含 type
     */
    override fun callback(param: Any?) {
        val map = param as LinkedHashMap<String, Any>
        val type = map["type"] as String
        // Any "detail" in the map is ignored; only "type" is used.
        val event = UniNativeViewEvent(type, UTSJSONObject())

        element.dispatchEvent("updated", event)
    }
}
