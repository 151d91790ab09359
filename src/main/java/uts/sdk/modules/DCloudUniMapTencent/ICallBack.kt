package uts.sdk.modules.DCloudUniMapTencent

/** How the native map answers: a LinkedHashMap with a "type" key and what goes with it. */
interface ICallBack {
    /**
     * param always carries "type"; failed answers may add "errMsg".
     */
    fun callback(param: Any?)
}
