// Stands in for the host runtime's logging interface.
package io.dcloud.uts.log

import io.dcloud.uts.Map

/** An object that gives the log its own map of fields. */
interface LogSelfV2 {
    fun toLogMap(): Map<String, Any?>
}
