/*
 * Lays out a weather card inside a column: an icon beside the city, temperature and condition
 * text, then a line showing the update time.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Weather
import com.quasania.app.data.weatherText

/**
 * Must be called within a ColumnScope, because it emits the row, spacer and update line as stacked
 * children of the caller's column.
 */
@Composable
internal fun ColumnScope.WeatherContent(weather: Weather, theme: SectionTheme, model: AppModel) {
        Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon has a null content description and shrinks from 110 to 70 dp when
                // isCompact() is true, like the temperature text below.
                Icon(weatherIcon(weather.code), null, Modifier.size(if (isCompact()) 70.dp else 110.dp), tint = theme.accent)
                Spacer(Modifier.width(22.dp))
                Column {
                        T(model.city.name, 20.sp, theme.accent, FontWeight.SemiBold)
                        // weather.temp is inserted unformatted with a degree sign appended, and
                        // the size drops from 88 to 60 sp when isCompact() is true.
                        T("${weather.temp}°", if (isCompact()) 60.sp else 88.sp, weight = FontWeight.Bold, maxLines = 1)
                        T(weatherText(weather.code), 22.sp, weight = FontWeight.SemiBold)
                }
        }
        Spacer(Modifier.height(8.dp))
        // weather.updated is inserted as-is after the fixed label, with no formatting applied
        // here.
        T("آخر تحديث ${weather.updated}", 13.sp, MUTED)
}
