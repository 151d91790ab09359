/*
 * Wraps one UniMapElement found by createMapContext and passes every MapContext call, with its
 * options object unchanged, straight to that element. The wrapper does no checks, conversions or
 * error handling of its own.
 */
package uts.sdk.modules.DCloudUniMapTencent

/**
 * The element is fixed when the wrapper is built. Every method returns Unit, so any effect or
 * outcome of a call depends entirely on how the element handles the options it is given.
 */
open class MapContextImpl(private var mapElement: UniMapElement) : MapContext {
	override fun moveAlong(options: MapContextMoveAlongOptions) {
		mapElement.moveAlong(options)
	}

	override fun translateMarker(options: MapContextTranslateMarkerOptions) {
		mapElement.translateMarker(options)
	}

	override fun addGroundOverlay(options: MapContextAddGroundOverlayOptions) {
		mapElement.addGroundOverlay(options)
	}

	override fun updateGroundOverlay(options: MapContextUpdateGroundOverlayOptions) {
		mapElement.updateGroundOverlay(options)
	}

	override fun removeGroundOverlay(options: MapContextRemoveGroundOverlayOptions) {
		mapElement.removeGroundOverlay(options)
	}

	override fun getCenterLocation(options: MapContextGetCenterLocationOptions) {
		mapElement.getCenterLocation(options)
	}

	override fun addMarkers(options: MapContextAddMarkersOptions) {
		mapElement.addMarkers(options)
	}

	override fun removeMarkers(options: MapContextRemoveMarkersOptions) {
		mapElement.removeMarkers(options)
	}

	override fun getScale(options: MapContextGetScaleOptions) {
		mapElement.getScale(options)
	}

	override fun moveToLocation(options: MapContextMoveToLocationOptions) {
		mapElement.moveToLocation(options)
	}

	override fun getRegion(options: MapContextGetRegionOptions) {
		mapElement.getRegion(options)
	}

	override fun includePoints(options: MapContextIncludePointsOptions) {
		mapElement.includePoints(options)
	}

}
