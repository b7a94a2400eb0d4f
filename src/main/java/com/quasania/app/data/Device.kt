/*
 * Immutable device record; level defaults to 0 when omitted.
 */
package com.quasania.app.data

data class Device(
    val id: String,
    val name: String,
    val room: String,
    val kind: DevKind,
    val on: Boolean,
    val level: Int = 0,
)
