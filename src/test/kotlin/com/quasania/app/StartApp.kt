package com.quasania.app

import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The README's start command: launches MainActivity under Robolectric, with the stand-in servers,
 * and prints what the home screen shows. Not matched by Surefire's test patterns, so only
 * `-Dtest=StartApp` runs it.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule val rule = appRule()

    @Test fun showHomeScreen() {
        rule.waitForIdle()
        println("=== MainActivity, section ${rule.activity.model.section} ===")
        println(rule.onRoot(useUnmergedTree = true).printToString(maxDepth = 40)
            .lines().filter { "Text = " in it }.joinToString("\n") { it.substringAfter("Text = ").trim() })
    }
}
