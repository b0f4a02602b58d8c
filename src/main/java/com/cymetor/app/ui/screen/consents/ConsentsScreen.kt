/*
 * Renders the consent settings page. The public entry composable reads state and actions from a
 * ConsentsViewModel and passes them to a private stateless screen. That screen shows a loading
 * screen, the idle toggle cards, or ConsentsScreenContent once consents are saved. In the idle
 * state, the advance tracking consent and the other three consents get separate cards. Each row
 * comes from a ConsentDetails built by the get*Details functions, its switch calls updateConsent,
 * and the save button passes every details entry and the page source to saveConsents. Header and
 * ConsentList are internal pieces for ConsentsScreenContent that reuse the same title text and
 * switch rows.
 */
package com.cymetor.app.ui.screen.consents

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.intercom.IntercomManager
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.shared.domain.model.Consent
import com.cymetor.shared.domain.model.UserConsent
import com.cymetor.shared.ui.screen.consents.ConsentDetails
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.ui.screen.consents.ConsentsScreenState
import com.cymetor.shared.ui.screen.consents.ConsentsViewModel
import org.koin.compose.viewmodel.koinViewModel
import java.util.Locale

/**
 * Entry point bound to the view model. The default model is resolved through Koin, so a caller can
 * pass its own instance instead.
 */
@Composable
fun ConsentsScreen(
    closeBottomSheet: () -> Unit,
    source: ConsentPageSource,
    updateConsentsSnackbarsState: (ConsentsSnackbarState) -> Unit,
    router: Router,
    model: ConsentsViewModel = koinViewModel()
) {
    // Wraps the router so the stateless screen only needs a plain (String) -> Unit, which is also
    // what Header and ConsentList receive through ConsentsScreenContent.
    val openUrl: (String) -> Unit = { url ->
        router.openUrl(url)
    }
    // The block given to StartEffect first calls model.onStart() and then records the consents
    // interaction. A new IntercomManager is created each time the block runs.
    StartEffect {
        model.onStart()
        IntercomManager().updateConsentsInteracted()
    }

    // remember(model) keeps the same method references across recompositions while the model
    // instance stays the same, so the lambdas passed down compare equal between frames.
    ConsentsScreen(
        model.screenState,
        closeBottomSheet = closeBottomSheet,
        updateConsent = remember(model) { model::updateConsent },
        saveConsents = remember(model) { model::saveConsents },
        source = source,
        updateConsentsSnackbarsState = updateConsentsSnackbarsState,
        openUrl = openUrl
    )
}

/**
 * Stateless screen: every action is a callback, and what is drawn depends only on the subtype of
 * state and on source.
 */
