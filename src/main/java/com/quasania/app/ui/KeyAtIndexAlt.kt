/*
 * Turns an index into a key by looking up items[index], then applying key.
 */
package com.quasania.app.ui

private class KeyAtIndexAlt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
