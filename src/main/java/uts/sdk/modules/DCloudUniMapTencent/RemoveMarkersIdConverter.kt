package uts.sdk.modules.DCloudUniMapTencent

/**
 * Maps front-end Number ids to the Int ids the map uses.
 */
object RemoveMarkersIdConverter: (Number) -> Int {
    // 转换 id Number 为 Int 类型
    override fun invoke(value: Number): Int {
        // toInt truncates, so 3.9 becomes 3.
        return value.toInt()
    }
}
