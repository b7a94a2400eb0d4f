/*
 * Robolectric tests that open each home-screen section by its label. They check what the section
 * shows from the stub server's data, what it stores on the model, and which system services it
 * touched through Robolectric shadows: alarms, audio focus, notifications and started activities.
 * Some tests set model fields directly, such as locks, limits, speak and panelUrl, to reach a
 * state without going through the screen. Text is matched as a substring unless substring = false
 * is passed, so exact cell and counter values use that flag.
 */
package com.quasania.app

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quasania.app.data.ADHAN_PRAYERS
import com.quasania.app.data.AdhanScheduler
import com.quasania.app.data.Occasion
import com.quasania.app.data.PrayerCalc
import com.quasania.app.data.RECITERS
import com.quasania.app.data.Section
import com.quasania.app.data.hijri
import com.quasania.app.data.hijriParts
import com.quasania.app.data.riyadhNow
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Each section opened from the home screen, doing its job against the stand-in servers. */
@RunWith(AndroidJUnit4::class)
class SectionsTest {
    @get:Rule val rule = appRule()
    private val model get() = rule.activity.model

    @Test fun prayerShowsTheCityTimesAndTheAdhanPlaysAndStops() {
        rule.click("الإعدادات")
        // Picking the city in settings first makes the prayer header, the qibla bearing and the
        // alarm all use that city.
        rule.click("جدة")
        rule.back()
        rule.click("الصلاة")
        assertEquals(Section.PRAYER, model.section)
        rule.waitForText("مواقيت الصلاة — جدة")
        rule.onNodeWithText("صلاة ${model.nextPrayer().first.name}").assertExists()
        rule.waitForText(hijri(riyadhNow(model.nowMs)))
        rule.waitForText("${PrayerCalc.qibla(model.city)}° من الشمال")
        // An exact alarm at the next of the five adhan prayers in PrayerCalc's times for the city.
        val now = System.currentTimeMillis()
        // Recomputes the expected trigger time: midnight today and tomorrow in Riyadh time, plus
        // each ADHAN_PRAYERS time in minutes, taking the first instant after now. For example, a
        // prayer at minute 300 gives midnight plus 18,000,000 ms.
        val due = (0..1).flatMap { d ->
            val c = riyadhNow(now).apply { add(Calendar.DATE, d); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            PrayerCalc.times(c, model.city, hijriParts(c).second == 8).filter { it.name in ADHAN_PRAYERS }.map { c.timeInMillis + it.minutes * 60_000L }
        }.first { it > now }
        val alarm = shadowOf(rule.activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        // A window length of zero shows the alarm is exact.
        assertEquals(due to 0L, alarm.triggerAtMs to alarm.windowLengthMs)
        val audio = shadowOf(rule.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        val notes = shadowOf(rule.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The test adhan must take transient audio focus and post exactly one notification.
        // Stopping it must abandon focus with the same listener it requested and clear every
        // notification.
        rule.click("تجربة الأذان", substring = true)
        assertEquals("تجربة", AdhanScheduler.ringing)
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.lastAudioFocusRequest.durationHint)
        assertEquals("تجربة الأذان", notes.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
        rule.click("إيقاف الأذان")
        assertNull(AdhanScheduler.ringing)
        assertEquals(audio.lastAudioFocusRequest.listener, audio.lastAbandonedAudioFocusListener)
        assertEquals(0, notes.size())
    }

    @Test fun quranReadsTheSelectedSurahAndPlaysIt() {
        rule.click("القرآن الكريم")
        rule.click("قراءة")
        rule.waitForText("الْحَمْدُ لِلَّهِ")
        rule.click("رجوع للسور")
        // Juz 5 on the dial selects the surah it begins in.
        rule.onNode(hasClickAction() and hasText("5", substring = false) and hasAnySibling(hasText("الجزء"))).performClick()
        rule.waitForText("سورة النساء")
        // The tapped juz stays in the dial's core, though juz 6 also begins in that surah.
        rule.onNode(!hasClickAction() and hasText("5", substring = false) and hasAnySibling(hasText("الجزء"))).assertExists()
        rule.click(RECITERS[1].name)
        rule.click("استماع")
        // Surah 4 with reciter index 1, the reciter clicked above.
        assertEquals(4 to 1, model.playingSurah to model.reciter)
        rule.click("إيقاف")
        // Stopping resets playingSurah to 0.
        assertEquals(0, model.playingSurah)
    }

    @Test fun adhkarCountDown() {
        rule.click("الأذكار")
        rule.click("سبحان الله وبحمده")
        // An exact match, so the counter must show 99 on its own after one tap.
        rule.waitForText("99", substring = false)
    }

    @Test fun sportsListsTodaysMatchesWithTheirLiveState() {
        rule.click("الرياضة")
        rule.waitForText("مباشر • 67 د")
        rule.onNodeWithText("2  -  1").assertExists()
        // A match not yet started shows its kick-off, 17:30 UTC, in Riyadh time.
        rule.waitForText(com.quasania.app.data.fmtTime(20 * 60 + 30))
        // Each team's logo from the address the scoreboard gives, and the venue.
        rule.waitForText("مملكة أرينا")
        // Logos load after the text, so this waits up to 10 s for an image with the team's content
        // description.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Al-Nassr").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun newsListsTheFeedAndOpensAnItem() {
        rule.click("الأخبار")
        rule.click("افتتاح معرض الرياض للكتاب")
        // Tapping an item starts an activity for that item's link from the feed.
        assertEquals("http://127.0.0.1/news/1", shadowOf(rule.activity).nextStartedActivity.dataString)
    }

    @Test fun weatherShowsTheChosenCity() {
        rule.click("الطقس")
        rule.waitForText("31°")
        // Another city fetches its own reading, hours and days.
        rule.back()
        rule.click("الإعدادات")
        rule.click("الدمام")
        rule.back()
        rule.click("الطقس")
        // The second city's details line is checked as one string.
        rule.waitForText("الإحساس 31° • الرطوبة 55% • الرياح 22 كم/س • فرصة المطر 5%")
        rule.waitForText("الآن")
        rule.waitForText("32° / 20° • 5%")
    }

    @Test fun quizCountsTheRightAnswer() {
        rule.click("الألعاب")
        rule.waitForText("أسئلة دينية وعامة")
        rule.click("مسابقة العائلة")
        rule.click("خمسة")
        rule.waitForText("النقاط 1")
    }

    @Test fun xoComputerBlocksThenWinsWhenItCan() {
        rule.click("الألعاب")
        // Board cells are the clickable nodes whose text is empty, X or O. Filled cells still
        // match, as the nine-character board shows, so index i always names the same square.
        val cells = hasClickAction() and (hasText("", substring = false) or hasText("X", substring = false) or hasText("O", substring = false))
        fun play(i: Int) { rule.onAllNodes(cells)[i].performClick(); rule.waitForIdle() }
        // Joins the cells' text in node order, with a dot for an empty cell.
        fun board() = rule.onAllNodes(cells).fetchSemanticsNodes().joinToString("") {
            it.config[SemanticsProperties.Text].joinToString("").ifEmpty { "." } }
        // It blocks X's two in a row each time; the full board is a draw.
        for (i in listOf(0, 1, 6, 5, 7)) play(i)
        // X ends on 0, 1, 5, 6 and 7 and O on 2, 3, 4 and 8; neither has a line, so the game is a
        // draw.
        assertEquals("XXOOOXXXO", board())
        rule.waitForText("تعادل")
        rule.click("لعبة جديدة")
        // With two O in a line it takes the third cell instead of blocking.
        for (i in listOf(0, 8, 1)) play(i)
        // After X plays 0, 8 and 1, O holds 2, 4 and 6: cell 2 completes the diagonal 2-4-6.
        assertEquals("XXO.O.O.X", board())
        rule.waitForText("فاز الجهاز")
    }

    @Test fun smartHomeSwitchesADevice() {
        rule.click("البيت الذكي")
        val before = model.devices.count { it.on }
        rule.onAllNodesWithText("تشغيل").onFirst().performClick()
        rule.waitForIdle()
        // Switching on the first listed device raises the count of devices that are on by one.
        assertEquals(before + 1, model.devices.count { it.on })
    }

    @Test fun eduSpeaksTheLetter() {
        val said = mutableListOf<String>()
        // Replaces speech with a recorder; the second argument is ignored.
        model.speak = { text, _ -> said += text }
        rule.click("التعليم")
        rule.click("ب")
        assertEquals(listOf("باء، بطة"), said)
    }

    @Test fun familyLockAsksForThePin() {
        model.parents.locked = setOf(Section.GAMES)
        rule.click("الألعاب")
        rule.waitForText("هذا القسم مقفل من لوحة الأبوين")
        assertEquals(Section.HOME, model.section)
        // Four wrong digits show the wrong-pin message and keep HOME; 1234 then opens the locked
        // section.
        for (k in listOf("9", "9", "9", "9")) rule.click(k)
        rule.waitForText("رمز خاطئ")
        assertEquals(Section.HOME, model.section)
        for (k in listOf("1", "2", "3", "4")) rule.click(k)
        assertEquals(Section.GAMES, model.section)
    }

    @Test fun familyLimitClosesEntertainmentAndQuietTimeAsksForThePin() {
        rule.click("الألعاب")
        model.parents.limitMin = 1
        // Records usage of 60 for today against a one-minute limit; tick runs the limit check at
        // once.
        model.parents.addUsage(model.today(), Section.GAMES, 60)
        model.tick()
        assertEquals(Section.HOME, model.section)
        rule.waitForText("انتهى وقت الترفيه المسموح اليوم (1 دقيقة)")
        model.parents.limitMin = 0
        model.parents.quietOn = true
        // Sets a window from one minute before now to one minute after. At minute 0 the window
        // runs from 1439 to 1, across midnight; adding 1439 rather than subtracting 1 keeps the
        // value in 0..1439.
        model.parents.quietFrom = (model.nowMinute() + 1439) % 1440
        model.parents.quietTo = (model.nowMinute() + 1) % 1440
        rule.click("المشاهدة")
        // Opening WATCH in quiet time raises a pin request with the quiet-time reason; cancelling
        // clears it and stays on HOME.
        assertEquals(Section.WATCH to "وقت الهدوء — الترفيه مقفل الآن", model.pinRequest)
        rule.click("إلغاء")
        assertEquals(null to Section.HOME, model.pinRequest to model.section)
    }

    @Test fun settingsShowThePhoneLinkAndFamilyAddsAndDeletesAnOccasion() {
        model.panelUrl = "http://127.0.0.1:8090"
        rule.click("الإعدادات")
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(model.panelUrl))
        rule.back()
        rule.click("العائلة")
        rule.onNode(hasSetTextAction() and hasText("العنوان")).performScrollTo()
        val count = model.occasions.size
        // Pressing add with an empty title leaves the list unchanged.
        rule.click("إضافة")
        assertEquals(count, model.occasions.size)
        rule.onNode(hasSetTextAction() and hasText("العنوان")).performTextInput("عيد ميلاد سارة")
        rule.click("إضافة")
        // A title without a date is stored with the no-date text and goes to the front of the
        // list.
        assertEquals(Occasion("عيد ميلاد سارة", "بدون موعد"), model.occasions[0])
        rule.onAllNodesWithContentDescription("حذف").onFirst().performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(count, model.occasions.size)
    }
}
