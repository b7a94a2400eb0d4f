/*
 * Draws a device card's centred label inside a box, choosing between two fixed strings by whether
 * the device is on. The focused flag is part of the signature, but the text and style do not
 * depend on it.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.Device

class DeviceCardStatus(
    private val d: Device,
) : @Composable (BoxScope, Boolean) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope, focused: Boolean) {
        // align is only defined in BoxScope, so with(boxScope) supplies that receiver to build the
        // centred modifier.
        T(
            if (d.on) "إيقاف" else "تشغيل",
            15.sp,
            weight = FontWeight.Bold,
            maxLines = 1,
            modifier = with(boxScope) { Modifier.align(Alignment.Center) }
                .padding(horizontal = 0.dp, vertical = 9.dp),
        )
    }
}
