/*
 * Titled, ordered list of Dhikr entries; equality compares title and items.
 */
package com.quasania.app.data

data class DhikrGroup(
    val title: String,
    val items: List<Dhikr>,
)
