// The example: a host page under Robolectric that mounts a map, listens to it, uses its context
// and taps it. Run it with the README's example command.
package example

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import io.dcloud.uniapp.framework.openPage
import io.dcloud.uts._uA
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import uts.sdk.modules.DCloudUniMapTencent.*

@RunWith(RobolectricTestRunner::class)
class MapExample {
    @Test
    fun run() {
        UniMapTencentExtApiComponentsRegister().register()
        val page = openPage(RuntimeEnvironment.getApplication())
        // Each callback is passed as an onX prop and casts its argument to the event type it
        // expects, so an event of another type would throw ClassCastException.
        val map = page.mount("map", mapOf(
            "id" to "map1", "latitude" to 39.909, "longitude" to 116.397, "scale" to 15,
            "markers" to _uA(
                Marker(1, 39.909, 116.397, "static/marker.png", title = "Gate", width = 30, height = 40),
                Marker(2, 39.913, 116.401, "static/marker.png", title = "Hall", width = 30, height = 40)
            ),
            "onUpdated" to { e: Any? -> println("event updated: type=${(e as UniMapUpdatedEvent).type}") },
            "onRegionchange" to { e: Any? -> (e as UniMapRegionChangeEvent).let { println("event regionchange: type=${it.type} causedBy=${it.causedBy} ${it.detail}") } },
            "onMarkertap" to { e: Any? -> (e as UniMapMarkerTapEvent).let { println("event markertap: ${it.detail} x=${it.x} y=${it.y}") } },
            "onTap" to { e: Any? -> (e as UniMapTapEvent).let { println("event tap: ${it.detail} x=${it.x} y=${it.y}") } }
        ))
        // Runs the main looper's queued work for up to a second, which is long enough for
        // TencentMap's 16 ms frames and 300 ms camera moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The id is the one given in the props, and !! throws if no context comes back.
        val context = createMapContext("map1", null)!!
        context.getCenterLocation(MapContextGetCenterLocationOptions(success = { println("getCenterLocation: $it") }))
        context.getScale(MapContextGetScaleOptions(success = { println("getScale: ${it.scale}") }))
        context.getRegion(MapContextGetRegionOptions(success = { println("getRegion: $it") }))
        // Marker 9 is not among the mounted ids 1 and 2, so TencentMap.moveAlong finds no marker
        // and answers "fail" at once, with no animation.
        context.moveAlong(MapContextMoveAlongOptions(9, _uA(LocationObject(39.92, 116.41)), 500,
            fail = { println("moveAlong marker 9: fail errCode=${it.errCode}") }))

        // Marker 1 stands at the centre of the 360 x 640 dp view, its 30 x 40 box above the point.
        val view = (map.el as UniMapElement).getAndroidView<View>()!!
        // MotionEvent coordinates are px while the layout is in dp, so each dp value is scaled by
        // density.
        val density = view.resources.displayMetrics.density
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A DOWN and UP at the same point never pass the touch slop, so TencentMap treats the
            // pair as a tap, and (180, 300) dp lies inside marker 1's box.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 180 * density, 300 * density, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
