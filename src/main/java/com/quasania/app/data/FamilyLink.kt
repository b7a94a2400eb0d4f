/*
 * Immutable name-and-target string pair; the data class gives structural equality and copy.
 */
package com.quasania.app.data

data class FamilyLink(
    val name: String,
    val target: String,
)
