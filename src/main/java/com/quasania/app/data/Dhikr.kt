/*
 * Immutable pairing of a text string with an integer count.
 */
package com.quasania.app.data

data class Dhikr(
    val text: String,
    val count: Int,
)
