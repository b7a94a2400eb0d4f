/*
 * Immutable pair of name and detail strings with value-based equality.
 */
package com.quasania.app.data

data class Exercise(
    val name: String,
    val detail: String,
)
