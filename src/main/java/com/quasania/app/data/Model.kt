/*
 * Holds the app's fixed Arabic data and lookups: a default set of smart-home devices, service
 * keywords, news and sports tab queries, section titles and a weather-code-to-text mapping.
 */
package com.quasania.app.data

/**
 * Each entry passes an id, a display name, a room name, a kind and a boolean, plus a number for
 * some kinds; entries without that number rely on Device's default.
 */
val DEFAULT_DEVICES = listOf(
    Device("l1", "إنارة المجلس", "المجلس", DevKind.LIGHT, true, 80),
    Device("a1", "مكيف المجلس", "المجلس", DevKind.AC, true, 23),
    Device("c1", "ستائر المجلس", "المجلس", DevKind.CURTAIN, false, 0),
    Device("t1", "التلفزيون", "المجلس", DevKind.TV, true),
    Device("l2", "إنارة الصالة", "الصالة", DevKind.LIGHT, false, 60),
    Device("a2", "مكيف الصالة", "الصالة", DevKind.AC, false, 24),
    Device("l3", "إنارة غرفة النوم", "غرفة النوم", DevKind.LIGHT, false, 40),
    Device("a3", "مكيف غرفة النوم", "غرفة النوم", DevKind.AC, true, 22),
    Device("c3", "ستائر غرفة النوم", "غرفة النوم", DevKind.CURTAIN, true, 100),
    Device("p1", "سخان الماء", "المطبخ", DevKind.PLUG, false),
    Device("k1", "كاميرا المدخل", "الخارج", DevKind.CAMERA, true),
    Device("k2", "كاميرا الحوش", "الخارج", DevKind.CAMERA, true),
)

val FAVORITE_HINTS = listOf(
    "youtube", "netflix", "shahid", "stc", "jawwy", "osn", "disney", "prime",
    "amazon", "spotify", "anghami", "tod", "ssc", "vlc", "kodi",
)

/**
 * Each pair holds a tab label first and its query text second.
 */
val NEWS_TABS = listOf(
    "أهم الأخبار" to "",
    "السعودية" to "السعودية",
    "العالم" to "أخبار العالم",
    "الاقتصاد" to "اقتصاد السعودية",
    "التقنية" to "تقنية",
)

val SPORTS_TABS = listOf(
    "أخبار دوري روشن" to "دوري روشن السعودي",
    "المنتخب" to "المنتخب السعودي",
    "الكرة العالمية" to "الدوري الإنجليزي الإسباني",
)

/**
 * The when has no else branch, so adding a Section value stops compilation until it gets a label
 * here.
 */
fun sectionName(s: Section): String = when (s) {
    Section.HOME -> "الرئيسية"
    Section.PRAYER -> "الصلاة"
    Section.QURAN -> "القرآن"
    Section.ADHKAR -> "الأذكار"
    Section.SPORTS -> "الرياضة"
    Section.NEWS -> "الأخبار"
    Section.WEATHER -> "الطقس"
    Section.GAMES -> "الألعاب"
    Section.WATCH -> "المشاهدة"
    Section.SMART -> "البيت الذكي"
    Section.EDU -> "التعليم"
    Section.FAMILY -> "العائلة"
    Section.SETTINGS -> "الإعدادات"
}

/**
 * Codes are grouped by ranges, so 63 falls in 61..67 and gives rain, while unlisted codes such as
 * 4 or 70 return a dash.
 */
fun weatherText(code: Int): String = when (code) {
    0 -> "صحو"
    1 -> "صحو غالباً"
    2 -> "غائم جزئياً"
    3 -> "غائم"
    45, 48 -> "ضباب"
    in 51..57 -> "رذاذ"
    in 61..67 -> "ممطر"
    in 71..77 -> "ثلوج"
    in 80..82 -> "زخات مطر"
    in 95..99 -> "عواصف رعدية"
    else -> "—"
}
