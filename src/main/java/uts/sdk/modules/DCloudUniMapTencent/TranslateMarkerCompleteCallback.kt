/*
 * The object passed to complete after translateMarker succeeds; its errMsg holds the ok text.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSJSONObject

class TranslateMarkerCompleteCallback internal constructor() : UTSJSONObject() {
    // 错误信息
    // @example translateMarker:ok
    var errMsg: String = "translateMarker:ok"
}
