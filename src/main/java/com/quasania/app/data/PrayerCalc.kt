/*
 * Computes the six daily prayer times and a qibla bearing offline from a date and a city's
 * coordinates. times turns the date into days since a fixed Julian date, derives the sun's
 * declination and equation of time with small degree-based trig helpers, and finds local solar
 * noon. It then adds or subtracts hour offsets from timeOffset and rounds each to minutes. qibla
 * uses the same helpers for a great-circle bearing.
 */
package com.quasania.app.data

import java.util.Calendar
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan

/**
 * Prayer times and qibla bearing computed locally from the date and city coordinates.
 */
object PrayerCalc {
    private fun dsin(d: Double) = sin(Math.toRadians(d))
    private fun dcos(d: Double) = cos(Math.toRadians(d))
    private fun dtan(d: Double) = tan(Math.toRadians(d))
    private fun darcsin(x: Double) = Math.toDegrees(Math.asin(x))
    /**
     * Clamping to [-1, 1] avoids NaN from rounding past the edge; where the sun never reaches the
     * angle, the offset pins to 0 or 12 hours.
     */
    private fun darccos(x: Double) = Math.toDegrees(Math.acos(x.coerceIn(-1.0, 1.0)))
    private fun darctan2(y: Double, x: Double) = Math.toDegrees(Math.atan2(y, x))
    private fun darccot(x: Double) = Math.toDegrees(Math.atan(1 / x))
    /**
     * Floating modulo into [0, b); e.g. fix(-30.0, 360.0) gives 330.0.
     */
    private fun fix(a: Double, b: Double): Double {
        val r = a - floor(a / b) * b
        return if (r < 0) r + b else r
    }

    private fun julian(y0: Int, m0: Int, d: Int): Double {
        var y = y0; var m = m0
        // January and February count as months 13 and 14 of the year before, as this Julian-day
        // formula requires.
        if (m <= 2) { y -= 1; m += 12 }
        val a = floor(y / 100.0)
        val b = 2 - a + floor(a / 4)
        return floor(365.25 * (y + 4716)) + floor(30.6001 * (m + 1)) + d + b - 1524.5
    }

    /** Returns the 6 prayer times (minutes after midnight) for a date + city. */
    fun times(cal: Calendar, city: City, ramadan: Boolean, tz: Double = 3.0): List<PrayerTime> {
        // Days since the epoch, shifted by the city's longitude as a fraction of a day.
        val d = julian(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)) - city.lng / 360.0 - 2451545.0
        val g = fix(357.529 + 0.98560028 * d, 360.0)
        val q = fix(280.459 + 0.98564736 * d, 360.0)
        val L = fix(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g), 360.0)
        val e = 23.439 - 0.00000036 * d
        val ra = darctan2(dcos(e) * dsin(L), dcos(L)) / 15
        val dec = darcsin(dsin(e) * dsin(L))
        val eqt = q / 15 - fix(ra, 24.0)
        val lat = city.lat
        val timezone = tz
        // Clock hour of solar noon: 12, plus the zone offset, minus 4 minutes per degree of
        // longitude, minus the equation of time.
        val noon = 12 + timezone - city.lng / 15 - eqt
        val asrFactor = 1.0
        val asrAngle = -darccot(asrFactor + dtan(Math.abs(lat - dec)))
        val sr = noon - timeOffset(dec, lat, 0.833)
        val ss = noon + timeOffset(dec, lat, 0.833)
        val fajr = noon - timeOffset(dec, lat, 18.5)
        val asr = noon + timeOffset(dec, lat, asrAngle)
        // Isha is a fixed delay after sunset rather than a sun angle: 2 hours when ramadan is set,
        // 1.5 otherwise.
        val isha = ss + (if (ramadan) 2.0 else 1.5)
        // The third, fifth and sixth entries get one extra minute after rounding.
        return listOf(
            PrayerTime("الفجر", toMinutes(fajr)),
            PrayerTime("الشروق", toMinutes(sr)),
            PrayerTime("الظهر", toMinutes(noon) + 1),
            PrayerTime("العصر", toMinutes(asr)),
            PrayerTime("المغرب", toMinutes(ss) + 1),
            PrayerTime("العشاء", toMinutes(isha) + 1)
        )
    }

    private fun timeOffset(dec: Double, lat: Double, angle: Double): Double {
        // Cosine of the hour angle at which the sun is the given angle below the horizon; degrees
        // divided by 15 give hours.
        val v = (-dsin(angle) - dsin(dec) * dsin(lat)) / (dcos(dec) * dcos(lat))
        return darccos(v) / 15
    }

    private fun toMinutes(hours: Double) = (hours * 60).roundToInt()

    /** Qibla bearing (degrees from north) for a city. */
    fun qibla(city: City): Int {
        val kLat = 21.4225; val kLng = 39.8262
        val dLng = kLng - city.lng
        val y = dsin(dLng)
        val x = dcos(city.lat) * dtan(kLat) - dsin(city.lat) * dcos(dLng)
        return fix(darctan2(y, x), 360.0).roundToInt()
    }
}
