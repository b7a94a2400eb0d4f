/*
 * Gives every list item a null content type; items[index] is still read, so an out-of-range index
 * throws.
 */
package com.quasania.app.ui

import com.quasania.app.data.Section

/**
 * Default content type of an item: none (null).
 */
internal class CinemaHomeItemType(
    private val items: List<Section>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
