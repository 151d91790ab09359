/*
 * Reads props.showLocation on each invoke and passes it to setShowLocation on the shared map,
 * doing nothing when no map is held.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetShowLocation(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val showLocation = props.showLocation;
		map.element?.setShowLocation(showLocation);
	}
};
