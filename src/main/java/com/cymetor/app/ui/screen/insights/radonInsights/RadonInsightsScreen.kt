/*
 * Renders the radon insights screen. It shows a long-term average card with an arc indicator and
 * advice text, an optional recent-trends section, and a horizontally scrolling row of education
 * articles. The public RadonInsightsScreen connects the Router and InsightsViewModel to a private
 * overload that only takes plain callbacks. That overload watches which LazyColumn items are
 * visible and reports every item keyed by a RadonSection through onSectionView, and the public
 * wrapper filters out repeats before calling the model. When daysSinceUpdated.isMissingToday()
 * holds, an indefinite sync snackbar is shown and a bottom spacer is added. Colours are chosen per
 * Theme and, for the average card, per ThresholdRangeRating.
 */
package com.cymetor.app.ui.screen.insights.radonInsights

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import coil3.compose.rememberAsyncImagePainter

import com.cymetor.app.R
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.Size.CARD_CORNER_RADIUS
import com.cymetor.app.ui.res.Size.DOUBLE_SPACING
import com.cymetor.app.ui.res.Size.HALF_SPACING
import com.cymetor.app.ui.res.Size.RadonEducationCard
import com.cymetor.app.ui.res.Size.SPACING
import com.cymetor.app.ui.res.Size.SegmentedArcIndicator
import com.cymetor.app.ui.res.Size.TRIPLE_SPACING
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.title2
import com.cymetor.app.ui.screen.insights.longTermAverageDaysCount
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceArticle
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrend
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrendPeriod
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendElement
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.ui.screen.insights.InsightsViewModel
import com.cymetor.shared.ui.screen.insights.RadonInsights
import com.cymetor.shared.ui.screen.insights.RadonSection
import com.cymetor.shared.ui.screen.insights.getSyncedDays
import com.cymetor.shared.ui.screen.insights.getSyncedState
import com.cymetor.shared.util.withQueryString

import dev.jeziellago.compose.markdowntext.MarkdownText

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Binds navigation and analytics to the stateless overload below. Back closes through
 * router.goBack(), an article URL opens in the generic bottom-sheet web view, and section views
 * become model calls.
 */
@Composable
fun RadonInsightsScreen(
    model: InsightsViewModel,
    router: Router,
    insights: RadonInsights,
) {
    // Sections already reported, so each one is only tracked once
    var seenSections = remember { listOf<RadonSection>() }
    // Derived once per composition from the serial number and sent with every section-view event.
    val deviceType = DeviceType.fromSerialNumber(insights.serialNumber)
    // The long-term average day count, passed to the model as ltaDays for each reported section.
    val daysCount = insights.longTermAverageDaysCount

    RadonInsightsScreen(
        insights = insights,
        onBackArrowClicked = {
            router.goBack()
        },
        onArticleClick = { url ->
            router.goTo(
                Destination.GENERIC_BOTTOM_SHEET_WEB_VIEW,
                listOf(Destination.Argument.URL_NAME to url),
            )
        },
        onSectionView = {
            if (!seenSections.contains(it)) {
                // The section is recorded before the model call, so a later visibility emission
                // that still contains it fails the contains check and is not reported again.
                seenSections = seenSections + it
                // Reached at most once per section for the seenSections list this lambda captured.
                model.onRadonSectionView(
                    section = it,
                    ltaDays = daysCount,
                    deviceType = deviceType,
                )
            }
        },
    )
}

/**
 * Stateless version that takes only data and callbacks, which lets the preview at the end render
 * it with no-op handlers.
 */
