/*
 * Reads props.scale at call time and passes it, with true, to setScale on the shared map, if one
 * is held.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetScale(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val scale = props.scale;
		map.element?.setScale(scale, true);
	}
};
