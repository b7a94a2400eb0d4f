/*
 * Turns a grid index into a key by passing that index and its exercise to key.
 */
package com.quasania.app.ui

import com.quasania.app.data.Exercise

class SportsItemKey(private val key: (Int, Exercise) -> Any,
    private val items: List<Exercise>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
