/*
 * returns null for every item, so all grid items share one content type.
 */
package com.quasania.app.ui

/** Default contentType: no content categories for LazyGrid recycling. */
object WatchScreenNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
