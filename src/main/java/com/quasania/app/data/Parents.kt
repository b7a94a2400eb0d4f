/*
 * Holds the parental-control settings, family links, an activity log and per-day usage counters as
 * Compose state, loaded from SharedPreferences keys prefixed "p_". Settings and links are written
 * back only when save() or saveLinks() is called, while log() and the usage methods persist on
 * their own. Usage and app-launch counts are JSON objects keyed by day, keeping at most 14 days.
 * blockReason combines the quiet window, the daily entertainment limit and the locked sections to
 * decide whether a section may open.
 */
package com.quasania.app.data

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only these sections are subject to the quiet window and the daily limit in blockReason.
 */
val ENTERTAINMENT = setOf(Section.GAMES, Section.WATCH)

/**
 * When prefs is null, every read falls back to its default and every write is skipped, so state
 * lives only in memory.
 */
class Parents(private val prefs: SharedPreferences?) {
    var pin by mutableStateOf(prefs?.getString("p_pin", "1234") ?: "1234")
    // Stored as comma-joined enum names; blanks and names no longer in Section are dropped.
    var locked by mutableStateOf(
        (prefs?.getString("p_locks", "") ?: "").split(",").filter { it.isNotBlank() }
            .mapNotNull { name -> Section.entries.firstOrNull { it.name == name } }.toSet()
    )
    // Minutes, compared against seconds in blockReason by multiplying by 60.
    var limitMin by mutableStateOf(prefs?.getInt("p_limit", 0) ?: 0)   // 0 = off
    var quietOn by mutableStateOf(prefs?.getBoolean("p_quiet", false) ?: false)
    // Minutes of the day: the defaults 1320 and 360 give a window that crosses midnight.
    var quietFrom by mutableStateOf(prefs?.getInt("p_qfrom", 22 * 60) ?: 22 * 60)
    var quietTo by mutableStateOf(prefs?.getInt("p_qto", 6 * 60) ?: 6 * 60)

    val links = mutableStateListOf<FamilyLink>().apply { addAll(loadLinks()) }
    val events = mutableStateListOf<LogEvent>().apply { addAll(loadEvents()) }
    // Malformed stored JSON yields an empty object instead of failing construction; the object is
    // mutated in place and written back by persistUsage.
    private val usage = runCatching { JSONObject(prefs?.getString("p_usage", "{}") ?: "{}") }.getOrDefault(JSONObject())
    private val appUse = runCatching { JSONObject(prefs?.getString("p_apps", "{}") ?: "{}") }.getOrDefault(JSONObject())

    // Changes whenever usage or launches are recorded, so observers can react to mutations of the
    // JSON objects.
    var usageVersion by mutableStateOf(0)   // bumped on every usage change

    // Writes only the scalar settings and locks; links, events and usage have their own writers.
    fun save() {
        prefs?.edit()
            ?.putString("p_pin", pin)
            ?.putString("p_locks", locked.joinToString(",") { it.name })
            ?.putInt("p_limit", limitMin)
            ?.putBoolean("p_quiet", quietOn)
            ?.putInt("p_qfrom", quietFrom)
            ?.putInt("p_qto", quietTo)
            ?.apply()
    }

    fun log(text: String) {
        events.add(0, LogEvent(System.currentTimeMillis(), text))
        // Newest entry sits at index 0, so trimming from the end keeps the 80 most recent.
        while (events.size > 80) events.removeAt(events.lastIndex)
        prefs?.edit()?.putString("p_events", JSONArray().also { arr ->
            events.forEach { arr.put(JSONObject().put("t", it.ms).put("x", it.text)) }
        }.toString())?.apply()
    }

    private fun loadEvents(): List<LogEvent> = runCatching {
        val arr = JSONArray(prefs?.getString("p_events", "[]") ?: "[]")
        (0 until arr.length()).map { i ->
            arr.getJSONObject(i).let { LogEvent(it.getLong("t"), it.getString("x")) }
        }
    }.getOrDefault(emptyList())

