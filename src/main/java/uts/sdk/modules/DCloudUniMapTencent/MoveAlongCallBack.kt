/*
 * Maps the native reply to a moveAlong request onto the caller's callbacks: success then complete,
 * or one shared failure object passed to fail and then complete.
 */
package uts.sdk.modules.DCloudUniMapTencent

class MoveAlongCallBack(private val options: MapContextMoveAlongOptions) : ICallBack {
    override fun callback(param: Any?){
        // 前端回调
        val params = param as LinkedHashMap<String, String>
        // Any other or missing type value takes the failure branch.
        if (params["type"] == "success") {
            options.success?.invoke(MoveAlongSuccessCallback())
            options.complete?.invoke(MoveAlongCompleteCallback())
        } else {
            val res = MapContextFailImpl(getErrcode(500003))
            options.fail?.invoke(res)
            options.complete?.invoke(res)
        }
    }
}
