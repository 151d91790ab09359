/*
 * The object passed to complete after moveAlong succeeds; its errMsg is the ok message.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSJSONObject

class MoveAlongCompleteCallback internal constructor() : UTSJSONObject() {
    // 错误信息
    // @example moveAlong:ok
    var errMsg: String = "moveAlong:ok"
}
