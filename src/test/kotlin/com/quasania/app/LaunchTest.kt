package com.quasania.app

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quasania.app.data.Section
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LaunchTest {
    @get:Rule val rule = appRule()

    @Test fun startsOnTheHomeScreen() {
        assertEquals(Section.HOME, rule.activity.model.section)
        rule.onNodeWithText("الخير", substring = true).assertExists()
    }
}
