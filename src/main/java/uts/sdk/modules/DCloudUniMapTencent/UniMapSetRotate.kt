/*
 * Reads props.rotate at call time and passes it, with true, to setRotate on the shared map, if one
 * is held.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetRotate(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val rotate = props.rotate;
		map.element?.setRotate(rotate, true);
	}
};
