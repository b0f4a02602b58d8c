/*
 * Shows a success screen once a home has been added. A headline title sits above a smaller
 * subtitle that carries the home's name. Both are centered in a padded column that fills the space
 * it is given.
 */
package com.cymetor.app.ui.screen.addHome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

@Composable
fun HomeCreated(homeName: String, modifier: Modifier = Modifier) {
    // Padding is applied before fillMaxSize, so the column fills whatever space remains inside the
    // outer spacing.
    Column(
        modifier = modifier
            .padding(Size.DOUBLE_SPACING)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each text adds its own DOUBLE_SPACING padding on top of the column's padding, which
        // keeps the title and subtitle apart.
        Text(
            text = R.string.addHomeSuccessTitle.asString(),
            modifier = Modifier.padding(Size.DOUBLE_SPACING),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )

        // Uses the same styling as the title but a smaller headline; homeName is passed to
        // asString to build the subtitle.
        Text(
            text = R.string.addHomeSuccessSubtitle.asString(homeName),
            modifier = Modifier.padding(Size.DOUBLE_SPACING),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

@Preview
@Composable
private fun HomeCreatedPreview() {
    HomeCreated(homeName = "Basement")
}
