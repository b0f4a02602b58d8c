/*
 * Builds a full-screen error layout in Jetpack Compose from string and drawable resource IDs. The
 * layout has an optional icon, an optional title, a required subtitle, and optional extras: a
 * more-info link, permission error text, a try-again text button and a next rounded button. An
 * outer column gives a weighted content area all space not used by the bottom buttons, so the
 * buttons sit at the bottom. Each clickable element is shown only when both its label and its
 * callback are non-null. A preview fills every optional argument with no-op callbacks.
 */
package com.cymetor.app.ui.component.error

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

/**
 * Only the subtitle is required; every other part is omitted when its argument is null, and each
 * resource ID is turned into text with asString during composition.
 */
@Composable
fun ErrorScreen(
    @StringRes subtitle: Int,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    @StringRes title: Int? = null,
    @StringRes moreInfoText: Int? = null,
    onMoreInfoClick: (() -> Unit)? = null,
    @StringRes permissionErrorText: Int? = null,
    @StringRes tryAgainButtonTitle: Int? = null,
    onTryAgainClick: (() -> Unit)? = null,
    @StringRes nextButtonTitle: Int? = null,
    onNextClick: (() -> Unit)? = null
) {
    // Bottom padding is SPACING times five, unlike the DOUBLE_SPACING on the other sides. Padding
    // comes before fillMaxSize, so the column fills the space left inside that padding.
    Column(
        modifier = modifier
            .padding(
                start = Size.DOUBLE_SPACING,
                top = Size.DOUBLE_SPACING,
                end = Size.DOUBLE_SPACING,
                bottom = Size.SPACING * 5
            )
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // weight(1f) lets this content block take all height left after the unweighted buttons
        // below, which pushes the buttons to the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Size.DOUBLE_SPACING * 5)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // When an icon is given, its box and the text column below each carry weight 1f, so
            // they split the content height in half.
            icon?.let {
                Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                    // The image is decorative, with no content description, and Fit scales it to
                    // its half of the space without cropping.
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // Without an icon this column takes the whole content area and centres its text
            // vertically. With an icon it stacks from the top, so the title sits just under the
            // image.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = Size.DOUBLE_SPACING,
                        top = Size.ErrorScreen.TITLE_TOP_PADDING,
                        end = Size.DOUBLE_SPACING
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = if (icon == null) Arrangement.Center else Arrangement.Top
            ) {
                // The title is omitted when null, and its bottom padding goes with it, so the
                // subtitle moves up.
                title?.let {
                    Text(
                        text = title.asString(),
                        modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING),
                        color = MaterialTheme.colorScheme.onPrimary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
                Text(
                    text = subtitle.asString(),
                    color = MaterialTheme.colorScheme.onSecondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                // A label without a callback, or a callback without a label, is dropped, because
                // the link is only useful when both exist.
                if (moreInfoText != null && onMoreInfoClick != null) {
                    Text(
                        text = moreInfoText.asString(),
                        modifier = Modifier.padding(top = Size.SPACING).clickable(onClick = onMoreInfoClick),
                        color = MaterialTheme.colorScheme.secondary,
                        textDecoration = TextDecoration.Underline,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
                // This text uses the theme's error colour, set apart from the neutral subtitle
                // above.
                permissionErrorText?.let {
                    Text(
                        text = permissionErrorText.asString(),
                        modifier = Modifier.padding(top = Size.DOUBLE_SPACING),
                        color = MaterialTheme.colorScheme.error,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
            }
        }
        // The try-again button is shown only when both its title and its callback are set. Its
        // minimum width comes from the FindWifi button size constant, and it is centred in the
        // column.
        if (tryAgainButtonTitle != null && onTryAgainClick != null) {
            TextButton(
                onClick = onTryAgainClick,
                modifier = Modifier
                    .padding(bottom = Size.DOUBLE_SPACING)
                    .sizeIn(minWidth = Size.FindWifi.BUTTON_SIZE)
                    .align(Alignment.CenterHorizontally)
            ) {
                Text(
                    text = tryAgainButtonTitle.asString(),
                    color = MaterialTheme.colorScheme.secondary,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
        // The full-width Box centres the next button, which has fixed colours rather than theme
        // colours.
        if (nextButtonTitle != null && onNextClick != null) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                SimpleRoundedButton(
                    text = nextButtonTitle.asString(),
                    onClick = onNextClick,
                    backgroundColor = CymetorColors.SUNLIGHT,
                    contentColor = CymetorColors.SHARK
                )
            }
        }
    }
}

/**
 * Every optional argument is supplied here, so the preview shows the fullest layout with all its
 * parts at once.
 */
@Composable
@Preview(showBackground = true)
fun ErrorScreenPreview() {
    ErrorScreen(
        icon = R.drawable.ic_generic_error,
        title = R.string.errorGenericTitle,
        subtitle = R.string.errorGenericSubtitle,
        moreInfoText = R.string.showMoreInfoText,
        onMoreInfoClick = noOpFunction(),
        permissionErrorText = R.string.enablePermissionErrorText,
        tryAgainButtonTitle = R.string.tryAgainButtonTitle,
        onTryAgainClick = noOpFunction(),
        nextButtonTitle = R.string.nextButtonTitle,
        onNextClick = noOpFunction()
    )
}
