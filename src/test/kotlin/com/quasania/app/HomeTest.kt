/*
 * Robolectric tests that drive MainActivity through its Compose tree and check the outcome on the
 * activity's model and on Robolectric shadows of the package manager and the activity. Each test
 * gets a fresh activity from appRule, which starts the stub server before the activity. The
 * AppRule helpers wait for the text to appear and then for idle, so asserts after a click see
 * settled state. The update test also starts a second server of its own for one check.
 */
package com.quasania.app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quasania.app.data.Section
import com.quasania.app.ui.HOME_LAYOUTS
import com.quasania.app.ui.Look
import com.quasania.app.ui.PALETTES
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** The home screen: its layouts and looks, Back, the installed apps and the app's own updates. */
@RunWith(AndroidJUnit4::class)
class HomeTest {
    @get:Rule val rule = appRule()
    /**
     * A getter, not a stored value, so each read takes the model of the rule's current activity.
     */
    private val model get() = rule.activity.model

    @Test fun everyLayoutOpensASectionAndBackReturnsHome() {
        assertEquals(Section.HOME, model.section)
        rule.onNodeWithText("الخير", substring = true).assertExists()
        // Setting each layout straight on the model and then clicking the weather tile checks that
        // every entry of HOME_LAYOUTS has that tile, and that Back from it returns to HOME.
        for (i in HOME_LAYOUTS.indices) {
            model.setLayout(i)
            rule.click("الطقس")
            assertEquals("layout $i", Section.WEATHER, model.section)
            rule.back()
            assertEquals(Section.HOME, model.section)
        }
    }

    @Test fun settingsChooseThePaletteAndTheLayout() {
        rule.click("الإعدادات")
        rule.click(PALETTES[2].name)
        assertEquals(PALETTES[2], Look.palette)
        // Scrolls the first scrollable container until the layout option is in the tree, so that
        // click can find it.
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(HOME_LAYOUTS[0]))
        rule.click(HOME_LAYOUTS[0])
        rule.back()
        assertEquals(0, model.homeLayout)
        // The classic layout is drawn under the shell's own top bar, which the modern one drops.
        rule.waitForText("HOME SYSTEM")
    }

    @Test fun watchLaunchesAnInstalledApp() {
        val app = ComponentName("org.example.films", "org.example.films.Main")
        shadowOf(rule.activity.packageManager).apply {
            addActivityIfNotPresent(app)
            addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER) })
        }
        // The list is read again when the home screen comes back to the front.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        rule.waitUntil(5_000) { model.apps.any { it.pkg == app.packageName } }
        rule.click("المشاهدة")
        rule.click(model.apps.first { it.pkg == app.packageName }.label)
        assertEquals(app, shadowOf(rule.activity).nextStartedActivity.component)
    }

    @Test fun updatesAskForPermissionThenInstallOnlyAFileWithTheRightHash() {
        // Clears earlier starts so that each nextStartedActivity read below sees only what this
        // test's clicks launched.
        shadowOf(rule.activity).clearNextStartedActivities()
        rule.click("الإعدادات")
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("التحقق من التحديثات"))
        // A feed that offers the manifest's own version, code 11, offers no update.
        val dir = Files.createTempDirectory("feed").toFile()
        File(dir, "update.json").writeText("""{"name":"1.7.0","code":11}"""); File(dir, "update.apk").writeBytes(ByteArray(1))
        // The temporary server's base replaces quasania.host for one check only. The finally block
        // restores the shared server's base and stops the temporary one even if the wait times
        // out, so the later steps use the usual feed, which offers 1.8.0.
        val same = StubServer(dir).start()
        System.setProperty("quasania.host", same.base)
        try { rule.click("التحقق من التحديثات"); rule.waitForText("عندك آخر نسخة (1.7.0)") }
        finally { System.setProperty("quasania.host", Stubs.server.base); same.stop() }
        rule.click("التحقق من التحديثات")
        rule.waitForText("نسخة جديدة 1.8.0 متوفرة")
        rule.click("تثبيت 1.8.0")
        // Without permission to install packages, the install button opens the unknown-app-sources
        // settings instead of downloading.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(rule.activity).nextStartedActivity.action)
        shadowOf(rule.activity.packageManager).setCanRequestPackageInstalls(true)
        val offered = model.update!!
        // With a different 64-character sha256, the download fails its hash check: the mismatch
        // text shows and no activity is started.
        model.update = offered.copy(sha256 = "0".repeat(64))
        rule.click("تثبيت 1.8.0")
        rule.waitForText("الملف المنزّل غير مطابق للبصمة")
        assertEquals(null, shadowOf(rule.activity).nextStartedActivity)
        model.update = offered
        rule.click("تثبيت 1.8.0")
        rule.waitForText("تم التنزيل")
        val install = shadowOf(rule.activity).nextStartedActivity
        // With the right hash, the file goes to the installer as a view intent with the APK MIME
        // type.
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
    }
}
