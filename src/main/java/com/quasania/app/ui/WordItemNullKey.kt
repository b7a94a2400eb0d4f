/*
 * Key selector that returns null for any word item.
 */
package com.quasania.app.ui

internal object WordItemNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
