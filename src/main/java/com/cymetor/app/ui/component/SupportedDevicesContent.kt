/*
 * Builds a Compose screen that lists supported devices: an image, a headline, body text, a
 * tappable line that calls a caller-supplied callback, and a close button below them.
 * SupportedDevices stacks the content and the button in a column and passes its two callbacks
 * down. SupportedDevicesContent is a ColumnScope extension and takes the height left over by the
 * button. No state is held here, and every action goes back to the caller through the lambdas.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

@Composable
fun SupportedDevices(
    displayGooglePlayStore: () -> Unit,
    onButtonClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bottom padding is twice DOUBLE_SPACING. Because the content child has weight 1f and
    // fills the free height, SpaceBetween finds no leftover space to share.
    Column(
        modifier = modifier.padding(bottom = Size.DOUBLE_SPACING * 2),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Called inside this Column's scope, which the function's ColumnScope receiver requires.
        SupportedDevicesContent(displayGooglePlayStore = displayGooglePlayStore)
        SimpleRoundedButton(
            text = R.string.closeButtonTitle.asString(),
            onClick = onButtonClicked,
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
        )
    }
}

@Composable
fun ColumnScope.SupportedDevicesContent(
    modifier: Modifier = Modifier,
    displayGooglePlayStore: () -> Unit,
) {
    // weight(1f) gives this column all the height left after the unweighted button is measured, so
    // the button stays at the bottom of the parent.
    Column(
        modifier = modifier
            .weight(1f)
            .padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .padding(vertical = Size.DOUBLE_SPACING)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // The headline string is reused as the image's content description, so accessibility
            // services announce the same text that is shown below it.
            Image(
                painter = painterResource(id = R.drawable.supported_devices),
                contentDescription = R.string.supportedDevicesHeadline.asString(),
                contentScale = ContentScale.Fit,
            )
        }
        Text(
            text = R.string.supportedDevicesHeadline.asString(),
            modifier = Modifier.padding(horizontal = Size.TRIPLE_SPACING),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.titleLarge.copy(textAlign = TextAlign.Center),
        )
        // A Spacer has no size of its own, so vertical padding of DOUBLE_SPACING on each side
        // gives it a height of two DOUBLE_SPACING.
        Spacer(modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING))
        Text(
            text = R.string.supportedDevices.asString(),
            modifier = Modifier.padding(horizontal = Size.TRIPLE_SPACING),
            color = MaterialTheme.colorScheme.surfaceTint,
            style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center),
        )
        Spacer(modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING))
        // The annotated string is a single span, so a tap anywhere on the text runs the callback.
        // The character offset passed to onClick is ignored.
        ClickableText(
            text = AnnotatedString(
                text = R.string.supportedDevicesLinkToAppDownloadButtonText.asString(),
                spanStyle = SpanStyle(
                    color = MaterialTheme.colorScheme.secondary,
                    fontWeight = FontWeight.Normal,
                ),
            ),
            style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center),
            modifier = Modifier.padding(horizontal = Size.TRIPLE_SPACING),
            onClick = { displayGooglePlayStore() },
        )
    }
}

@Composable
@Preview(showBackground = true)
fun SupportedDevicesPreview() {
    // Both callbacks come from noOpFunction, so taps in the preview do nothing.
    SupportedDevices(displayGooglePlayStore = noOpFunction(), onButtonClicked = noOpFunction())
}
