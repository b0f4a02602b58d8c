/*
 * Shows a single-page radon onboarding screen whose close actions also dismiss the bottom sheet
 * hosting it. The public composable builds a fixed FeatureOnboardingPage and binds the view
 * model's close handler, then hands both to the private overload. That overload lays out a
 * Scaffold with a scrolling column of image and text under a title bar, with a button pinned over
 * the bottom. The close icon and the button share one lambda, which first reports to the view
 * model and then closes the sheet. The colours, the image and the body text follow LocalTheme, so
 * light and dark mode each get their own look.
 */
package com.cymetor.app.ui.screen.insights.featureOnboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.cymetor.analytics.FeatureOnboardingClosedEvent
import com.cymetor.analytics.FeatureOnboardingPageEvent
import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.body
import com.cymetor.app.ui.res.title2
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingPage
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingViewModel
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.feature.FeatureOnboarding
import com.cymetor.shared.ui.screen.insights.InsightsOnboardingPage

@Composable
fun RadonOnboardingScreen(
    closeBottomSheet: () -> Unit,
    viewModel: FeatureOnboardingViewModel,
) {
    // remember has no keys, so the page and its tracking event are built once while this
    // composable stays in the composition.
    val page = remember {
        FeatureOnboardingPage(
            imageResLight = R.drawable.radon_onboarding_light,
            imageResDark = R.drawable.radon_onboarding_dark,
            title = R.string.radonOnboardingPageTitle,
            description = R.string.radonOnboardingSubtitle,
            trackingEvent =
            FeatureOnboardingClosedEvent(InsightsOnboardingPage.INTRODUCTION_RADON)
        )
    }
    // The bound method reference is rebuilt only when the view model instance changes, so the
    // inner overload gets the same function object on each recomposition.
    val onCloseButtonClicked = remember(viewModel) { viewModel::onCloseButtonClicked }
    RadonOnboardingScreen(page, onCloseButtonClicked, closeBottomSheet)
}

@Composable
private fun RadonOnboardingScreen(
    page: FeatureOnboardingPage,
    onCloseButtonClicked: (List<FeatureOnboarding>, FeatureOnboardingPageEvent, Int) -> Unit,
    closeBottomSheet: () -> Unit
) {
    // The same colour is used for the top bar and behind the image, so the image area runs on from
    // the bar without a seam.
    val theme = LocalTheme.current
    val topBarBackgroundColor =
        when (theme) {
            Theme.LIGHT -> CymetorColors.PURITY
            Theme.DARK -> CymetorColors.DARK_MODE_SURFACE
        }
    val screenConfiguration = LocalConfiguration.current
    // The ratio is width over height in dp, e.g. 360 / 800 = 0.45, which picks 1.075, while a
    // landscape 800 / 360 = 2.22 picks 1.333334. A zero height gives Infinity or NaN, and both
    // fail the comparison, so they also pick 1.333334.
    val screenAspectRatio =
        screenConfiguration.screenWidthDp.toFloat() / screenConfiguration.screenHeightDp
    // Narrow (portrait-like) screens get a taller image than wider screens.
    val imageAspectRatio = if (screenAspectRatio < 0.9f) 1.075f else 1.333334f
    // remember has no keys, so this lambda keeps the onCloseButtonClicked, page and
    // closeBottomSheet from the first composition.
    val onCloseClicked = remember {
        {
            // The view model is told before the sheet closes. It gets only the RADON_INTRODUCTION
            // feature, the page's closed event and the literal 1.
            onCloseButtonClicked(listOf(FeatureOnboarding.RADON_INTRODUCTION), page.trackingEvent, 1)
            closeBottomSheet()
        }
    }
    Scaffold(
        topBar = {
            TitleAppBar(
                title = R.string.pollenOnboardingTitle.asString(),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = R.string.closeButtonTitle.asString(),
                    onClick = onCloseClicked
                ),
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = topBarBackgroundColor
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
        content = { innerPadding ->
            Box(modifier = Modifier.fillMaxSize()) {
                // The bottom padding equals the button height plus its bottom gap, so the end of
                // the scrolled content can clear the button pinned over it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = Size.DOUBLE_SPACING + Size.FeatureOnboardingScreen.BUTTON_SIZE),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The top inset is a Spacer inside the scroll rather than padding on it, so
                    // the gap under the app bar scrolls away with the content.
                    Spacer(Modifier.height(innerPadding.calculateTopPadding()))
                    OnboardingImageView(
                        page = page, modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(imageAspectRatio)
                            .background(topBarBackgroundColor)
                    )
                    OnboardingDetails(
                        page = page, modifier = Modifier
                            .fillMaxWidth()
                            .padding(Size.Onboarding.CONTENT_HORIZONTAL_PADDING)
                    )
                    // The bottom inset from the Scaffold is added the same way, at the end of the
                    // scrolling content.
                    Spacer(
                        Modifier.height(innerPadding.calculateBottomPadding())
                    )
                }
                // This Box is declared after the Column, so it draws on top and stays at the
                // bottom edge while the Column scrolls beneath it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(
                            start = Size.Onboarding.CONTENT_HORIZONTAL_PADDING,
                            end = Size.Onboarding.CONTENT_HORIZONTAL_PADDING,
                            bottom = Size.DOUBLE_SPACING
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The button runs the same lambda as the close icon, so both paths record the
                    // same event and close the sheet.
                    SimpleRoundedButton(
                        text = R.string.gotItButtonTitle.asString(),
                        onClick = onCloseClicked,
                        modifier = Modifier.height(Size.FeatureOnboardingScreen.BUTTON_SIZE),
                        backgroundColor = CymetorColors.SUNLIGHT,
                        contentColor = CymetorColors.BLACK
                    )
                }
            }
        }
    )
}

/**
 * Chooses the light or dark drawable from the current theme. The caller's aspectRatio sets the
 * box, and Crop fills that box while keeping the image's proportions.
 */
@Composable
private fun OnboardingImageView(page: FeatureOnboardingPage, modifier: Modifier = Modifier) {
    val theme = LocalTheme.current
    val imageRes = when (theme) {
        Theme.LIGHT -> page.imageResLight
        Theme.DARK -> page.imageResDark
    }
    Image(
        painter = painterResource(imageRes),
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Stacks the title, two gaps, the body text and a tall trailing gap, all aligned to the start
 * edge.
 */
@Composable
private fun OnboardingDetails(
    page: FeatureOnboardingPage,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = page.title.asString(),
            modifier = Modifier.align(Alignment.Start),
            style = MaterialTheme.typography.title2
        )
        // This gap and the 26 dp one below add together, so the space between title and body is
        // SPACING plus 26 dp.
        Spacer(Modifier.height(Size.SPACING))
        val theme = LocalTheme.current
        // In light mode the body keeps the bodySmall colour at 80% alpha. In dark mode it is plain
        // white.
        val bodyColor = when(theme){
            Theme.LIGHT -> MaterialTheme.typography.bodySmall.color.copy(alpha = 0.8f)
            Theme.DARK -> Color.White
        }
        Spacer(Modifier.size(26.dp))
        Text(
            text = page.description.asString(),
            modifier = Modifier.align(Alignment.Start).padding(horizontal = Size.HALF_SPACING),
            style = MaterialTheme.typography.body.copy(
                color = bodyColor,
            )
        )
        // This trailing space is the button height plus twice DOUBLE_SPACING. It is added on top
        // of the outer column's bottom padding, so the text ends well above the pinned button.
        Spacer(Modifier.height(Size.FeatureOnboardingScreen.BUTTON_SIZE + Size.DOUBLE_SPACING * 2))
    }
}
