/*
 * Supplies a content type for each index, and every call returns null.
 */
package com.quasania.app.ui

private class ItemsIndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
