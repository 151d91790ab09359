/*
 * Sends props.controls to the shared map. A null controls value becomes an empty UTSArray, so
 * setControl always gets a non-null array. Skipped when no map is held.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.Ref

internal class UniMapSetControls(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val controls = props.controls;
		if (controls == null) {
			map.element?.setControl(UTSArray<DCUniMapControl>());
		} else {
			map.element?.setControl(controls);
		}
	}
};
