/*
 * Process-wide mutable values, starting false and null, that any caller can share.
 */
package com.quasania.app.ui

object PreviewHooks {
    var hidden: Boolean = false
    var menu: String? = null
    var move: String? = null
}
