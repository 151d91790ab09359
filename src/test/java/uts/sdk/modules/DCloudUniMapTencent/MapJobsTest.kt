/*
 * Exercises each job of the map component end to end through MountedMap, which mounts a map on a
 * Robolectric page and records every event the page gets. Each test builds its own mounted map and
 * drives it through props, taps, touches or a context from createMapContext. It then advances the
 * main looper with idle, so posted work and animations finish before it checks the internal
 * TencentMap state or the recorded events. Success and fail callbacks are collected into plain
 * lists and compared by errMsg or errCode.
 */
package uts.sdk.modules.DCloudUniMapTencent

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.widget.ImageView
import basemap.BaseMapPois
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.framework.extApiComponents
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uts._uA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** One test a job of the component, each through the host's mounting of `map`. */
@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    /**
     * Base props shared by most tests: id "m", centre 39.9, 116.4 and scale 12. Tests extend it
     * with map +, where later keys win.
     */
    private val center = mapOf("id" to "m", "latitude" to 39.9, "longitude" to 116.4, "scale" to 12)

    /**
     * A 20 x 20 dp marker at the default centre, so its pixel width is 20 times the display
     * density.
     */
    private fun marker(id: Int, latitude: Double = 39.9, longitude: Double = 116.4) =
        Marker(id, latitude, longitude, "marker.png", width = 20, height = 20)

    /**
     * A fresh pair of lists: one for success results and one for fail records.
     */
    private fun results(): Pair<ArrayList<Any>, ArrayList<MapContextFail>> = Pair(ArrayList(), ArrayList())

    @Test
    fun registersTheMapComponentAndItsElement() {
        // Registration must put UniMapClass under the "map" tag and the element class under
        // "uni-map-element" in the engine's tag registry.
        UniMapTencentExtApiComponentsRegister().register()
        assertSame(UniMapClass, extApiComponents["map"])
        assertEquals("Map", UniMapClass.options().name)
        assertEquals(UniMapElement::class.java, UniSDKEngine.elementClasses["uni-map-element"])
    }

    @Test
    fun showsAMapFromItsProps() {
        // Each prop here should land on the matching TencentMap field. enablePoi is not given, so
        // poiEnabled is expected to default to true.
        val m = MountedMap(center + mapOf("theme" to "dark", "layerStyle" to "2", "enableZoom" to false, "enableTraffic" to true, "skew" to 30))
        assertEquals("m", m.element.id)
        assertTrue(m.element.getFirstChild() is UniNativeViewElement)
        // Mounting fires "updated" exactly once.
        assertEquals(listOf("updated"), m.names().filter { it == "updated" })
        val map = m.map
        assertEquals(39.9, map.getCenterLocation().latitude, 1e-9)
        assertEquals(12.0, map.getScale().toDouble(), 0.0)
        assertEquals("dark", map.mapTheme)
        assertEquals("2", map.mapLayerStyle)
        assertFalse(map.zoomEnabled)
        assertTrue(map.trafficEnabled)
        assertTrue(map.poiEnabled)
    }

    @Test
    fun followsPropChanges() {
        val m = MountedMap(center)
        // Clears the mount-time events so only this change's regionchange events are counted.
        m.events.clear()
        m.set("scale", 14)
        assertEquals(14.0, m.map.getScale().toDouble(), 0.0)
        val changes = m.events.filter { it.first == "regionchange" }.map { it.second as UniMapRegionChangeEvent }
        assertEquals(listOf("begin", "end"), changes.map { it.type })
        // A prop-driven camera change ends with causedBy "update"; a touch drag gives "gesture".
        assertEquals("update", changes[1].causedBy)
        m.set("enableRotate", false)
        assertFalse(m.map.rotateEnabled)
    }

    @Test
    fun holdsOverlaysFromProps() {
        val m = MountedMap(center + mapOf(
            "markers" to _uA(marker(1), marker(2)),
            "polyline" to _uA(Polyline(_uA(LocationObject(39.9, 116.4), LocationObject(40, 117)))),
            "circles" to _uA(Circle(39.9, 116.4, 100)),
            "polygons" to _uA(Polygon(_uA(LocationObject(39.9, 116.4)))),
            "controls" to _uA(Control(ControlPosition(10, 10, 40, 40), "control.png", 7, true))
        ))
        val map = m.map
        // Markers are keyed by their id.
        assertEquals(setOf(1, 2), map.markers.keys)
        // Width is held in pixels: 20 dp times the density.
        assertEquals(20.0 * m.density, map.markers[1]!!.width!!, 1e-9)
        assertEquals(1, map.polylines.size)
        assertEquals(1, map.circles.size)
        assertEquals(1, map.polygons.size)
        // The control is the only ImageView among the map view's children. Its left edge is its 10
        // dp x offset times the density, truncated to an Int.
        val control = (0 until m.view.let { it as android.view.ViewGroup }.childCount).map { (m.view as android.view.ViewGroup).getChildAt(it) }.single { it is ImageView }
        assertEquals((10 * m.density).toInt(), control.left)
        control.performClick()
        // Clicking the control sends controltap with the control's id, 7.
        assertEquals(7, m.last<UniMapControlTapEvent>("controltap").detail.controlId)
    }

    @Test
    fun sendsTapsAndPointsOfInterestToThePage() {
        // BaseMapPois is a process-wide object, so points left by earlier tests must be cleared
        // before a tap can be a plain one.
        BaseMapPois.clear()
        val m = MountedMap(center)
        m.tap(100, 200)
        // A tap sends click and then tap, and both listeners receive the same event object.
        assertEquals(listOf("click", "tap"), m.names().takeLast(2))
        val tap = m.last<UniMapTapEvent>("tap")
        assertSame(tap, m.last<UniMapTapEvent>("click"))
        // With no view box given, x is the tap's own dp value, 100.
        assertEquals(100.0, tap.x.toDouble(), 1e-3)
        assertEquals(m.element, tap.target)
        val point = tap.detail!!
        // Puts a point of interest exactly at the spot just tapped, so the same tap a second time
        // turns into a poitap carrying its name.
        BaseMapPois.add("Museum", point.latitude!!.toDouble(), point.longitude!!.toDouble())
        m.tap(100, 200)
        assertEquals("Museum", m.last<UniMapPoiTapEvent>("poitap").detail!!.name)
    }

    @Test
    fun createsAContextForAMapById() {
        val m = MountedMap(center)
        // A context is found by element id whether or not a page proxy is given. An unknown id
        // yields null.
        assertTrue(createMapContext("m", null) is MapContextImpl)
        assertTrue(createMapContext("m", m.instance.proxy) is MapContextImpl)
        assertNull(createMapContext("other", null))
    }

    @Test
    fun readsTheCamera() {
        val m = MountedMap(center)
        val (ok, failed) = results()
        // The results are read with no idle in between, so these success callbacks run within the
        // calls.
        m.context.getCenterLocation(MapContextGetCenterLocationOptions(success = { ok.add(it) }))
        m.context.getScale(MapContextGetScaleOptions(success = { ok.add(it) }))
        m.context.getRegion(MapContextGetRegionOptions(success = { ok.add(it) }))
        assertEquals(LocationObject(39.9, 116.4), ok[0])
        assertEquals(12.0, (ok[1] as MapContextGetScaleResult).scale.toDouble(), 0.0)
        val region = ok[2] as MapContextGetRegionResult
        // 360 dp of a world 256 * 2^12 dp wide
        assertEquals(360.0 * 360 / (256 * 4096), region.northeast.longitude.toDouble() - region.southwest.longitude.toDouble(), 1e-9)
        assertTrue(region.southwest.latitude.toDouble() < 39.9 && 39.9 < region.northeast.latitude.toDouble())

        // A map mounted without latitude or longitude fails getCenterLocation with 500001.
        MountedMap(mapOf("id" to "z")).context.getCenterLocation(MapContextGetCenterLocationOptions(fail = { failed.add(it) }))
        assertEquals(500001, failed.single().errCode)
        // With only longitude 30 given, latitude reads as 0, so the centre is (0, 30) rather than
        // a failure.
        MountedMap(mapOf("id" to "e", "longitude" to 30)).context.getCenterLocation(MapContextGetCenterLocationOptions(success = { ok.add(it) }))
        assertEquals(LocationObject(0.0, 30.0), ok[3])
    }

    @Test
    fun movesTheCamera() {
        val m = MountedMap(center)
        val (ok, failed) = results()
        // The move is animated, so the centre is only checked after idling 1000 ms. Success
        // carries errMsg "moveToLocation:ok".
        m.context.moveToLocation(MapContextMoveToLocationOptions(30, 120, success = { ok.add(it) }))
        m.idle(1000)
        assertEquals(LocationObject(30.0, 120.0), m.map.getCenterLocation().let { LocationObject(it.latitude, it.longitude) })
        assertEquals("moveToLocation:ok", (ok.single() as io.dcloud.uts.UTSJSONObject)["errMsg"])

        // No target and no last known device location yet, so this move fails with 500002.
        m.context.moveToLocation(MapContextMoveToLocationOptions(fail = { failed.add(it) }))
        assertEquals(500002, failed.single().errCode)
        val device = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; longitude = 121.5 }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, device)
        // Once the GPS provider has a last known location, a move with no target goes to the
        // device's position, 31.2, 121.5.
        m.context.moveToLocation(MapContextMoveToLocationOptions())
        m.idle(1000)
        assertEquals(31.2, m.map.getCenterLocation().latitude, 1e-9)

        val points = _uA(LocationObject(22.5, 113.9), LocationObject(39.9, 116.4), LocationObject(30.6, 104.1))
        // After fitting, the visible region should contain each of the three points, allowing 1e-9
        // degrees of slack.
        m.context.includePoints(MapContextIncludePointsOptions(points))
        m.idle(1000)
        val region = m.map.getRegion()
        for (p in points) {
            assertTrue(p.latitude.toDouble() in region.southwest.latitude - 1e-9..region.northeast.latitude + 1e-9)
            assertTrue(p.longitude.toDouble() in region.southwest.longitude - 1e-9..region.northeast.longitude + 1e-9)
        }
    }

    @Test
    fun addsAndRemovesMarkersById() {
        val m = MountedMap(center + mapOf("markers" to _uA(marker(1))))
        // With clear false, the new markers join the existing one.
        m.context.addMarkers(MapContextAddMarkersOptions(_uA(marker(2), marker(3)), false))
        assertEquals(setOf(1, 2, 3), m.map.markers.keys)
        // Ids may come as Int or Double: 3.0 removes marker 3.
        m.context.removeMarkers(MapContextRemoveMarkersOptions(_uA(1, 3.0)))
        assertEquals(setOf(2), m.map.markers.keys)
        // With clear true, the existing markers are dropped first, so only marker 4 remains.
        m.context.addMarkers(MapContextAddMarkersOptions(_uA(marker(4)), true))
        assertEquals(setOf(4), m.map.markers.keys)
    }

    @Test
    fun animatesAMarker() {
        val m = MountedMap(center + mapOf("markers" to _uA(marker(1))))
        val (ok, failed) = results()
        // Moves marker 1 from 39.9 to 40.9 over 1000 ms while turning it to 90 degrees. Halfway,
        // at 500 ms, the latitude should be near 40.4, inside 40.0..40.8, and success must not
        // have fired yet.
        m.context.translateMarker(MapContextTranslateMarkerOptions(1, LocationObject(40.9, 117.4), 90, duration = 1000, success = { ok.add(it) }))
        m.idle(500)
        assertTrue(m.map.markers[1]!!.latitude in 40.0..40.8)
        assertTrue(ok.isEmpty())
        // At 1100 ms in total the animation has ended: the marker is at the target and success
        // fired once.
        m.idle(600)
        assertEquals(40.9, m.map.markers[1]!!.latitude, 1e-9)
        assertEquals(90.0, m.map.markers[1]!!.rotate, 0.0)
        assertEquals("translateMarker:ok", (ok.single() as io.dcloud.uts.UTSJSONObject)["errMsg"])

        // moveAlong walks the marker through both points in 1000 ms and ends on the last one, 42.
        // That is the second success.
        m.context.moveAlong(MapContextMoveAlongOptions(1, _uA(LocationObject(41, 118), LocationObject(42, 119)), 1000, success = { ok.add(it) }))
        m.idle(1100)
        assertEquals(42.0, m.map.markers[1]!!.latitude, 1e-9)
        assertEquals(2, ok.size)
        // An unknown marker id, 9, fails with 500003.
        m.context.moveAlong(MapContextMoveAlongOptions(9, _uA(LocationObject(41, 118)), 1000, fail = { failed.add(it) }))
        assertEquals(500003, failed.single().errCode)
    }

    @Test
    fun managesGroundOverlays() {
        val m = MountedMap(center)
        val (ok, failed) = results()
        // A 64-byte file in the app's files directory. The relative src "ground.png" is expected
        // to resolve to this file's absolute path.
        val image = File(RuntimeEnvironment.getApplication().filesDir, "ground.png").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        val bounds = Bounds(LocationObject(39.8, 116.3), LocationObject(40.0, 116.5))
        m.context.addGroundOverlay(MapContextAddGroundOverlayOptions("g", "ground.png", bounds, success = { ok.add(it) }))
        assertEquals(image.absolutePath, m.map.grounds["g"]!!.first.src)
        m.context.updateGroundOverlay(MapContextUpdateGroundOverlayOptions("g", image.absolutePath, bounds, success = { ok.add(it) }))
        m.context.removeGroundOverlay(MapContextRemoveGroundOverlayOptions("g", success = { ok.add(it) }))
        assertEquals(listOf("addGroundOverlay:ok", "updateGroundOverlay:ok", "removeGroundOverlay:ok"), ok.map { (it as io.dcloud.uts.UTSJSONObject)["errMsg"] })
        assertTrue(m.map.grounds.isEmpty())

        // The expected fail codes, in order: removing the already removed "g" gives 500005; adding
        // a file that doesn't exist gives 500012; updating "h", which was never added, gives
        // 500012.
        m.context.removeGroundOverlay(MapContextRemoveGroundOverlayOptions("g", fail = { failed.add(it) }))
        m.context.addGroundOverlay(MapContextAddGroundOverlayOptions("h", "missing.png", bounds, fail = { failed.add(it) }))
        m.context.updateGroundOverlay(MapContextUpdateGroundOverlayOptions("h", image.absolutePath, bounds, fail = { failed.add(it) }))
        // Opens a server socket only to take a free port and then closes it, so nothing listens
        // there and the download of "n" fails with 500006.
        val port = java.net.ServerSocket(0).use { it.localPort }
        m.context.addGroundOverlay(MapContextAddGroundOverlayOptions("n", "http://localhost:$port/g.png", bounds, fail = { failed.add(it) }))
        // The download fails off the main thread, so the loop keeps idling the looper until all
        // four failures arrive or 10 seconds pass.
        val deadline = System.currentTimeMillis() + 10000
        while (failed.size < 4 && System.currentTimeMillis() < deadline) m.idle(10)
        assertEquals(listOf(500005, 500012, 500012, 500006), failed.map { it.errCode })
    }

    @Test
    fun showsTheUserLocationOnceGranted() {
        val device = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4 }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, device)
        // Without location permission, showLocation true leaves the location hidden.
        assertFalse(MountedMap(center + mapOf("showLocation" to true)).map.locationShown)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val m = MountedMap(center + mapOf("showLocation" to true))
        assertTrue(m.map.locationShown)
        // The device location equals the map centre, which is drawn at the view's centre (180,
        // 320) dp. A tap there therefore gives anchorpointtap with the device latitude.
        m.tap(180, 320)
        val anchor = m.last<UniMapAnchorPointTapEvent>("anchorpointtap").detail!!
        assertEquals(39.9, anchor.latitude!!.toDouble(), 1e-9)
        m.set("showLocation", false)
        assertFalse(m.map.locationShown)
    }

    @Test
    fun destroysTheMapOnUnmount() {
        val m = MountedMap(center)
        val map = m.map
        val view = m.view
        // After unmount the native view is detached and the element can't be queried.
        m.page.unmount(m.instance)
        assertNull(view.parent)
        assertNull(m.page.root.querySelector("#m"))
        m.events.clear()
        // A later camera change must reach no page listener.
        map.setScale(5, false)
        assertTrue(m.events.isEmpty())
    }

    @Test
    fun givesTheNativeView() {
        val m = MountedMap(center)
        val view = m.element.getAndroidView<android.view.View>()!!
        assertSame(m.page.container, view.parent)
        // The native view sits in the page container and is 360 dp wide, scaled to pixels by the
        // density.
        assertEquals((360 * m.density).toInt(), view.width)
    }
}
