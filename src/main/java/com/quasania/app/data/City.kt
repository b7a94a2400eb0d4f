/*
 * Holds a city's name with its latitude and longitude.
 */
package com.quasania.app.data

data class City(val name: String, val lat: Double, val lng: Double)
