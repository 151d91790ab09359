/*
 * Reads props.enableZoom on each invoke and passes it to the shared map's enableZoom; skipped
 * while the reference is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetEnableZoom(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val enableZoom = props.enableZoom;
		map.element?.enableZoom(enableZoom);
	}
};
