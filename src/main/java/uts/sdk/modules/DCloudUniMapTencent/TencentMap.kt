/*
 * Keeps the camera, markers, overlays and controls of one map element, and turns touches on its
 * view into camera moves and tap events. Props and the element call the public setters and the
 * IInternalMap methods. Camera changes go through moveCamera, which either jumps or runs an
 * Animation on the main looper, and marker moves run one Animation per marker id. Touches reach
 * onTouch from the view's onTouchEvent: drags, pinches, turns and tilts change the camera fields
 * directly, and a touch that never becomes a gesture is hit-tested by tap. Every event is a
 * LinkedHashMap with a "type" key, handed to one of the ICallBack fields; destroy sets those
 * fields to null so later events go nowhere.
 */
package uts.sdk.modules.DCloudUniMapTencent

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import basemap.BaseMapPois
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import uts.sdk.modules.DCloudUniMapTencent.ground.Bounds
import uts.sdk.modules.DCloudUniMapTencent.ground.Ground
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng
import uts.sdk.modules.DCloudUniMapTencent.marker.MarkerModel
import java.io.File
import java.io.IOException
import java.net.URL
import kotlin.math.PI
import kotlin.math.asinh
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

/**
 * The native map behind a `native-view`. Its drawing engine (tiles, imagery, buildings, traffic,
 * indoor maps, themes, layer styles, 3D, the compass) is a renderer and is not rebuilt: the view
 * draws nothing and those settings are kept as the map's state. The camera and its Web Mercator
 * projection (a world 256 * 2^scale dp wide), markers and their animations, ground overlays,
 * controls, the device's location and touch are real.
 */
class TencentMap(private val element: UniNativeViewElement) : IInternalMap {
    /**
     * The !! throws at construction when no application context is available.
     */
    private val context: Context = UTSAndroid.getAppContext()!!
    /**
     * View and touch coordinates are px, while the projection, the events and the props work in
     * dp; density converts between them.
     */
    private val density = context.resources.displayMetrics.density.toDouble()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The parent must be a UniMapElement, or the cast throws. The map registers itself with it and
     * routes marker props through it.
     */
    private val mapElement = element.parentNode as UniMapElement
    /**
     * Returning true consumes ACTION_DOWN, so the rest of each gesture comes here as well. A
     * clickable control's ImageView consumes its own touches, so tapping it fires controltap and
     * never reaches onTouch. A non-clickable control lets touches fall through to the map.
     */
    private val view: FrameLayout = object : FrameLayout(context) {
        override fun onTouchEvent(event: MotionEvent): Boolean {
            onTouch(event)
            return true
        }
    }

    /**
     * These are nullable so destroy can drop them. fire and regionChange call them with ?. and do
     * nothing once they are null.
     */
    private var onLoaded: ICallBack? = MapLoadedCallback(element)
    private var onClick: ICallBack? = MapClickCallback(element)
    private var onRegionChange: ICallBack? = RegionChangeCallback(element)
    private var onMarkerTap: ICallBack? = MarkerTapCallback(element)
    private var onCalloutTap: ICallBack? = CalloutTapCallback(element)
    private var onControlTap: ICallBack? = ControlTapCallback(element)
    private var onAnchorPointTap: ICallBack? = AnchorPointTapCallback(element)
    private var onPoiTap: ICallBack? = PoiTapCallback(element)

    // The camera: centre, scale, rotation and skew in degrees.
    private var lat = 0.0
    private var lng = 0.0
    /**
     * zoom is the scale. moveCamera and pinching keep it within minZoom..maxZoom, and getScale
     * reports it unrounded.
     */
    private var zoom = 16.0
    private var rotation = 0.0
    private var tilt = 0.0
    private var minZoom = 3.0
    private var maxZoom = 20.0

    // What the renderer would draw.
    var mapTheme = "normal"
        private set
    var mapLayerStyle = "1"
        private set
    var threeDEnabled = false
        private set
    var compassShown = false
        private set
    /**
     * Of these settings, only zoomEnabled, scrollEnabled, rotateEnabled, overlookingEnabled and
     * poiEnabled change behaviour here: they gate pinch, drag, turn, tilt and the poitap lookup.
     * zoomEnabled does not stop setScale.
     */
    var zoomEnabled = true
        private set
    var scrollEnabled = true
        private set
    var rotateEnabled = true
        private set
    var overlookingEnabled = false
        private set
    var satelliteEnabled = false
        private set
    var trafficEnabled = false
        private set
    var poiEnabled = true
        private set
    var buildingEnabled = false
        private set
    var indoorMapEnabled = false
        private set

