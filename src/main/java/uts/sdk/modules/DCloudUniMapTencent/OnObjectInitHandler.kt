/*
 * Creates the TencentMap when the native view reports it is ready and stores it in the shared
 * reference. It then schedules the props setter instead of calling it directly.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uts.setTimeout
import kotlin.jvm.internal.Ref

open class OnObjectInitHandler (_map: Ref.ObjectRef<TencentMap?>, _setDefaultOptions: () -> Unit) :
	Function1 < UniNativeViewInitEvent, Unit > {
	private val map = _map
	private val setDefaultOptions = _setDefaultOptions
	override fun invoke(e: UniNativeViewInitEvent) {
		this.map.element = TencentMap(e.detail.element)
		// apply the initial props once the native map object exists
		setTimeout(
			SetDefaultOptionsCallback(this.setDefaultOptions)
		, 0)

	}
}
