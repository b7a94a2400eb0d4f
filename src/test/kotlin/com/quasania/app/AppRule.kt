package com.quasania.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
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

/** MainActivity as a user starts it, with the stand-in servers already answering. */
fun appRule() = Stubs.server.let { createAndroidComposeRule<MainActivity>() }
