// Stands in for the host runtime's Vue layer: components, instances, refs, props that track who
// reads them, watchEffect, onUnmounted and the render helpers. Only what this project and the
// host's mounting use.
package io.dcloud.uniapp.vue

import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

/**
 * Writing value reruns no effect in this stub, unlike a Vue ref; only props track their readers.
 */
class Ref<T>(var value: T)

fun <T> ref(value: T): Ref<T> = Ref(value)

private var activeEffect: Effect? = null
internal var settingUpInstance: ComponentInternalInstance? = null

/** A watchEffect: runs on the main looper after the setup that made it, then again when a prop it read changes. */
internal class Effect(private val fn: () -> Unit) : Runnable {
    private var queued = false
    var stopped = false

    fun schedule() {
        if (queued || stopped) return
        queued = true
        Handler(Looper.getMainLooper()).post(this)
    }

    override fun run() {
        queued = false
        if (stopped) return
        val outer = activeEffect
        activeEffect = this
        try {
            fn()
        } finally {
            activeEffect = outer
        }
    }
}

/** The props of an instance: a read inside an effect subscribes it, a changed value reruns it. */
class ReactiveProps : Map<String, Any?>() {
    private val readers = HashMap<String, MutableSet<Effect>>()

    override fun get(key: String): Any? {
        activeEffect?.let { readers.getOrPut(key) { LinkedHashSet() }.add(it) }
        return super.get(key)
    }

    override fun put(key: String, value: Any?): Any? {
        val old = super.put(key, value)
        if (old != value) readers[key]?.toList()?.forEach { it.schedule() }
        return old
    }
}

class ComponentInternalInstance(val page: PageNode, val attrs: kotlin.collections.Map<String, Any?>) {
    val props = ReactiveProps()
    var proxy: VueComponent? = null
    var el: UniElement? = null
    internal val effects = ArrayList<Effect>()
    internal val unmountedHooks = ArrayList<() -> Unit>()

    /** Calls the page's `onXxx` listener for event `xxx` with the first argument. */
    @Suppress("UNCHECKED_CAST")
    fun emit(event: String, vararg args: Any?) {
        val listener = attrs["on" + event.replaceFirstChar { it.uppercase() }] as ((Any?) -> Unit)? ?: return
        listener(args.firstOrNull())
    }
}

open class VueComponent(val instance: ComponentInternalInstance) {
    val `$props`: ReactiveProps get() = instance.props
    val `$el`: UniElement? get() = instance.el
}

class VueComponentOptions(
    val name: String,
    val inheritAttrs: Boolean,
    val isUTSComponent: Boolean,
    val type: String,
    val inject: kotlin.collections.Map<String, Any?>,
    val props: kotlin.collections.Map<String, kotlin.collections.Map<String, Any?>>,
    val propsNeedCastKeys: UTSArray<String>,
    val emits: kotlin.collections.Map<String, Any?>,
    val components: kotlin.collections.Map<String, CreateVueComponent>,
    val styles: kotlin.collections.Map<String, Any?>,
    val setup: (VueComponent) -> Any?
)

/** A component as registered: its class, its options and how to make its public instance. */
class CreateVueComponent(
    val type: Class<*>,
    val options: () -> VueComponentOptions,
    val create: (ComponentInternalInstance, String?) -> VueComponent
)

fun getCurrentInstance(): ComponentInternalInstance? = settingUpInstance

/**
 * Vue runs the effect once as soon as watchEffect is called; this stub first runs it on a later
 * main-looper turn.
 */
fun watchEffect(effect: () -> Unit) {
    val e = Effect(effect)
    settingUpInstance?.effects?.add(e)
    e.schedule()
}

fun onUnmounted(hook: () -> Unit) {
    settingUpInstance!!.unmountedHooks.add(hook)
}

/** An element to create: its tag, its props (refs, listeners, id, style) and its children. */
class VNode(val type: String, val props: kotlin.collections.Map<String, Any?>?, val children: Any?)

fun _cE(type: String, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number = 0): VNode =
    VNode(type, props, children)

@Suppress("UNCHECKED_CAST")
fun _nP(props: Map<String, Any?>): Map<String, Map<String, Any>> = props as Map<String, Map<String, Any>>

/** Merges the style sheets into one map of selector to declarations. */
fun _nCS(styles: UTSArray<Map<String, Map<String, Map<String, Any?>>>>): Map<String, Map<String, Map<String, Any?>>> =
    Map<String, Map<String, Map<String, Any?>>>().apply { styles.forEach { putAll(it) } }
