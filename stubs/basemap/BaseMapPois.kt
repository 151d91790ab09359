// Stands in for the map service's base map, whose points of interest can't be had here: it holds
// the points its caller adds and finds the one at a point.
package basemap

class Poi(val name: String, val latitude: Double, val longitude: Double)

object BaseMapPois {
    private val pois = ArrayList<Poi>()

    fun add(name: String, latitude: Double, longitude: Double) {
        pois.add(Poi(name, latitude, longitude))
    }

    fun clear() {
        pois.clear()
    }

    /** The point of interest nearest to (latitude, longitude) within `tolerance` degrees, if any. */
    fun at(latitude: Double, longitude: Double, tolerance: Double): Poi? =
        pois.filter { Math.abs(it.latitude - latitude) <= tolerance && Math.abs(it.longitude - longitude) <= tolerance }
            .minByOrNull { Math.hypot(it.latitude - latitude, it.longitude - longitude) }
}
