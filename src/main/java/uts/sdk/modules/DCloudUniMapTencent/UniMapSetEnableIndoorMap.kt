/*
 * Reads props.enableIndoorMap at call time and passes it to setEnableIndoorMap on the shared map;
 * skipped while the reference is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetEnableIndoorMap(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val enableIndoorMap = props.enableIndoorMap;
		map.element?.setEnableIndoorMap(enableIndoorMap);
	}
};
