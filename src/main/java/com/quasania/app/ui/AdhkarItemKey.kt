/*
 * Pairs each grid index with its Dhikr from items and hands both to the key function.
 */
package com.quasania.app.ui

import com.quasania.app.data.Dhikr

class AdhkarItemKey(
    private val key: (Int, Dhikr) -> Any,
    private val items: List<Dhikr>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
