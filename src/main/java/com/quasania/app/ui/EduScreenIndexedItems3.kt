/*
 * Reads the list entry at an index, then always returns null.
 */
package com.quasania.app.ui

internal class EduScreenIndexedItems3(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        this.items[index]
        return null
    }
}
