/*
 * Defines a map component whose 27 props are read and written through the Vue `$props` store,
 * while its companion object holds the component options the runtime reads: setup function, name,
 * styles, emitted events, prop definitions and the keys to cast. When the companion is first
 * initialized, its fields are set in the order written, so the native "uni-map-element" tag is
 * registered before the options are assigned. The styles are the one exception, since they stay
 * unbuilt until first accessed.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._nP
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM

@Suppress("UNUSED_EXPRESSION")
open class UniMap : VueComponent {
    /**
     * The constructor only hands the component instance to VueComponent, which supplies the
     * `$props` store that every property below delegates to.
     */
    constructor(__ins: ComponentInternalInstance) : super(__ins) {}
    /**
     * Each property is a view over `$props`, so a caller that passes no value reads the default
     * from the props table, for example 0 for latitude.
     */
    open var latitude: Number by `$props`
    open var longitude: Number by `$props`
    open var scale: Number by `$props`
    open var theme: String by `$props`
    open var minScale: Number by `$props`
    open var maxScale: Number by `$props`
    open var layerStyle: String by `$props`
    /**
     * The overlay arrays default to null rather than an empty array, so readers must handle null
     * here and in the four properties that follow.
     */
    open var markers: UTSArray<Marker>? by `$props`
    open var polyline: UTSArray<Polyline>? by `$props`
    open var circles: UTSArray<Circle>? by `$props`
    open var polygons: UTSArray<Polygon>? by `$props`
    open var controls: UTSArray<Control>? by `$props`
    open var includePoints: UTSArray<LocationObject>? by `$props`
    open var enable3D: Boolean by `$props`
    open var showCompass: Boolean by `$props`
    open var enableZoom: Boolean by `$props`
    open var enableScroll: Boolean by `$props`
    open var enableRotate: Boolean by `$props`
    open var rotate: Number by `$props`
    open var skew: Number by `$props`
    open var enableOverlooking: Boolean by `$props`
    open var enableSatellite: Boolean by `$props`
    open var enableTraffic: Boolean by `$props`
    open var enablePoi: Boolean by `$props`
    open var enableBuilding: Boolean by `$props`
    open var showLocation: Boolean by `$props`
    open var enableIndoorMap: Boolean by `$props`
    /**
     * The companion's members are shared by every UniMap instance; nothing here is per-instance
     * state.
     */
    companion object {
        // Registers the native element before any other component state is set up
        init {
            registerComponent()
        }
        
        /**
         * Setup is UniMapSetup: it watches the props, renders the map element and destroys the
         * native map on unmount.
         */
        var setup: (UniMap) -> Any? = UniMapSetup
        
        fun registerComponent() {
            // This call binds the tag name to both ViewComponent and UniMapElement, so the element
            // needs no separate registration elsewhere.
            UniSDKEngine.registerUniComponent("uni-map-element", ViewComponent::class.java, UniMapElement::class.java);
        }
        
        var name: String = "Map"
        
        /**
         * The styles are built lazily, so UniMapStyles runs only on first access and its
         * result is reused afterwards.
         */
        val styles: Map<String, Map<String, Map<String, Any?>>> by lazy { UniMapStyles() }
        
        /**
         * With inheritAttrs true, Vue lets attributes that are not declared as props fall through
         * to the component's root element.
         */
        var inheritAttrs: Boolean = true
        
        /**
         * This map is empty, so the component declares no injected dependencies.
         */
        var inject: Map<String, Map<String, Any>> = _uM()
        
        /**
         * The map lists nine event names, each mapped to null, which in Vue's emits option means
         * the event is declared with no payload validator.
         */
        var emits: Map<String, Any?> = _uM("updated" to null, "click" to null, "tap" to null, "regionchange" to null, "markertap" to null, "controltap" to null, "anchorpointtap" to null, "poitap" to null, "callouttap" to null)
        
        /**
         * Every prop is optional and has a default. With no scale passed, scale reads 16, and
         * minScale and maxScale read 3 and 20; nothing shown here keeps scale inside that range.
         * The default for layerStyle is the string "1", not a number, and the six array props
         * default to null.
         */
        var props: Map<String, Map<String, Any>> = _nP(_uM("latitude" to _uM("type" to "Number", "required" to false, "default" to 0), "longitude" to _uM("type" to "Number", "required" to false, "default" to 0), "scale" to _uM("type" to "Number", "required" to false, "default" to 16), "theme" to _uM("type" to "String", "required" to false, "default" to "normal"), "minScale" to _uM("type" to "Number", "required" to false, "default" to 3), "maxScale" to _uM("type" to "Number", "required" to false, "default" to 20), "layerStyle" to _uM("type" to "String", "required" to false, "default" to "1"), "markers" to _uM("type" to "Array", "required" to false, "default" to null), "polyline" to _uM("type" to "Array", "required" to false, "default" to null), "circles" to _uM("type" to "Array", "required" to false, "default" to null), "polygons" to _uM("type" to "Array", "required" to false, "default" to null), "controls" to _uM("type" to "Array", "required" to false, "default" to null), "includePoints" to _uM("type" to "Array", "required" to false, "default" to null), "enable3D" to _uM("type" to "Boolean", "required" to false, "default" to false), "showCompass" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableZoom" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableScroll" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableRotate" to _uM("type" to "Boolean", "required" to false, "default" to true), "rotate" to _uM("type" to "Number", "required" to false, "default" to 0), "skew" to _uM("type" to "Number", "required" to false, "default" to 0), "enableOverlooking" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableSatellite" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableTraffic" to _uM("type" to "Boolean", "required" to false, "default" to false), "enablePoi" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableBuilding" to _uM("type" to "Boolean", "required" to false, "default" to false), "showLocation" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableIndoorMap" to _uM("type" to "Boolean", "required" to false, "default" to false)))
        
        /**
         * These 27 keys match the props table entry for entry and in the same order; a prop added
         * to one list needs a matching entry in the other.
         */
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "latitude",
            "longitude",
            "scale",
            "theme",
            "minScale",
            "maxScale",
            "layerStyle",
            "markers",
            "polyline",
            "circles",
            "polygons",
            "controls",
            "includePoints",
            "enable3D",
            "showCompass",
            "enableZoom",
            "enableScroll",
            "enableRotate",
            "rotate",
            "skew",
            "enableOverlooking",
            "enableSatellite",
            "enableTraffic",
            "enablePoi",
            "enableBuilding",
            "showLocation",
            "enableIndoorMap"
        )
        
        /**
         * This map is empty, so no child components are registered locally.
         */
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
