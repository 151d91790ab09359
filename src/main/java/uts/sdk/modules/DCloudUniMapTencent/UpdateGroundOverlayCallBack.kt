/*
 * Maps the native reply to updateGroundOverlay onto the caller's callbacks. On success it calls
 * success and then complete. On failure it builds one MapContextFailImpl and passes it to fail and
 * then complete.
 */
package uts.sdk.modules.DCloudUniMapTencent

class UpdateGroundOverlayCallBack(private val options: MapContextUpdateGroundOverlayOptions) : ICallBack {
    override fun callback(param: Any?){
        // 前端回调
        val params = param as LinkedHashMap<String, String>
        if (params["type"] == "success") {
            options.success?.invoke(UpdateGroundOverlaySuccessCallback())
            options.complete?.invoke(UpdateGroundOverlayCompleteCallback())
        } else {
            // Defaults to 500012. Only an errMsg that exactly equals "network image loading
            // failed" selects 500006; any other text keeps 500012.
            var errCode: Number = 500012
            if (params["errMsg"] == "network image loading failed") {
                errCode = 500006
            }
            val res = MapContextFailImpl(getErrcode(errCode))
            options.fail?.invoke(res)
            options.complete?.invoke(res)
        }
    }
}
