/*
 * Adapts a key function of index and item into an index-only lookup over the list.
 */
package com.quasania.app.ui

private class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
