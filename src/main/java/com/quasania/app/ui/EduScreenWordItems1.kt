/*
 * Key selector that returns null for any word item.
 */
package com.quasania.app.ui

internal object EduScreenWordItems1 : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null
}
