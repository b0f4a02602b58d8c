/*
 * Defines the four pages of the air purifier onboarding and shows them through the shared
 * FeatureOnboardingScreen, together with the caller's view model, the AIR_PURIFIER_INTRODUCTION
 * onboarding and the caller's close action. Each page pairs a light and a dark image with title
 * and description string resources and an analytics event. The previews do not go through the
 * shared screen. Each one wraps a private single-page composable in CymetorTheme, resolves the
 * strings with stringResource, and lets that composable pick the image from LocalTheme.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.analytics.FeatureOnboardingClosedEvent
import com.cymetor.analytics.FeatureOnboardingCompletedEvent
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.body
import com.cymetor.app.ui.res.title2
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingPage
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingScreen
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingViewModel
import com.cymetor.shared.feature.FeatureOnboarding
import com.cymetor.shared.ui.screen.airPurifier.AirPurifierOnboardingPage
import dev.jeziellago.compose.markdowntext.MarkdownText

// Only the last page reports completion; leaving on any earlier page reports the onboarding as closed.
internal val onboardingPages = listOf(
    FeatureOnboardingPage(
        imageResLight = R.drawable.air_purifier_onboarding_1_light,
        imageResDark = R.drawable.air_purifier_onboarding_1_dark,
        title = R.string.renewOnboardingCard1Title,
        description = R.string.renewOnboardingCard1Description,
        trackingEvent = FeatureOnboardingClosedEvent(page = AirPurifierOnboardingPage.INTRODUCING_RENEW),
    ),
    FeatureOnboardingPage(
        imageResLight = R.drawable.air_purifier_onboarding_2_light,
        imageResDark = R.drawable.air_purifier_onboarding_2_dark,
        title = R.string.renewOnboardingCard2Title,
        description = R.string.renewOnboardingCard2Description,
        trackingEvent = FeatureOnboardingClosedEvent(page = AirPurifierOnboardingPage.THE_REMOTE_CONTROL),
    ),
    FeatureOnboardingPage(
        imageResLight = R.drawable.air_purifier_onboarding_3_light,
        imageResDark = R.drawable.air_purifier_onboarding_3_dark,
        title = R.string.renewOnboardingCard3Title,
        description = R.string.renewOnboardingCard3Description,
        trackingEvent = FeatureOnboardingClosedEvent(page = AirPurifierOnboardingPage.THE_PM_SENSOR),
    ),
    FeatureOnboardingPage(
        imageResLight = R.drawable.air_purifier_onboarding_4_light,
        imageResDark = R.drawable.air_purifier_onboarding_4_dark,
        title = R.string.renewOnboardingCard4TitleNew,
        description = R.string.renewOnboardingCard4DescriptionNew,
        trackingEvent = FeatureOnboardingCompletedEvent(page = AirPurifierOnboardingPage.AND_THE_SETTINGS),
    ),
)

/**
 * Delegates everything to FeatureOnboardingScreen and holds no state of its own. The
 * featureOnboardings list has exactly one entry, and closeBottomSheet is passed on unchanged, so
 * the caller decides what closing the sheet does.
 */
@Composable
fun AirPurifierOnboardingScreen(
    closeBottomSheet: () -> Unit,
    viewModel: FeatureOnboardingViewModel
) = FeatureOnboardingScreen(
    onboardingPages = onboardingPages,
    viewModel = viewModel,
    featureOnboardings = listOf(FeatureOnboarding.AIR_PURIFIER_INTRODUCTION),
    closeBottomSheet = closeBottomSheet
)

/**
 * Each preview function repeats these three configurations: a 320x480 portrait canvas, a 480x320
 * landscape canvas, and a full device frame with the night uiMode.
 */
