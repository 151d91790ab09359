/*
 * The object passed to success after removeMarkers succeeds; its errMsg is the ok message.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSJSONObject

class RemoveMarkersSuccessCallback internal constructor() : UTSJSONObject() {
    // 错误信息
    // @example removeMarkers:ok
    var errMsg: String = "removeMarkers:ok"
}