    private fun loadLinks(): List<FamilyLink> = runCatching {
        val arr = JSONArray(prefs?.getString("p_links", "[]") ?: "[]")
        (0 until arr.length()).map { i -> arr.getJSONObject(i).let { FamilyLink(it.getString("n"), it.getString("t")) } }
    }.getOrDefault(emptyList())

    fun saveLinks() {
        prefs?.edit()?.putString("p_links", JSONArray().also { arr ->
            links.forEach { arr.put(JSONObject().put("n", it.name).put("t", it.target)) }
        }.toString())?.apply()
    }

    /** Record [secs] of time on [s] against [day]. History is capped at 14 days. */
    fun addUsage(day: String, s: Section, secs: Int) {
        if (secs <= 0) return
        val dObj = usage.optJSONObject(day) ?: JSONObject().also { usage.put(day, it) }
        dObj.put(s.name, dObj.optInt(s.name) + secs)

        // Days are ordered as strings, so trimming assumes day keys sort chronologically; with 16
        // keys the two lowest are removed.
        val keys = usage.keys().asSequence().toList().sorted()
        if (keys.size > 14) keys.take(keys.size - 14).forEach { usage.remove(it) }
        // Usage is persisted only on every fourth bump, so up to three recent additions can be
        // lost unless persistUsage is called.
        usageVersion++
        if (usageVersion % 4 == 0) persistUsage()
    }

    /** Record one launch of [label] for [day]. History is capped at 14 days. */
    fun addAppLaunch(day: String, label: String) {
        val d = appUse.optJSONObject(day) ?: JSONObject().also { appUse.put(day, it) }
        d.put(label, d.optInt(label) + 1)
        val keys = appUse.keys().asSequence().toList().sorted()
        if (keys.size > 14) keys.take(keys.size - 14).forEach { appUse.remove(it) }
        // Launches are persisted on every call, which also saves any pending usage seconds.
        persistUsage()
        usageVersion++
    }

    fun persistUsage() {
        prefs?.edit()?.putString("p_usage", usage.toString())
            ?.putString("p_apps", appUse.toString())?.apply()
    }

    /** Map of section → seconds for one day. */
    fun dayUsage(day: String): Map<Section, Int> {
        val o = usage.optJSONObject(day) ?: return emptyMap()
        // Sections with no recorded time are omitted rather than mapped to zero.
        return Section.entries.associateWith { o.optInt(it.name) }.filterValues { it > 0 }
    }

    /** Launch counts per app label for one day. */
    fun dayApps(day: String): Map<String, Int> {
        val o = appUse.optJSONObject(day) ?: return emptyMap()
        return o.keys().asSequence().associateWith { o.optInt(it) }
    }

    /** Total entertainment (games + watch) seconds for one day. */
    fun entertainmentSecs(day: String): Int {
        val ud = dayUsage(day)
        return Section.entries.filter { it in ENTERTAINMENT }.sumOf { ud[it] ?: 0 }
    }

    /** True if the given minute-of-day falls inside the quiet window. */
    fun inQuiet(nowMin: Int): Boolean {
        if (!quietOn) return false
        // With 1320 to 360 the wrap branch applies: minute 30 is quiet, minute 600 is not. Equal
        // bounds give an empty range, so nothing is quiet.
        return if (quietFrom <= quietTo) nowMin in quietFrom until quietTo
        else nowMin >= quietFrom || nowMin < quietTo   // window wraps midnight
    }

    /** Reason a section is blocked right now, or null if it may open. */
    fun blockReason(s: Section, day: String, nowMin: Int): String? = when {
        // Checks run in order, so quiet time takes precedence over the limit, and both over a
        // manual lock; home is never blocked.
        s == Section.HOME -> null
        s in ENTERTAINMENT && inQuiet(nowMin) -> "وقت الهدوء — الترفيه مقفل الآن"
        // A 30-minute limit blocks once games and watch together reach 1800 seconds that day.
        s in ENTERTAINMENT && limitMin > 0 && entertainmentSecs(day) >= limitMin * 60 ->
            "انتهى وقت الترفيه المسموح اليوم ($limitMin دقيقة)"
        s in locked -> "هذا القسم مقفل من لوحة الأبوين"
        else -> null
    }
}
