/*
 * Checks the rules the component's jobs rest on: error code mapping, conversion of page markers
 * into the pixel model, clearing overlays with null props, forced map modes, scale clamping, event
 * coordinate offsets, the order in which a tap is matched, and gesture handling. Like the job
 * tests, it mounts a map through MountedMap and reads the resulting TencentMap or recorded events.
 * One test pins the density to xhdpi so that dp-to-pixel products are exact.
 */
package uts.sdk.modules.DCloudUniMapTencent

import android.graphics.Color
import android.view.MotionEvent
import basemap.BaseMapPois
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules, branches and error paths the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class MapRulesTest {
    private val center = mapOf("id" to "m", "latitude" to 39.9, "longitude" to 116.4, "scale" to 12)

    @Test
    fun errorCodesAndMessages() {
        assertEquals(500003, getErrcode(500003))
        // A known code passes through unchanged, and an unknown one such as 123 becomes 500012.
        assertEquals(500012, getErrcode(123))
        val fail = MapContextFailImpl(500005)
        assertEquals("id not found", fail.errMsg)
        assertEquals("uni-map", fail.errSubject)
        // A code with no message gets an empty errMsg.
        assertEquals("", MapContextFailImpl(42).errMsg)

        val m = MountedMap(center)
        val codes = ArrayList<Number>()
        // Marker 9 doesn't exist, so fail gets 500003 first and complete runs after it; -1 marks
        // the complete call.
        m.context.translateMarker(MapContextTranslateMarkerOptions(9, LocationObject(40, 117), fail = { codes.add(it.errCode) }, complete = { codes.add(-1) }))
        assertEquals(listOf<Number>(500003, -1), codes)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun addMarkersConvertsToThePixelModel() {
        val m = MountedMap(center)
        val plain = Marker(1, 39.9, 116.4, "a.png", width = 20, height = 10)
        val full = Marker(2, 39.9, 116.4, "/abs/b.png", rotate = 45, alpha = 0.5, anchor = MarkerAnchor(0, 0.25),
            callout = MarkerCallout("Hi", color = "#ff0000", fontSize = 12, padding = 4, display = "ALWAYS"))
        val tapped = Marker(3, 39.9, 116.4, "c.png", callout = MarkerCallout("Yo", display = "BYCLICK"))
        m.context.addMarkers(MapContextAddMarkersOptions(_uA(plain, full, tapped), true))
        val (one, two, three) = listOf(1, 2, 3).map { m.map.markers[it]!! }
        assertEquals(2f, m.density)
        assertEquals(40.0, one.width!!, 0.0)
        assertEquals(20.0, one.height!!, 0.0)
        // Without an anchor, a marker gets (0.5, 1): horizontally centred with its bottom edge on
        // the point.
        assertArrayEquals(floatArrayOf(0.5f, 1f), one.anchor, 0f)
        assertEquals(0.0, one.rotate, 0.0)
        assertEquals(1f, one.alpha)
        // A relative icon path is resolved under the app's files directory, while an absolute path
        // such as "/abs/b.png" is kept as given.
        assertTrue(one.iconPath.endsWith("/files/a.png"))
        assertNull(one.callout)
        // No width given leaves width null, so the icon's own size is used.
        assertNull(three.width)
        assertEquals("/abs/b.png", two.iconPath)
        assertArrayEquals(floatArrayOf(0f, 0.25f), two.anchor, 0f)
        assertEquals(45.0, two.rotate, 0.0)
        assertEquals(Color.RED, two.callout!!.color)
        assertEquals(24.0, two.callout!!.fontSize, 0.0)
        assertEquals(8.0, two.callout!!.padding, 0.0)
        // A callout with display "ALWAYS" starts shown. One with "BYCLICK" starts hidden until its
        // marker is tapped.
        assertTrue(two.callout!!.display)
        assertFalse(three.callout!!.display)
    }

    @Test
    fun aNullArrayPropClearsTheMap() {
        val m = MountedMap(center + mapOf(
            "markers" to _uA(Marker(1, 39.9, 116.4, "a.png")),
            "polyline" to _uA(Polyline(_uA(LocationObject(39.9, 116.4)))),
            "circles" to _uA(Circle(39.9, 116.4, 10)),
            "polygons" to _uA(Polygon(_uA(LocationObject(39.9, 116.4)))),
            "controls" to _uA(Control(ControlPosition(0, 0, 10, 10), "c.png"))
        ))
        // Setting each array prop to null must empty its collection. It must also remove the
        // control's image view, leaving the map view with no children.
        for (prop in listOf("markers", "polyline", "circles", "polygons", "controls")) m.set(prop, null)
        val map = m.map
        assertTrue(map.markers.isEmpty() && map.polylines.isEmpty() && map.circles.isEmpty() && map.polygons.isEmpty() && map.controls.isEmpty())
        assertEquals(0, (m.view as android.view.ViewGroup).childCount)
    }

    @Test
    fun satelliteThemeAnd3DForceSatelliteAndBuildings() {
        // The satellite theme together with enable3D turns on satellite, buildings and 3D. A plain
        // map has satellite and buildings off.
        val forced = MountedMap(center + mapOf("theme" to "satellite", "enable3D" to true)).map
        assertTrue(forced.satelliteEnabled && forced.buildingEnabled && forced.threeDEnabled)
        val plain = MountedMap(center).map
        assertFalse(plain.satelliteEnabled || plain.buildingEnabled)
    }

    @Test
    fun scaleStaysBetweenMinAndMax() {
        // Scale 25 is clamped to maxScale 18.
        val m = MountedMap(center + mapOf("scale" to 25, "maxScale" to 18))
        assertEquals(18.0, m.map.getScale().toDouble(), 0.0)
        // minScale 19 raises the scale from 18 to 19, while maxScale is still 18. After maxScale
        // becomes 21 the scale stays 19.
        m.set("minScale", 19)
        m.set("maxScale", 21)
        assertEquals(19.0, m.map.getScale().toDouble(), 0.0)
        // Scale 2 is below minScale 19, so it is held at 19.
        m.set("scale", 2)
        assertEquals(19.0, m.map.getScale().toDouble(), 0.0)
    }

    @Test
    fun eventCoordinatesAddTheViewBoxAndThePageOffset() {
        // View box at (10, 20): a tap at (5, 6) should report (15, 26) for x/y, client and page
        // coordinates alike.
        val m = MountedMap(center, DOMRect(10, 20, 300, 400))
        m.tap(5, 6)
        val tap = m.last<UniMapTapEvent>("tap")
        assertEquals(listOf(15.0, 26.0, 15.0, 26.0, 15.0, 26.0), listOf(tap.x, tap.y, tap.clientX, tap.clientY, tap.pageX, tap.pageY).map { it.toDouble() })

        val native = m.element.getFirstChild() as UniNativeViewElement
        for ((nativeName, pageName) in listOf("tapNative" to "tap", "markertap" to "markertap", "poitap" to "poitap", "anchorpointtap" to "anchorpointtap")) {
            // In a native event, dx and dy are added only to the page coordinates: pageX = 15 +
            // 100 = 115 and pageY = 26 + 200 = 226. screenX and screenY pass through as 7 and 8.
            val detail = UTSJSONObject(mapOf("x" to 5, "y" to 6, "dx" to 100, "dy" to 200, "screenX" to 7, "screenY" to 8))
            native.dispatchEvent(nativeName, UniNativeViewEvent(pageName, detail))
            val e = m.last<UniPointerEvent>(pageName)
            assertEquals(pageName, listOf(15, 26, 15, 26, 115, 226, 7, 8), listOf(e.x, e.y, e.clientX, e.clientY, e.pageX, e.pageY, e.screenX, e.screenY).map { it.toInt() })
        }
    }

    @Test
    fun aTapFindsCalloutMarkerPoiOrMapInThatOrder() {
        BaseMapPois.clear()
        // Both markers stand at the view's centre (180, 320); their 20 x 20 boxes end there.
        val m = MountedMap(center + mapOf("markers" to _uA(
            Marker(1, 39.9, 116.4, "a.png", width = 20, height = 20, callout = MarkerCallout("Hello", display = "BYCLICK"))
        )))
        // With anchor (0.5, 1), the box spans x 170..190 and y 300..320. At y 295 the hidden
        // callout isn't hit, so this is a plain tap.
        m.tap(180, 295) // over the marker, where its callout would be
        assertEquals("tap", m.names().last())
        // Inside the marker's box: markertap, which shows the BYCLICK callout.
        m.tap(180, 310)
        assertEquals(1, m.last<UniMapMarkerTapEvent>("markertap").detail!!.markerId)
        // The same spot as before now hits the shown callout.
        m.tap(180, 295)
        assertEquals(1, m.last<UniMapCalloutTapEvent>("callouttap").detail.markerId)
        // After the callout tap the spot is no longer matched as a callout, so the map gets a
        // plain tap.
        m.tap(180, 295)
        assertEquals("tap", m.names().last())

        val point = m.last<UniMapTapEvent>("tap").detail!!
        BaseMapPois.add("Gate", point.latitude!!.toDouble(), point.longitude!!.toDouble())
        // With points of interest disabled, even a tap on one stays a plain tap. Enabling them
        // again gives poitap.
        m.set("enablePoi", false)
        m.tap(180, 295)
        assertEquals("tap", m.names().last())
        m.set("enablePoi", true)
        m.tap(180, 295)
        assertEquals("poitap", m.names().last())
    }

    @Test
    fun gesturesMoveTheCameraWhileEnabled() {
        val m = MountedMap(center)
        m.events.clear()
        // Dragging right by 100 dp moves the content with the finger, so the centre's longitude
        // falls. That gives one begin and one end regionchange, caused by "gesture".
        m.touch(floatArrayOf(100f, 100f), floatArrayOf(150f, 100f), floatArrayOf(200f, 100f))
        assertTrue(m.map.getCenterLocation().longitude < 116.4)
        val changes = m.events.map { it.second as UniMapRegionChangeEvent }
        assertEquals(listOf("begin", "end"), changes.map { it.type })
        assertEquals("gesture", changes[0].causedBy)

        // With scrolling off, a drag leaves the centre unchanged.
        m.set("enableScroll", false)
        val before = m.map.getCenterLocation()
        m.touch(floatArrayOf(100f, 100f), floatArrayOf(200f, 200f))
        assertEquals(before, m.map.getCenterLocation())

        // Two fingers 100 dp apart spread to 200 dp: one scale up, with zoom enabled only.
        for (zoom in listOf(true, false)) {
            m.set("enableZoom", zoom)
            val scale = m.map.getScale().toDouble()
            m.fingers(MotionEvent.ACTION_DOWN, 100f, 300f)
            // ACTION_POINTER_DOWN shifted by pointer index 1 marks the second finger as the new
            // one.
            m.fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 300f, 200f, 300f)
            m.fingers(MotionEvent.ACTION_MOVE, 50f, 300f, 250f, 300f)
            m.fingers(MotionEvent.ACTION_UP, 50f, 300f)
            // The spread doubles the finger distance from 100 to 200 dp, which is log2(2) = 1
            // scale step. With zoom disabled the scale must stay put.
            assertEquals(if (zoom) scale + 1 else scale, m.map.getScale().toDouble(), 1e-9)
        }
    }
}
