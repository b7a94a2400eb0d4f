/*
 * Gives every index a null content type after reading items[i], which throws outside the list.
 */
package com.quasania.app.ui

import com.quasania.app.data.Dhikr

class AdhkarItemContentType(
    private val items: List<Dhikr>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
