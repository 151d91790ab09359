package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.watchEffect

@Suppress("UNCHECKED_CAST")
internal object UniMapSetup : Function1<UniMap, Any?> {
    /**
     * Spreads the varargs so each argument reaches the listener separately instead of as one
     * array.
     */
    internal fun emit(__ins: ComponentInternalInstance, event: String, vararg args: Any?) {
        __ins.`emit`(event, *args)
    }
    override fun invoke(__props: UniMap): Any? { 
        // Throws if setup runs outside an active component instance, because getCurrentInstance
        // returns null there.
        val __ins = getCurrentInstance()!!
        val _ctx = __ins.proxy as UniMap;
        val _cache = __ins.renderCache
        val mapElem = ref(null)
        val natvieElement = ref(null)
        val props = __props
        // Shared holder for the native map object, filled in once the map is initialised
        val map = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
        // Every effect gets the same map holder, so it sees the native map object once it is
        // stored, even though the effects are registered before initialisation.
        watchEffect(SetupEffect1(props, map));watchEffect(SetupEffect2(props, map));watchEffect(SetupEffect3(props, map));watchEffect(SetupEffect4(props, map));watchEffect(SetupEffect5(props, map));watchEffect(SetupEffect6(props, map));watchEffect(SetupEffect7(props, map));watchEffect(SetupEffect8(props, map));watchEffect(SetupEffect9(props, map));watchEffect(SetupEffect10(props, map));watchEffect(SetupEffect11(props, map));watchEffect(SetupEffect12(props, map));watchEffect(SetupEffect13(props, map));watchEffect(SetupEffect14(props, map));watchEffect(SetupEffect15(props, map));watchEffect(SetupEffect16(props, map));watchEffect(SetupEffect17(props, map));watchEffect(SetupEffect18(props, map));watchEffect(SetupEffect19(props, map));watchEffect(SetupEffect20(props, map));watchEffect(SetupEffect21(props, map));watchEffect(SetupEffect22(props, map));watchEffect(SetupEffect23(props, map));watchEffect(SetupEffect24(props, map));watchEffect(SetupEffect25(props, map));watchEffect(SetupEffect26(props, map))
        val setDefaultOptions = SetDefaultOptions(map, props)
        // setDefaultOptions must exist first because onObjectInit holds a reference to it.
        val onObjectInit = OnObjectInit(map, setDefaultOptions)
        val onMapLoadedCallback = OnMapLoadedCallback(mapElem, __ins)
        // Handlers that take natvieElement as well as mapElem read both refs at call time; the
        // others need only mapElem.
        val onMapTapCallback = OnMapTapCallback(natvieElement, mapElem, __ins)
        val onMapRegionChange = OnMapRegionChange(mapElem, __ins)
        val onMapMarkerTap = OnMapMarkerTap(natvieElement, mapElem, __ins)
        val onMapControlTap = OnMapControlTap(mapElem, __ins)
        val onMapAnchorPointTap = OnMapAnchorPointTap(natvieElement, mapElem, __ins)
        val onMapPoiTap = OnMapPoiTap(natvieElement, mapElem, __ins)
        val onCalloutTap = OnCalloutTap(mapElem, __ins)
        // Receives the same holder so teardown acts on whatever map object was stored last.
        onUnmounted(OnUnmounted(map))
        return SetupResult(mapElem, natvieElement, onObjectInit, onMapLoadedCallback, onMapTapCallback, onMapRegionChange, onMapMarkerTap, onMapControlTap, onMapAnchorPointTap, onMapPoiTap, onCalloutTap)
    }
}
