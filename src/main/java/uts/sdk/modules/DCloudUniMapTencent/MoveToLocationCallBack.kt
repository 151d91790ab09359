/*
 * Maps the native reply to a moveToLocation request onto the caller's callbacks: success then
 * complete, or one shared failure object passed to fail and then complete.
 */
package uts.sdk.modules.DCloudUniMapTencent

class MoveToLocationCallBack(private val options: MapContextMoveToLocationOptions) : ICallBack {
    override fun callback(param: Any?){
        // 前端回调
        val params = param as LinkedHashMap<String, String>
        // Any other or missing type value leads to failure code 500002.
        if (params["type"] == "success") {
            options.success?.invoke(MoveToLocationSuccessCallback())
            options.complete?.invoke(MoveToLocationCompleteCallback())
        } else {
            val res = MapContextFailImpl(getErrcode(500002))
            options.fail?.invoke(res)
            options.complete?.invoke(res)
        }
    }
}
