/*
 * Runs the home screen: it builds an AppModel from shared preferences, fills the model's callback
 * slots with Android actions (speech, audio, app launching, settings screens, adhan scheduling,
 * updates), starts a PanelServer on the same model, then renders HomeSystemApp over it. The model
 * is the shared state that the UI and the panel read and write. Installed apps are queried off the
 * main thread and swapped into model.apps. Update checks and downloads run on lifecycleScope and
 * report through updateState and updateProgress. onResume refreshes apps, default-home status and
 * the panel URL, and rechecks updates after six hours.
 */
package com.quasania.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.lifecycleScope
import com.quasania.app.data.AdhanScheduler
import com.quasania.app.data.AppEntry
import com.quasania.app.data.AppModel
import com.quasania.app.data.PanelServer
import com.quasania.app.data.Section
import com.quasania.app.data.Updater
import com.quasania.app.ui.HomeSystemApp
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity() {
    lateinit var model: AppModel
    private var panel: PanelServer? = null
    /**
     * The only MediaPlayer; play() releases it before making a new one, so at most one recitation
     * sounds at a time.
     */
    private var player: MediaPlayer? = null
    private var tts: TextToSpeech? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = getSharedPreferences("home", MODE_PRIVATE)
        model = AppModel(prefs)
        model.versionName = BuildConfigInfo.name(this)
        model.versionCode = BuildConfigInfo.code(this)

        // The init status callback is empty, so a failed engine start goes unnoticed and speak
        // simply produces nothing.
        tts = TextToSpeech(this) {}
        // The language is set on every call: Arabic when ar is true, otherwise US English.
        // QUEUE_FLUSH cuts off any utterance still playing.
        model.speak = { text, ar ->
            tts?.let { it.language = if (ar) Locale("ar") else Locale.US
                it.speak(text, TextToSpeech.QUEUE_FLUSH, null, "s") }
        }
        model.playAudio = { url -> play(url) }
        // Prefers the TV (leanback) launch intent and falls back to the ordinary launcher intent.
        // Null from both means the package has nothing launchable.
        model.launchApp = { pkg ->
            val intent = packageManager.getLeanbackLaunchIntentForPackage(pkg)
                ?: packageManager.getLaunchIntentForPackage(pkg)
            if (intent != null) startActivity(intent) else toast("تعذر فتح التطبيق")
        }
        model.openLink = { url ->
            try {
                // Throwable is caught so a missing browser, which makes startActivity throw,
                // becomes a toast instead of a crash.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Throwable) {
                toast("لا يوجد متصفح على هذا الجهاز")
            }
        }
        model.rescheduleAdhan = { AdhanScheduler.schedule(this) }
        model.testAdhan = { AdhanScheduler.play(this, "تجربة") }
        model.stopAdhan  = { AdhanScheduler.stop(this) }
        AdhanScheduler.schedule(this)
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Request code 7's result is
        // not handled in this class.
        if (android.os.Build.VERSION.SDK_INT >= 33 &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED) {
            try { @Suppress("DEPRECATION")
                  requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 7) } catch (_: Throwable) {}
        }
        // any() stops at the first action that tryStart actually launched. If none resolve, a
        // toast tells the user where to set the default home.
        model.openHomeSettings = {
            val opened = listOf(
                "android.settings.HOME_SETTINGS",
                "android.settings.MANAGE_DEFAULT_APPS_SETTINGS",
                "android.settings.SETTINGS"
            ).any { tryStart(Intent(it)) }
            if (!opened) toast("افتح إعدادات التلفزيون واختر «نظام منزلي» كواجهة رئيسية")
        }
        // Unknown keys map to general settings. If a specific screen cannot start, general
        // settings is tried as a fallback.
        model.openSystem = { what ->
            val action = when (what) {
                "wifi" -> Settings.ACTION_WIFI_SETTINGS
                "bt" -> Settings.ACTION_BLUETOOTH_SETTINGS
                "apps" -> Settings.ACTION_APPLICATION_SETTINGS
                else -> Settings.ACTION_SETTINGS
            }
            if (!tryStart(Intent(action))) tryStart(Intent(Settings.ACTION_SETTINGS))
        }
        model.appInfo = { pkg ->
            tryStart(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$pkg")))
        }
        model.checkUpdate = { manual -> checkUpdate(manual) }
        model.installUpdate = { installUpdate() }

        // onResume calls loadApps as well, so the list is queried twice on a fresh start.
        loadApps()

        panel = PanelServer(this, model).also { it.start() }

        // The LaunchedEffect keyed on Unit starts one loop per composition, calling tick every 15
        // 000 ms until the content leaves composition.
        setContent {
            // Tick every 15s.
            LaunchedEffect(Unit) { while (true) { model.tick(); delay(15_000) } }

            // الرجوع داخل التطبيق: من الأقسام للرئيسية.
            BackHandler(enabled = model.section != Section.HOME) { model.section = Section.HOME }
            // While this app is the default home, this handler swallows Back on the home section.
            // When it is not the default, Back falls through and can close the activity.
            BackHandler(enabled = model.section == Section.HOME && model.isDefaultHome) { /* الرئيسية لا تُغلق حتى بالرجوع */ }

            HomeSystemApp(model)
        }
        // Automatic check: manual is false, so network failures stay silent.
        checkUpdate(manual = false)
    }

    // Pressing Home returns to the home section and drops any pending PIN prompt.
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        if (intent.hasCategory(android.content.Intent.CATEGORY_HOME)) {
            model.section = Section.HOME
            model.pinRequest = null
        }
    }

    /**
     * Returns true only when some activity resolves and startActivity did not throw. NEW_TASK is
     * added to every intent it starts.
     */
    private fun tryStart(i: Intent): Boolean = try {
        if (i.resolveActivity(packageManager) != null) {
            startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); true
        } else false
    } catch (e: Throwable) { false }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    private fun checkDefaultHome() {
        // With no default launcher chosen, resolution typically returns the system chooser, whose
        // package differs, so isDefaultHome ends up false.
        val info = packageManager.resolveActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
            PackageManager.MATCH_DEFAULT_ONLY
        )
        model.isDefaultHome = info?.activityInfo?.packageName == packageName
    }

    /**
     * Set at the start of every check, even one that later fails. onResume compares it against six
     * hours.
     */
    private var lastUpdateCheck = 0L
    /**
     * APK from the last successful download, reused by installUpdate if it still matches the
     * pending version.
     */
    private var downloaded: java.io.File? = null

    private fun checkUpdate(manual: Boolean) {
        lastUpdateCheck = System.currentTimeMillis()
        // A manual check clears updateDismissed so the result is shown again.
        if (manual) { model.updateState = "جاري البحث عن تحديث…"; model.updateDismissed = false }
        lifecycleScope.launch {
            try {
                val info = Updater.check(model.versionCode)
                // Null from Updater.check is treated as "already latest" and clears any earlier
                // pending update.
                model.update = info
                model.updateState = if (info == null) "عندك آخر نسخة (${model.versionName})"
                                    else "نسخة جديدة ${info.name} متوفرة"
            } catch (e: Throwable) {
                if (manual) model.updateState = "تعذر الاتصال بخادم التحديث — تأكد من الإنترنت"
            }
        }
    }

    private fun installUpdate() {
        val u = model.update ?: return
        // Without install permission it only opens the permission screen. The user must press
        // install again afterwards.
        if (!Updater.canInstall(this)) {
            model.updateState = "اسمح لـ«نظام منزلي» بتثبيت التطبيقات، ثم ارجع واضغط تثبيت مرة ثانية"
            Updater.askInstallPermission(this); return
        }
        val f = downloaded
        // Reuses the file only if its name carries the pending code. For code 42, the name must
        // contain "-42.".
        if (f != null && f.exists() && f.name.contains("-${u.code}.")) { Updater.install(this, f); return }
        // updateProgress of 0 or more means a download is already running. -1 is idle, so a second
        // press does nothing.
        if (model.updateProgress >= 0) return
        model.updateProgress = 0
        model.updateState = "جاري تنزيل التحديث…"
        lifecycleScope.launch {
            try {
                val file = Updater.download(this@MainActivity, u) { pct ->
                    lifecycleScope.launch(Dispatchers.Main) { model.updateProgress = pct }
                }
                downloaded = file
                model.updateProgress = -1
                model.updateState = "تم التنزيل — وافق على التثبيت في النافذة"
                Updater.install(this@MainActivity, file)
            } catch (e: Throwable) {
                model.updateProgress = -1
                // "bad-hash" is the one failure message singled out, so a checksum mismatch gets
                // its own text.
                model.updateState = if (e.message == "bad-hash") "الملف المنزّل غير مطابق للبصمة — ما تم التثبيت"
                                    else "تعذر تنزيل التحديث — حاول مرة ثانية"
            }
        }
    }

    private fun play(url: String?) {
        player?.release(); player = null
        // A null url acts as stop: the player is already released and the spinner cleared.
        if (url == null) { model.audioBusy = false; return }
        model.audioBusy = true                       // show spinner while buffering
        player = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            setOnPreparedListener { model.audioBusy = false; it.start() }
            // playingSurah 0 is the value written whenever nothing is playing.
            setOnCompletionListener { model.playingSurah = 0 }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            setOnErrorListener { _, _, _ ->
                model.audioBusy = false; model.playingSurah = 0
                toast("تعذر تشغيل التلاوة — تأكد من الإنترنت"); true
            }
            // setDataSource throws on an unusable URL. prepareAsync returns at once and the
            // prepared or error listener finishes the job.
            try { setDataSource(url); prepareAsync() }
            catch (e: Throwable) { model.audioBusy = false; model.playingSurah = 0 }
        }
    }

    private fun loadApps() {
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                val pm = packageManager
                val seen = HashSet<String>()
                val out = ArrayList<AppEntry>()
                // Leanback is queried first, so a package present in both categories keeps its TV
                // activity's label and icon.
                for (cat in listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER)) {
                    val intent = Intent(Intent.ACTION_MAIN).addCategory(cat)
                    val activities = try { pm.queryIntentActivities(intent, 0) } catch (e: Throwable) { emptyList() }
                    for (ri in activities) {
                        val pkg = ri.activityInfo.packageName
                        // seen.add returns false for a package already listed, and this app's own
                        // package is skipped.
                        if (pkg == packageName || !seen.add(pkg)) continue
                        val icon = try {
                            val drawable = ri.loadIcon(pm)
                            // Each icon is rasterised to a 96×96 bitmap. A drawable that fails to
                            // draw leaves the icon null rather than dropping the app.
                            val bmp = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)
                            drawable.setBounds(0, 0, 96, 96)
                            drawable.draw(Canvas(bmp))
                            bmp.asImageBitmap()
                        } catch (e: Throwable) { null }
                        out.add(AppEntry(ri.loadLabel(pm).toString(), pkg, icon))
                    }
                }
                // Sorted by label with plain String ordering, which is case-sensitive.
                out.sortedBy { it.label }
            }
            // Runs back on the main thread after withContext, replacing the whole list in one
            // step.
            model.apps.clear(); model.apps.addAll(list)
        }
    }

    override fun onResume() {
        super.onResume()
        model.foreground = true
        model.tick()
        val ip = PanelServer.localIp()
        // An empty string is stored when no local IP is found.
        model.panelUrl = if (ip != null) "http://$ip:8090" else ""
        checkDefaultHome()
        loadApps()
        // 6 * 3600_000 ms is 21,600,000 ms, or six hours since the last check.
        if (System.currentTimeMillis() - lastUpdateCheck > 6 * 3600_000L) checkUpdate(false)
    }

    override fun onPause() {
        // tick runs while foreground is still true, then the flag drops and parent usage is saved.
        model.tick()
        model.foreground = false
        model.parents.persistUsage()
        super.onPause()
    }

    override fun onDestroy() {
        // Stops the panel server and frees the player and speech engine created in onCreate.
        panel?.stop(); player?.release(); tts?.shutdown()
        super.onDestroy()
    }
}
