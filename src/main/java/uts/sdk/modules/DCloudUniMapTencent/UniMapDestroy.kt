/*
 * Destroys the map held in the shared reference, then sets that reference to null so any later
 * calls through it do nothing.
 */
package uts.sdk.modules.DCloudUniMapTencent

import kotlin.jvm.internal.Ref

internal class UniMapDestroy(private val map: Ref.ObjectRef<TencentMap?>) : () -> Unit {
	override fun invoke() {
		map.element?.destroy();
		map.element = null;
	}
};
