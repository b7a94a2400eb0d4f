/*
 * Reports a null content type for every exercise index in the grid.
 */
package com.quasania.app.ui

import com.quasania.app.data.Exercise

class SportsItemContentType(private val items: List<Exercise>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
