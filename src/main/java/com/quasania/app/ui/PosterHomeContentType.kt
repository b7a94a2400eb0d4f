/*
 * Every valid index gets the content type null, and items[i] throws for indices outside the list.
 */
package com.quasania.app.ui

import com.quasania.app.data.Section

class PosterHomeContentType(
    private val items: List<Section>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
