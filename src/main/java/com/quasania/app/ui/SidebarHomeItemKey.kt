/*
 * Turns a two-argument key function into a key lookup that needs only an index.
 */
package com.quasania.app.ui

class SidebarHomeItemKey(private val key: (Int, Any?) -> Any, private val items: List<*>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
