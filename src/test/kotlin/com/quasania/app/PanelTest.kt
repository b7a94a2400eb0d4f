/*
 * Robolectric tests for the HTTP panel on port 8090. Each call sends the pin header and an
 * optional JSON body from a worker thread and returns the status and body text. While the worker
 * waits, the test thread keeps draining the main looper so the panel's work on the model can run.
 * The tests then check the model and the screen for pin rejection, screen commands, messages,
 * themes, device levels, parental rules, links and the event log.
 */
package com.quasania.app

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quasania.app.data.Section
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The phone panel that MainActivity starts on port 8090, called as a phone's browser calls it. */
@RunWith(AndroidJUnit4::class)
class PanelTest {
    @get:Rule val rule = appRule()
    private val model get() = rule.activity.model

    /** Sends one request from another thread while the main looper runs the panel's model work. */
    private fun call(path: String, body: String? = null, pin: String = "1234"): Pair<Int, String> {
        val job = Executors.newSingleThreadExecutor().submit(Callable {
            var tries = 0
            // The server may not be listening yet, so a refused connection is retried every 100
            // ms; the 51st refusal, after about five seconds, is rethrown.
            while (true) try {
                val c = URL("http://127.0.0.1:8090$path").openConnection() as HttpURLConnection
                c.setRequestProperty("X-Pin", pin)
                // Passing a body turns the request into a POST carrying that body; otherwise it
                // stays a GET.
                if (body != null) { c.requestMethod = "POST"; c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
                // Statuses of 400 and above put their body in the error stream, so a 401 body and
                // JSON error replies are still read.
                val s = (if (c.responseCode < 400) c.inputStream else c.errorStream).use { it.readBytes().toString(Charsets.UTF_8) }
                return@Callable c.responseCode to s
            } catch (e: ConnectException) { if (++tries > 50) throw e; Thread.sleep(100) }
            // The loop exits only by returning or throwing; this pair only gives the lambda its
            // type.
            @Suppress("UNREACHABLE_CODE") 0 to ""
        })
        // Idles the main looper every 5 ms until the worker's future is done; waitForIdle then
        // lets Compose settle before the caller asserts.
        while (!job.isDone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        rule.waitForIdle()
        return job.get()
    }

    @Test fun servesThePageAndChangesTheScreenWithTheRightPin() {
        // The page shows the usage report and sends a device's level and the per-section colours.
        assertTrue(call("/").second.let { page -> listOf("<html", "s.report", "entUsedMin", "quietNow", "level:", "perSection:").all { it in page } })
        // A wrong pin gets 401 and leaves the section at HOME; the same request with the default
        // pin 1234 returns 200 and opens NEWS.
        assertEquals(401, call("/api/open", """{"section":"NEWS"}""", pin = "0000").first)
        assertEquals(Section.HOME, model.section)
        assertEquals(200, call("/api/open", """{"section":"NEWS"}""").first)
        assertEquals(Section.NEWS, model.section)
        rule.waitForText("الأخبار")
        call("/api/home", "{}")
        assertEquals(Section.HOME, model.section)
        call("/api/msg", """{"from":"أمي","text":"العشاء جاهز"}""")
        rule.waitForText("العشاء جاهز")
        // A blank text is refused with a JSON error message.
        assertEquals("اكتب الرسالة", JSONObject(call("/api/msg", """{"text":" "}""").second).getString("error"))
        call("/api/layout", """{"index":0}""")
        assertEquals(0, model.homeLayout)
        call("/api/theme", """{"index":2,"perSection":true}""")
        assertEquals(2 to true, model.themeIndex to model.perSection)
        call("/api/open", """{"section":"SMART"}""")
        call("/api/device", """{"id":"l1","level":35}""")
        // The level 35 sent for device id l1 appears in the smart-home screen's label.
        rule.waitForText("المجلس • 35")
        call("/api/quran", """{"surah":36}""")
        assertEquals(Section.QURAN to 36, model.section to model.playingSurah)
    }

    @Test fun familyRulesAndLinksFromThePhone() {
        call("/api/rules", """{"locks":["GAMES"],"limit":90,"newPin":"5678"}""")
        assertEquals(setOf(Section.GAMES), model.parents.locked)
        assertEquals(90, model.parents.limitMin)
        // Once the rules set newPin 5678, the old pin 1234 gets 401, and every later call uses
        // 5678.
        assertEquals(401, call("/api/state", pin = "1234").first)
        assertEquals(90, JSONObject(call("/api/state", pin = "5678").second).getJSONObject("rules").getInt("limit"))
        assertEquals("أدخل الاسم والرابط", JSONObject(call("/api/link/add", """{"name":"جدتي"}""", "5678").second).getString("error"))
        call("/api/link/add", """{"name":"جدتي","target":"https://example.org/call"}""", "5678")
        assertEquals("جدتي", model.parents.links.last().name)
        val i = model.parents.links.lastIndex
        call("/api/link/open", """{"index":$i}""", "5678")
        // Opening a link by index starts an activity whose data is the stored target.
        assertEquals("https://example.org/call", shadowOf(rule.activity).nextStartedActivity.dataString)
        call("/api/link/remove", """{"index":$i}""", "5678")
        assertTrue(model.parents.links.none { it.name == "جدتي" })
        call("/api/clearlog", "{}", "5678")
        // Clearing the log leaves exactly one event, not an empty list.
        assertEquals(1, model.parents.events.size)
    }
}
