/*
 * Holds a fixed city list and the Arabic text helpers used around prayer times. They cover clock
 * and duration text, weekday and Gregorian names from a Calendar, and Hijri dates through ICU's
 * Umm al-Qura calendar. riyadhNow builds its Calendar in the same Asia/Riyadh zone that hijriParts
 * converts in.
 */
package com.quasania.app.data

import java.util.Calendar

val CITIES = listOf(
    City("الرياض", 24.7136, 46.6753),
    City("مكة المكرمة", 21.3891, 39.8579),
    City("المدينة المنورة", 24.5247, 39.5692),
    City("جدة", 21.4858, 39.1925),
    City("الدمام", 26.4207, 50.0888),
    City("الخبر", 26.2172, 50.1971),
    City("الطائف", 21.2703, 40.4158),
    City("تبوك", 28.3835, 36.5662),
    City("بريدة", 26.3592, 43.9818),
    City("أبها", 18.2164, 42.5053),
    City("حائل", 27.5114, 41.7208),
    City("جازان", 16.8892, 42.5511),
    City("نجران", 17.5650, 44.2289),
    City("الأحساء", 25.3833, 49.5833),
    City("ينبع", 24.0895, 38.0618),
    City("الجبيل", 27.0046, 49.6460)
)

fun fmtTime(minutes: Int, h24: Boolean = false): String {
    // Wraps any value, negatives included, into 0..1439; -30 becomes 1410 and prints as 23:30.
    val m = ((minutes % 1440) + 1440) % 1440
    val h = m / 60
    val mm = m % 60
    if (h24) return "%02d:%02d".format(java.util.Locale.US, h, mm)
    // Hour 0 shows as 12, and the suffix switches at noon; 780 gives 1:00 with the afternoon
    // marker.
    val h12 = h % 12; val hh = if (h12 == 0) 12 else h12
    return "%d:%02d %s".format(java.util.Locale.US, hh, mm, if (h < 12) "ص" else "م")
}

fun fmtDuration(minutes: Int): String {
    // Below one hour only minutes are shown; 125 gives 2 and 05 with hour and minute markers.
    val h = minutes / 60; val m = minutes % 60
    return if (h > 0) "%d س %02d د".format(java.util.Locale.US, h, m) else "$m دقيقة"
}

private val WEEKDAYS = listOf("الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت")
private val G_MONTHS = listOf("يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر")
private val H_MONTHS = listOf("محرم", "صفر", "ربيع الأول", "ربيع الآخر", "جمادى الأولى", "جمادى الآخرة", "رجب", "شعبان", "رمضان", "شوال", "ذو القعدة", "ذو الحجة")

/**
 * DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one.
 */
fun weekday(cal: Calendar) = WEEKDAYS[cal.get(Calendar.DAY_OF_WEEK) - 1]
fun gregorian(cal: Calendar) = "${cal.get(Calendar.DAY_OF_MONTH)} ${G_MONTHS[cal.get(Calendar.MONTH)]} ${cal.get(Calendar.YEAR)}"

/** Hijri (Umm al-Qura) day/month/year for the given Gregorian date. */
fun hijriParts(cal: Calendar): Triple<Int, Int, Int> = try {
    // Any failure in these ICU calls falls to the catch and yields (0, 0, 0).
    val h = android.icu.util.IslamicCalendar(android.icu.util.TimeZone.getTimeZone("Asia/Riyadh"), android.icu.util.ULocale("ar_SA"))
    h.setCalculationType(android.icu.util.IslamicCalendar.CalculationType.ISLAMIC_UMALQURA)
    h.setTimeInMillis(cal.timeInMillis)
    // ICU months are zero-based, so the month value indexes H_MONTHS directly.
    Triple(h.get(android.icu.util.IslamicCalendar.DAY_OF_MONTH), h.get(android.icu.util.IslamicCalendar.MONTH), h.get(android.icu.util.IslamicCalendar.YEAR))
} catch (_: Throwable) { Triple(0, 0, 0) }

fun hijri(cal: Calendar): String {
    val (d, m, y) = hijriParts(cal)
    // A zero year comes only from the failure path, so no date text is returned.
    if (y == 0) return ""
    return "$d ${H_MONTHS[m]} $y هـ"
}

fun riyadhNow(ms: Long): Calendar = Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Riyadh")).apply { timeInMillis = ms }
