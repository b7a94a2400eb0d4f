/*
 * Applies the key function to the list entry at a given index.
 */
package com.quasania.app.ui

internal class WordItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
