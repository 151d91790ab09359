// Stands in for the host runtime's style helper.
package io.dcloud.uniapp.vue.shared

import io.dcloud.uts.Map

/** Normalises an inline style; the styles used here are already plain maps. */
fun _nS(style: Map<String, Any?>): Map<String, Any?> = style
