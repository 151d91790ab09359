/*
 * Reads props.enableScroll on each invoke and passes it to the shared map's enableScroll; skipped
 * while the reference is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetEnableScroll(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val enableScroll = props.enableScroll;
		map.element?.enableScroll(enableScroll);
	}
};