@Composable
private fun ConsentsScreen(
    state: ConsentsScreenState,
    closeBottomSheet: () -> Unit,
    updateConsent: (Consent, Boolean) -> Unit,
    saveConsents: (List<ConsentDetails>, ConsentPageSource) -> Unit,
    source: ConsentPageSource,
    updateConsentsSnackbarsState: (ConsentsSnackbarState) -> Unit,
    openUrl: (String) -> Unit
) {
    Scaffold(
        topBar = {
            TitleAppBar(
                title = asString(R.string.consentsPageTitle),
                action = if (source != ConsentPageSource.ONBOARDING) {
                    TitleAppBarAction.IconAction(
                        R.drawable.ic_close,
                        asString(R.string.closeButtonTitle),
                        closeBottomSheet
                    )
                } else {
                    null
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    ) { scaffoldPadding ->
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(modifier = Modifier.padding(paddingValues = scaffoldPadding)) {
                // Only the idle state renders the toggles; the other states show the loading
                // screen instead.
                when (state) {
                    is ConsentsScreenState.IdleScreenState -> {
                        // Tracks whether a card has been emitted yet. The first card gets
                        // getTitleText and any later card gets getTitleText2. If tracking has no
                        // state, the other-consents card becomes the first and takes getTitleText.
                        var activeTitle = true
                        val advanceTrackingConsentDetails = getAdvanceTrackingConsentDetails()
                        val otherConsentsDetails = getConsentsDetails()
                        // Always holds all four consents, tracking first, whatever the state
                        // contains. This full list is what the save button hands to saveConsents.
                        val details = listOf(advanceTrackingConsentDetails) + otherConsentsDetails
                        // Titles show in onboarding, or when both the tracking consent and at
                        // least one other consent have state. Example: outside onboarding with
                        // only OFFERS_NEWS_TIPS in consentStates, this is false and both cards
                        // fall back to the plain subtitle.
                        val haveToShowTitle = (source == ConsentPageSource.ONBOARDING)
                                || (
                                otherConsentsDetails.any { state.consentStates[it.consent] != null }
                                        && state.consentStates[Consent.IDENTIFIED_USER_TRACKING] != null
                                )
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.Top,
                            content = {
                                if(state.consentStates[Consent.IDENTIFIED_USER_TRACKING] != null){
                                    // The tracking card is drawn only when
                                    // IDENTIFIED_USER_TRACKING has an entry in consentStates.
                                    Consents(
                                        state = state,
                                        list = listOf(advanceTrackingConsentDetails),
                                        updateConsent = updateConsent,
                                        showTitle = haveToShowTitle,
                                        isFirstTitle = activeTitle,
                                        openUrl = openUrl
                                    )
                                    activeTitle = false
                                }
                                if(otherConsentsDetails.any { state.consentStates[it.consent] != null }) {
                                    // Shown when any one of the three other consents has state.
                                    // All three rows are still listed, and those without state
                                    // appear unchecked.
                                    Consents(
                                        state = state,
                                        list = otherConsentsDetails,
                                        updateConsent = updateConsent,
                                        showTitle = haveToShowTitle,
                                        isFirstTitle = activeTitle,
                                        openUrl = openUrl
                                    )
                                    activeTitle = false
                                }
                                if(state.consentStates[Consent.OFFERS_NEWS_TIPS] != null
                                    || state.consentStates[Consent.CONNECT_PROFESSIONAL] != null
                                    || state.consentStates[Consent.WEEKLY_AIR_REPORT] != null
                                ) {
                                    // The weighted spacer takes the leftover height of the column,
                                    // pushing the save button to the bottom. The button appears
                                    // only when one of the three non-tracking consents has state,
                                    // so tracking alone gives no save button.
                                    Spacer(Modifier.weight(1f))
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(start = Size.DOUBLE_SPACING, end = Size.DOUBLE_SPACING),
                                        contentAlignment = Alignment.Center
                                    )
                                    {
                                        SaveButton(R.string.consentsPageSaveButton, {
                                            // Passes the fixed details list, not the current
                                            // toggle values. The checked values are expected to be
                                            // held by the model through updateConsent.
                                            saveConsents(details, source)
                                        })
                                    }
                                    Spacer(Modifier.requiredHeight(Size.SPACING))
                                }
                            }
                        )
                    }
                    // Saved: ConsentsScreenContent reports the saved consents and closes the page.
                    is ConsentsScreenState.UpdatedConsentsScreenState -> ConsentsScreenContent(
                        state, source, updateConsentsSnackbarsState, closeBottomSheet, updateConsent, openUrl, saveConsents,
                    )(scaffoldPadding)
                    else -> LoadingScreen()
                }
            }
        }
    }
}

/**
 * Builds the privacy line: the subtitle in the given style, a space, then the suffix underlined in
 * APP_SELECTED. The suffix is wrapped in a "goToPrivacyPolicy" annotation so click handlers can
 * tell when it was tapped.
 */
@Composable
private fun getTitleText(style: SpanStyle): AnnotatedString = buildAnnotatedString {
    withStyle(style) {
        append(asString(R.string.consentsPageAdvanceTrackingSubtitle))
    }
    append(" ")
    pushStringAnnotation(
        tag = "goToPrivacyPolicy",
        annotation = "goToPrivacyPolicy"
    )
    withStyle(
        style.copy(
            color = CymetorColors.APP_SELECTED,
            textDecoration = TextDecoration.Underline
        )
    ) {
        // Kotlin's no-argument lowercase() uses the invariant locale, so this gives the same
        // result as the Locale.ROOT call in getTitleText2.
        append(asString(R.string.consentsPageAdvanceTrackingSubtitleSuffix).lowercase())
    }
    // Closes the annotation so that only the suffix carries it; any text appended later would not
    // be linked.
    pop()
}

/**
 * Same layout as getTitleText but with the second subtitle string. Consents uses it for the card
 * that is not first.
 */
