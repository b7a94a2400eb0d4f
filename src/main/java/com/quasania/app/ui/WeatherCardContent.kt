/*
 * Renders a pill-shaped, clickable summary of the current weather: an icon, the temperature, and
 * the condition text followed by the model's city name. A null Weather falls back to placeholders
 * in every slot, so the card can draw before any weather data exists.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Section
import com.quasania.app.data.Weather
import com.quasania.app.data.weatherText

// Weather pill on the mosque home screen; opens the weather section when clicked.
internal class WeatherCardContent(
    private val pal: Palette,
    private val model: AppModel,
    private val weather: Weather?
) {
    @Composable
    operator fun invoke() {
        // RoundedCornerShape(50) means 50 percent corners, which gives fully rounded ends. The
        // background is a translucent dark colour, and the palette accent tints the focus state.
        FocusBox(color = pal.accent, background = Color(0x55101520), shape = RoundedCornerShape(50), onClick = { model.open(Section.WEATHER) }) { _ ->
            Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // With no weather, code 1 is passed as the fallback icon code. The amber tint is
                // fixed and does not follow the palette.
                Icon(weatherIcon(weather?.code ?: 1), null, Modifier.size(30.dp), tint = Color(0xFFFFC34D)); Spacer(Modifier.width(8.dp))
                // A temperature of 21 renders as "21°", and missing weather renders as "--°".
                T(weather?.let { "${it.temp}°" } ?: "--°", 24.sp, weight = FontWeight.Bold, maxLines = 1); Spacer(Modifier.width(8.dp))
                // Without weather the line still starts with the separator, so it reads " • "
                // followed by the city name.
                T((weather?.let { weatherText(it.code) } ?: "") + " • " + model.city.name, 14.sp, maxLines = 1)
            }
        }
    }
}
