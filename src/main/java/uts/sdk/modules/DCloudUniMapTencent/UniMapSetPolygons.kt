/*
 * Sends props.polygons to the shared map. A null polygons value becomes an empty UTSArray, so
 * setPolygon always gets a non-null array. Skipped while the map reference is null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.Ref

internal class UniMapSetPolygons(private val props: UniMap, private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		val polygons = props.polygons;
		if (polygons == null) {
			map.element?.setPolygon(UTSArray<DCUniPolygon>());
		} else {
			map.element?.setPolygon(polygons);
		}
	}
};
