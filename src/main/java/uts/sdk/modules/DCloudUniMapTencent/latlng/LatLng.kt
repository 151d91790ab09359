/*
 * Holds a latitude and longitude pair, compared by value.
 */
package uts.sdk.modules.DCloudUniMapTencent.latlng

data class LatLng(val latitude: Double, val longitude: Double)
