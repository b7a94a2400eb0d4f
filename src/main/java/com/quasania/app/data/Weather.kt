/*
 * Current weather for a city: readings now, the update time text, and the daily and two-hourly forecasts.
 */
package com.quasania.app.data

data class Weather(
    val temp: Int, val humidity: Int, val wind: Int, val code: Int, val days: List<DayWeather>,
    val updated: String, val feels: Int, val precip: Int, val hours: List<HourWeather>,
)
