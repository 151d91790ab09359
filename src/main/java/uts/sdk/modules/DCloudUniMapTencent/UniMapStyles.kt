/*
 * Supplies the map component's style table, built by passing an empty array to `_nCS`.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.vue._nCS
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

@Suppress("UNCHECKED_CAST")
internal object UniMapStyles : Function0<Map<String, Map<String, Map<String, Any?>>>> {
    override fun invoke(): Map<String, Map<String, Map<String, Any?>>> { 
        return _nCS(UTSArray())
    }
}
