/*
 * The object passed to complete after moveToLocation succeeds; its errMsg is the ok message.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSJSONObject

class MoveToLocationCompleteCallback internal constructor() : UTSJSONObject() {
    // 错误信息
    // @example moveToLocation:ok
    var errMsg: String = "moveToLocation:ok"
}
