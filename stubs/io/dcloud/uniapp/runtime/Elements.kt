// Stands in for the host runtime's element tree and events: only what this project and the host's
// mounting use, doing the real work.
package io.dcloud.uniapp.runtime

import android.view.View
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uts.UTSJSONObject

/** A box in the page, in dp. */
class DOMRect(val x: Number, val y: Number, val width: Number, val height: Number)

open class UniElement(val data: INodeData, val pageNode: PageNode) {
    open val tagName: String get() = data.tag.uppercase()
    open val nodeName: String get() = tagName
    var id: String = ""
    var parentNode: UniElement? = null
        private set
    val childNodes = ArrayList<UniElement>()

    /** The element's box in the page, set by the host's layout. */
    var box = DOMRect(0, 0, 0, 0)
    private val listeners = HashMap<String, MutableList<(UniEvent) -> Unit>>()

    fun getFirstChild(): UniElement? = childNodes.firstOrNull()

    fun appendChild(child: UniElement) {
        child.parentNode?.removeChild(child)
        child.parentNode = this
        childNodes.add(child)
    }

    fun removeChild(child: UniElement) {
        if (childNodes.remove(child)) child.parentNode = null
    }

    /** Finds the first descendant whose id matches a "#id" selector. */
    fun querySelector(selector: String): UniElement? {
        // Only "#id" selectors match in this stub and any other gives null, unlike the host, which
        // also takes other selectors such as classes.
        val id = selector.removePrefix("#")
        if (id == selector || id.isEmpty()) return null
        for (child in childNodes) {
            if (child.id == id) return child
            child.querySelector(selector)?.let { return it }
        }
        return null
    }

    fun getBoundingClientRect(): DOMRect = box

    fun addEventListener(type: String, listener: (UniEvent) -> Unit) {
        listeners.getOrPut(type) { ArrayList() }.add(listener)
    }

    fun dispatchEvent(type: String, event: UniEvent) {
        if (event.target == null) event.target = this
        event.currentTarget = this
        listeners[type]?.toList()?.forEach { it(event) }
    }
}

open class UniViewElementImpl(data: INodeData, pageNode: PageNode) : UniElement(data, pageNode)

interface IUniNativeElement {
    fun getBoundingClientRect(): DOMRect
}

/** The `native-view` element: holds the Android view bound to it. */
open class UniNativeViewElement(data: INodeData, pageNode: PageNode) : UniViewElementImpl(data, pageNode), IUniNativeElement {
    private var view: View? = null

    fun bindAndroidView(view: View) {
        this.view = view
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getAndroidView(): T? = view as T?
}

open class UniEvent(val type: String) {
    var bubbles: Boolean = false
    var cancelable: Boolean = false
    var target: UniElement? = null
    var currentTarget: UniElement? = null

    open fun toJSON(): UTSJSONObject = UTSJSONObject().also {
        it["type"] = type
        it["bubbles"] = bubbles
        it["cancelable"] = cancelable
    }
}

open class UniPointerEvent(
    type: String,
    val x: Number,
    val y: Number,
    val clientX: Number,
    val clientY: Number,
    val pageX: Number,
    val pageY: Number,
    val screenX: Number,
    val screenY: Number
) : UniEvent(type)

open class UniNativeViewEvent(type: String, val detail: UTSJSONObject) : UniEvent(type)

class UniNativeViewInitEventDetail(val element: UniNativeViewElement)

/** Fired by the host on each native view once it is in the tree. */
open class UniNativeViewInitEvent(type: String, val detail: UniNativeViewInitEventDetail) : UniEvent(type)
