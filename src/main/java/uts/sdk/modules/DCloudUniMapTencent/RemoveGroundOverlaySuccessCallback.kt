/*
 * The object passed to success after removeGroundOverlay succeeds; its errMsg holds the ok text.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSJSONObject

class RemoveGroundOverlaySuccessCallback internal constructor() : UTSJSONObject() {
    // 错误信息
    // @example removeGroundOverlay:ok
    var errMsg: String = "removeGroundOverlay:ok"
}
