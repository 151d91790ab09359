/*
 * The object passed to complete after removeMarkers succeeds; its errMsg is the ok message.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSJSONObject

class RemoveMarkersCompleteCallback internal constructor() : UTSJSONObject() {
    // 错误信息
    // @example removeMarkers:ok
    var errMsg: String = "removeMarkers:ok"
}
