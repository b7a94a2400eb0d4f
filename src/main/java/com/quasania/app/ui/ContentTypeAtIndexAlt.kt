/*
 * Turns an index into a content type, contentType(items[index]), which may be null.
 */
package com.quasania.app.ui

private class ContentTypeAtIndexAlt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
