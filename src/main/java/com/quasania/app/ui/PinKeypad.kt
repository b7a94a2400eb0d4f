/*
 * Renders the parent PIN keypad, laying the given key labels out in rows of three. Each key's
 * click handler writes the caller-owned `code` and `wrong` states and may clear
 * `model.pinRequest`. PIN checking is handed to `model.tryPin`.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.quasania.app.data.AppModel

/**
 * Keypad for the parent PIN, three focusable keys per row. The first key of the
 * first row is bound to [initialFocus].
 */
@Composable
internal fun PinKeypad(
    keys: List<String>,
    initialFocus: FocusRequester,
    theme: SectionTheme,
    model: AppModel,
    wrong: MutableState<Boolean>,
    code: MutableState<String>
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // `chunked(3)` builds the rows, so 10 keys give rows of 3, 3, 3 and 1, and a short last
        // row stays left-aligned.
        keys.chunked(3).forEachIndexed { rowIdx, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Only the key at row 0, index 0 is attached to `initialFocus`.
                row.forEachIndexed { i, k ->
                    val mod = Modifier.size(96.dp, 58.dp)
                        .then(if (rowIdx == 0 && i == 0) Modifier.focusRequester(initialFocus) else Modifier)
                    // Every press first resets `wrong`, so an error shown for the previous attempt
                    // clears on the next key. One control key trims the last character, another
                    // clears `model.pinRequest`, and any other key appends its label while `code`
                    // has fewer than 8 characters.
                    FocusBox(mod, theme.accent, Color(0x1AFFFFFF), RoundedCornerShape(14.dp), onClick = {
                        wrong.value = false
                        if (k == "مسح") code.value = code.value.dropLast(1)
                        else if (k == "إلغاء") model.pinRequest = null
                        else if (code.value.length < 8) {
                            // With a 4-digit stored PIN, `tryPin` first runs when the fourth
                            // character lands. A match leaves `code` unchanged.
                            code.value = code.value + k
                            // Once enough digits are entered, a rejected PIN clears the input
                            if (code.value.length >= model.parents.pin.length && !model.tryPin(code.value)) { wrong.value = true; code.value = "" }
                        }
                    }) { PinDigitLabel(k, it) }
                }
            }
        }
    }
}
