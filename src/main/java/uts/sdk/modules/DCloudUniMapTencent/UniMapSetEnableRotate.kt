/*
 * Reads props.enableRotate on each invoke and passes it to the shared map's enableRotate; skipped
 * while the reference is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetEnableRotate(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val enableRotate = props.enableRotate;
		map.element?.enableRotate(enableRotate);
	}
};
