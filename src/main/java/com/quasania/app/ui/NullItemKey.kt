/*
 * Key lambda that ignores its argument and always returns null.
 */
package com.quasania.app.ui

private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
