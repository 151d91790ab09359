/*
 * Passes the layerStyle prop to the map in the shared ref unchanged. Nothing happens while
 * map.element is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class SetLayerStyleAction(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>): Function0<Unit> {
    override fun invoke() {
        update()
    }
    fun update() {
        val layerStyle = props.layerStyle
        map.element?.setLayerStyle(layerStyle)
    }
}
