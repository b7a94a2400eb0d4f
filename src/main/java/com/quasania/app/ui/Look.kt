/*
 * Shared look settings for the app, read directly from the singleton.
 */
package com.quasania.app.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Active look, held in Compose state so every reader recomposes on change.
 */
object Look {
    /**
     * The initial value is PALETTES[0], so PALETTES must not be empty when Look is first used.
     */
    var palette by mutableStateOf(PALETTES[0])
    var perSection by mutableStateOf(true)
}
