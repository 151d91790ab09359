/*
 * The object passed to complete after updateGroundOverlay succeeds; its errMsg holds the ok text.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSJSONObject

class UpdateGroundOverlayCompleteCallback internal constructor() : UTSJSONObject() {
    // 错误信息
    // @example updateGroundOverlay:ok
    var errMsg: String = "updateGroundOverlay:ok"
}
