// Stands in for the host runtime (its io.dcloud.uts values and helpers), which can't be had here:
// only the members this project calls, doing the real work.
package io.dcloud.uts

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Process
import java.io.File

open class UTSArray<T>() : ArrayList<T>() {
    val length: Number get() = size

    operator fun get(index: Number): T = get(index.toInt())

    fun push(vararg items: T): Number {
        addAll(items)
        return size
    }

    fun <R> map(transform: (T) -> R): UTSArray<R> {
        val result = UTSArray<R>()
        for (item in this) result.add(transform(item))
        return result
    }
}

fun <T> _uA(vararg items: T): UTSArray<T> = UTSArray<T>().apply { addAll(items) }

@Suppress("UNCHECKED_CAST")
open class Map<K, V>() : LinkedHashMap<K, V>() {
    /** Builds the map from [key, value] pairs. */
    constructor(entries: UTSArray<out List<Any?>>) : this() {
        for (entry in entries) put(entry[0] as K, entry[1] as V)
    }
}

fun <K, V> _uM(vararg pairs: Pair<K, V>): Map<K, V> = Map<K, V>().apply { putAll(pairs) }

/** A JSON object: its own keys, then the properties that a subclass declares. */
open class UTSJSONObject(init: Any? = null) {
    private val entries = LinkedHashMap<String, Any?>()

    init {
        if (init is kotlin.collections.Map<*, *>) init.forEach { (k, v) -> entries[k.toString()] = v }
    }

    operator fun get(key: String): Any? {
        if (entries.containsKey(key)) return entries[key]
        var type: Class<*>? = javaClass
        while (type != null && type != UTSJSONObject::class.java) {
            val field = type.declaredFields.firstOrNull { it.name == key }
            if (field != null) {
                field.isAccessible = true
                return field.get(this)
            }
            type = type.superclass
        }
        return null
    }

    operator fun set(key: String, value: Any?) {
        entries[key] = value
    }

    fun getNumber(key: String): Number? = get(key) as? Number

    fun getString(key: String): String? = get(key) as? String

    override fun toString(): String = entries.toString()
}

private fun isWhole(n: Number) = n is Int || n is Long || n is Short || n is Byte

operator fun Number.plus(other: Number): Number =
    if (isWhole(this) && isWhole(other)) toLong() + other.toLong() else toDouble() + other.toDouble()

operator fun Number.minus(other: Number): Number =
    if (isWhole(this) && isWhole(other)) toLong() - other.toLong() else toDouble() - other.toDouble()

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private var timerIds = 0

/** Runs the callback on the main looper after `delay` milliseconds. */
fun setTimeout(callback: () -> Unit, delay: Number): Number {
    mainHandler.postDelayed(callback, delay.toLong())
    return ++timerIds
}

object UTSAndroid {
    private var appContext: Context? = null

    /** Set by the host when it starts. */
    fun setAppContext(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun getAppContext(): Context? = appContext

    /** A relative app path resolves under the app's files; absolute paths and URLs stay. */
    fun convert2AbsFullPath(path: String): String =
        if (path.startsWith("/") || path.contains("://")) path else File(appContext!!.filesDir, path).absolutePath

    /** CSS colours: #rgb, #rrggbb, #rrggbbaa, rgb(), rgba() and names; anything else gives the default. */
    fun convertToNativeColor(color: String, defaultColor: Int): Int {
        val css = color.trim().lowercase()
        return try {
            when {
                css.startsWith("#") && css.length == 4 -> Color.parseColor("#" + css.substring(1).map { "$it$it" }.joinToString(""))
                css.startsWith("#") && css.length == 9 -> Color.parseColor("#" + css.substring(7) + css.substring(1, 7))
                css.startsWith("rgb") -> {
                    val parts = css.substringAfter("(").substringBefore(")").split(",").map { it.trim().toDouble() }
                    val alpha = if (parts.size > 3) (parts[3] * 255).toInt() else 255
                    Color.argb(alpha, parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
                }
                else -> Color.parseColor(css)
            }
        } catch (e: RuntimeException) {
            defaultColor
        }
    }

    /**
     * Checks the permissions the context really holds: success(true, all) when each is granted,
     * else fail(false, the ones that are not).
     */
    fun requestSystemPermission(
        context: Context,
        permissions: UTSArray<String>,
        success: (Boolean, UTSArray<String>) -> Unit,
        fail: (Boolean, UTSArray<String>) -> Unit
    ) {
        // This stub only checks what is already granted and never shows the system request, unlike
        // the host, which asks the user for the missing permissions.
        val denied = UTSArray<String>()
        permissions.forEach {
            if (context.checkPermission(it, Process.myPid(), Process.myUid()) != android.content.pm.PackageManager.PERMISSION_GRANTED) denied.add(it)
        }
        if (denied.isEmpty()) success(true, permissions) else fail(false, denied)
    }
}
