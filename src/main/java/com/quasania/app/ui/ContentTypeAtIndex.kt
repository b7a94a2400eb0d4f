/*
 * Maps a list index to a content type via contentType(items[index]), possibly null.
 */
package com.quasania.app.ui

private class ContentTypeAtIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
