/*
 * Gives every index a null content type after reading items[index].
 */
package com.quasania.app.ui

private class QuranItemType(
    private val items: List<String>,
) : (Int) -> Any? {
    // Items share no content type; the lookup only touches the index.
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException here instead of returning null.
        items[index]
        return null
    }
}
