package uts.sdk.modules.DCloudUniMapTencent.marker

/** A marker as the native map holds it; sizes are in pixels, null width or height means the icon's own. */
class MarkerModel(val id: Int, var latitude: Double, var longitude: Double, val iconPath: String) {
    var title: String? = null
    var rotate: Double = 0.0
    var alpha: Float = 1.0f
    var width: Double? = null
    var height: Double? = null
    var ariaLabel: String? = null
    /**
     * Fractions of the icon. The default (0.5, 1) puts the icon's bottom centre on the point.
     */
    var anchor: FloatArray = floatArrayOf(0.5f, 1.0f)
    var callout: CalloutModel? = null
}
