/*
 * A data class, visible only within its module, that bundles title and desc strings with an
 * ImageVector icon.
 */
package com.quasania.app.ui

import androidx.compose.ui.graphics.vector.ImageVector

internal data class Game(val title: String, val desc: String, val icon: ImageVector)
