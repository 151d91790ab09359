package uts.sdk.modules.DCloudUniMapTencent.marker

import android.graphics.Color

/** A marker's callout as the native map holds it; sizes are in pixels, colours are ARGB. */
class CalloutModel {
    var content: String = ""
    var color: Int = Color.BLACK
    /**
     * Stored in pixels: 12 dp from a page at density 2 is kept as 24.
     */
    var fontSize: Double = 14.0
    var borderRadius: Double = 0.0
    var borderWidth: Double = 0.0
    var borderColor: Int = Color.TRANSPARENT
    var bgColor: Int = Color.WHITE
    var padding: Double = 0.0
    /**
     * True keeps the callout shown ("ALWAYS"); false shows it only after its marker is tapped
     * ("BYCLICK").
     */
    var display: Boolean = false
    var textAlign: String? = null
}
