/*
 * Reads props.enableSatellite at call time and passes it to setEnableSatellite on the shared map,
 * unless that reference has been cleared to null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetEnableSatellite(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val enableSatellite = props.enableSatellite;
		map.element?.setEnableSatellite(enableSatellite);
	}
};