@Composable
private fun getTitleText2(style: SpanStyle): AnnotatedString = buildAnnotatedString {
    withStyle(style) {
        append(asString(R.string.consentsPageAdvanceTrackingSubtitle2))
    }
    append(" ")
    pushStringAnnotation(
        tag = "goToPrivacyPolicy",
        annotation = "goToPrivacyPolicy"
    )
    withStyle(
        style.copy(
            color = CymetorColors.APP_SELECTED,
            textDecoration = TextDecoration.Underline
        )
    ) {
        append(asString(R.string.consentsPageAdvanceTrackingSubtitleSuffix).lowercase(Locale.ROOT))
    }
    pop()
}

/**
 * One section: either a linked title line or the plain subtitle, then a card with one switch row
 * per entry in list.
 */
@Composable
private fun Consents(
    state: ConsentsScreenState.IdleScreenState,
    list: List<ConsentDetails>,
    updateConsent: (Consent, Boolean) -> Unit,
    showTitle: Boolean,
    isFirstTitle: Boolean,
    openUrl: (String) -> Unit
) {
    val theme = LocalTheme.current
    // The comparison is recomputed only when the theme changes. The result picks the silver
    // divider in dark theme.
    val isDark = remember(theme) { theme == Theme.DARK }
    val dividerColor = if (isDark) CymetorColors.SILVER else DividerDefaults.color

    val subtitleTextColor = if (showTitle && isDark) {
        CymetorColors.PURITY
    } else if (showTitle) {
        CymetorColors.SHARK
    } else {
        MaterialTheme.colorScheme.onSecondary
    }

    // Base style for the title text. The underlined suffix copies it and overrides only color and
    // decoration.
    val textLinkStyle = MaterialTheme.typography.titleSmall.copy(
        color = MaterialTheme.colorScheme.onSecondary,
        fontWeight = FontWeight.Medium
    ).toSpanStyle()

    Column(
        modifier = Modifier.padding(
            start = Size.DOUBLE_SPACING,
            end = Size.DOUBLE_SPACING,
            bottom = Size.DOUBLE_SPACING
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showTitle) {
            // isFirstTitle picks the first or second subtitle wording for this section.
            val titleText: AnnotatedString = if (isFirstTitle) getTitleText(style = textLinkStyle) else getTitleText2(style = textLinkStyle)
            ClickableText(
                text = titleText,
                modifier = Modifier.padding(horizontal = Size.SPACING),
                onClick = {
                    // Only taps on the annotated privacy policy suffix open the link
                    titleText.getStringAnnotations(
                        tag = "goToPrivacyPolicy",
                        start = it,
                        end = it
                    ).firstOrNull()?.let {
                        // The link target always comes from state.url, not from the annotation
                        // value, which only marks the tappable range.
                        openUrl(state.url)
                    }
                }
            )
        } else {
            Text(
                modifier = Modifier.padding(horizontal = Size.SPACING),
                text = asString(R.string.consentsPageSubtitle),
                color = subtitleTextColor,
            )
        }
        Card(
            modifier = Modifier.padding(vertical = Size.TRIPLE_SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            border = BorderStroke(0.dp, CymetorColors.GREY_MERCURY)
        ) {
            list.forEach { it ->
                val consentState = state.consentStates[it.consent]
                // Switches are disabled while the state reports an update in progress, so toggles
                // can't be sent during a save.
                val enabled = !state.isUpdating
                // A consent without an entry in consentStates is shown unchecked.
                val checked = consentState?.checked ?: false
                ShowConsent(it, enabled, checked, updateConsent)
                Spacer(modifier = Modifier.height(Size.TRIPLE_SPACING))
                // Divider goes between rows but not after the last one. last() is never reached
                // for an empty list because forEach then has no iterations.
                if (it != list.last()) {
                    HorizontalDivider(
                        color = dividerColor,
                    )
                }
            }
        }
    }
}

/**
 * Header of ConsentsScreenContent: the page subtitle and the privacy policy line, whose linked
 * suffix opens [url].
 */
@Composable
internal fun Header(goToPrivacyPolicy: (String) -> Unit, url: String, modifier: Modifier = Modifier) {
    val textLinkStyle = MaterialTheme.typography.titleSmall.copy(
        color = MaterialTheme.colorScheme.onSecondary,
        fontWeight = FontWeight.Medium
    ).toSpanStyle()
    // Always uses the first subtitle wording, unlike Consents, which can switch to getTitleText2.
    val titleText = getTitleText(style = textLinkStyle)
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(Size.SPACING)) {
        Text(text = asString(R.string.consentsPageSubtitle), color = MaterialTheme.colorScheme.onSecondary)
        // Same hit test as in Consents: only a tap inside the annotated suffix calls
        // goToPrivacyPolicy, and it passes url rather than the annotation value.
        ClickableText(
            text = titleText,
            onClick = {
                titleText.getStringAnnotations(tag = "goToPrivacyPolicy", start = it, end = it)
                    .firstOrNull()?.let { goToPrivacyPolicy(url) }
            }
        )
    }
}

