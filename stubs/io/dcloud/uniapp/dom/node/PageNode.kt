// Stands in for the host runtime's page: it mounts registered components, turns their render
// functions into elements, fires `init` on native views and lays their Android views out.
package io.dcloud.uniapp.dom.node

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.framework.extApiComponents
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniNativeViewInitEventDetail
import io.dcloud.uniapp.runtime.UniViewElementImpl
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.settingUpInstance

private class NodeData(override val tag: String) : INodeData

class PageNode(val context: Context, val width: Number, val height: Number) {
    /** The Android views of the page's native views. */
    val container = FrameLayout(context)
    val body: UniElement = UniViewElementImpl(NodeData("page"), this)
    val root: UniElement = UniViewElementImpl(NodeData("view"), this)
    val vm: VueComponent

    init {
        body.appendChild(root)
        root.box = DOMRect(0, 0, width, height)
        vm = VueComponent(ComponentInternalInstance(this, emptyMap()).also { it.el = root })
    }

    private fun px(dp: Number) = (dp.toDouble() * context.resources.displayMetrics.density).toInt()

    /**
     * Mounts the registered component `tag` into the page's root view at `box` (dp). Attributes
     * that are props set them (the rest take their defaults), `onXxx` attributes listen to the
     * events it emits, and `id` falls through to its root element.
     */
    @Suppress("UNCHECKED_CAST")
    fun mount(tag: String, attrs: Map<String, Any?>, box: DOMRect = root.box): ComponentInternalInstance {
        val component = extApiComponents[tag] ?: throw IllegalArgumentException("no component $tag")
        val options = component.options()
        val instance = ComponentInternalInstance(this, attrs)
        options.props.forEach { (key, prop) -> instance.props[key] = if (attrs.containsKey(key)) attrs[key] else prop["default"] }
        val proxy = component.create(instance, null)
        instance.proxy = proxy
        settingUpInstance = instance
        val render = try {
            options.setup(proxy) as () -> Any?
        } finally {
            settingUpInstance = null
        }
        val el = createElement(render() as VNode, box)
        if (options.inheritAttrs) (attrs["id"] as String?)?.let { el.id = it }
        root.appendChild(el)
        instance.el = el
        initNativeViews(el)
        container.measure(View.MeasureSpec.makeMeasureSpec(px(width), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(px(height), View.MeasureSpec.EXACTLY))
        container.layout(0, 0, px(width), px(height))
        return instance
    }

    /** Stops the instance's effects, takes its element out of the page and runs its onUnmounted hooks. */
    fun unmount(instance: ComponentInternalInstance) {
        instance.effects.forEach { it.stopped = true }
        instance.el?.let { root.removeChild(it) }
        instance.unmountedHooks.forEach { it() }
    }

    /** Children fill their parent's box. */
    @Suppress("UNCHECKED_CAST")
    private fun createElement(vnode: VNode, box: DOMRect): UniElement {
        val data = NodeData(vnode.type)
        val elementClass = UniSDKEngine.elementClasses[vnode.type]
        val el = when {
            elementClass != null -> elementClass.getConstructor(INodeData::class.java, PageNode::class.java).newInstance(data, this) as UniElement
            vnode.type == "native-view" -> UniNativeViewElement(data, this)
            else -> UniViewElementImpl(data, this)
        }
        el.box = box
        vnode.props?.forEach { (key, value) ->
            when {
                key == "ref" -> (value as Ref<Any?>).value = el
                key == "id" -> el.id = value as String
                key.startsWith("on:") -> el.addEventListener(key.substring(3), value as (UniEvent) -> Unit)
                key.startsWith("on") -> el.addEventListener(key.substring(2).replaceFirstChar { it.lowercase() }, value as (UniEvent) -> Unit)
            }
        }
        (vnode.children as? List<*>)?.forEach { el.appendChild(createElement(it as VNode, box)) }
        return el
    }

    private fun initNativeViews(el: UniElement) {
        if (el is UniNativeViewElement) {
            el.dispatchEvent("init", UniNativeViewInitEvent("init", UniNativeViewInitEventDetail(el)))
            el.getAndroidView<View>()?.let { view ->
                val box = el.box
                container.addView(view, FrameLayout.LayoutParams(px(box.width), px(box.height)).apply {
                    leftMargin = px(box.x)
                    topMargin = px(box.y)
                })
            }
        }
        el.childNodes.toList().forEach { initNativeViews(it) }
    }
}
