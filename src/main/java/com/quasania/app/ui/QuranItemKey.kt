/*
 * Turns an (index, item) key function into an index-only one by fetching items[index].
 */
package com.quasania.app.ui

private class QuranItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