/**
 * Scrolling list of ConsentsScreenContent, one switch row per consent in [consents] order. Advance
 * tracking is left out unless [isAdvancedTrackingDisplayed]; consents without details are skipped.
 */
@Composable
internal fun ConsentList(
    listState: LazyListState,
    consents: List<UserConsent>,
    isAdvancedTrackingDisplayed: Boolean,
    updateConsent: (Consent, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keys the four known details by consent so each UserConsent can look up its title and
    // subtitle.
    val details = getConsentDetailsToSave().associateBy { it.consent }
    // Example: consents [IDENTIFIED_USER_TRACKING checked, WEEKLY_AIR_REPORT checked] with
    // isAdvancedTrackingDisplayed false gives a single row, (weekly report details, true). Rows
    // keep the order of consents.
    val rows = consents
        .filter { isAdvancedTrackingDisplayed || it.consent != Consent.IDENTIFIED_USER_TRACKING }
        .mapNotNull { userConsent -> details[userConsent.consent]?.let { it to userConsent.checked } }
    LazyColumn(state = listState, modifier = modifier) {
        // Unlike Consents, these switches are always enabled, with no isUpdating check.
        items(rows) { (detail, checked) -> ShowConsent(detail, true, checked, updateConsent) }
    }
}

/**
 * One consent row: title and subtitle on the left, switch on the right. The switch holds no state
 * of its own, so it only moves when the caller passes a new checked value after updateConsent.
 */
@Composable
private fun ShowConsent(
    details: ConsentDetails,
    enabled: Boolean,
    checked: Boolean,
    updateConsent: (Consent, Boolean) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.padding(all = Size.SPACING),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(0.6f)
                .padding(horizontal = Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = details.title,
                color = MaterialTheme.colorScheme.onPrimary,
                overflow = TextOverflow.Clip,
                style = MaterialTheme.typography.headlineSmall
            )
            ListItemSecondaryText(
                text = details.subtitle
            )
        }
        Switch(
            checked = checked,
            onCheckedChange = { updateConsent(details.consent, it) },
            modifier = Modifier.padding(end = Size.DOUBLE_SPACING),
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = CymetorColors.PURITY,
                checkedTrackColor = CymetorColors.BIOSPHERE,
                uncheckedThumbColor = CymetorColors.PURITY,
                uncheckedTrackColor = CymetorColors.GREY_MERCURY
            )
        )
    }
}

/**
 * The three non-tracking consents in display order. Strings are resolved through asString, a
 * composable, so this must be called during composition.
 */
@Composable
fun getConsentsDetails(): List<ConsentDetails> {
    return listOf(
        ConsentDetails(
            consent = Consent.OFFERS_NEWS_TIPS,
            title = asString(R.string.consentNewsletterTitle),
            subtitle = asString(R.string.consentNewsletterSubtitle)
        ),
        ConsentDetails(
            consent = Consent.CONNECT_PROFESSIONAL,
            title =  asString(R.string.consentAirQualityTitle),
            subtitle = asString(R.string.consentAirQualitySubtitle)
        ),
        ConsentDetails(
            consent = Consent.WEEKLY_AIR_REPORT,
            title =  asString(R.string.consentAirReportTitle),
            subtitle = asString(R.string.consentAirReportSubtitle)
        )
    )
}

@Composable
fun getAdvanceTrackingConsentDetails(): ConsentDetails {
    // Details for IDENTIFIED_USER_TRACKING, the consent that gets its own card on the idle screen.
    return ConsentDetails(
        consent = Consent.IDENTIFIED_USER_TRACKING,
        title = asString(R.string.consentAdvanceTrackingTitle),
        subtitle = asString(R.string.consentAdvanceTrackingSubtitle)
    )
}

@Composable
fun getConsentDetailsToSave(): List<ConsentDetails> {
    // Tracking first, then the three others: the same order as the details list the idle screen
    // saves.
    return listOf(getAdvanceTrackingConsentDetails()) + getConsentsDetails()
}

@Preview
@Composable
private fun ComposeScreenPreview() {
    // Renders only an empty CymetorTheme, so the preview shows no screen content.
    CymetorTheme { }
}
