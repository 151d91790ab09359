/*
 * Runs the wrapped callback only when allRight is true; otherwise nothing happens and
 * invalidPermissions is never read.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray

internal class LocationPermissionCallback(private val callback: ()-> Unit) : (Boolean, UTSArray<String>) -> Unit {

    override fun invoke(allRight: Boolean, invalidPermissions: UTSArray<String>) {
        if (allRight) {
            callback.invoke()
        }
    }

}