@Composable
private fun RadonInsightsScreen(
    insights: RadonInsights,
    onBackArrowClicked: () -> Unit,
    onArticleClick: (String) -> Unit,
    onSectionView: (RadonSection) -> Unit,
) {
    // Both the background and contentColor below depend on this theme value.
    val theme = LocalTheme.current
    val background = when (theme) {
        Theme.LIGHT -> CymetorColors.PURITY
        Theme.DARK -> CymetorColors.DARK_MODE_BACKGROUND
    }
    // Any theme other than LIGHT gets PURITY text, which contrasts with the dark background chosen
    // above.
    val contentColor = when (theme) {
        Theme.LIGHT -> CymetorColors.SHARK
        else -> CymetorColors.PURITY
    }
    val unit = insights.radonUnit
    val coroutineScope = rememberCoroutineScope()
    // Shared mutable snackbar content. SyncDeviceSnackbar writes its icon, subheading and action,
    // and SnackbarHostDataState in the Scaffold renders from it.
    val snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) }
    val snackbarPresenter = rememberSnackbarPresenter(snackbarDataState.hostState, coroutineScope)
    val listState = rememberLazyListState()
    // Keyed on listState, so the collector starts once and is not restarted by recomposition.
    // snapshotFlow re-reads visibleItemsInfo whenever layout changes, and distinctUntilChanged
    // drops emissions whose list equals the previous one. Items whose key is not a RadonSection,
    // such as the trailing spacer, fail the safe cast and are skipped. For example, if
    // LONG_TERM_AVERAGE and RECENT_TRENDS are both on screen, one emission produces two
    // onSectionView calls.
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .distinctUntilChanged()
            .collect { visibleItems ->
                // Sections are keyed by their RadonSection
                visibleItems.forEach { item ->
                    (item.key as? RadonSection)?.let(onSectionView)
                }
            }
    }
    // The top bar's close icon uses onBackArrowClicked, and the snackbar host draws from
    // snackbarDataState.
    Scaffold(
        topBar = {
            TitleAppBar(
                title = R.string.insightsRadonTitle.asString(),
                subtitle = insights.deviceName,
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = R.string.closeButtonTitle.asString(),
                    onClick = onBackArrowClicked,
                ),
            )
        },
        snackbarHost = { SnackbarHostDataState(snackbarDataState) },
        containerColor = background,
    ) { paddings ->
        val sectionSpacing = DOUBLE_SPACING
        // Read once and used for three things: the snackbar, the trends section and the bottom
        // spacer.
        val daysSinceUpdated = insights.daysSinceUpdated
        // The non-null assertion below throws if isMissingToday() is true while the value is null,
        // so that check must only pass for a non-null day count.
        if (daysSinceUpdated.isMissingToday()) {
            SyncDeviceSnackbar(
                days = daysSinceUpdated!!,
                snackbarDataState = snackbarDataState,
                snackbarPresenter = snackbarPresenter,
            )
        }
        // Scaffold paddings keep the list below the top bar, and SPACING adds room after the last
        // item.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings)
                .padding(bottom = SPACING),
        ) {
            // Every section item uses its RadonSection as the key, and the visibility collector
            // casts the key back to report it. This section is always present.
            item(key = RadonSection.LONG_TERM_AVERAGE) {
                LongTermAverageSection(Modifier.padding(horizontal = sectionSpacing), insights, unit, contentColor)
            }
            val recentTrends = insights.recentTrends
            // Shown only when both the day count and the trend data are non-null. Either being
            // null removes the RECENT_TRENDS key, so that section is never reported.
            if (daysSinceUpdated != null && recentTrends != null) {
                item(key = RadonSection.RECENT_TRENDS) {
                    RecentTrendsSection(Modifier.padding(horizontal = sectionSpacing), daysSinceUpdated, recentTrends, unit)
                }
            }
            val articles = insights.articles
            // Both a null list and an empty list skip the LEARN_AND_EXPLORE item.
            if (!articles.isNullOrEmpty()) {
                item(key = RadonSection.LEARN_AND_EXPLORE) {
                    EducationArticles(Modifier.padding(horizontal = sectionSpacing), theme, articles, onArticleClick)
                }
            }
            // This spacer has no key, so the section tracker ignores it. Its height is four times
            // TRIPLE_SPACING.
            if (daysSinceUpdated.isMissingToday()) {
                // Keeps the last section clear of the sync snackbar
                item { Spacer(Modifier.height(TRIPLE_SPACING * 4)) }
            }
        }
    }
}