    /** The location layer: on once showLocation's permission is granted. */
    var locationShown = false
        private set
    /**
     * Insertion order counts as drawing order. tap tests the markers in reverse, so the last one
     * added is on top. Putting an id again replaces the model but keeps its old place in that
     * order.
     */
    val markers = LinkedHashMap<Int, MarkerModel>()
    /**
     * Each overlay id keeps its Ground together with the decoded Bitmap, and nothing here draws
     * them.
     */
    val grounds = LinkedHashMap<String, Pair<Ground, Bitmap>>()
    var polylines = UTSArray<UniMapPolyline>()
        private set
    var circles = UTSArray<UniMapCircle>()
        private set
    var polygons = UTSArray<DCUniPolygon>()
        private set
    var controls = UTSArray<DCUniMapControl>()
        private set
    /**
     * Holds the ImageViews made for the current controls, so the next setControl can take them out
     * of the view.
     */
    private val controlViews = ArrayList<View>()

    /**
     * While a camera move runs, cameraTarget holds where it will end, and the next moveCamera
     * starts from that target so that calls for different fields combine. Example: setCenter
     * animated, then setScale before the first move lands, keeps the new centre rather than the
     * halfway point.
     */
    private var cameraAnimator: Animation? = null
    private var cameraTarget: DoubleArray? = null
    /**
     * Keeps at most one running move per marker id; starting another cancels the first without its
     * success answer.
     */
    private val markerAnimators = HashMap<Int, Animation>()
    /**
     * Records the marker whose callout, one that is not always displayed, was opened by the last
     * marker tap; any tap clears it first.
     */
    private var shownCalloutId: Int? = null

    // Touch: where the finger went down and was last, and the two-finger span, angle and middle.
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    /**
     * inGesture decides whether ACTION_UP is a tap. twoFingers stays set until the next
     * ACTION_DOWN, so a finger left on the screen after a pinch does not drag the map.
     */
    private var inGesture = false
    private var twoFingers = false
    /**
     * Baselines from the previous two-finger event; each move applies only the change from them.
     */
    private var lastSpan = 0.0
    private var lastAngle = 0.0
    private var lastMiddleY = 0.0

