/*
 * Reads props.enablePoi on each invoke and passes it to setEnablePoi on the shared map, doing
 * nothing when no map is held.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetEnablePoi(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val enablePoi = props.enablePoi;
		map.element?.setEnablePoi(enablePoi);
	}
};