/**
 * Configures the shared snackbar state, then presents an informative snackbar with
 * SnackbarDuration.Indefinite, so it does not time out by itself. The title comes from a plural
 * resource chosen by days, and days is also its format argument, so 3 selects the plural form for
 * 3 and fills in 3.
 */
@Composable
private fun SyncDeviceSnackbar(
    days: Int,
    snackbarDataState: SnackbarDataState,
    snackbarPresenter: SnackbarPresenter,
) {
    // These fields carry the parts that SnackbarState.Informative does not: the clock icon and the
    // subheading text. The action is cleared to null.
    snackbarDataState.leading = Leading.VectorIcon(R.drawable.ic_clock_arrow_backward)
    snackbarDataState.subHeading = R.string.radonDetailsNeedsSyncMessage.asString()
    snackbarDataState.action = null
    // Called from composition, so it runs again each time the Scaffold content recomposes while
    // the condition holds.
    snackbarPresenter.present(
        SnackbarState.Informative(
            text = pluralStringResource(R.plurals.radonDetailsNeedsSyncTitle, days, days),
            duration = SnackbarDuration.Indefinite,
        ),
    )
}

//region Long Term Average

@Composable
internal fun LongTermAverageSection(
    modifier: Modifier,
    insights: RadonInsights,
    unit: RadonUnit,
    textColor: Color,
) {
    // A null synced state selects the grey palette below, and a non-null one selects the rating
    // colours.
    val syncedState = insights.getSyncedState()
    val syncedDays = insights.getSyncedDays()
    val threshold = insights.longTermAverage
    val levelPercentage = insights.arcLevel
    // These vals are declared without values and assigned in the nested whens. Kotlin accepts this
    // only when every Theme and rating branch assigns all five, so a new enum case must add a full
    // branch.
    val arcColor: Color
    val cardBackgroundColor: Color
    val cardRatingTextColor: Color
    val cardRatingBackgroundColor: Color
    val cardDataGapWarningTextColor: Color

    val cardTextStyle = MaterialTheme.typography.title2
    // Picks five colours for each pairing of theme and rating. For example, DARK with POOR gives a
    // PERSIAN_RED arc, a BARN card, SALMON rating text, an EARTHBOUND rating background and
    // CHABLIS warning text.
    when (LocalTheme.current) {
        Theme.LIGHT -> {
            when (syncedState) {
                null -> {
                    arcColor = CymetorColors.SILVER
                    cardBackgroundColor = CymetorColors.GAINSBORO
                    cardRatingTextColor = CymetorColors.GREY_NEVADA
                    cardRatingBackgroundColor = CymetorColors.SEASHELL
                    cardDataGapWarningTextColor = CymetorColors.GREY_NEVADA
                }
                ThresholdRangeRating.GOOD -> {
                    arcColor = CymetorColors.BIOSPHERE
                    cardBackgroundColor = CymetorColors.HONEYDEW
                    cardRatingTextColor = CymetorColors.AMAZON
                    cardRatingBackgroundColor = CymetorColors.OTTOMAN
                    cardDataGapWarningTextColor = CymetorColors.GREY_NEVADA
                }
                ThresholdRangeRating.FAIR -> {
                    arcColor = CymetorColors.SUNLIGHT
                    cardBackgroundColor = CymetorColors.HONEY
                    cardRatingTextColor = CymetorColors.COPPER
                    cardRatingBackgroundColor = CymetorColors.SCOTCH_MIST
                    cardDataGapWarningTextColor = CymetorColors.GREY_NEVADA
                }
                ThresholdRangeRating.POOR -> {
                    arcColor = CymetorColors.PERSIAN_RED
                    cardBackgroundColor = CymetorColors.SALMON
                    cardRatingTextColor = CymetorColors.CHERRY
                    cardRatingBackgroundColor = CymetorColors.CHABLIS
                    cardDataGapWarningTextColor = CymetorColors.EARTHBOUND
                }
            }
        }
        Theme.DARK -> {
            when (syncedState) {
                null -> {
                    arcColor = CymetorColors.SILVER
                    cardBackgroundColor = CymetorColors.STRONGHOLD
                    cardRatingTextColor = CymetorColors.CONCRETE
                    cardRatingBackgroundColor = CymetorColors.DARK_MODE_SURFACE
                    cardDataGapWarningTextColor = CymetorColors.GREY_NEVADA
                }
                ThresholdRangeRating.GOOD -> {
                    arcColor = CymetorColors.BIOSPHERE
                    cardBackgroundColor = CymetorColors.RACING
                    cardRatingTextColor = CymetorColors.HONEYDEW
                    cardRatingBackgroundColor = CymetorColors.EMERALD
                    cardDataGapWarningTextColor = CymetorColors.GREY_NEVADA
                }
                ThresholdRangeRating.FAIR -> {
                    arcColor = CymetorColors.SUNLIGHT
                    cardBackgroundColor = CymetorColors.SEPIA
                    cardRatingTextColor = CymetorColors.HONEY
                    cardRatingBackgroundColor = CymetorColors.PINEAPPLE
                    cardDataGapWarningTextColor = CymetorColors.GREY_NEVADA
                }
                ThresholdRangeRating.POOR -> {
                    arcColor = CymetorColors.PERSIAN_RED
                    cardBackgroundColor = CymetorColors.BARN
                    cardRatingTextColor = CymetorColors.SALMON
                    cardRatingBackgroundColor = CymetorColors.EARTHBOUND
                    cardDataGapWarningTextColor = CymetorColors.CHABLIS
                }
            }
        }
    }
    // In the light theme, an unrated state uses SEASHELL and a rated one uses the arc colour at
    // 20% opacity, so GOOD gives BIOSPHERE at alpha 0.2f. The dark theme reuses the rating chip
    // background.
    val arcBackgroundColor = when (LocalTheme.current) {
        Theme.LIGHT -> if (syncedState == null) {
            CymetorColors.SEASHELL
        } else {
            arcColor.copy(alpha = 0.2f)
        }
        Theme.DARK -> cardRatingBackgroundColor
    }
    SectionTitle(
        modifier = modifier,
        iconRes = R.drawable.ic_radon_black,
        textRes = R.string.insightsRadonLongTermAverageTitle,
        color = textColor,
    )

    // The border uses the card's own fill colour, so it blends in rather than outlining the card.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(
            containerColor = cardBackgroundColor,
        ),
        border = BorderStroke(
            width = Size.Card.BORDER_WIDTH,
            color = cardBackgroundColor,
        ),
    ) {
        // Adds DOUBLE_SPACING on every side of the card content.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DOUBLE_SPACING,
                    vertical = DOUBLE_SPACING,
                ),
        ) {

            // Receives the palette chosen above along with the insight values: longTermAverage as
            // averageRange, arcLevel as level, and getSyncedDays() as daysCount.
            LongTermAverageSectionContent(
                insights = insights,
                cardDataGapWarningTextColor = cardDataGapWarningTextColor,
                radonUnit = unit,
                averageRange = threshold,
                level = levelPercentage,
                cardTitleStyle = cardTextStyle,
                textColor = textColor,
                daysCount = syncedDays,
                cardRatingBackgroundColor = cardRatingBackgroundColor,
                cardRatingTextColor = cardRatingTextColor,
                arcColor = arcColor,
                arcBackgroundColor = arcBackgroundColor,
            )
        }
    }
    // A null or empty list hides both advice blocks.
    val advices = insights.advices
    if (!advices.isNullOrEmpty()) {
        Spacer(Modifier.height(TRIPLE_SPACING))
        // The "what is" heading sits above the first advice, and the "to do" heading further down
        // sits above the last one.
        Text(
            modifier = modifier,
            text = R.string.insightsRadonLongTermAverageWhatIsTitle.asString(),
            color = textColor,
            fontSize = SegmentedArcIndicator.AVERAGE_TITLE_FONT_SIZE,
            fontWeight = FontWeight.W600,
        )
        Spacer(Modifier.height(SPACING + HALF_SPACING))
        // advices.first() is rendered as markdown. With a one-element list, first() and last()
        // return the same string, so that text appears under both headings.
        MarkdownText(
            modifier = modifier,
            markdown = advices.first(),
            style = MaterialTheme.typography.titleMedium.copy(
                color = textColor,
                fontSize = SegmentedArcIndicator.AVERAGE_LABEL_FONT_SIZE,
                fontWeight = FontWeight.W400,
                lineHeight = SegmentedArcIndicator.LINE_HEIGHT,
            ),
        )
        // Larger gap that separates the two advice blocks.
        Spacer(Modifier.height(DOUBLE_SPACING * 2))
        Text(
            modifier = modifier,
            text = R.string.insightsRadonLongTermAverageToDoTitle.asString(),
            color = textColor,
            fontSize = SegmentedArcIndicator.AVERAGE_TITLE_FONT_SIZE,
            fontWeight = FontWeight.W600,
        )
        Spacer(Modifier.height(SPACING + HALF_SPACING))
        // Same font size, weight and line height as the first block, but built on titleLarge
        // instead of titleMedium.
        MarkdownText(
            modifier = modifier,
            markdown = advices.last(),
            style = MaterialTheme.typography.titleLarge.copy(
                color = textColor,
                fontSize = SegmentedArcIndicator.AVERAGE_LABEL_FONT_SIZE,
                fontWeight = FontWeight.W400,
                lineHeight = SegmentedArcIndicator.LINE_HEIGHT,
            ),
        )
    }
}

