/*
 * Reads props.skew at call time and passes it, with true, to setSkew on the shared map, if one is
 * held.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetSkew(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val skew = props.skew;
		map.element?.setSkew(skew, true);
	}
};
