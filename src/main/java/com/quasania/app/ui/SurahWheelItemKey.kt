/*
 * Builds a wheel item's key by looking up the item at the given index and passing both the index
 * and the item to the supplied key function.
 */
package com.quasania.app.ui

/**
 * Key provider for the surah wheel's indexed items: resolves the item at an index and
 * hands both to the supplied key function.
 */
internal class SurahWheelItemKey(
    private val key: (index: Int, item: @JvmSuppressWildcards Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
