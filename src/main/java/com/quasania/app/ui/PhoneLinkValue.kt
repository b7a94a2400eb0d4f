/*
 * Shows a phone link URL on one bold, accented line, with an em dash in its place when the string
 * is empty.
 */
package com.quasania.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun PhoneLinkValue(
    url: String,
    th: SectionTheme,
) {
    T(
        url.ifEmpty { "—" },
        17.sp,
        th.accent,
        FontWeight.Bold,
        maxLines = 1,
    )
}
