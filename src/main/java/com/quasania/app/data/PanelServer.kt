/*
 * The phone panel: PANEL_PORT, and PanelServer, the small HTTP server on that port that serves
 * assets/panel.html and the PIN-guarded JSON API steering the shared AppModel.
 */
package com.quasania.app.data

import androidx.compose.ui.graphics.toArgb
import com.quasania.app.ui.PALETTES
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.Calendar
import java.util.concurrent.Executors
import kotlin.concurrent.thread
import org.json.JSONObject

const val PANEL_PORT = 8090

/**
 * لوحة تحكّم بالجوال — خادم HTTP صغير داخل التطبيق على منفذ 8090 (برقم PIN).
 * الجوال يفتح الرابط بالمتصفح.
 * يعرض الجهاز + السجلّ + التقارير + الإدارة + التطبيقات + قوالب التصميم.
 */
class PanelServer(private val model: AppModel,
                  private val page: () -> ByteArray,
                  private val runOnMain: (() -> Unit) -> Unit,
                  private val port: Int = 8090) {

    // الصفحة من ملف panel.html في الأصول، والتنفيذ على الخيط الرئيسي عبر Handler.
    constructor(ctx: android.content.Context, model: AppModel) : this(
        model,
        { ctx.assets.open("panel.html").use { it.readBytes() } },
        android.os.Handler(android.os.Looper.getMainLooper())
            .let { h -> { r: () -> Unit -> h.post { r() } } }
    )

    private var server: ServerSocket? = null
    // مسبح خيوط: حتى أربعة طلبات تُعالَج معاً.
    private val pool = Executors.newFixedThreadPool(4)
    private var badPins = 0
    private var lockUntil = 0L

    fun start() {
        if (server != null) return
        thread(isDaemon = true, name = "panel") {
            try {
                val s = ServerSocket(port)
                server = s
                while (!s.isClosed) {
                    val c = s.accept()
                    pool.execute { handle(c) }
                }
            } catch (_: Throwable) { server = null }
        }
        runOnMain { model.panelUrl = localIp()?.let { "http://$it:$port" } ?: "" } // تحديث بالواجهة
    }

    fun stop() { try { server?.close() } catch (_: Throwable) {}; server = null }

    private fun <T> onMain(block: () -> T): T {
        var out: T? = null; var err: Throwable? = null
        val lock = java.util.concurrent.CountDownLatch(1)
        runOnMain { try { out = block() } catch (e: Throwable) { err = e }; lock.countDown() }
        lock.await()
        err?.let { throw it }
        @Suppress("UNCHECKED_CAST") return out as T
    }

    private fun handle(sock: Socket) = sock.use { c ->
        try {
            c.soTimeout = 15000
            val input = BufferedInputStream(c.inputStream)
            // قراءة الرأس حرفاً بحرف حتى "\r\n\r\n" (لا نخلط مع الجسم)
            val head = readHead(input) ?: return@use
            val lines = head.split("\r\n")
            val req = lines[0].split(" ")
            if (req.size < 2) return@use
            val method = req[0]; val path = req[1].substringBefore("?")
            val headers = lines.drop(1).filter { it.contains(":") }
                .associate { it.substringBefore(":").trim().lowercase() to it.substringAfter(":").trim() }
            val len = headers["content-length"]?.toIntOrNull() ?: 0
            val out = c.outputStream

            if (method == "GET" && (path == "/" || path == "/index.html")) {
                send(out, 200, "text/html; charset=utf-8", page()); return@use
            }
            if (!path.startsWith("/api/")) { send(out, 404, "text/plain", "not found".toByteArray()); return@use }

            // كبح المحاولات: 5 أرقام خاطئة → قفل 10 دقائق
            if (System.currentTimeMillis() < lockUntil) {
                sendJson(out, 429, JSONObject().put("error", "محاولات كثيرة — انتظر 10 دقائق")); return@use
            }
            val pin = headers["x-pin"] ?: ""
            if (pin != model.parents.pin) {
                badPins++
                if (badPins >= 5) {
                    lockUntil = System.currentTimeMillis() + 10 * 60_000; badPins = 0
                    runOnMain { model.parents.log("قفل لوحة الجوال 10 دقائق بعد 5 محاولات خاطئة") }
                }
                sendJson(out, 401, JSONObject().put("error", "الرمز غير صحيح")); return@use
            }
            badPins = 0
            // الجسم يُقرأ بعد التحقق من الرمز، وبقدر ما يصل فعلاً
            val body = if (len > 0) readBody(input, len) else ""
            val b = if (body.isNotBlank()) runCatching { JSONObject(body) }.getOrElse { JSONObject() }
                    else JSONObject()
            val result = onMain { route(path, b) }
            sendJson(out, 200, result)
        } catch (_: Throwable) {
            try {
                val out = c.outputStream
                out.write("HTTP/1.1 500 ERR\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            } catch (_: Throwable) {}
        }
        // الإغلاق عبر use
    }

    private fun send(out: OutputStream, code: Int, type: String, body: ByteArray) {
        val head = "HTTP/1.1 $code OK\r\n" +
            "Content-Type: $type\r\nContent-Length: ${body.size}\r\n" +
            "Cache-Control: no-store\r\nConnection: close\r\n\r\n"
        out.write(head.toByteArray(Charsets.UTF_8)); out.write(body); out.flush()
    }
    private fun sendJson(out: OutputStream, code: Int, json: Any) =
        send(out, code, "application/json; charset=utf-8", json.toString().toByteArray(Charsets.UTF_8))

    private fun readBody(input: BufferedInputStream, len: Int): String {
        val o = ByteArrayOutputStream(); val buf = ByteArray(8192); var left = len
        while (left > 0) {
            val r = input.read(buf, 0, minOf(buf.size, left)); if (r < 0) break
            o.write(buf, 0, r); left -= r
        }
        return o.toString("UTF-8")
    }

    private fun readHead(input: BufferedInputStream): String? {
        val o = ByteArrayOutputStream(); var m = 0
        while (true) {
            val b = input.read(); if (b < 0) return null
            o.write(b); m = ((m shl 8) or b)
            if (m == 0x0D0A0D0A) return o.toString("UTF-8")
            if (o.size() > 16 * 1024) return null   // سقف للرأس يمنع ازدحام الذاكرة
        }
    }

    // ---------- API (يعمل على الخيط الرئيسي) ----------
    private fun route(path: String, b: JSONObject): JSONObject {
        val p = model.parents
        val ok = JSONObject().put("ok", true)
        when (path) {
            "/api/state" -> return state()
            "/api/scene" -> { model.scene(b.optString("name")); p.log("تفعيل ${b.optString("name")} من الجوال"); return ok }
            "/api/open" -> {
                val s = Section.entries.firstOrNull { it.name == b.optString("section") }
                if (s != null) { model.section = s; p.log("فتح ${sectionName(s)} من الجوال") }
                return ok
            }
            "/api/home" -> { model.section = Section.HOME; return ok }
            "/api/quran" -> {
                val n = b.optInt("surah", 0)
                if (n in 1..114) {
                    model.section = Section.QURAN
                    model.playAudio(surahAudio(RECITERS[model.reciter], n)); model.playingSurah = n
                    p.log("تشغيل سورة ${com.quasania.app.data.SURAHS[n-1]} من الجوال")
                } else { model.playAudio(null); model.playingSurah = 0 }
                return ok
            }
            "/api/msg" -> {
                val t = b.optString("text").trim()
                if (t.isEmpty()) return JSONObject().put("error", "اكتب الرسالة")
                model.showMessage(b.optString("from"), t, b.optInt("secs", 30), b.optBoolean("speak"))
                return ok
            }
            "/api/layout" -> {
                val i = b.optInt("index", 0).coerceIn(0, com.quasania.app.ui.HOME_LAYOUTS.lastIndex)
                model.setLayout(i); p.log("تغيير شكل الواجهة إلى ${com.quasania.app.ui.HOME_LAYOUTS[model.homeLayout]}")
                return ok
            }
            "/api/app" -> {
                val a = model.apps.firstOrNull { it.pkg == b.optString("pkg") }
                if (a != null) model.openApp(a.pkg, a.label)
                return ok
            }
            "/api/device" -> {
                val d = model.devices.firstOrNull { it.id == b.optString("id") }
                if (d != null) model.updateDevice(d.copy(
                    on = if (b.has("on")) b.getBoolean("on") else d.on,
                    level = if (b.has("level")) b.getInt("level") else d.level))
                return ok
            }
            "/api/theme" -> {
                model.setTheme(b.optInt("index", model.themeIndex), b.optBoolean("perSection", model.perSection))
                return ok
            }
            "/api/link/add" -> {
                val name = b.optString("name").trim(); val tg = b.optString("target").trim()
                if (name.isEmpty() || tg.isEmpty()) return JSONObject().put("error", "أدخل الاسم والرابط")
                p.links.add(FamilyLink(name, tg)); p.saveLinks()
                p.log("إضافة رابط $name"); return ok
            }
            "/api/link/remove" -> {
                val i = b.optInt("index", -1)
                if (i in p.links.indices) { p.log("حذف رابط ${p.links[i].name}"); p.links.removeAt(i); p.saveLinks() }
                return ok
            }
            "/api/link/open" -> {
                val i = b.optInt("index", -1)
                if (i in p.links.indices) model.openFamilyLink(p.links[i])
                return ok
            }
            "/api/clearlog" -> { p.events.clear(); p.log("مسح السجل"); return ok }
            "/api/rules" -> {
                if (b.has("locks")) {
                    val arr = b.getJSONArray("locks")
                    p.locked = (0 until arr.length()).mapNotNull { i ->
                        Section.entries.firstOrNull { it.name == arr.getString(i) }
                    }.toSet()
                }
                if (b.has("limit")) p.limitMin = b.getInt("limit").coerceIn(0, 600)
                if (b.has("quietOn")) p.quietOn = b.getBoolean("quietOn")
                if (b.has("quietFrom")) p.quietFrom = b.getInt("quietFrom").coerceIn(0, 1439)
                if (b.has("quietTo")) p.quietTo = b.getInt("quietTo").coerceIn(0, 1439)
                val np = b.optString("newPin")
                if (np.length in 4..8 && np.all { it.isDigit() }) { p.pin = b.getString("newPin"); p.log("تغيير رمز الأبوين") }
                p.save(); p.log("تحديث قواعد الرقابة من الجوال"); model.tick(); return ok
            }
        }
        return JSONObject().put("error", "غير معروف")
    }

    private fun state(): JSONObject {
        val p = model.parents
        val today = model.today()
        val j = JSONObject()
        j.put("section", model.section.name).put("sectionName", sectionName(model.section))
        j.put("city", model.city.name).put("time", fmtTime(model.nowMinute(), model.h24))

        val np = model.nextPrayer()
        j.put("nextPrayer", np.first.name).put("nextPrayerAt", fmtTime(np.first.minutes, model.h24))
            .put("nextPrayerLeft", fmtDuration(np.second))
        j.put("playing", if (model.playingSurah > 0) com.quasania.app.data.SURAHS[model.playingSurah-1] else "")

        // شكل الواجهة + السِمات + الأقسام المتاحة
        j.put("layout", model.homeLayout)
            .put("layouts", org.json.JSONArray(com.quasania.app.ui.HOME_LAYOUTS))
        j.put("theme", model.themeIndex).put("perSection", model.perSection)
        val themes = org.json.JSONArray()
        PALETTES.forEach { pal ->
            themes.put(JSONObject().put("name", pal.name)
                .put("color", String.format("#%06X", 0xFFFFFF and pal.accent.toArgb()))
                .put("bg", String.format("#%06X", 0xFFFFFF and pal.card.toArgb())))
        }
        j.put("themes", themes)
        val secs = org.json.JSONArray()
        Section.entries.filter { it != Section.HOME }.forEach {
            secs.put(JSONObject().put("id", it.name).put("name", sectionName(it)))
        }
        j.put("sections", secs)

        j.put("rules", JSONObject()
            .put("locks", org.json.JSONArray(p.locked.map { it.name }))
            .put("limit", p.limitMin)
            .put("quietOn", p.quietOn).put("quietFrom", p.quietFrom).put("quietTo", p.quietTo)
            .put("entUsedMin", p.entertainmentSecs(today) / 60)
            .put("quietNow", p.inQuiet(model.nowMinute())))

        j.put("report", org.json.JSONArray().also { arr ->
            for (i in 0 downTo -6) arr.put(dayObj(p, i))
        })

        j.put("events", org.json.JSONArray().also { arr ->
            p.events.take(60).forEach { ev ->
                val rc = riyadhNow(ev.ms)
                arr.put(JSONObject().put("time", "${weekday(rc)} ${fmtTime(rc.get(Calendar.HOUR_OF_DAY)*60+rc.get(Calendar.MINUTE), model.h24)}")
                    .put("text", ev.text))
            }
        })
        j.put("links", org.json.JSONArray().also { arr ->
            p.links.forEach { arr.put(JSONObject().put("name", it.name).put("target", it.target)) }
        })
        j.put("devices", org.json.JSONArray().also { arr ->
            model.devices.forEach { d ->
                arr.put(JSONObject().put("id", d.id).put("name", d.name)
                    .put("room", d.room).put("kind", d.kind.name).put("on", d.on).put("level", d.level))
            }
        })
        j.put("apps", org.json.JSONArray().also { arr ->
            model.apps.take(40).forEach { a -> arr.put(JSONObject().put("pkg", a.pkg).put("name", a.label)) }
        })
        j.put("surahs", org.json.JSONArray(com.quasania.app.data.SURAHS))
        return j
    }

    private fun dayObj(p: Parents, i: Int): JSONObject {
        val key = dayKey(model.nowMs, i)
        val use = p.dayUsage(key)
        val o = JSONObject().put("day", key).put("label", when (i) {
            0 -> "اليوم"; -1 -> "أمس"
            else -> { val rc = riyadhNow(model.nowMs); rc.add(Calendar.DAY_OF_MONTH, i); weekday(rc) }
        })
        o.put("totalMin", use.values.sum() / 60)
        o.put("sections", org.json.JSONArray().also { arr ->
            use.entries.sortedByDescending { it.value }.forEach {
                arr.put(JSONObject().put("name", sectionName(it.key)).put("min", (it.value + 30) / 60).put("secs", it.value))
            }
        })
        o.put("apps", org.json.JSONArray().also { arr ->
            p.dayApps(key).entries.sortedByDescending { it.value }
                .forEach { arr.put(JSONObject().put("name", it.key).put("count", it.value)) }
        })
        return o
    }

    companion object {
        fun localIp(): String? = try {
            java.net.NetworkInterface.getNetworkInterfaces().toList()
                .filter { it.isUp && !it.isLoopback }
                .sortedBy { when { it.name.startsWith("wlan") -> 0; it.name.startsWith("eth") -> 0; else -> 1 } }
                .flatMap { it.inetAddresses.toList() }
                .filterIsInstance<java.net.Inet4Address>()
                .firstOrNull { it.isSiteLocalAddress }?.hostAddress
        } catch (_: Throwable) { null }
    }
}
