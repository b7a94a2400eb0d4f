/*
 * Adapts an (index, section) key function into the index-only key lambda that a lazy list takes.
 */
package com.quasania.app.ui

import com.quasania.app.data.Section

class PosterHomeKey(
    private val key: (Int, Section) -> Any,
    private val items: List<Section>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any =
        key(i, items[i])
}
