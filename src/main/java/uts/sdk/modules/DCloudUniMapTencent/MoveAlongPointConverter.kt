/*
 * Wraps convertLatlng as a function object, so it can be passed wherever a
 * LocationObject-to-LatLng mapping is expected.
 */
package uts.sdk.modules.DCloudUniMapTencent

import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng

object MoveAlongPointConverter: (LocationObject) -> LatLng {
    // 转换点坐标
    override fun invoke(bridgeLatlng: LocationObject): LatLng {
        return convertLatlng(bridgeLatlng)
    }
}
