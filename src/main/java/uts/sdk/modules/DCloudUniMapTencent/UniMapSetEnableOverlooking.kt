/*
 * Reads props.enableOverlooking each time it is invoked and passes it to setEnableOverlooking on
 * the shared map; nothing happens if the map reference is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetEnableOverlooking(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val enableOverlooking = props.enableOverlooking;
		map.element?.setEnableOverlooking(enableOverlooking);
	}
};
