/*
 * Maps a lazy-list index to a key by passing both the index and its occasion to the supplied key
 * function.
 */
package com.quasania.app.ui

import com.quasania.app.data.Occasion

class OccasionsKeyLambda(
    private val key: (Int, Occasion) -> Any,
    private val items: List<Occasion>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return key(index, item)
    }
}
