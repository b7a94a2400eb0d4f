/*
 * Renders one entry of a lazy list as a 250.dp wide, full-height focusable card that is tinted
 * from the section's theme, is scaled 1.05 and opens that section on click.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Section

internal class CinemaHomeItem(
    private val items: List<Section>,
    private val first: FocusRequester,
    private val model: AppModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val section = items[index]
        val theme = themeOf(section)
        FocusBox(
            modifier =
                Modifier
                    .width(250.dp)
                    .fillMaxHeight()
                    .firstFocus(index, first),
            color = theme.accent,
            background = theme.card,
            shape = RoundedCornerShape(22.dp),
            scale = 1.05f,
            onClick = remember(model, section) { OpenSectionAction(model, section) },
            content = { CinemaCardContent(theme)(this) },
        )
    }
}
