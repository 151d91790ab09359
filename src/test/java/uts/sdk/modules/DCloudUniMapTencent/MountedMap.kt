/*
 * Mounts a `map` on a Robolectric page as the host would, with a listener for each page event that
 * appends (name, event) to events. It then idles the main looper so that mounting settles before a
 * test reads anything. Tests drive the map through set, tap, touch and fingers, which build real
 * MotionEvents in pixels from dp input. They read back the element, its native view, the private
 * TencentMap field by reflection, and a context looked up by the element's id.
 */
package uts.sdk.modules.DCloudUniMapTencent

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import io.dcloud.uniapp.framework.openPage
import io.dcloud.uniapp.runtime.DOMRect
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A page that mounts a `map` as the host does and records every event the page receives. */
class MountedMap(attrs: Map<String, Any?> = emptyMap(), box: DOMRect? = null) {
    val events = ArrayList<Pair<String, Any?>>()
    val page = openPage(RuntimeEnvironment.getApplication())
    /**
     * Registers first so the "map" tag resolves at mount. Each event name becomes an "on" listener
     * such as onRegionchange. Attributes are added after the listeners, so an attribute with the
     * same key replaces its listener.
     */
    val instance = run {
        UniMapTencentExtApiComponentsRegister().register()
        val listeners = listOf("updated", "click", "tap", "regionchange", "markertap", "controltap", "anchorpointtap", "poitap", "callouttap")
            .associate { name -> "on" + name.replaceFirstChar { it.uppercase() } to { e: Any? -> events.add(name to e) } }
        if (box == null) page.mount("map", listeners + attrs) else page.mount("map", listeners + attrs, box)
    }
    val element get() = instance.el as UniMapElement
    val view get() = element.getAndroidView<View>()!!
    /**
     * Reads the element's private internalMap field by reflection. This fails if the field is
     * renamed or holds something other than a TencentMap.
     */
    val map get() = UniMapElement::class.java.getDeclaredField("internalMap").let { it.isAccessible = true; it.get(element) as TencentMap }
    /**
     * Looks the context up by id on every access, so it follows the current element.
     */
    val context get() = createMapContext(element.id, null)!!
    val density get() = view.resources.displayMetrics.density

    init {
        // Runs tasks posted during mount, up to 1000 ms of looper time, before any test reads
        // state.
        idle(1000)
    }

    /**
     * Advances the paused main looper by millis and runs each task that falls due. With 0 it runs
     * only the tasks already due.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun set(prop: String, value: Any?) {
        // Writes the prop and then idles 1000 ms, so prop-driven work and camera animations
        // finish.
        instance.props[prop] = value
        idle(1000)
    }

    /** Drags one finger through points (x, y) in dp: down at the first, up at the last. */
    fun touch(vararg path: FloatArray) {
        // With a single point, down and up land on the same spot and there are no moves, which
        // makes a tap.
        fingers(MotionEvent.ACTION_DOWN, *path.first())
        for (p in path.drop(1)) fingers(MotionEvent.ACTION_MOVE, *p)
        fingers(MotionEvent.ACTION_UP, *path.last())
        idle()
    }

    fun tap(x: Number, y: Number) = touch(floatArrayOf(x.toFloat(), y.toFloat()))

    /** Sends one event of as many fingers as (x, y) pairs in dp. */
    fun fingers(action: Int, vararg xy: Float) {
        // Each (x, y) pair is one finger with pointer id 0, 1 and so on. A trailing odd value is
        // ignored, and the coordinates are scaled from dp to pixels by the density.
        val n = xy.size / 2
        val properties = Array(n) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it] * density; y = xy[2 * it + 1] * density } }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    fun names() = events.map { it.first }

    @Suppress("UNCHECKED_CAST")
    fun <T> last(name: String): T = events.last { it.first == name }.second as T
}
