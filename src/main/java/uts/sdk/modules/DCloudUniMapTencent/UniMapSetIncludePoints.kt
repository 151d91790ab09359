/*
 * Reads props.includePoints at call time and passes it, unchanged and with true, to
 * setIncludePoints on the shared map, if one is held.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetIncludePoints(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val includePoints = props.includePoints;
		map.element?.setIncludePoints(includePoints, true);
	}
};
