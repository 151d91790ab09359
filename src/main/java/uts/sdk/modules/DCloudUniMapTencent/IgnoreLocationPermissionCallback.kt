/*
 * Permission-result handler that discards both arguments, so a granted or denied request triggers
 * nothing.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray

internal object IgnoreLocationPermissionCallback: (Boolean, UTSArray<String>) -> Unit {

    override fun invoke(allRight: Boolean, invalidPermissions: UTSArray<String>) {
        // ignore
    }
}
