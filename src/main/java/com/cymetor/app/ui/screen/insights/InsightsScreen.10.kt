package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

// Draws the pollen forecast info block: a headline row with an
// optional secondary text, followed by an optional subtitle.

@Composable
private fun PollenForecastInfo(
  secondary: String?,
  text: Int? = R.string.pollenForecastSubtitle,
  titleColor: Color = MaterialTheme.colorScheme.onPrimary,
  textColor: Color = MaterialTheme.colorScheme.onSecondary,
) {
  Column {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
      Text(
        text = R.string.forecast.asString(),
        color = titleColor,
        style = MaterialTheme.typography.headlineSmall,
      )
      // The weighted spacer takes all leftover width, pushing the secondary text to the right edge
      // instead of next to the title.
      Spacer(Modifier.weight(1f))
      secondary?.let {
        ListItemSecondaryText(
          text = it,
          modifier = Modifier.padding(start = Size.SPACING),
          color = textColor,
          textAlign = TextAlign.End,
        )
      }
    }
    // This gap is drawn even when text is null, so the bottom spacing never changes.
    Spacer(Modifier.height(Size.SPACING))
    // Defaults to the forecast subtitle; only an explicit null hides it.
    text?.let {
      ListItemSecondaryText(text = it.asString(), color = textColor)
    }
  }
}
