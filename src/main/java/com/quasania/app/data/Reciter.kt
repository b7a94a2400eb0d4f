/*
 * Holds a reciter's display name alongside a base string value.
 */
package com.quasania.app.data

data class Reciter(val name: String, val base: String)
