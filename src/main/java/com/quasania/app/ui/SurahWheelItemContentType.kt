/*
 * Gives every surah wheel item a null content type; the item is still read, so a bad index fails
 * here.
 */
package com.quasania.app.ui

/**
 * Content type provider for the surah wheel; every item uses the default (null) type.
 */
internal class SurahWheelItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