//endregion

//region Education Articles

@Composable
internal fun EducationArticles(
    modifier: Modifier,
    theme: Theme,
    articles: List<DiagnosticsAdviceArticle>,
    onArticleClick: (String) -> Unit,
) {
    // The title colour comes from colorScheme.onPrimary, not from the theme parameter.
    SectionTitle(
        modifier = modifier,
        iconRes = R.drawable.ic_bookopen,
        textRes = R.string.learnAndExplore,
        color = MaterialTheme.colorScheme.onPrimary,
    )
    // The row scrolls sideways when the fixed-width cards are wider than the screen, with
    // DOUBLE_SPACING between cards.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = SPACING)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(DOUBLE_SPACING),
        verticalAlignment = Alignment.Top,
    ) {
        // One card per article, in list order.
        articles.forEach { article -> EducationCard(article, theme, onArticleClick) }
    }
}

/**
 * A fixed-size, clipped, clickable card: the title sits at the top and the theme image at the
 * bottom.
 */
@Composable
private fun EducationCard(
    article: DiagnosticsAdviceArticle,
    theme: Theme,
    onArticleClick: (String) -> Unit,
) {
    // Card and text colours come from the theme parameter passed down from the screen.
    val cardBackgroundColor: Color = when (theme) {
        Theme.LIGHT -> CymetorColors.SEASHELL
        Theme.DARK -> CymetorColors.DARK_MODE_SURFACE
    }
    val cardTextColor = when (theme) {
        Theme.LIGHT -> CymetorColors.SHARK
        Theme.DARK -> CymetorColors.SEASHELL
    }
    // On click, the article URL gets a "theme" query parameter holding the lowercased string form
    // of theme, so the web view can match the app's theme.
    Column(
        modifier = Modifier
            .size(RadonEducationCard.WIDTH, RadonEducationCard.HEIGHT)
            .clip(RoundedCornerShape(CARD_CORNER_RADIUS))
            .background(cardBackgroundColor)
            .clickable { onArticleClick(article.url.withQueryString(mapOf("theme" to theme.toString().lowercase()))) },
    ) {
        // The title is capped at three lines and ellipsised, so long titles cannot push the image
        // out of the fixed height.
        Text(
            modifier = Modifier.padding(
                start = DOUBLE_SPACING,
                top = DOUBLE_SPACING,
                end = DOUBLE_SPACING,
                bottom = HALF_SPACING,
            ),
            text = article.text,
            color = cardTextColor,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Takes all remaining height, which pins the image to the bottom edge.
        Spacer(Modifier.weight(1f))
        // The image URL is chosen from LocalTheme.current rather than the theme parameter.
        val imageUrl = when (LocalTheme.current) {
            Theme.LIGHT -> article.lightThemeImageUrl
            Theme.DARK -> article.darkThemeImageUrl
        }
        // Coil loads the URL asynchronously, and the painter draws once the image arrives.
        val painter = rememberAsyncImagePainter(model = imageUrl)
        // FillWidth scales the image to the card width, and the clip above trims it to the rounded
        // corners.
        Image(
            modifier = Modifier.fillMaxWidth(),
            painter = painter,
            contentScale = ContentScale.FillWidth,
            contentDescription = R.string.insightsRadonTrendsTitle.asString(),
        )
    }
}

//endregion

@Preview
@Composable
private fun RadonInsightsScreenPreview() {
    // Two identical advice strings fill both the "what is" and the "to do" blocks.
    val advices = listOf(
        "The average radon level in this space is considered fair so far. According to experts, the good news is that fair levels are not considered harmful and you do not need to take any action for now! The important thing is to keep an eye on your levels and see how they develop over time.\n\n" +
            "It’s still early days yet so check back for more updates!",
        "The average radon level in this space is considered fair so far. According to experts, the good news is that fair levels are not considered harmful and you do not need to take any action for now! The important thing is to keep an eye on your levels and see how they develop over time.\n\n" +
            "It’s still early days yet so check back for more updates!",
    )
    // daysSinceUpdated is null, so the preview shows no sync snackbar and no bottom spacer. It
    // also hides the trends section even though recentTrends is set. The empty articles list hides
    // the learn-and-explore row.
    val insights = RadonInsights(
        serialNumber = "12345678",
        deviceName = "Preview device name",
        daysSinceUpdated = null,
        title = "Steady progress — Keep monitoring",
        diagnostics = "Day 17—your radon levels are fair, so stay on top of them.",
        advices = advices,
        longTermAverage = 300.0,
        arcLevel = 2.1,
        recentTrends = DiagnosticsAdviceTrend(
            title = "Your radon average is 30% higher than last week",
            description = "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
            partialGapsText = "Some data is missing and the trend may be less accurate.",
            significantGapsText = "",
            currentPeriodElement = DiagnosticsTrendElement(20.0, ThresholdRangeRating.GOOD, DiagnosticsTrendDataGaps.NO_GAPS),
            previousPeriodElement = DiagnosticsTrendElement(25.0, ThresholdRangeRating.GOOD, DiagnosticsTrendDataGaps.NO_GAPS),
            period = DiagnosticsAdviceTrendPeriod.WEEK,
        ),
        locationName = null,
        daysSinceCreated = 2,
        rating = ThresholdRangeRating.GOOD,
        hasContent = true,
        radonUnit = RadonUnit.PCI,
        anomaly = false,
        dataGaps = DiagnosticsAdviceDataGaps(
            hasDataGaps = true,
            insightCardText = "",
            detailsPageText = "This measurement period has some missing data, which may affect the reliability of your radon levels.",
        ),
        articles = listOf(),
    )
    // No-op callbacks, so the preview does no navigation and sends no analytics.
    RadonInsightsScreen(
        insights = insights,
        onBackArrowClicked = noOpFunction(),
        onArticleClick = {},
        onSectionView = noOpValueFunction(),
    )
}
