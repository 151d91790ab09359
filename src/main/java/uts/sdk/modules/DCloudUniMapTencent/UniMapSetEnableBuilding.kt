/*
 * Reads props.enableBuilding at call time, not at construction, and passes it to setEnableBuilding
 * on the shared map, if one is held.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetEnableBuilding(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val enableBuilding = props.enableBuilding;
		map.element?.setEnableBuilding(enableBuilding);
	}
};
