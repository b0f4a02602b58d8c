/*
 * Shows a tracking-consent screen and reports the user's choice. The view-model overload passes
 * its screenState and its updateTrackingConsent method to a stateless overload. That overload
 * shows LoadingScreen while loading. Otherwise it shows scrolling consent text above two buttons.
 * Both buttons call the same callback: agree sends true, reject sends false, and each sends the
 * same policy string. Text and button colors come from LocalTheme, and ActionButtons gets them as
 * parameters.
 */
package com.cymetor.app.ui.screen.consents

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.cymetor.app.R
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.ui.screen.consents.TrackingConsentScreenState

/**
 * Passes the view model's current screenState and a function reference to updateTrackingConsent.
 * The layout below then depends only on a state value and a callback, so it can run with any state
 * and handler.
 */
@Composable
fun TrackingConsentScreen(viewModel: TrackingConsentViewModel) {
    TrackingConsentScreen(
        viewModel.screenState,
        viewModel::updateTrackingConsent,
    )
}

/**
 * Stateless form of the screen. It reads nothing from a view model, and every click goes out
 * through updateTrackingConsent with the agree flag and the policy text.
 */
@Composable
fun TrackingConsentScreen(
    screenState: TrackingConsentScreenState,
    updateTrackingConsent: (agree: Boolean, policy: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {},
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) { paddingValues ->
        val theme = LocalTheme.current
        // Keying remember on theme recomputes the flag only when LocalTheme changes. Any theme
        // value other than Theme.DARK takes the light colors.
        val isDarkTheme = remember(theme) { theme == Theme.DARK }
        // Text and button text use the same dark/light pair. Only the button background uses a
        // different pair.
        val textColor = if (isDarkTheme) CymetorColors.PURITY else CymetorColors.SHARK
        val buttonColor = if (isDarkTheme) CymetorColors.STRONGHOLD else CymetorColors.GREY_MERCURY
        val buttonTextColor = if (isDarkTheme) CymetorColors.PURITY else CymetorColors.SHARK

        // Only the idle branch reads paddingValues. In the loading state, LoadingScreen gets no
        // scaffold padding.
        when (screenState) {
            is TrackingConsentScreenState.LoadingScreenState -> LoadingScreen()
            is TrackingConsentScreenState.IdleScreenState -> {
                // Joins two string resources with a single newline: a title "A" and subtitle "B"
                // give "A\nB". The same value goes with both agree and reject, so the receiver
                // always gets the policy text along with the choice.
                val granularTrackingPolicy = asString(R.string.consentAdvanceTrackingTitle) + "\n" + asString(
                    R.string.consentAdvanceTrackingSubtitle,
                )
                // The outer column fills the screen and takes only the scaffold's top padding. It
                // stacks the scrolling body over the fixed buttons.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = paddingValues.calculateTopPadding()),
                ) {
                    // weight(1F) gives this column all the height left after ActionButtons is
                    // measured, so the buttons stay at the bottom. verticalScroll comes after the
                    // weight, so only the text and image scroll inside that space when they are
                    // taller than it.
                    Column(
                        modifier = Modifier
                            .weight(1F)
                            .padding(horizontal = Size.SPACING)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // MARK: Image
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(Size.DOUBLE_SPACING),
                            contentAlignment = Alignment.Center,
                        ) {
                            // A null contentDescription marks the image as decorative for
                            // accessibility services. ContentScale.Fit scales it to fit the box
                            // without cropping.
                            Image(
                                painter = painterResource(R.drawable.ic_tracking_consent),
                                contentDescription = null,
                                contentScale = ContentScale.Fit,
                            )
                        }

                        // MARK: Info
                        Column {
                            // Copies titleLarge and overrides only size, weight and line height,
                            // so its other style values still come from the theme.
                            Text(
                                text = asString(R.string.consentsTrackingPageTitle),
                                modifier = Modifier
                                    .padding(
                                        start = Size.DOUBLE_SPACING,
                                        end = Size.DOUBLE_SPACING,
                                        bottom = Size.DOUBLE_SPACING,
                                    ),
                                color = textColor,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.titleLarge.copy(
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 28.sp,
                                ),
                            )
                            // This spacer comes on top of the title's own bottom padding, so the
                            // gap below the title is twice DOUBLE_SPACING.
                            Spacer(Modifier.height(Size.DOUBLE_SPACING))
                            Text(
                                text = asString(R.string.consentsTrackingPageSubtitle),
                                modifier = Modifier
                                    .padding(horizontal = Size.DOUBLE_SPACING),
                                color = textColor,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(Size.DOUBLE_SPACING))
                            Text(
                                text = asString(R.string.consentsTrackingPageSubtitle2),
                                modifier = Modifier
                                    .padding(horizontal = Size.DOUBLE_SPACING),
                                color = textColor,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }

                    // Each click lambda is remembered, keyed on the callback and the policy
                    // string. The same instance is reused across recompositions until either key
                    // changes.
                    ActionButtons(
                        agreeText = asString(R.string.consentsTrackingPageAgreeButtonTitle),
                        rejectText = asString(R.string.consentsTrackingPageRejectButtonTitle),
                        onAgreeClick = remember(updateTrackingConsent, granularTrackingPolicy) {
                            { updateTrackingConsent(true, granularTrackingPolicy) }
                        },
                        onRejectClick = remember(updateTrackingConsent, granularTrackingPolicy) {
                            { updateTrackingConsent(false, granularTrackingPolicy) }
                        },
                        buttonColor = buttonColor,
                        buttonTextColor = buttonTextColor,
                    )
                }
            }
        }
    }
}

/**
 * Draws two full-width buttons with the same colors and text style, agree above reject. The one
 * enabled flag applies to both buttons. The default colors are the light-theme pair that
 * TrackingConsentScreen picks when the theme is not dark.
 */
@Composable
fun ActionButtons(
    agreeText: String,
    rejectText: String,
    onAgreeClick: () -> Unit,
    onRejectClick: () -> Unit,
    buttonColor: Color = CymetorColors.GREY_MERCURY,
    buttonTextColor: Color = CymetorColors.SHARK,
    enabled: Boolean = true,
) {
    // Horizontal padding is DOUBLE_SPACING * 2 on each side, which insets the buttons more than
    // the text above them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Size.DOUBLE_SPACING * 2, vertical = Size.DOUBLE_SPACING),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SimpleRoundedButton(
            text = agreeText,
            onClick = onAgreeClick,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = buttonColor,
            contentColor = buttonTextColor,
            style = TextStyle(
                fontSize = Size.ConsentsScreen.BUTTON_FONT_SIZE,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
                lineHeight = Size.ConsentsScreen.BUTTON_LINE_HEIGHT,
            ),
            contentVerticalSpace = Size.SPACING,
            enabled = enabled,
        )
        // Only this spacer separates the two buttons.
        Spacer(Modifier.height(Size.SPACING))
        SimpleRoundedButton(
            text = rejectText,
            onClick = onRejectClick,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = buttonColor,
            contentColor = buttonTextColor,
            style = TextStyle(
                fontSize = Size.ConsentsScreen.BUTTON_FONT_SIZE,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
                lineHeight = Size.ConsentsScreen.BUTTON_LINE_HEIGHT,
            ),
            contentVerticalSpace = Size.SPACING,
            enabled = enabled,
        )
        // Adds DOUBLE_SPACING under the reject button, on top of the column's vertical padding.
        Spacer(Modifier.height(Size.DOUBLE_SPACING))
    }
}

@Composable
@Preview
private fun TrackingConsentScreenPreview() {
    CymetorTheme { }
}
