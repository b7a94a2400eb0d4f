/*
 * Per-hour record: a string label plus five integer readings.
 */
package com.quasania.app.data

data class HourWeather(
    val label: String,
    val temp: Int,
    val code: Int,
    val precip: Int,
    val wind: Int,
    val humidity: Int,
)
