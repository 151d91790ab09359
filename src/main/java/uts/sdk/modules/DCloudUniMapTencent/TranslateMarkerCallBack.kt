/*
 * Maps the native reply to translateMarker onto the caller's callbacks: success then complete, or
 * one shared failure object passed to fail and then complete.
 */
package uts.sdk.modules.DCloudUniMapTencent

class TranslateMarkerCallBack(private val options: MapContextTranslateMarkerOptions) : ICallBack {
    override fun callback(param: Any?){
        // 前端回调
        val params = param as LinkedHashMap<String, String>
        // Any other or missing type value leads to failure code 500003.
        if (params["type"] == "success") {
            options.success?.invoke(TranslateMarkerSuccessCallback())
            options.complete?.invoke(TranslateMarkerCompleteCallback())
        } else {
            val res = MapContextFailImpl(getErrcode(500003))
            options.fail?.invoke(res)
            options.complete?.invoke(res)
        }
    }
}
