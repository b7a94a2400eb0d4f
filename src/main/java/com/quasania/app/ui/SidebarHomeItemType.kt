/*
 * Returns a null content type for every valid index.
 */
package com.quasania.app.ui

class SidebarHomeItemType(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
    items[i]
    return null
    }
}
