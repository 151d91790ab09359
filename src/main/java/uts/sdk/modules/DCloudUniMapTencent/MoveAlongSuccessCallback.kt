package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSJSONObject

/**
 * Result passed to success after a successful moveAlong.
 */
class MoveAlongSuccessCallback internal constructor() : UTSJSONObject() {
    // 错误信息
    // @example moveAlong:ok
    var errMsg: String = "moveAlong:ok"
}
