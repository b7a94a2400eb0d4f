/*
 * Draws the label of a PIN pad key in bold, centred in the enclosing box.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Single-character keys are drawn larger than multi-character labels.
@Composable
internal fun BoxScope.PinDigitLabel(
    k: String,
    focused: Boolean,
) {
    T(
        k,
        (if (k.length == 1) 24 else 15).sp,
        weight = FontWeight.Bold,
        modifier = Modifier.align(Alignment.Center),
    )
}
