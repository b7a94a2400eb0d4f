/*
 * Applies the content-type function to the list entry at a given index.
 */
package com.quasania.app.ui

internal class EduScreenItems4(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = this.contentType(this.items[index])
}
