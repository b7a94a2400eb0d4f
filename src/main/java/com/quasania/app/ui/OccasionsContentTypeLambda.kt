/*
 * Supplies the occasions list's content-type callback; the item lookup still throws for an
 * out-of-range index.
 */
package com.quasania.app.ui

import com.quasania.app.data.Occasion

// All occasion rows share the same (null) content type.
class OccasionsContentTypeLambda(
    private val items: List<Occasion>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
