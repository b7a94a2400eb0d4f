/*
 * A Palette picks one of these five families through its icons field.
 */
package com.quasania.app.ui

/** Icon family with its display label. */
enum class IconStyle(val label: String) {
 FILLED("ممتلئة"), OUTLINED("محددة"), ROUNDED("دائرية"), SHARP("حادة"), TWOTONE("ثنائية")
}
