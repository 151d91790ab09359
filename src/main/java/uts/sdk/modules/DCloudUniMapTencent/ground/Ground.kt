package uts.sdk.modules.DCloudUniMapTencent.ground

import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng

/**
 * southwest holds the lower latitude and longitude, northeast the higher.
 */
class Bounds(val southwest: LatLng, val northeast: LatLng)

/** An image from src (a file path or an http(s) URL) laid over bounds. */
class Ground(val id: String, val src: String, val bounds: Bounds)
