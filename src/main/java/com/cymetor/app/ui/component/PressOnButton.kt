/*
 * Renders a centered prompt screen with an image, a headline and a body text, and optionally a
 * try-again button below them. The outer column gives the weighted inner column all the height
 * left after the optional button box, so the button sits at the bottom and the content centers in
 * the space above it. The two previews show the screen with and without the callback.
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

/**
 * The headline and body defaults are read from string resources through asString when the screen
 * is composed, and callers can pass their own text instead.
 */
@Composable
fun PressOnButtonScreen(
    modifier: Modifier = Modifier,
    image: ImageHolder,
    headline: String = R.string.deviceOwnershipPressOnButtonHeadline.asString(),
    body: String = R.string.deviceOwnershipPressOnButtonBody.asString(),
    onTryAgain: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .padding(Size.DOUBLE_SPACING)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // weight(1f) makes this column take whatever height remains once the button box is
        // measured, and its top padding of five double spacings moves the content down; with no
        // callback, it fills the whole padded area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Size.DOUBLE_SPACING * 5)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // A null contentDescription marks the image as decorative for accessibility
                // services, and Fit scales it to its bounds while keeping its aspect ratio.
                Image(
                    painter = painterResource(id = image.resourceId()),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                )
            }

            Column(
                modifier = Modifier.padding(top = Size.TRIPLE_SPACING),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = headline,
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )

                // The gap is the sum of the double and half spacing values.
                Spacer(Modifier.height(Size.DOUBLE_SPACING + Size.HALF_SPACING))

                Text(
                    text = body,
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }

        // The button box is composed only when a callback is given, so the null default shows the
        // content alone.
        if (onTryAgain != null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Size.DOUBLE_SPACING),
                contentAlignment = Alignment.Center
            ) {
                TryAgainButton(onTryAgain)
            }
        }
    }
}

@Composable
private fun TryAgainButton(onTryAgain: () -> Unit) {
    // Fixed CymetorColors are passed here, so the button's colors do not come from MaterialTheme.
    SimpleRoundedButton(
        text = R.string.deviceOwnershipPressOnButtonButtonTitle.asString(),
        onClick = onTryAgain,
        backgroundColor = CymetorColors.SUNLIGHT,
        contentColor = CymetorColors.SHARK,
    )
}

@Preview
@Composable
private fun PressOnButtonScreenPreview() {
    // CymetorTheme supplies the MaterialTheme colors and typography that the screen's texts read.
    CymetorTheme {
        PressOnButtonScreen(
            image = ImageHolder.PressOnButton,
            onTryAgain = {},
        )
    }
}

@Preview
@Composable
private fun PressOnButtonScreenWithoutTryAgainPreview() {
    // Leaving out onTryAgain exercises the null branch that hides the button.
    CymetorTheme {
        PressOnButtonScreen(
            image = ImageHolder.PressOnButton,
        )
    }
}
