/*
 * Key selector that returns null for any item it receives.
 */
package com.quasania.app.ui

internal object EduScreenItems1 : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null
}
