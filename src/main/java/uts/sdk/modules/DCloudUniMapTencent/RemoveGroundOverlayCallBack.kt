/*
 * Maps the native reply to removeGroundOverlay onto the caller's callbacks. On success it calls
 * success and then complete. On failure it builds one MapContextFailImpl and passes it to fail and
 * then complete.
 */
package uts.sdk.modules.DCloudUniMapTencent

class RemoveGroundOverlayCallBack(private val options: MapContextRemoveGroundOverlayOptions) : ICallBack {
    override fun callback(param: Any?){
        // 前端回调
        val params = param as LinkedHashMap<String, String>
        if (params["type"] == "success") {
            options.success?.invoke(RemoveGroundOverlaySuccessCallback())
            options.complete?.invoke(RemoveGroundOverlayCompleteCallback())
        } else {
            // Defaults to 500012. Only an errMsg exactly equal to "id not found" switches it to
            // 500005, so an errMsg of "timeout" stays at 500012.
            var errCode: Number = 500012
            if (params["errMsg"] == "id not found") {
                errCode = 500005
            }
            val res = MapContextFailImpl(getErrcode(errCode))
            options.fail?.invoke(res)
            options.complete?.invoke(res)
        }
    }
}
