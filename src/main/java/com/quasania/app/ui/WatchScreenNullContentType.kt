/*
 * returns null for every item, so all grid items share one content type.
 */
package com.quasania.app.ui

/** contentType por defecto: sin categorias de contenido para el reciclado de LazyGrid */
object WatchScreenNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
