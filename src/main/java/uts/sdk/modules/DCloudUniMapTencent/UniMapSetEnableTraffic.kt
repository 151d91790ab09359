/*
 * Reads props.enableTraffic at call time and passes it to setEnableTraffic on the shared map,
 * unless that reference has been cleared to null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetEnableTraffic(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val enableTraffic = props.enableTraffic;
		map.element?.setEnableTraffic(enableTraffic);
	}
};
