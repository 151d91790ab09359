// Stands in for the host runtime's framework: registered components and the page stack.
package io.dcloud.uniapp.framework

import android.content.Context
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray

/** Marks an element class as one of the host's built-in components. */
interface UniBuiltInComponent

val extApiComponents = HashMap<String, CreateVueComponent>()

fun registerExtApiComponent(name: String, component: CreateVueComponent) {
    extApiComponents[name] = component
}

private val pages = UTSArray<PageNode>()

fun getCurrentPages(): UTSArray<PageNode> = UTSArray<PageNode>().apply { addAll(pages) }

/** The page's own component. */
val PageNode.`$vm`: VueComponent? get() = vm

/** Opens a page of the given size in dp on top of the others. */
fun openPage(context: Context, width: Number = 360, height: Number = 640): PageNode {
    UTSAndroid.setAppContext(context)
    return PageNode(context, width, height).also { pages.add(it) }
}
