/*
 * Render function of the map component: a uni-map-element root holding a single native-view sized
 * to fill it. Through ref_key/ref, the render binds the root to mapElem and the native view to
 * natvieElement, which the event handlers later dereference. Each native event is wired to the
 * callback given to the constructor, so the handlers cannot run before this render has filled the
 * refs.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.IUniNativeElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uts._uA
import io.dcloud.uts._uM

// 渲染函数：根节点 uni-map-element 内含一个铺满的 native-view。
internal class MapElementVNodeFactory(private val mapElem: Ref<UniMapElement?>, private val natvieElement: Ref<IUniNativeElement?>, private val onObjectInit: (UniNativeViewInitEvent) -> Unit, private val onMapLoadedCallback: (UniNativeViewEvent) -> Unit, private val onMapTapCallback: (UniNativeViewEvent) -> Unit, private val onMapRegionChange: (UniNativeViewEvent) -> Unit, private val onMapMarkerTap: (UniNativeViewEvent) -> Unit, private val onMapControlTap: (UniNativeViewEvent) -> Unit, private val onMapAnchorPointTap: (UniNativeViewEvent) -> Unit, private val onMapPoiTap: (UniNativeViewEvent) -> Unit, private val onCalloutTap: (UniNativeViewEvent) -> Unit): Function0<Any?> {
    override fun invoke(): Any? {
        // The native "updated" event goes to onMapLoadedCallback, and the tap is bound through the
        // "on:tapNative" key rather than a plain on-prefixed name.
        return _cE("uni-map-element", _uM("ref_key" to "mapElem", "ref" to mapElem, "class" to "uni-root"), _uA(
            _cE("native-view", _uM("ref_key" to "natvieElement", "ref" to natvieElement, "onInit" to onObjectInit, "onUpdated" to onMapLoadedCallback, "on:tapNative" to onMapTapCallback, "onRegionchange" to onMapRegionChange, "onMarkertap" to onMapMarkerTap, "onControltap" to onMapControlTap, "onAnchorpointtap" to onMapAnchorPointTap, "onPoitap" to onMapPoiTap, "onCallouttap" to onCalloutTap, "style" to _nS(_uM("width" to "100%", "height" to "100%"))), null as String?, 36)
        ), 512)
    }
}
