/*
 * When invoked, reads the current latitude and longitude from props and passes both to the shared
 * map's setCenter with true; does nothing while the reference is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapSetCenter(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val latitude = props.latitude;
		val longitude = props.longitude;
		map.element?.setCenter(latitude, longitude, true);
	}
};
