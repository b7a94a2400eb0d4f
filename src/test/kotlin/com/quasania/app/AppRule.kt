package com.quasania.app

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule
import java.io.File
import stubs.StubServer

/** The stand-in servers, started once; every outside address of the app points at them. */
object Stubs {
    val server: StubServer by lazy {
        StubServer(File("stubs/data")).start().also {
            System.setProperty("quasania.host", it.base)
            System.setProperty("quasania.update", it.base + "/update.json")
        }
    }
}

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** MainActivity as a user starts it, with the stand-in servers already answering. */
fun appRule(): AppRule = Stubs.server.let { createAndroidComposeRule<MainActivity>() }

/** Waits until some node shows text (or a part of it). */
fun AppRule.waitForText(text: String, substring: Boolean = true) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Presses Back, as the remote does. */
fun AppRule.back() { activity.onBackPressedDispatcher.onBackPressed(); waitForIdle() }

/** Clicks the first node that shows text, once it is there. */
fun AppRule.click(text: String, substring: Boolean = false) {
    waitForText(text, substring)
    onAllNodesWithText(text, substring).onFirst().performClick()
    waitForIdle()
}
