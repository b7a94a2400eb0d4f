/*
 * Applies the content-type function to the list entry at a given index.
 */
package com.quasania.app.ui

internal class NumberItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
