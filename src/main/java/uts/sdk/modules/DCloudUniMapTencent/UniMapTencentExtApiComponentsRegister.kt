/*
 * Registers the map component with the framework under the tag "map", backed by UniMapClass.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.framework.registerExtApiComponent

open class UniMapTencentExtApiComponentsRegister {
	open fun register(){
		registerExtApiComponent("map",UniMapClass)
	}
}
