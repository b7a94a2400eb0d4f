/*
 * Adapts a key function taking index and section into one taking only the index, by looking the
 * section up in items.
 */
package com.quasania.app.ui

import com.quasania.app.data.Section

internal class CinemaHomeItemKey(
    private val key: (Int, Section) -> Any,
    private val items: List<Section>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val value = items[index]
        return key(index, value)
    }
}