    /**
     * The layout listener removes itself first, so "updated" fires through onLoaded exactly once,
     * after the view is first laid out.
     */
    init {
        element.bindAndroidView(view)
        mapElement.setMap(this)
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                fire(onLoaded, "updated", LinkedHashMap())
            }
        })
    }

    private fun fire(callBack: ICallBack?, type: String, detail: LinkedHashMap<String, Any?>) {
        callBack?.callback(linkedMapOf("type" to type, "detail" to detail))
    }

    /**
     * ICallBack answers are {type} with "success" or "fail", and they carry an errMsg entry only
     * when one is given.
     */
    private fun answer(type: String, errMsg: String? = null): LinkedHashMap<String, String> =
        if (errMsg == null) linkedMapOf("type" to type) else linkedMapOf("type" to type, "errMsg" to errMsg)

    /**
     * Unlike fire's events, regionchange puts causedBy beside detail, and its detail holds only
     * rotate and skew. causedBy is "update" for moveCamera and "gesture" for touch.
     */
    private fun regionChange(type: String, causedBy: String) {
        onRegionChange?.callback(linkedMapOf("type" to type, "detail" to linkedMapOf("rotate" to rotation, "skew" to tilt), "causedBy" to causedBy))
    }

    /** Runs update(0..1) each frame over duration ms on the main looper, then end; cancelled, it runs end only if endOnCancel. */
    private inner class Animation(private val duration: Long, private val endOnCancel: Boolean, private val update: (Float) -> Unit, private val end: () -> Unit) : Runnable {
        /**
         * Timing starts at construction and init posts the first frame, so building an Animation
         * starts it; there is no separate start call.
         */
        private val start = SystemClock.uptimeMillis()
        private var running = true

        init {
            mainHandler.post(this)
        }

        override fun run() {
            // f is the elapsed share of duration, capped at 1: with 300 ms and 150 ms gone it is
            // 0.5. A duration of 0 or less gives 1 on the first frame, so update(1) and end run at
            // once.
            val f = if (duration <= 0) 1f else ((SystemClock.uptimeMillis() - start).toFloat() / duration).coerceAtMost(1f)
            update(f)
            if (f < 1f) {
                // The last frame always runs update(1) before end, so the animated values land
                // exactly on their target.
                mainHandler.postDelayed(this, FRAME_MS)
            } else {
                running = false
                end()
            }
        }

        fun cancel() {
            // A finished or already cancelled animation does nothing here, so end never runs
            // twice.
            if (!running) return
            running = false
            mainHandler.removeCallbacks(this)
            if (endOnCancel) end()
        }
    }

    private fun lerp(from: Double, to: Double, f: Double) = from + (to - from) * f

    // Projection. m(x) and m(y) are the Mercator coordinates in 0..1; the view's points are in dp.
    private fun worldSize(z: Double = zoom) = 256.0 * 2.0.pow(z)
    private fun mercatorX(longitude: Double) = (longitude + 180) / 360
    /**
     * mercatorY grows southward: 0° maps to 0.5 and northern latitudes map to smaller values.
     * latitudeOf is its inverse.
     */
    private fun mercatorY(latitude: Double) = (1 - asinh(tan(Math.toRadians(latitude))) / PI) / 2
    private fun longitudeOf(mx: Double) = mx * 360 - 180
    private fun latitudeOf(my: Double) = Math.toDegrees(atan(sinh(PI * (1 - 2 * my))))
    /**
     * Both values are 0 until the view is laid out. Rotation and tilt do not enter toView or
     * fromView.
     */
    private fun viewWidth() = view.width / density
    private fun viewHeight() = view.height / density

    /** The point of the view, in px, where a coordinate lies. */
    private fun toView(latitude: Double, longitude: Double): Pair<Double, Double> = Pair(
        (viewWidth() / 2 + (mercatorX(longitude) - mercatorX(lng)) * worldSize()) * density,
        (viewHeight() / 2 + (mercatorY(latitude) - mercatorY(lat)) * worldSize()) * density
    )

    /** The coordinate under a point of the view, in dp. */
    private fun fromView(x: Double, y: Double) = LatLng(
        latitudeOf(mercatorY(lat) + (y - viewHeight() / 2) / worldSize()),
        longitudeOf(mercatorX(lng) + (x - viewWidth() / 2) / worldSize())
    )

    /**
     * Moves the camera; what is not given stays as it is or as a running move takes it. A change
     * fires regionchange begin, then end once the camera is there.
     */
    private fun moveCamera(animated: Boolean, latitude: Double? = null, longitude: Double? = null, scale: Double? = null, rotate: Double? = null, skew: Double? = null) {
        // from is where the camera stands now, even mid-animation, and base is where it is
        // heading.
        val from = doubleArrayOf(lat, lng, zoom, rotation, tilt)
        val base = cameraTarget ?: from
        // Only the target scale is clamped. With zoom 16, setMaxScale(14) produces a target of 14,
        // which differs from the base, so the camera moves.
        val target = doubleArrayOf(latitude ?: base[0], longitude ?: base[1], (scale ?: base[2]).coerceAtLeast(minZoom).coerceAtMost(maxZoom), rotate ?: base[3], skew ?: base[4])
        // An unchanged target returns before any event, so repeating a prop value fires no
        // regionchange.
        if (target.contentEquals(base)) return
        // Cancelling runs the old move's end, which fires its regionchange end and clears
        // cameraTarget. base was read beforehand, so begin and end stay paired and the new target
        // is unaffected.
        cameraAnimator?.cancel()
        regionChange("begin", "update")
        // Interpolates every field from where the camera was at this call, not from the previous
        // target.
        val set = { f: Float ->
            val now = DoubleArray(5) { lerp(from[it], target[it], f.toDouble()) }
            lat = now[0]; lng = now[1]; zoom = now[2]; rotation = now[3]; tilt = now[4]
        }
        if (!animated) {
            set(1f)
            regionChange("end", "update")
            return
        }
        // Only an animated move records its target; a jump leaves cameraTarget null after the
        // cancel above.
        cameraTarget = target
        cameraAnimator = Animation(CAMERA_ANIMATION_MS, true, set) {
            cameraAnimator = null
            cameraTarget = null
            regionChange("end", "update")
        }
    }

    fun setCenter(latitude: Number, longitude: Number, animated: Boolean) =
        moveCamera(animated, latitude = latitude.toDouble(), longitude = longitude.toDouble())

    fun setScale(scale: Number, animated: Boolean) = moveCamera(animated, scale = scale.toDouble())

    fun setRotate(rotate: Number, animated: Boolean) = moveCamera(animated, rotate = rotate.toDouble())

    fun setSkew(skew: Number, animated: Boolean) = moveCamera(animated, skew = skew.toDouble())

    /**
     * moveCamera with nothing given reapplies the clamp at once, without animation.
     */
    fun setMinScale(minScale: Number) {
        minZoom = minScale.toDouble()
        moveCamera(false)
    }

    fun setMaxScale(maxScale: Number) {
        maxZoom = maxScale.toDouble()
        moveCamera(false)
    }

    fun setTheme(theme: String) {
        mapTheme = theme
    }

    fun setLayerStyle(layerStyle: String) {
        mapLayerStyle = layerStyle
    }

    fun enable3D(enable: Boolean) {
        threeDEnabled = enable
    }

    fun showCompass(show: Boolean) {
        compassShown = show
    }

    fun enableZoom(enable: Boolean) {
        zoomEnabled = enable
    }

    fun enableScroll(enable: Boolean) {
        scrollEnabled = enable
    }

    fun enableRotate(enable: Boolean) {
        rotateEnabled = enable
    }

    fun setEnableOverlooking(enable: Boolean) {
        overlookingEnabled = enable
    }

    fun setEnableSatellite(enable: Boolean) {
        satelliteEnabled = enable
    }

    fun setEnableTraffic(enable: Boolean) {
        trafficEnabled = enable
    }

    fun setEnablePoi(enable: Boolean) {
        poiEnabled = enable
    }

    fun setEnableBuilding(enable: Boolean) {
        buildingEnabled = enable
    }

    fun setEnableIndoorMap(enable: Boolean) {
        indoorMapEnabled = enable
    }

    /** Asks for location permission; once granted the location layer shows the device's position. */
    fun setShowLocation(show: Boolean) {
        // Hiding takes effect at once, while showing waits for the permission answer; only the
        // lambda given to LocationPermissionCallback sets locationShown.
        if (!show) {
            locationShown = false
            return
        }
        val permissions = _uA(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        UTSAndroid.requestSystemPermission(context, permissions, LocationPermissionCallback { locationShown = true }, IgnoreLocationPermissionCallback)
    }

    /** The device's last known position, or null when it has none. */
    private fun deviceLocation(): LatLng? = try {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Takes the first provider, in allProviders order, that has a last known fix. Without
        // location permission, getLastKnownLocation throws SecurityException, which becomes null.
        manager.allProviders.firstNotNullOfOrNull { manager.getLastKnownLocation(it) }?.let { LatLng(it.latitude, it.longitude) }
    } catch (e: SecurityException) {
        null
    }

    fun setIncludePoints(points: UTSArray<LocationObject>?, animated: Boolean) {
        if (points != null) includePoints(points.map(MoveAlongPointConverter), animated)
    }

    /**
     * This path always animates.
     */
    override fun setIncludePoints(points: UTSArray<LatLng>) = includePoints(points, true)

    /** Centres on the points' bounds at the largest scale that shows them all. */
    private fun includePoints(points: List<LatLng>, animated: Boolean) {
        if (points.isEmpty()) return
        val west = points.minOf { mercatorX(it.longitude) }
        val east = points.maxOf { mercatorX(it.longitude) }
        // north is the smallest mercatorY, because y grows southward.
        val north = points.minOf { mercatorY(it.latitude) }
        val south = points.maxOf { mercatorY(it.latitude) }
        // Finds the scale at which the span fills the view: 2^scale = viewWidth / (256 × Δx), and
        // the tighter axis wins. Example: 360 dp across a Δx of 0.001 gives log2(1406.25) ≈ 10.46.
        // In a laid-out view, a single point gives an infinite ratio, which moveCamera clamps to
        // maxZoom. No margin is added, so the outer points sit on the view's edge.
        val scale = ln(min(viewWidth() / (256 * (east - west)), viewHeight() / (256 * (south - north)))) / ln(2.0)
        moveCamera(animated, latitudeOf((north + south) / 2), longitudeOf((west + east) / 2), scale)
    }

    override fun getCenterLocation(): LatLng = LatLng(lat, lng)

    override fun getScale(): Number = zoom

    /**
     * South-west is the coordinate under the bottom-left corner, and north-east is the one under
     * the top-right corner.
     */
    override fun getRegion(): Bounds = Bounds(fromView(0.0, viewHeight()), fromView(viewWidth(), 0.0))

    override fun moveToLocation(latlng: LatLng?, callBack: ICallBack) {
        // Without latlng it uses the device's last known location; with neither it answers fail
        // and the camera stays put.
        val target = latlng ?: deviceLocation() ?: return callBack.callback(answer("fail"))
        moveCamera(true, target.latitude, target.longitude)
        // success is answered as soon as the animated move starts, not when it ends.
        callBack.callback(answer("success"))
    }

    /** Markers from the prop go through the element's conversion, as addMarkers with clear. */
    @JvmName("setMarkerProps")
    fun setMarkers(markers: UTSArray<UniMapMarker>) {
        mapElement.addMarkers(MapContextAddMarkersOptions(markers, true))
    }

    override fun setMarkers(markers: UTSArray<MarkerModel>) {
        // Running marker moves are cancelled without their success answer before all markers are
        // replaced.
        markerAnimators.values.toList().forEach { it.cancel() }
        markerAnimators.clear()
        this.markers.clear()
        addMarkers(markers)
    }

    override fun addMarkers(markers: UTSArray<MarkerModel>) {
        markers.forEach { this.markers[it.id] = it }
    }

    override fun removeMarkers(ids: UTSArray<Int>) {
        // Unknown ids are ignored. A removed marker's running move stops without a success answer.
        ids.forEach {
            markerAnimators.remove(it)?.cancel()
            markers.remove(it)
        }
    }

    /** Moves the marker from where it stands through each point over duration ms, then answers success. */
    private fun moveMarker(marker: MarkerModel, points: List<LatLng>, duration: Double?, callBack: ICallBack, turn: (Double) -> Unit = {}) {
        markerAnimators.remove(marker.id)?.cancel()
        // The path starts at the marker's current position, so the marker moves on from wherever
        // an earlier move left it.
        val path = listOf(LatLng(marker.latitude, marker.longitude)) + points
        // duration is in ms, truncated, and defaults to 1000 ms when null.
        markerAnimators[marker.id] = Animation(duration?.toLong() ?: MARKER_ANIMATION_MS, false, { f ->
            val t = f.toDouble() * (path.size - 1)
            val i = min(t.toInt(), path.size - 2)
            if (i >= 0) {
                marker.latitude = lerp(path[i].latitude, path[i + 1].latitude, t - i)
                marker.longitude = lerp(path[i].longitude, path[i + 1].longitude, t - i)
            }
            turn(f.toDouble())
        }) {
            // The finished move removes its own entry before answering success.
            markerAnimators.remove(marker.id)
            callBack.callback(answer("success"))
        }
    }

    override fun translateMarker(markerId: Int, destination: LatLng, rotate: Double?, moveWithRotate: Boolean?, duration: Double?, callBack: ICallBack) {
        // An unknown marker id answers fail without moving anything.
        val marker = markers[markerId] ?: return callBack.callback(answer("fail"))
        val fromRotate = marker.rotate
        val toRotate = rotate ?: fromRotate
        // Without moveWithRotate, the marker turns to its new rotation at once. With it, the
        // rotation follows f, so a turn from 0 to 90 stands at 45 halfway. A null rotate keeps the
        // current angle.
        if (moveWithRotate != true) marker.rotate = toRotate
        moveMarker(marker, listOf(destination), duration, callBack) { f ->
            if (moveWithRotate == true) marker.rotate = lerp(fromRotate, toRotate, f)
        }
    }

    override fun moveAlong(markerId: Int, points: UTSArray<LatLng>, duration: Double?, callBack: ICallBack) {
        val marker = markers[markerId] ?: return callBack.callback(answer("fail"))
        moveMarker(marker, points, duration, callBack)
    }

    /**
     * An id already held is replaced.
     */
    override fun addGroundOverlay(ground: Ground, callBack: ICallBack) = loadGround(ground, callBack)

    override fun updateGroundOverlay(ground: Ground, callBack: ICallBack) {
        if (grounds.containsKey(ground.id)) loadGround(ground, callBack) else callBack.callback(answer("fail", "id not found"))
    }

    override fun removeGroundOverlay(id: String, callBack: ICallBack) {
        callBack.callback(if (grounds.remove(id) != null) answer("success") else answer("fail", "id not found"))
    }

    /** Loads src, a file read here or an http(s) URL fetched off the main thread, and keeps the overlay. */
    private fun loadGround(ground: Ground, callBack: ICallBack) {
        // Only a decoded bitmap stores the overlay, so a failed load leaves any earlier entry for
        // that id in place.
        val keep = { bitmap: Bitmap ->
            grounds[ground.id] = Pair(ground, bitmap)
            callBack.callback(answer("success"))
        }
        if (ground.src.startsWith("http://") || ground.src.startsWith("https://")) {
            // The download runs on a new thread and posts its result to the main looper, so the
            // callback and the grounds change happen on the main thread. A file src is answered
            // synchronously instead.
            Thread {
                val bitmap = try {
                    // decodeStream yields null for data that is not an image, and that is reported
                    // like a network failure.
                    URL(ground.src).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    null
                }
                mainHandler.post { if (bitmap == null) callBack.callback(answer("fail", "network image loading failed")) else keep(bitmap) }
            }.start()
            return
        }
        // Any other src is read as a plain file path, exactly as given.
        val bitmap = if (File(ground.src).isFile) BitmapFactory.decodeFile(ground.src) else null
        if (bitmap == null) callBack.callback(answer("fail", "image not loaded: ${ground.src}")) else keep(bitmap)
    }

    fun setPolyline(polyline: UTSArray<UniMapPolyline>) {
        polylines = polyline
    }

    fun setCircle(circles: UTSArray<UniMapCircle>) {
        this.circles = circles
    }

    fun setPolygon(polygons: UTSArray<DCUniPolygon>) {
        this.polygons = polygons
    }

    /** Controls are image views at their position; a clickable one reports its id when tapped. */
    fun setControl(controls: UTSArray<DCUniMapControl>) {
        controlViews.forEach { view.removeView(it) }
        controlViews.clear()
        this.controls = controls
        controls.forEach { control ->
            val icon = ImageView(context)
            // The icon path is made absolute first. A missing file leaves the ImageView empty but
            // still placed and, if clickable, tappable.
            val path = UTSAndroid.convert2AbsFullPath(control.iconPath)
            if (File(path).isFile) icon.setImageBitmap(BitmapFactory.decodeFile(path))
            if (control.clickable == true) {
                // Setting a click listener makes the ImageView clickable, so it consumes its own
                // touches.
                icon.setOnClickListener { fire(onControlTap, "controltap", linkedMapOf("controlId" to control.id)) }
            }
            val left = px(control.position.left)
            val top = px(control.position.top)
            val width = px(control.position.width)
            val height = px(control.position.height)
            view.addView(icon, FrameLayout.LayoutParams(width, height).apply {
                leftMargin = left
                topMargin = top
            })
            // Measuring and laying out the icon here gives it its bounds at once, instead of
            // waiting for the next layout pass.
            icon.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            icon.layout(left, top, left + width, top + height)
            controlViews.add(icon)
        }
    }

    /**
     * Truncates: 10.7 dp at density 1.5 is 16.05, so it becomes 16 px.
     */
    private fun px(dp: Number) = (dp.toDouble() * density).toInt()

    /** A marker's box in px: its width and height, else its icon's own size, placed by its anchor. */
    private fun markerBox(marker: MarkerModel): RectF {
        val (x, y) = toView(marker.latitude, marker.longitude)
        var width = marker.width
        var height = marker.height
        if (width == null || height == null) {
            val icon = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            if (File(marker.iconPath).isFile) BitmapFactory.decodeFile(marker.iconPath, icon)
            // Without a readable icon file the size comes out 0, since negative values are
            // clamped. A zero-sized RectF contains no point, so such a marker cannot be tapped.
            width = width ?: icon.outWidth.coerceAtLeast(0).toDouble()
            height = height ?: icon.outHeight.coerceAtLeast(0).toDouble()
        }
        // anchor holds fractions of the box. With anchor [0.5, 1], a 30 × 40 box at (180, 320)
        // spans x 165–195 and y 280–320, standing above its point.
        val left = x - marker.anchor[0] * width
        val top = y - marker.anchor[1] * height
        return RectF(left.toFloat(), top.toFloat(), (left + width).toFloat(), (top + height).toFloat())
    }

    /** A callout's box in px: centred over its marker, a font size per character wide and one high, plus padding and border. */
    private fun calloutBox(marker: MarkerModel): RectF {
        // Callers must check that the marker has a callout, because !! throws otherwise.
        val callout = marker.callout!!
        val box = markerBox(marker)
        val edge = callout.padding + callout.borderWidth
        // Example: "Gate" at fontSize 14 with padding 5 and borderWidth 1 gives edge 6, width 4 ×
        // 14 + 12 = 68 and height 26. The box's bottom sits on top of the marker box.
        val width = callout.content.length * callout.fontSize + 2 * edge
        val height = callout.fontSize + 2 * edge
        return RectF((box.centerX() - width / 2).toFloat(), (box.top - height).toFloat(), (box.centerX() + width / 2).toFloat(), box.top)
    }

    /** A tap at (x, y) px lands on a shown callout, a marker, the anchor point, a point of interest, else the map. */
    private fun tap(x: Float, y: Float, rawX: Float, rawY: Float) {
        // The open callout is read and then cleared, so any tap closes it; only a tap on a marker
        // whose callout is not always displayed opens one again.
        val shown = shownCalloutId
        shownCalloutId = null
        // Hit-testing uses px, while the reported x, y, screenX and screenY are in dp.
        val at = linkedMapOf<String, Any?>("x" to x / density, "y" to y / density, "screenX" to rawX / density, "screenY" to rawY / density)
        val topFirst = markers.values.reversed()
        // Callouts are tested before every marker box, so a callout lying over another marker
        // takes the tap. A callout counts only if it is always displayed or it is the one open.
        topFirst.firstOrNull { it.callout != null && (it.callout!!.display || it.id == shown) && calloutBox(it).contains(x, y) }?.let {
            return fire(onCalloutTap, "callouttap", linkedMapOf("markerId" to it.id))
        }
        topFirst.firstOrNull { markerBox(it).contains(x, y) }?.let {
            if (it.callout?.display == false) shownCalloutId = it.id
            return fire(onMarkerTap, "markertap", LinkedHashMap(at).apply { put("markerId", it.id) })
        }
        // The anchor point takes a tap within 20 dp of the device's last known position, and only
        // while the location layer shows.
        val anchor = if (locationShown) deviceLocation() else null
        if (anchor != null) {
            val (ax, ay) = toView(anchor.latitude, anchor.longitude)
            if (hypot(ax - x, ay - y) <= ANCHOR_RADIUS_DP * density) {
                return fire(onAnchorPointTap, "anchorpointtap", LinkedHashMap(at).apply { put("latitude", anchor.latitude); put("longitude", anchor.longitude) })
            }
        }
        val point = fromView(x / density, y / density)
        // The search radius is 12 dp turned into degrees at the current scale. At scale 16 the
        // world is 16,777,216 dp wide, giving 12 × 360 / 16,777,216 ≈ 0.00026°.
        val poi = if (poiEnabled) BaseMapPois.at(point.latitude, point.longitude, POI_RADIUS_DP * 360 / worldSize()) else null
        if (poi != null) {
            return fire(onPoiTap, "poitap", LinkedHashMap(at).apply { put("name", poi.name); put("latitude", poi.latitude); put("longitude", poi.longitude) })
        }
        // Only a tap that hits nothing above reports "tap", with the coordinate under the finger.
        fire(onClick, "tap", LinkedHashMap(at).apply { put("latitude", point.latitude); put("longitude", point.longitude) })
    }

    /**
     * Runs once per gesture. Cancelling a camera move first fires that move's regionchange end,
     * and then begin is fired with causedBy "gesture".
     */
    private fun startGesture() {
        if (inGesture) return
        inGesture = true
        cameraAnimator?.cancel()
        regionChange("begin", "gesture")
    }

    /** A drag moves the centre, a pinch scales, a two-finger turn rotates and a two-finger vertical drag tilts. */
    private fun onTouch(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; downY = event.y; lastX = event.x; lastY = event.y
                inGesture = false
                twoFingers = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                twoFingers = true
                startGesture()
                // apply = false only records span, angle and middle, so the first two-finger move
                // changes the camera from these values rather than stale ones.
                twoFingerMove(event, false)
            }
            // Single-finger moves after a second finger has come down are ignored until the next
            // ACTION_DOWN.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount >= 2) {
                twoFingerMove(event, true)
            } else if (!twoFingers) {
                // The gesture starts once the finger is more than touchSlop px from where it went
                // down; below that, ACTION_UP still counts as a tap.
                if (!inGesture && hypot(event.x - downX, event.y - downY) > touchSlop) startGesture()
                if (inGesture && scrollEnabled) {
                    // The map follows the finger: moving it d px right moves the centre west by d
                    // / density dp of world. The fields change directly, with regionchange fired
                    // only at the gesture's begin and end.
                    lat = latitudeOf(mercatorY(lat) - (event.y - lastY) / density / worldSize())
                    lng = longitudeOf(mercatorX(lng) - (event.x - lastX) / density / worldSize())
                }
                // lastX and lastY follow every move, even before the slop is passed or while
                // scrolling is off. This way the first drag step applies only the latest movement,
                // not the distance from ACTION_DOWN.
                lastX = event.x; lastY = event.y
            }
            // ACTION_UP ends a gesture with regionchange end; otherwise the touch was a tap.
            MotionEvent.ACTION_UP -> if (inGesture) {
                inGesture = false
                regionChange("end", "gesture")
            } else {
                tap(event.x, event.y, event.rawX, event.rawY)
            }
        }
    }

    private fun twoFingerMove(event: MotionEvent, apply: Boolean) {
        val dx = (event.getX(1) - event.getX(0)).toDouble()
        val dy = (event.getY(1) - event.getY(0)).toDouble()
        val span = hypot(dx, dy)
        val angle = Math.toDegrees(atan2(dy, dx))
        val middleY = (event.getY(0) + event.getY(1)) / 2.0
        if (apply) {
            // Uses log2 of the span ratio: fingers twice as far apart add 1 to the scale, and half
            // as far subtract 1. The result is kept within minZoom..maxZoom.
            if (zoomEnabled && lastSpan > 0 && span > 0) zoom = (zoom + ln(span / lastSpan) / ln(2.0)).coerceAtLeast(minZoom).coerceAtMost(maxZoom)
            // Rotation adds the change in the angle of pointers 0 and 1, in degrees, with no
            // bounds.
            if (rotateEnabled) rotation += angle - lastAngle
            // Fingers moving up raise the skew by 0.25° per dp, kept within 0–45°, so 40 dp up
            // adds 10°.
            if (overlookingEnabled) tilt = (tilt + (lastMiddleY - middleY) / density * TILT_PER_DP).coerceIn(0.0, MAX_SKEW)
        }
        lastSpan = span
        lastAngle = angle
        lastMiddleY = middleY
    }

    /** Stops the animations, drops the callbacks and removes the view. */
    fun destroy() {
        // The callbacks are cleared first, so cancelling the camera move, which runs its end,
        // fires no regionchange.
        onLoaded = null; onClick = null; onRegionChange = null; onMarkerTap = null
        onCalloutTap = null; onControlTap = null; onAnchorPointTap = null; onPoiTap = null
        cameraAnimator?.cancel()
        markerAnimators.values.toList().forEach { it.cancel() }
        (view.parent as? ViewGroup)?.removeView(view)
    }

    private companion object {
        /**
         * FRAME_MS is the delay between frames and the other durations are also in ms; the radii
         * are in dp and the tilt values in degrees.
         */
        const val FRAME_MS = 16L
        const val CAMERA_ANIMATION_MS = 300L
        const val MARKER_ANIMATION_MS = 1000L
        const val ANCHOR_RADIUS_DP = 20.0
        const val POI_RADIUS_DP = 12.0
        const val TILT_PER_DP = 0.25
        const val MAX_SKEW = 45.0
    }
}
