package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray

/**
 * Both in degrees.
 */
data class LocationObject(var latitude: Number, var longitude: Number)

/** The south-west and north-east corners of an area. */
class Bounds(var southwest: LocationObject, var northeast: LocationObject)

/**
 * The marker box is shifted left by x times its width and up by y times its height; (0.5, 1) puts
 * its bottom centre on the point.
 */
class MarkerAnchor(var x: Number, var y: Number)

/**
 * The bubble over a marker. Sizes are in dp, colours are CSS colours; display "ALWAYS" keeps it
 * shown, anything else shows it when the marker is tapped.
 */
class MarkerCallout(
    var content: String,
    var color: String? = null,
    var fontSize: Number? = null,
    var borderRadius: Number? = null,
    var borderWidth: Number? = null,
    var borderColor: String? = null,
    var bgColor: String? = null,
    var padding: Number? = null,
    var display: String? = null,
    var textAlign: String? = null
)

/** A marker; width and height are in dp and default to the icon's own size. */
class Marker(
    var id: Number,
    var latitude: Number,
    var longitude: Number,
    var iconPath: String,
    var title: String? = null,
    var rotate: Number? = null,
    var alpha: Number? = null,
    var width: Number? = null,
    var height: Number? = null,
    var ariaLabel: String? = null,
    var anchor: MarkerAnchor? = null,
    var callout: MarkerCallout? = null
)

class Polyline(var points: UTSArray<LocationObject>)

class Circle(var latitude: Number, var longitude: Number, var radius: Number)

class Polygon(var points: UTSArray<LocationObject>)

/** A control's place in the map's view, in dp. */
class ControlPosition(var left: Number, var top: Number, var width: Number, var height: Number)

/**
 * Only clickable true makes the control report its id when tapped; null counts as false.
 */
class Control(var position: ControlPosition, var iconPath: String, var id: Number? = null, var clickable: Boolean? = null)

/**
 * These names are the ones TencentMap's setters take.
 */
typealias UniMapMarker = Marker
typealias UniMapPolyline = Polyline
typealias UniMapCircle = Circle
typealias DCUniPolygon = Polygon
typealias DCUniMapControl = Control
