/*
 * Wraps a setter and calls it when invoked, for passing to setTimeout.
 */
package uts.sdk.modules.DCloudUniMapTencent

open class SetDefaultOptionsCallback (_setDefaultOptions: () -> Unit) :
	() -> Unit {
	private val setDefaultOptions = _setDefaultOptions
	override fun invoke() {
		this.setDefaultOptions()
	}
}
