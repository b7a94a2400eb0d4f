/*
 * One day's forecast: label, min, max and code, plus defaulted extras.
 */
package com.quasania.app.data

data class DayWeather(
    val label: String, val min: Int, val max: Int, val code: Int,
    val date: String = "", val precip: Int = 0, val wind: Int = 0, val humidity: Int = 0
)
