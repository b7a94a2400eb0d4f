/*
 * An installed launchable app: its label, package name and rasterised icon (null when it failed to draw).
 */
package com.quasania.app.data

import androidx.compose.ui.graphics.ImageBitmap

data class AppEntry(val label: String, val pkg: String, val icon: ImageBitmap?)
