/*
 * Registers UniMap as a UTS Vue component. The options lambda copies UniMap's static name, props,
 * emits, styles and related metadata into VueComponentOptions. The instance lambda builds a new
 * UniMap for each component instance.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

val UniMapClass: CreateVueComponent = CreateVueComponent(
    UniMap::class.java,
    {
        VueComponentOptions(
            name = UniMap.name,
            inheritAttrs = UniMap.inheritAttrs,
            isUTSComponent = true,
            type = "component",
            inject = UniMap.inject,
            props = UniMap.props,
            propsNeedCastKeys = UniMap.propsNeedCastKeys,
            emits = UniMap.emits,
            components = UniMap.components,
            styles = UniMap.styles,
            setup = { props: VueComponent ->
                UniMap.setup(
                    props as UniMap
                )
            }
        )
    },
    { instance: ComponentInternalInstance, renderer: String? ->
        UniMap(instance)
    }
)
