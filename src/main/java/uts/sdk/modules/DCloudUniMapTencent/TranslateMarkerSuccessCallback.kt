/*
 * The object passed to success after translateMarker succeeds; its errMsg holds the ok text.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSJSONObject

class TranslateMarkerSuccessCallback internal constructor() : UTSJSONObject() {
    // 错误信息
    // @example translateMarker:ok
    var errMsg: String = "translateMarker:ok"
}
