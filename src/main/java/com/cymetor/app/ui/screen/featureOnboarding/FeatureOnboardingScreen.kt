/*
 * Shows a paged feature onboarding inside a bottom sheet: a public entry point binds the view
 * model's close handler, and an internal overload builds a scaffold with a horizontal pager of
 * pages and a bottom navigation row. The current page is held in two places, a remembered
 * pageIndex and the pager state. Two effects keep them in step, so swipes and button taps move
 * together. Closing, from the top bar icon or from the last page's button, first reports the
 * onboarding list, the current page's tracking event and its 1-based position, then closes the
 * sheet.
 */
package com.cymetor.app.ui.screen.featureOnboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cymetor.analytics.FeatureOnboardingPageEvent
import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.body
import com.cymetor.app.ui.res.title2
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.feature.FeatureOnboarding

import dev.jeziellago.compose.markdowntext.MarkdownText

@Composable
fun FeatureOnboardingScreen(
    onboardingPages: List<FeatureOnboardingPage>,
    viewModel: FeatureOnboardingViewModel,
    featureOnboardings: List<FeatureOnboarding>,
    closeBottomSheet: () -> Unit
) {
    // Passes the view model's handler as a function reference, so the internal overload depends
    // only on plain callbacks.
    FeatureOnboardingScreen(
        onboardingPages = onboardingPages,
        closeBottomSheet = closeBottomSheet,
        onCloseButtonClicked = viewModel::onCloseButtonClicked,
        featureOnboardings = featureOnboardings
    )
}

@Composable
internal fun FeatureOnboardingScreen(
    onboardingPages: List<FeatureOnboardingPage>,
    closeBottomSheet: () -> Unit,
    onCloseButtonClicked: (
        allOnboarding: List<FeatureOnboarding>,
        currentOnboarding: FeatureOnboardingPageEvent,
        currentPosition: Int,
    ) -> Unit,
    featureOnboardings: List<FeatureOnboarding>
) {
    // The theme-dependent colour is used for both the top bar and the area behind each page image,
    // so the two match.
    val backgroundColor = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.PURITY
        Theme.DARK -> CymetorColors.DARK_MODE_SURFACE
    }
    // pageIndex drives the navigation row's label and indicator, and setting it is how the button
    // moves the pager.
    var pageIndex by remember { mutableIntStateOf(0) }
    val totalPages = onboardingPages.size
    // The pager reads its page count through the lambda, so it always matches the size of
    // onboardingPages.
    val pagerState = rememberPagerState(initialPage = pageIndex) { totalPages }
    val configuration = LocalConfiguration.current
    // A portrait screen of 400 by 800 dp gives 0.5, which is below 0.9, so images use 1.075. A
    // landscape screen of 800 by 400 dp gives 2.0, so images use 1.333334 and are shorter relative
    // to their width.
    val aspectRatio =
        if ((configuration.screenWidthDp.toFloat() / configuration.screenHeightDp) < 9 / 10f) 1.075f else 1.333334f

    // After a swipe, this copies the pager's settled page into pageIndex, so the button label and
    // indicator follow the swipe.
    LaunchedEffect(pagerState.currentPage) {
        pageIndex = pagerState.currentPage
    }
    // After a button tap changes pageIndex, this animates the pager to that page. After a swipe,
    // the two values already agree, so the scroll targets the page already shown and the effects
    // do not loop.
    LaunchedEffect(pageIndex) {
        pagerState.animateScrollToPage(pageIndex)
    }
    // The lambda is created once and reads pagerState.currentPage when clicked, so it reports the
    // page on screen at that moment. For example, closing on the third page reports position 3.
    val onCloseClick = remember {
        {
            onCloseButtonClicked(
                featureOnboardings,
                onboardingPages[pagerState.currentPage].trackingEvent,
                pagerState.currentPage + 1
            )
            // The sheet is closed only after the close event has been reported.
            closeBottomSheet.invoke()
        }
    }

    // The scaffold body uses the theme's secondary container colour, while the top bar uses
    // backgroundColor.
    Scaffold(
        topBar = {
            TitleAppBar(title = asString(R.string.pollenOnboardingTitle),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(R.string.closeButtonTitle),
                    onClick = onCloseClick
                ),
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = backgroundColor))
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer) { paddingValues: PaddingValues ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Each page receives the scaffold padding, so its content starts below the top bar.
            HorizontalPager(
                state = pagerState
            ) { page ->
                OnboardingPage(
                    onboardingPages[page],
                    paddingValues,
                    backgroundColor,
                    aspectRatio
                )
            }
            // The navigation row sits in the same Box as the pager, aligned to the bottom, so it
            // overlays the pages rather than taking space from them.
            OnboardingNavButton(
                currentPage = pageIndex,
                totalPages = totalPages,
                onPageChange = { pageIndex = it },
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .align(Alignment.Companion.BottomCenter),
                onClick = onCloseClick
            )
        }
    }
}

