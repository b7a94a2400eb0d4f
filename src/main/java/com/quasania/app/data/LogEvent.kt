/*
 * Immutable log entry pairing a Long value, ms, with its text.
 */
package com.quasania.app.data

data class LogEvent(
    val ms: Long,
    val text: String,
)
