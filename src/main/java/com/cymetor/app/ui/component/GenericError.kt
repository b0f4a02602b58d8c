/*
 * Renders a full-screen error state: a theme-dependent illustration, a centered title and
 * subtitle, and an optional retry button. GenericError places a weighted inner column above the
 * button area, so the illustration and text are centered in whatever height the button leaves.
 * Title and subtitle default to localized strings, and the button appears only when a retry
 * callback is passed. Two previews show the screen with and without the button inside
 * CymetorTheme.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/**
 * Multiplier on the double spacing unit that sets the top padding of the illustration and text
 * block.
 */
const val SCALE_FACTOR = 5

@Composable
fun GenericError(
    modifier: Modifier = Modifier,
    title: String = R.string.errorGenericTitle.asString(),
    subtitle: String = R.string.errorGenericSubtitle.asString(),
    onTryAgain: (() -> Unit)? = null
) {
    Column(
        modifier = modifier
            .padding(Size.DOUBLE_SPACING)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // weight(1f) makes this column take all height not used by the optional button, which
        // keeps its content centered there and pushes the button to the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Size.DOUBLE_SPACING * SCALE_FACTOR)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = androidx.compose.ui.Alignment.Center
            ) {
                // Picks the illustration variant for the theme supplied through LocalTheme, so the
                // artwork suits a light or dark background.
                val icon = when (LocalTheme.current) {
                    Theme.LIGHT -> R.drawable.ic_generic_error
                    Theme.DARK -> R.drawable.ic_generic_error_dark
                }
                // A null contentDescription marks the image as decorative, so accessibility
                // services skip it and rely on the title and subtitle.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }
            Column(
                modifier = Modifier.padding(top = Size.TRIPLE_SPACING),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                )
                // The gap between title and subtitle is two and a half spacing units.
                Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING + Size.HALF_SPACING))
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
        // The block runs only for a non-null callback; without one, neither the button nor its
        // padded box is laid out, and the weighted column fills the full height.
        onTryAgain?.let {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Size.DOUBLE_SPACING),
                contentAlignment = Alignment.Center
            ) {
                TryAgainButton(onTryAgain = onTryAgain)
            }
        }
    }
}

/**
 * The button uses fixed colors and a localized label, so it looks the same in light and dark
 * themes.
 */
@Composable
private fun TryAgainButton(onTryAgain: () -> Unit) {
    SimpleRoundedButton(
        text = R.string.tryAgainButtonTitle.asString(),
        onClick = onTryAgain,
        backgroundColor = CymetorColors.SUNLIGHT,
        contentColor = CymetorColors.SHARK
    )
}

/**
 * A no-op callback is enough to make the retry button appear in this preview.
 */
@Composable
@Preview(showSystemUi = true, showBackground = true)
private fun GenericErrorPreview() = CymetorTheme {
    GenericError(onTryAgain = {})
}

/**
 * With no arguments, this preview shows the default strings and no button.
 */
@Composable
@Preview(showSystemUi = true, showBackground = true)
private fun GenericErrorWithoutTryAgainPreview() = CymetorTheme {
    GenericError()
}
