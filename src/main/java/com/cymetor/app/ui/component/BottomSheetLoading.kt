/*
 * Shows a loading state that fills the space it is given: a spinner, a title and a smaller
 * subtitle stacked in one column and centered both vertically and horizontally. Both texts are
 * resolved from string resource ids with asString.
 */
package com.cymetor.app.ui.component

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

@Composable
fun BottomSheetLoading(@StringRes titleRes: Int, @StringRes subtitleRes: Int, modifier: Modifier = Modifier) {
  // fillMaxSize is chained after the caller's modifier, so the caller's modifiers apply first and
  // the column then takes all the space that remains.
  Column(
    modifier = modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    CircularProgressIndicator()
    // The gaps reuse the spacing sizes defined under ScanningDevices.
    Spacer(modifier = Modifier.height(Size.ScanningDevices.SPACING_ABOVE_TEXT))

    Text(
      text = titleRes.asString(),
      color = MaterialTheme.colorScheme.onPrimary,
      style = MaterialTheme.typography.titleLarge
    )

    Spacer(modifier = Modifier.height(Size.ScanningDevices.SPACING_BELOW_TITLE_TEXT))

    // The subtitle uses the same onPrimary color as the title, with the smaller titleSmall style.
    Text(
      text = subtitleRes.asString(),
      color = MaterialTheme.colorScheme.onPrimary,
      style = MaterialTheme.typography.titleSmall
    )
  }
}