@Composable
private fun OnboardingPage(
    page: FeatureOnboardingPage,
    values: PaddingValues,
    backgroundColor: Color,
    aspectRatio: Float
) {
    Box(modifier = Modifier.Companion.fillMaxSize()) {
        // The page scrolls vertically. The scaffold padding is applied as spacers inside the
        // scroll, so that space scrolls with the content instead of staying fixed.
        Column(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(values.calculateTopPadding()))
            // The image fills the width, and its height follows from the aspect ratio chosen by
            // the screen's shape.
            OnboardingImageView(
                page = page,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .background(backgroundColor)
            )
            OnboardingDetails(
                page = page,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Size.Onboarding.CONTENT_HORIZONTAL_PADDING)
            )
            Spacer(modifier = Modifier.height(values.calculateBottomPadding()))
        }
    }
}


@Composable
private fun OnboardingImageView(page: FeatureOnboardingPage, modifier: Modifier = Modifier) {
    // The image resource is picked per theme. Crop fills the sized box without distortion, and the
    // null description makes accessibility services skip the image.
    Image(
        painter = painterResource(
            id = when (LocalTheme.current) {
                Theme.LIGHT -> page.imageResLight
                Theme.DARK -> page.imageResDark
            }
        ),
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun OnboardingDetails(page: FeatureOnboardingPage, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = asString(page.title),
            modifier = Modifier.align(alignment = Alignment.Start),
            style = MaterialTheme.typography.title2
        )
        Spacer(modifier = Modifier.height(height = Size.SPACING))
        // In light theme the text uses the bodySmall colour at 80 percent alpha; in dark theme it
        // is plain white.
        val textColor = when (LocalTheme.current) {
            Theme.LIGHT -> MaterialTheme.typography.bodySmall.color.copy(alpha = 0.8f)
            Theme.DARK -> Color.White
        }
        // Together with the earlier spacer, this puts SPACING plus 26 dp between the title and the
        // description.
        Spacer(modifier = Modifier.size(26.dp))
        MarkdownText(
            markdown = asString(page.description),
            style = MaterialTheme.typography.body.copy(
                color = textColor
            ),
            modifier = Modifier.padding(horizontal = Size.HALF_SPACING)
        )
        // This trailing space equals the button height plus two DOUBLE_SPACINGs. It lets the last
        // lines of the description scroll clear of the overlaid navigation row, which itself has
        // DOUBLE_SPACING bottom padding.
        Spacer(modifier = Modifier.height(Size.FeatureOnboardingScreen.BUTTON_SIZE + Size.DOUBLE_SPACING * 2))
    }
}

@Composable
private fun OnboardingNavButton(
    currentPage: Int,
    totalPages: Int,
    onPageChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = Size.Onboarding.CONTENT_HORIZONTAL_PADDING,
                end = Size.Onboarding.CONTENT_HORIZONTAL_PADDING,
                bottom = Size.DOUBLE_SPACING
            ),
        verticalAlignment = Alignment.Companion.CenterVertically,
        horizontalArrangement = Arrangement.Center

    ) {
        // The weighted box takes the width left over beside the indicator. The button is
        // start-aligned when an indicator is shown and centred when there is only one page.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = if (totalPages > 1) Alignment.TopStart else Alignment.TopCenter
        ) {
            // With 3 pages, tapping on index 1 gives nextPage 2, which calls onPageChange(2).
            // Tapping on index 2 gives nextPage 3, which equals totalPages and runs the close
            // callback instead. The label switches to "got it" on that last index.
            SimpleRoundedButton(
                text = if (currentPage == totalPages - 1)
                    asString(R.string.gotItButtonTitle)
                else asString(R.string.nextButtonTitle),
                onClick = {
                    val nextPage = currentPage + 1
                    if (nextPage == totalPages) {
                        onClick()
                    } else {
                        onPageChange(nextPage)
                    }
                },
                modifier = Modifier.Companion.height(height = Size.FeatureOnboardingScreen.BUTTON_SIZE),
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.BLACK
            )
        }
        // show page indicator
        if (totalPages > 1) {
            // The indicator is 1-based: index 0 of 3 pages shows "1 / 3". It is hidden for a
            // single page.
            val pagesText = "${currentPage + 1} / $totalPages"
            Text(
                text = pagesText,
                modifier = Modifier.padding(
                    horizontal = Size.SPACING,
                    vertical = Size.EXTRA_SMALL_SPACING
                ),
                style = TextStyle(
                    color = CymetorColors.SHAKESPEARE,
                    fontSize = Size.Onboarding.PAGE_COUNT_FONT_SIZE,
                    fontWeight = FontWeight.W700,
                    fontFamily = MaterialTheme.typography.bodySmall.fontFamily
                )
            )
        }
    }
}

@Preview
@Composable
private fun OnboardingPagePreview() {
    CymetorTheme {

    }
}