@Preview(
    name = "Portrait mode",
    showBackground = true,
    widthDp = 320,
    heightDp = 480
)
@Preview(
    name = "Landscape mode",
    showBackground = true,
    widthDp = 480,
    heightDp = 320,
)
@Preview(
    name = "Dark theme",
    showSystemUi = true,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Copies the first page's image and string resources by hand rather than reading them from
 * onboardingPages, so any change to that entry has to be repeated here.
 */
@Composable
private fun AirPurifierOnboardingScreen1Preview() {
    // CymetorTheme is the outer wrapper, so the MaterialTheme typography and LocalTheme read by
    // the item come from the app theme.
    CymetorTheme {
        FeatureOnboardingScreenItem(
            imageLight = R.drawable.air_purifier_onboarding_1_light,
            imageDark = R.drawable.air_purifier_onboarding_1_dark,
            title = stringResource(id = R.string.renewOnboardingCard1Title),
            description = stringResource(id = R.string.renewOnboardingCard1Description)
        )
    }
}

@Preview(
    name = "Portrait mode",
    showBackground = true,
    widthDp = 320,
    heightDp = 480
)
@Preview(
    name = "Landscape mode",
    showBackground = true,
    widthDp = 480,
    heightDp = 320,
)
@Preview(
    name = "Dark theme",
    showSystemUi = true,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Copies the second page's resources by hand, so it must be kept in step with the second entry of
 * onboardingPages.
 */
@Composable
private fun AirPurifierOnboardingScreen2Preview() {
    CymetorTheme {
        FeatureOnboardingScreenItem(
            imageLight = R.drawable.air_purifier_onboarding_2_light,
            imageDark = R.drawable.air_purifier_onboarding_2_dark,
            title = stringResource(id = R.string.renewOnboardingCard2Title),
            description = stringResource(id = R.string.renewOnboardingCard2Description)
        )
    }
}

@Preview(
    name = "Portrait mode",
    showBackground = true,
    widthDp = 320,
    heightDp = 480
)
@Preview(
    name = "Landscape mode",
    showBackground = true,
    widthDp = 480,
    heightDp = 320,
)
@Preview(
    name = "Dark theme",
    showSystemUi = true,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Copies the third page's resources by hand, so it must be kept in step with the third entry of
 * onboardingPages.
 */
@Composable
private fun AirPurifierOnboardingScreen3Preview() {
    CymetorTheme {
        FeatureOnboardingScreenItem(
            imageLight = R.drawable.air_purifier_onboarding_3_light,
            imageDark = R.drawable.air_purifier_onboarding_3_dark,
            title = stringResource(id = R.string.renewOnboardingCard3Title),
            description = stringResource(id = R.string.renewOnboardingCard3Description)
        )
    }
}

@Preview(
    name = "Portrait mode",
    showBackground = true,
    widthDp = 320,
    heightDp = 480
)
@Preview(
    name = "Landscape mode",
    showBackground = true,
    widthDp = 480,
    heightDp = 320,
)
@Preview(
    name = "Dark theme",
    showSystemUi = true,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Uses the same "New" title and description resources as the fourth entry of onboardingPages,
 * which reports completion rather than closing.
 */
@Composable
private fun AirPurifierOnboardingScreen4Preview() {
    CymetorTheme {
        // Like the other previews, this shows only the static page content, with none of the
        // paging or tracking behaviour of the shared screen.
        FeatureOnboardingScreenItem(
            imageLight = R.drawable.air_purifier_onboarding_4_light,
            imageDark = R.drawable.air_purifier_onboarding_4_dark,
            title = stringResource(id = R.string.renewOnboardingCard4TitleNew),
            description = stringResource(id = R.string.renewOnboardingCard4DescriptionNew)
        )
    }
}

/**
 * One onboarding page on its own: the theme's image over the title and the Markdown description,
 * styled as the pages of the shared onboarding screen.
 */
@Composable
private fun FeatureOnboardingScreenItem(
    @DrawableRes imageLight: Int,
    @DrawableRes imageDark: Int,
    title: String,
    description: String,
) {
    // The outer column fills the width, so the image spans the whole width and only the text block
    // below it is inset.
    Column(modifier = Modifier.fillMaxWidth()) {
        // A null contentDescription marks the image as decorative for accessibility services. Crop
        // scales the image until it fills the width and trims whatever overflows, keeping the
        // aspect ratio.
        Image(
            painter = painterResource(
                id = when (LocalTheme.current) {
                    // This when is used as an expression, so it must cover every Theme value.
                    // Adding a value to Theme will stop this from compiling until a branch is
                    // added here.
                    Theme.LIGHT -> imageLight
                    Theme.DARK -> imageDark
                }
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        // The horizontal content padding applies only to the title and description, not to the
        // image above them.
        Column(modifier = Modifier.padding(Size.Onboarding.CONTENT_HORIZONTAL_PADDING)) {
            // The title is rendered as plain text, so any Markdown in the title resource would
            // show up literally.
            Text(text = title, style = MaterialTheme.typography.title2)
            // Size.SPACING sets the only vertical gap in the page, the one between the title and
            // the description.
            Spacer(modifier = Modifier.height(Size.SPACING))
            // The description goes through MarkdownText, so its string resources may contain
            // Markdown formatting that is rendered rather than shown as raw characters.
            MarkdownText(markdown = description, style = MaterialTheme.typography.body)
        }
    }
}
