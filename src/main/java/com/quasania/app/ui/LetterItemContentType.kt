/*
 * Reads the list entry at an index, then always returns null.
 */
package com.quasania.app.ui

internal class LetterItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
