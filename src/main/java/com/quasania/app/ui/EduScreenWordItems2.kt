/*
 * Applies the key function to the list entry at a given index.
 */
package com.quasania.app.ui

internal class EduScreenWordItems2(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = this.key(this.items.get(index))
}
