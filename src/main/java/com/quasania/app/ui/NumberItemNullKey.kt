/*
 * Key selector that returns null for any item it receives.
 */
package com.quasania.app.ui

internal object NumberItemNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
