/*
 * Reads props.showCompass on each invoke and passes it to the shared map's showCompass; skipped
 * while the reference is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetShowCompass(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val showCompass = props.showCompass;
		map.element?.showCompass(showCompass);
	}
};
