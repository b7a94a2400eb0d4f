/*
 * Gives every list item a null content type; items[index] is still read, so an out-of-range index
 * throws.
 */
package com.quasania.app.ui

import com.quasania.app.data.Section

/**
 * Privzeti tip vsebine elementa: brez tipa (null).
 */
internal class ItemContentTypeFunction(
    private val items: List<Section>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
