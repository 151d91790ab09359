/*
 * Sets up the map component. It creates refs for the component element and the native element, and
 * a holder for the native map object. It registers one reactive effect per map property, builds
 * the event handlers and registers teardown for unmount. It then returns the render factory that
 * wires all of these together. The effects, the object-init handler and the destroy step all share
 * the same `map` holder. The effects are registered while the holder is still empty, because it is
 * filled only during initialisation.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.IUniNativeElement
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.watchEffect

@Suppress("UNCHECKED_CAST")
internal object UniMapSetup : Function1<UniMap, Any?> {
    /**
     * Passes the variable arguments through to the instance's own `emit` by spreading them.
     */
    internal fun emit(__ins: ComponentInternalInstance, event: String, vararg args: Any?) {
        __ins.`emit`(event, *args)
    }
    override fun invoke(__props: UniMap): Any? { 
        // Throws if invoked outside an active component setup, because there is then no current
        // instance.
        val __ins = getCurrentInstance()!!
        val mapElem = ref<UniMapElement?>(null)
        val natvieElement = ref<IUniNativeElement?>(null)
        val props = __props
        // Shared holder for the native map object, filled in once the map is initialised
        val map = kotlin.jvm.internal.Ref.ObjectRef<TencentMap?>()
        // Each effect receives the same props and the same map holder, and effects run in the
        // order they are registered here.
        watchEffect(UniMapSetCenter(props, map));watchEffect(UniMapSetScale(props, map));watchEffect(SetThemeAction(props, map));watchEffect(SetMinScaleAction(props, map));watchEffect(SetMaxScaleAction(props, map));watchEffect(SetLayerStyleAction(props, map));watchEffect(SetMarkersAction(props, map));watchEffect(SetPolylineAction(props, map));watchEffect(SetCirclesAction(props, map));watchEffect(UniMapSetPolygons(props, map));watchEffect(UniMapSetControls(props, map));watchEffect(UniMapSetIncludePoints(props, map));watchEffect(UniMapSetEnable3D(props, map));watchEffect(UniMapSetShowCompass(props, map));watchEffect(UniMapSetEnableZoom(props, map));watchEffect(UniMapSetEnableScroll(props, map));watchEffect(UniMapSetEnableRotate(props, map));watchEffect(UniMapSetRotate(props, map));watchEffect(UniMapSetSkew(props, map));watchEffect(UniMapSetEnableOverlooking(props, map));watchEffect(UniMapSetEnableSatellite(props, map));watchEffect(UniMapSetEnableTraffic(props, map));watchEffect(UniMapSetEnablePoi(props, map));watchEffect(UniMapSetEnableBuilding(props, map));watchEffect(UniMapSetShowLocation(props, map));watchEffect(UniMapSetEnableIndoorMap(props, map))
        val setDefaultOptions = DefaultOptionsSetter(map, props)
        // The init handler receives the defaults setter, so default options are applied as part of
        // object initialisation.
        val onObjectInit = OnObjectInitHandler(map, setDefaultOptions)
        val onMapLoadedCallback = MapLoadedHandler(mapElem, __ins)
        // Pointer-style tap handlers also receive the native element ref, while region-change,
        // control and callout handlers receive only the element ref and the instance.
        val onMapTapCallback = OnMapTapCallback(natvieElement, mapElem, __ins)
        val onMapRegionChange = OnMapRegionChange(mapElem, __ins)
        val onMapMarkerTap = OnMapMarkerTap(natvieElement, mapElem, __ins)
        val onMapControlTap = ControlTapHandler(mapElem, __ins)
        val onMapAnchorPointTap = AnchorPointTapHandler(natvieElement, mapElem, __ins)
        val onMapPoiTap = OnMapPoiTap(natvieElement, mapElem, __ins)
        val onCalloutTap = CalloutTapHandler(mapElem, __ins)
        // Teardown uses the same holder, so it acts on whatever map object initialisation stored.
        onUnmounted(UniMapDestroy(map))
        // The returned factory receives both refs and every handler, which is how they get
        // connected to the rendered element.
        return MapElementVNodeFactory(mapElem, natvieElement, onObjectInit, onMapLoadedCallback, onMapTapCallback, onMapRegionChange, onMapMarkerTap, onMapControlTap, onMapAnchorPointTap, onMapPoiTap, onCalloutTap)
    }
}
