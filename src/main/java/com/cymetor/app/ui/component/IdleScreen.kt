/*
 * Lays out a full-width, centered screen with a headline and an optional caption in an upper block
 * and a rounded button below it. The headline arrives as ready text, while the caption and button
 * title are resource ids resolved through asString. The preview renders it with the unpair-device
 * strings.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

/** Reusable screen containing a headline, an optional caption and a button. */
@Composable
fun IdleScreen(
    headlineResId: String,
    captionResId: Int?,
    buttonTitleResId: Int,
    onButtonClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer column pads every side by double spacing. Because the inner column takes the
    // weight, the button ends up at the bottom.
    Column(
        modifier = modifier.fillMaxWidth().padding(Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this column all vertical space left over after the button, and its
        // Center arrangement centers the headline and caption inside that space.
        Column(
            modifier = Modifier.weight(1f).padding(bottom = Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // headlineResId is a String and is shown as is, with no resource lookup.
            Text(
                text = headlineResId,
                modifier = Modifier.fillMaxWidth().padding(bottom = Size.TRIPLE_SPACING),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium,
            )

            // When captionResId is null, no caption Text is composed and the headline stands alone
            // in the centered block.
            captionResId?.let {
                Text(
                    text = asString(it),
                    modifier = Modifier.padding(bottom = Size.SPACING),
                    color = MaterialTheme.colorScheme.onSecondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }

        // The arguments are positional: resolved title, click callback, bottom padding, then
        // SUNLIGHT and BLACK, in the order SimpleRoundedButton declares them.
        SimpleRoundedButton(
            asString(buttonTitleResId),
            onButtonClicked,
            Modifier.padding(bottom = Size.DOUBLE_SPACING),
            CymetorColors.SUNLIGHT,
            CymetorColors.BLACK,
        )
    }
}

@Composable
@Preview
fun IdleScreenPreview() {
    // The headline is resolved with asString here because IdleScreen takes it as text, unlike the
    // caption and button title ids.
    IdleScreen(
        headlineResId = asString(R.string.unpairDeviceHeadline),
        captionResId = R.string.unpairDeviceCaption,
        buttonTitleResId = R.string.unpairDeviceButtonTitle2,
        onButtonClicked = noOpFunction(),
    )
}
