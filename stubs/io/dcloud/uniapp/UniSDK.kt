// Stands in for the host runtime's engine: its error type and the registry of native elements.
package io.dcloud.uniapp

/** An error reported to a page: where it comes from, its code and its message. */
open class UniError : Exception() {
    open var errSubject: String = ""
    open var errCode: Number = 0
    open var errMsg: String = ""
    override val message: String get() = errMsg
}

object UniSDKEngine {
    /** Element class by tag, as the host creates elements for the tags a render function uses. */
    val elementClasses = HashMap<String, Class<*>>()

    fun registerUniComponent(tag: String, componentClass: Class<*>, elementClass: Class<*>) {
        elementClasses[tag] = elementClass
    }
}
