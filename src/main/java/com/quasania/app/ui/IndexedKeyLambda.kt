/*
 * Turns an (index, item) key function into an index-only one by reading items[index] on each call;
 * the index must be in range.
 */
package com.quasania.app.ui

/** Maps a grid position to the key of the item at that position. */
private class IndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
