/*
 * Applies the map-related props of a UniMap to the TencentMap held in a shared reference, all in
 * one pass. The reference is read again on every call, so it can be filled after this setter is
 * built. While it is still null, each setter call is skipped without error.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

open class DefaultOptionsSetter (_map: Ref.ObjectRef<TencentMap?>, _props: UniMap) :
	() -> Unit {
	private val map = _map
	private val props = _props
	override fun invoke() {
		this.map.element?.setCenter(this.props.latitude, this.props.longitude, false)
		this.map.element?.setScale(this.props.scale, false)
		this.map.element?.setTheme(this.props.theme)
		this.map.element?.setMinScale(this.props.minScale)
		this.map.element?.setMaxScale(this.props.maxScale)
		this.map.element?.setLayerStyle(this.props.layerStyle)
		this.map.element?.enable3D(this.props.enable3D)
		this.map.element?.showCompass(this.props.showCompass)
		this.map.element?.enableZoom(this.props.enableZoom)
		this.map.element?.enableScroll(this.props.enableScroll)
		this.map.element?.enableRotate(this.props.enableRotate)
		this.map.element?.setRotate(this.props.rotate, false)
		this.map.element?.setSkew(this.props.skew, false)
		this.map.element?.setEnableOverlooking(this.props.enableOverlooking)
		// A "satellite" theme forces satellite imagery on. For example, theme "satellite" with
		// enableSatellite false still passes true.
		val forceSatellite = this.props.theme == "satellite"
		this.map.element?.setEnableSatellite(forceSatellite || this.props.enableSatellite)
		this.map.element?.setEnableTraffic(this.props.enableTraffic)
		this.map.element?.setEnablePoi(this.props.enablePoi)
		// Buildings are switched on whenever enable3D is true, whatever enableBuilding says.
		this.map.element?.setEnableBuilding(this.props.enable3D || this.props.enableBuilding)
		this.map.element?.setShowLocation(this.props.showLocation)
		this.map.element?.setEnableIndoorMap(this.props.enableIndoorMap)
		this.map.element?.setIncludePoints(this.props.includePoints, false)
	}
}
