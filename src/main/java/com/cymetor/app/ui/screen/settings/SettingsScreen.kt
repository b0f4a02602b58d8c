/*
 * Builds the settings screen: a list of grouped setting cards, confirmation dialogs and snackbars,
 * wired to a SettingsViewModel. SettingsScreen reads one-shot values from the view model's
 * screenState (settingsNavigation, openLink, showDialog) and turns them into router calls or
 * dialogs. After handling each value it calls back into the view model
 * (onSettingsNavigationPresented, onLinkOpened) so that value can be cleared.
 * ComposeSettingsScreen takes only plain values and callbacks, which lets the previews render it
 * with no-op functions. All snackbars go through one SnackbarDataState and one presenter. The
 * consents snackbar state belongs to the caller and is set back to NoNeededSnackbars through a
 * callback after a snackbar is shown.
 */
package com.cymetor.app.ui.screen.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.Action
import com.cymetor.app.ui.component.AlertDialog
import com.cymetor.app.ui.component.CardList
import com.cymetor.app.ui.component.CardListState
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.consents.ConsentsReminderInfoSnackbar
import com.cymetor.app.ui.screen.consents.ConsentsSavedSnackbar
import com.cymetor.app.ui.screen.consents.ConsentsSnackbarState
import com.cymetor.app.ui.screen.consents.NoConsentsMadeSnackbar
import com.cymetor.app.ui.screen.webView.UrlName
import com.cymetor.app.ui.state.ErrorState
import com.cymetor.app.ui.state.asSnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.compose.NavigationEffect
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.app.ui.util.compose.onRepetitiveClick
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.usecase.ECommerceUseCase

import org.koin.core.component.get

/**
 * Connects the view model to the stateless UI. router handles destinations inside settings and the
 * bottom-sheet web view. outerRouter is used only for the e-commerce web view in ResolveLink.
 * performAppReset, snackbarDataState and the consents snackbar state and its setter come from the
 * caller, so these outlive this screen's own state.
 */
@Composable
fun SettingsScreen(
    router: Router,
    outerRouter: Router,
    viewModel: SettingsViewModel,
    performAppReset: () -> Unit,
    snackbarDataState: SnackbarDataState,
    consentsSnackbarState: ConsentsSnackbarState,
    onConsentSnackbarStateChanged: (ConsentsSnackbarState) -> Unit,
) {
    // Gives the view model its start hook through StartEffect, before any navigation or link value
    // is handled below.
    StartEffect { viewModel.onStart() }

    // Kept in its own composable so the openLink handling has its own NavigationEffect, apart from
    // the settings navigation one below.
    ResolveLink(
        viewModel = viewModel,
        router = router,
        outerRouter = outerRouter,
    )

    // Keyed on settingsNavigation. Each value maps to at most one Destination. The when reads the
    // value again from screenState instead of using the lambda's navigationPoint.
    NavigationEffect(
        viewModel.screenState.settingsNavigation,
    ) { navigationPoint ->
        val destination = when (viewModel.screenState.settingsNavigation) {
            SettingsScreenState.SettingsNavigation.Profile -> Destination.PROFILE
            SettingsScreenState.SettingsNavigation.Units -> Destination.UNITS
            SettingsScreenState.SettingsNavigation.Homes -> Destination.HOMES
            SettingsScreenState.SettingsNavigation.Devices -> Destination.SETTINGS_DEVICE
            SettingsScreenState.SettingsNavigation.Consents -> Destination.CONSENTS
            SettingsScreenState.SettingsNavigation.ThemeModeSelector -> Destination.THEME_MODE_SELECTOR
            SettingsScreenState.SettingsNavigation.Referral -> Destination.SETTINGS_REFERRAL
            // Help center and contact do not route from here. They hand control back to the view
            // model and give a null destination, so the goTo below is skipped.
            SettingsScreenState.SettingsNavigation.HelpCenter -> {
                viewModel.onDisplayHelpCenter()
                null
            }
            SettingsScreenState.SettingsNavigation.Contact -> {
                viewModel.onDisplaySupport()
                null
            }
            else -> null
        }
        // A null destination means nothing to push. That covers HelpCenter, Contact and any value
        // matched by else. Only CONSENTS gets an argument: its page source, set to SETTINGS. Every
        // other destination gets an empty argument list.
        if (destination != null) {
            router.goTo(
                destination,
                if (destination == Destination.CONSENTS)
                    listOf(Destination.Argument.CONSENT_PAGE_SOURCE to ConsentPageSource.SETTINGS)
                else
                    emptyList(),
            )
        }
        // Called for every value, routed or not, so the view model can clear the pending
        // navigation whichever branch ran.
        viewModel.onSettingsNavigationPresented()
    }

    // Assigned on every recomposition, so the view model always holds the lambda from the most
    // recent call.
    viewModel.performAppReset = performAppReset

    // Most callbacks are direct method references with matching names. Two differ: the build-info
    // tap maps to onUploadLogsRequested, and the new-version text maps to onStoreLinkClick.
    ComposeSettingsScreen(
        screenState = viewModel.screenState,
        observer = viewModel.networkObserver,
        versionInfoText = viewModel.versionString,
        newVersionInfoText = viewModel.newVersionString,
        snackbarDataState = snackbarDataState,
        onProfileClicked = viewModel::onProfileClicked,
        onUnitsClicked = viewModel::onUnitsClicked,
        onConsentsClicked = viewModel::onConsentsClicked,
        onThemeModeClicked = viewModel::onThemeModeClicked,
        onAcknowledgementClicked = viewModel::onAcknowledgementClicked,
        onHomesClicked = viewModel::onHomesClicked,
        onDevicesClicked = viewModel::onDevicesClicked,
        onHelpCenterClicked = viewModel::onHelpCenterClicked,
        onContactClicked = viewModel::onContactClicked,
        onLogoutClicked = viewModel::onLogoutClicked,
        onTipsClicked = viewModel::onTipsClicked,
        onRateCymetorClicked = viewModel::onRateCymetorClicked,
        onECommerceClicked = viewModel::onECommerceClicked,
        onBuildClicked = viewModel::onUploadLogsRequested,
        onNewVersionInfoClicked = viewModel::onStoreLinkClick,
        onReferralClicked = viewModel::onReferralClicked,
        consentsSnackbarState = consentsSnackbarState,
        onConsentSnackbarStateChanged = onConsentSnackbarStateChanged,
    )

    // A null showDialog shows no dialog. The when has no else branch, so a new SettingsDialog
    // value needs its own branch here.
    viewModel.screenState.showDialog?.let {
        when (it) {
            SettingsScreenState.SettingsDialog.LOGOUT -> LogoutConfirmDialog(
                viewModel::performLogout,
                viewModel::onLogoutCancelled,
            )
            // Confirm starts the upload and the dismiss button cancels it. The third callback
            // becomes the dialog's onDismissRequest and goes to onUploadLogsInterrupted, so
            // closing the dialog without a button is reported apart from cancelling.
            SettingsScreenState.SettingsDialog.LOG_UPLOAD -> UploadLogsConfirmDialog(
                viewModel::startUploadingLogs,
                viewModel::onUploadLogsCancelled,
                viewModel::onUploadLogsInterrupted,
            )
        }
    }
}

/**
 * Turns the view model's openLink value into navigation and then reports it as opened. Internal
 * links open one of two in-app web views, picked by comparing the URL with the e-commerce use
 * case's URL. External links go to router.openUrl.
 */
@Composable
private fun ResolveLink(
    viewModel: SettingsViewModel,
    router: Router,
    outerRouter: Router,
) {
    NavigationEffect(viewModel.screenState.openLink) { openLink ->
        when (openLink) {
            is SettingsScreenState.OpenLink.Internal -> {
                // The use case is fetched through Koin on the view model for each internal link.
                // The compare is exact string equality: if url() returns U and openLink.url equals
                // U, the e-commerce web view opens on outerRouter. Any other internal URL opens
                // the bottom sheet with UrlName.TIPS, whatever its actual value.
                val ecommerceUrl: String = viewModel.get<ECommerceUseCase>().url()
                if (openLink.url == ecommerceUrl) {
                    outerRouter.goTo(
                        Destination.WEB_VIEW,
                        listOf(Destination.Argument.URL_NAME to UrlName.ECOMMERCE),
                    )
                } else {
                    router.goTo(
                        Destination.BOTTOM_SHEET_WEB_VIEW,
                        listOf(Destination.Argument.URL_NAME to UrlName.TIPS),
                    )
                }
            }
            is SettingsScreenState.OpenLink.External -> router.openUrl(openLink.url)
        }
        // Reached after both branches, so each link value is reported once it has been routed.
        viewModel.onLinkOpened()
    }
}

/**
 * Stateless body of the screen. Every input is a value or a callback, so the previews can call it
 * without a view model. It lays out the card list and decides which snackbars to present.
 */
@Composable
private fun ComposeSettingsScreen(
    screenState: SettingsScreenState,
    observer: NetworkObserver,
    versionInfoText: String,
    newVersionInfoText: String,
    snackbarDataState: SnackbarDataState,
    onProfileClicked: () -> Unit,
    onUnitsClicked: () -> Unit,
    onConsentsClicked: () -> Unit,
    onThemeModeClicked: () -> Unit,
    onAcknowledgementClicked: () -> Unit,
    onHomesClicked: () -> Unit,
    onDevicesClicked: () -> Unit,
    onHelpCenterClicked: () -> Unit,
    onContactClicked: () -> Unit,
    onLogoutClicked: () -> Unit,
    onTipsClicked: () -> Unit,
    onRateCymetorClicked: () -> Unit,
    onECommerceClicked: () -> Unit,
    onBuildClicked: () -> Unit,
    onNewVersionInfoClicked: () -> Unit,
    onReferralClicked: (String) -> Unit,
    consentsSnackbarState: ConsentsSnackbarState,
    onConsentSnackbarStateChanged: (ConsentsSnackbarState) -> Unit,
) {
    // The scope and the presenter are remembered here, so the error, network and consents
    // snackbars all share one presenter on the same host state.
    val scope = rememberCoroutineScope()
    val snackbarPresenter = rememberSnackbarPresenter(snackbarDataState.hostState, scope)

    // Connection errors use the same host state and presenter as the other snackbars.
    CheckInternetConnectionError(
        networkObserver = observer,
        snackbarDataState = snackbarDataState,
        snackbarPresenter = snackbarPresenter,
    )

    // The Scaffold's content padding is applied first, then an extra bottom spacing, so the last
    // card is not flush with the bottom edge.
    Scaffold {
        Box(
            modifier = Modifier
                .padding(it)
                .padding(bottom = Size.DOUBLE_SPACING),
            contentAlignment = Alignment.TopStart,
        ) {
            SettingsBodyContent(
                showReferral = screenState.showReferral,
                versionInfoText = versionInfoText,
                newVersionInfoText = newVersionInfoText,
                onProfileClicked = onProfileClicked,
                onUnitsClicked = onUnitsClicked,
                onConsentsClicked = onConsentsClicked,
                onThemeModeClicked = onThemeModeClicked,
                onAcknowledgementClicked = onAcknowledgementClicked,
                onHomesClicked = onHomesClicked,
                onDevicesClicked = onDevicesClicked,
                onHelpCenterClicked = onHelpCenterClicked,
                onContactClicked = onContactClicked,
                onLogoutClicked = onLogoutClicked,
                onTipsClicked = onTipsClicked,
                onRateCymetorClicked = onRateCymetorClicked,
                onECommerceClicked = onECommerceClicked,
                onBuildClicked = onBuildClicked,
                onNewVersionInfoClicked = onNewVersionInfoClicked,
                onReferralClicked = onReferralClicked,
            )
            // Sets action and leading on the shared snackbarDataState before presenting, so the
            // error snackbar shows a try-again action and a loading leading. The retry goes
            // through onLogoutClicked, which ties this error to the logout flow. The fields stay
            // changed on the shared state after the error is gone.
            if (screenState.error) {
                snackbarDataState.action = Action.Text(R.string.tryAgainButtonTitle)
                snackbarDataState.leading = Leading.Loading
                ShowErrorSnackbar(presenter = snackbarPresenter, onRetry = onLogoutClicked)
            }
            // Always composed. Whether anything shows depends only on consentsSnackbarState.
            ShowConsentsSnackbars(
                consentsSnackbarState = consentsSnackbarState,
                onConsentSnackbarStateChanged = onConsentSnackbarStateChanged,
                snackbarDataState = snackbarDataState,
                presenter = snackbarPresenter,
            )
        }
    }
}

/**
 * Shows at most one consents snackbar per call, chosen by the caller's state. It then asks the
 * caller to set the state back to NoNeededSnackbars.
 */
@Composable
private fun ShowConsentsSnackbars(
    consentsSnackbarState: ConsentsSnackbarState,
    onConsentSnackbarStateChanged: (ConsentsSnackbarState) -> Unit,
    snackbarDataState: SnackbarDataState,
    presenter: SnackbarPresenter,
) {
    // Each show case presents its snackbar and then reports NoNeededSnackbars right away, so the
    // caller's state does not keep asking for it. The else branch covers NoNeededSnackbars and any
    // other value, and shows nothing.
    when (consentsSnackbarState) {
        is ConsentsSnackbarState.ShowWasUpdatedSnackbar -> {
            ConsentsSavedSnackbar(
                snackbarDataState = snackbarDataState,
                snackbarPresenter = presenter,
                updatedConsents = consentsSnackbarState.updatedConsents,
            )
            onConsentSnackbarStateChanged(ConsentsSnackbarState.NoNeededSnackbars)
        }
        ConsentsSnackbarState.ShowNoUpdatedSnackbar -> {
            NoConsentsMadeSnackbar(snackbarDataState = snackbarDataState, snackbarPresenter = presenter)
            onConsentSnackbarStateChanged(ConsentsSnackbarState.NoNeededSnackbars)
        }
        ConsentsSnackbarState.ShowSetReminderSnackbar -> {
            ConsentsReminderInfoSnackbar(snackbarDataState = snackbarDataState, snackbarPresenter = presenter)
            // Same effect as the direct callback calls in the two branches above.
            resetSnackbarState(onConsentSnackbarStateChanged)
        }
        else -> {}
    }
}

/**
 * Sends NoNeededSnackbars to the given setter. It has no state of its own.
 */
private fun resetSnackbarState(onConsentSnackbarStateChanged: (ConsentsSnackbarState) -> Unit) {
    onConsentSnackbarStateChanged(ConsentsSnackbarState.NoNeededSnackbars)
}

/**
 * Builds a generic error whose retry calls onRetry, converts it to snackbar state and hands it to
 * the presenter. It is called on each composition while the error flag is set.
 */
@Composable
private fun ShowErrorSnackbar(presenter: SnackbarPresenter, onRetry: () -> Unit) {
    presenter.present(
        ErrorState.genericError(onRetryClick = onRetry).asSnackbarState(),
    )
}

/**
 * Builds the cards in a fixed order: user, your system, app and support lists, then the logout
 * button, then the version text. After that comes an optional new-version text, and a 4 dp spacer
 * always comes last.
 */
@Composable
private fun SettingsBodyContent(
    showReferral: Boolean,
    versionInfoText: String,
    newVersionInfoText: String,
    onProfileClicked: () -> Unit,
    onUnitsClicked: () -> Unit,
    onConsentsClicked: () -> Unit,
    onThemeModeClicked: () -> Unit,
    onAcknowledgementClicked: () -> Unit,
    onHomesClicked: () -> Unit,
    onDevicesClicked: () -> Unit,
    onHelpCenterClicked: () -> Unit,
    onContactClicked: () -> Unit,
    onLogoutClicked: () -> Unit,
    onTipsClicked: () -> Unit,
    onRateCymetorClicked: () -> Unit,
    onECommerceClicked: () -> Unit,
    onBuildClicked: () -> Unit,
    onNewVersionInfoClicked: () -> Unit,
    onReferralClicked: (String) -> Unit,
) {
    // surfaceTint is read once and reused as the icon tint for every list item and as the color of
    // both info texts.
    val iconColor = MaterialTheme.colorScheme.surfaceTint
    // Mutable so the optional new-version card can be appended before the spacer. The version text
    // calls onBuildClicked, which leads to the log-upload request, through onRepetitiveClick with
    // repetitions = 3 and 1000L. A single tap on it therefore does not trigger that callback.
    val list = mutableListOf<CardListState.Card>(
        CardListState.Card.List(
            title = R.string.settingsUserHeadline,
            uppercaseTitle = true,
            items = createUserItems(
                iconColor = iconColor,
                showReferral = showReferral,
                onProfileClicked = onProfileClicked,
                onUnitsClicked = onUnitsClicked,
                onConsentsClicked = onConsentsClicked,
                onReferralClicked = onReferralClicked,
            ),
        ),
        CardListState.Card.List(
            title = R.string.yourSystem,
            uppercaseTitle = true,
            items = createYourSystemItems(
                iconColor = iconColor,
                onDevicesClicked = onDevicesClicked,
                onHomesClicked = onHomesClicked,
            ),
        ),
        CardListState.Card.List(
            title = R.string.settingsAppHeadline,
            uppercaseTitle = true,
            items = createAppItems(
                iconColor = iconColor,
                onThemeModeClicked = onThemeModeClicked,
                onAcknowledgementClicked = onAcknowledgementClicked,
            ),
        ),
        CardListState.Card.List(
            title = R.string.settingsSupportHeadline,
            uppercaseTitle = true,
            items = createSupportItems(
                iconColor = iconColor,
                onHelpCenterClicked = onHelpCenterClicked,
                onContactClicked = onContactClicked,
                onECommerceClicked = onECommerceClicked,
                onTipsClicked = onTipsClicked,
                onRateCymetorClicked = onRateCymetorClicked,
            ),
        ),
        CardListState.Card.Button(
            text = asString(R.string.logoutTitle),
            contentColor = CymetorColors.SHARK,
            backgroundColor = CymetorColors.SUNLIGHT,
            onClick = onLogoutClicked,
        ),
        CardListState.Card.InfoText(
            text = versionInfoText,
            textStyle = MaterialTheme.typography.bodyMedium,
            textColor = iconColor,
            modifier = Modifier.onRepetitiveClick(repetitions = 3, 1000L, onClick = onBuildClicked),
        ),
    )

    // A blank string, meaning empty or only whitespace, adds no card. The new-version card uses
    // repetitions = 1 with the same 1000L, and its click goes to the store-link handler.
    if (newVersionInfoText.isNotBlank()) {
        list.add(
            CardListState.Card.InfoText(
                // Using the version string to show the message that a new version is available
                text = asString(R.string.newVersionAvailableText, newVersionInfoText),
                textStyle = TextStyle(
                    fontWeight = FontWeight.Normal,
                    textDecoration = TextDecoration.combine(listOf(TextDecoration.Underline)),
                ),
                textColor = iconColor,
                modifier = Modifier.onRepetitiveClick(
                    repetitions = 1,
                    1000L,
                    onClick = onNewVersionInfoClicked,
                ),
            ),
        )
    }

    // Added after the optional card, so the spacer is always the final card.
    list.add(
        CardListState.Card.VerticalSpace(height = 4.dp),
    )

    // The whole list is passed as one CardListState and rebuilt on each recomposition of this
    // function.
    CardList(state = CardListState(cards = list))
}

@Composable
private fun createUserItems(
    iconColor: Color,
    showReferral: Boolean,
    onProfileClicked: () -> Unit,
    onUnitsClicked: () -> Unit,
    onConsentsClicked: () -> Unit,
    onReferralClicked: (String) -> Unit,
): List<CardListState.List.Item> {
    // Resolved from resources, so the title passed on a referral click follows the current
    // configuration.
    val referralTitle = stringResource(R.string.referralSettingsTitle)
    // The referral click reports the resolved title text
    val onReferralItemClicked = remember(onReferralClicked, referralTitle) {
        { onReferralClicked(referralTitle) }
    }
    // listOfNotNull drops the null from the referral branch, so with showReferral false the list
    // holds only profile, units and consents.
    return listOfNotNull(
        CardListState.List.Item(
            drawable = R.drawable.ic_user,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.profileTitle,
            secondaryText = R.string.profileSubtitle,
            onClickLabel = R.string.profileOnClickLabel,
            onClick = onProfileClicked,
        ),
        CardListState.List.Item(
            drawable = R.drawable.ic_units,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.unitsTitle,
            secondaryText = R.string.unitsSubtitle,
            onClickLabel = R.string.unitOnClickLabel,
            onClick = onUnitsClicked,
        ),
        CardListState.List.Item(
            drawable = R.drawable.ic_consents,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.consentsTitle,
            secondaryText = R.string.consentsSubtitle,
            onClickLabel = R.string.consentOnClickLabel,
            onClick = onConsentsClicked,
        ),
        if (showReferral) {
            // Uses the remembered wrapper, not onReferralClicked, so the click passes the title
            // string through the (String) -> Unit callback.
            CardListState.List.Item(
                drawable = R.drawable.ic_referral_gift,
                trailingDrawable = R.drawable.ic_chevron_right,
                drawableTint = iconColor,
                text = R.string.referralSettingsTitle,
                secondaryText = R.string.referralSettingsSubtitle,
                onClickLabel = R.string.referralSettingsAccessibilityLabel,
                onClick = onReferralItemClicked,
            )
        } else {
            null
        },
    )
}

/**
 * Builds the your-system section: devices first, then homes. Both use a chevron as the trailing
 * icon.
 */
private fun createYourSystemItems(
    iconColor: Color,
    onDevicesClicked: () -> Unit,
    onHomesClicked: () -> Unit,
) = mutableListOf<CardListState.List.Item>().apply {
    add(
        CardListState.List.Item(
            drawable = R.drawable.ic_device,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.devicesTitle,
            secondaryText = R.string.devicesSubtitle,
            onClickLabel = R.string.accessibilityDevicesOnClickLabel,
            onClick = onDevicesClicked,
        ),
    )

    add(
        CardListState.List.Item(
            drawable = R.drawable.ic_home_icon,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.myHomesTitle,
            secondaryText = R.string.myHomesSubtitle,
            onClickLabel = R.string.accessibilityLocationsOnClickLabel,
            onClick = onHomesClicked,
        ),
    )
}

/**
 * Builds the app section: theme mode, then acknowledgements. The acknowledgements item uses an
 * open-in-browser trailing icon instead of the chevron.
 */
private fun createAppItems(
    iconColor: Color,
    onThemeModeClicked: () -> Unit,
    onAcknowledgementClicked: () -> Unit,
) = listOf(
    CardListState.List.Item(
        drawable = R.drawable.ic_theme_outlined,
        trailingDrawable = R.drawable.ic_chevron_right,
        drawableTint = iconColor,
        text = R.string.themesTitle,
        secondaryText = R.string.themesSubtitle,
        onClickLabel = R.string.themesOnClickLabel,
        onClick = onThemeModeClicked,
    ),
    CardListState.List.Item(
        drawable = R.drawable.favorite_border_black,
        trailingDrawable = R.drawable.open_in_browser_black_24dp,
        drawableTint = iconColor,
        text = R.string.acknowledgementTitle,
        secondaryText = R.string.acknowledgementSubtitle,
        onClickLabel = R.string.themesOnClickLabel,
        onClick = onAcknowledgementClicked,
    ),
)

/**
 * Builds the support section in this order: help center, contact, tips, e-commerce, rate. Each
 * click only calls the matching callback. What each one leads to is decided by the view model.
 */
private fun createSupportItems(
    iconColor: Color,
    onHelpCenterClicked: () -> Unit,
    onContactClicked: () -> Unit,
    onECommerceClicked: () -> Unit,
    onTipsClicked: () -> Unit,
    onRateCymetorClicked: () -> Unit,
): List<CardListState.List.Item> {
    return listOf(
        CardListState.List.Item(
            drawable = R.drawable.ic_help,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.helpCenterHeadline,
            secondaryText = R.string.helpCenterSubtitle,
            onClickLabel = R.string.accessibilityHelpCenterOnClickLabel,
            onClick = onHelpCenterClicked,
        ),
        CardListState.List.Item(
            drawable = R.drawable.ic_contact,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.settingsSupportContact,
            secondaryText = R.string.settingsSupportContactSubtitle,
            onClickLabel = R.string.accessibilityContactOnClickLabel,
            onClick = onContactClicked,
        ),
        CardListState.List.Item(
            drawable = R.drawable.ic_tips,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.settingsTipsAboutCymetorSystemTitle,
            secondaryText = R.string.settingsTipsAboutCymetorSystemSubtitle,
            onClickLabel = R.string.accessibilitySettingsTipsAboutCymetorSystem,
            onClick = onTipsClicked,
        ),
        CardListState.List.Item(
            drawable = R.drawable.ic_buy,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.settingsEcommerceTitle,
            secondaryText = R.string.settingsEcommerceSubtitle,
            onClickLabel = R.string.accessibilitySettingsEcommerce,
            onClick = onECommerceClicked,
        ),
        CardListState.List.Item(
            drawable = R.drawable.ic_star,
            trailingDrawable = R.drawable.ic_chevron_right,
            drawableTint = iconColor,
            text = R.string.settingsRateCymetorTitle,
            secondaryText = R.string.settingsRateCymetorSubtitle,
            onClickLabel = R.string.accessibilityRateCymetorOnClickLabel,
            onClick = onRateCymetorClicked,
        ),
    )
}

/**
 * Renders the default state with a non-blank new-version text, so the optional new-version card
 * appears along with the version text.
 */
@Preview
@Composable
private fun SettingsScreenPreview() {
    ComposeSettingsScreen(
        screenState = SettingsScreenState(),
        observer = MockNetworkObserver(),
        versionInfoText = "V-1.2.3",
        newVersionInfoText = "New version(1.2.4) is available.",
        snackbarDataState = SnackbarDataState(SnackbarHostState()),
        onProfileClicked = noOpFunction(),
        onUnitsClicked = noOpFunction(),
        onConsentsClicked = noOpFunction(),
        onThemeModeClicked = noOpFunction(),
        onAcknowledgementClicked = noOpFunction(),
        onHomesClicked = noOpFunction(),
        onDevicesClicked = noOpFunction(),
        onHelpCenterClicked = noOpFunction(),
        onContactClicked = noOpFunction(),
        onLogoutClicked = noOpFunction(),
        onTipsClicked = noOpFunction(),
        onRateCymetorClicked = noOpFunction(),
        onECommerceClicked = noOpFunction(),
        onBuildClicked = noOpFunction(),
        onNewVersionInfoClicked = noOpFunction(),
        onReferralClicked = noOpValueFunction(),
        consentsSnackbarState = ConsentsSnackbarState.NoNeededSnackbars,
        onConsentSnackbarStateChanged = noOpValueFunction(),
    )
}

/**
 * Positional arguments to AlertDialog are title, message, confirm button text, then onDismiss
 * before onConfirm. Swapping those two lambdas would make the logout button cancel.
 */
@Composable
private fun LogoutConfirmDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        asString(R.string.logoutAlertTitle),
        asString(R.string.logoutAlertMessage),
        asString(R.string.logoutAlertLogoutButtonTitle),
        onDismiss,
        onConfirm,
        dismissText = asString(R.string.cancelButtonTitle),
        confirmButtonContentColor = Color.White,
        confirmButtonBackgroundColor = CymetorColors.RED_MEDIUM_CARMINE,
        dismissButtonContentColor = Color.White,
        dismissButtonBackgroundColor = CymetorColors.APP_SELECTED,
    )
}

/**
 * Shows the logout dialog alone, with no-op callbacks for both buttons.
 */
@Preview
@Composable
private fun LogoutConfirmDialogPreview() {
    LogoutConfirmDialog(noOpFunction(), noOpFunction())
}

/**
 * Same layout and colors as the logout dialog, plus onDismissRequest. That lets closing the dialog
 * without a button run a separate callback from the cancel button.
 */
@Composable
private fun UploadLogsConfirmDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onShowDialog: () -> Unit,
) {
    AlertDialog(
        asString(R.string.uploadLogsAlertTitle),
        asString(R.string.uploadLogsAlertMessage),
        asString(R.string.uploadLogsAlertLogoutButtonTitle),
        onDismiss,
        onConfirm,
        dismissText = asString(R.string.cancelButtonTitle),
        confirmButtonContentColor = Color.White,
        confirmButtonBackgroundColor = CymetorColors.RED_MEDIUM_CARMINE,
        dismissButtonContentColor = Color.White,
        dismissButtonBackgroundColor = CymetorColors.APP_SELECTED,
        onDismissRequest = onShowDialog,
    )
}

/**
 * Named for the logout error. It passes true as SettingsScreenState's first constructor argument
 * and otherwise matches the default preview, including the new-version card.
 */
@Preview
@Composable
private fun LogoutErrorPreview() {
    ComposeSettingsScreen(
        screenState = SettingsScreenState(true),
        observer = MockNetworkObserver(),
        versionInfoText = "V-1.2.3",
        newVersionInfoText = "New version(1.2.4) available.",
        snackbarDataState = SnackbarDataState(SnackbarHostState()),
        onProfileClicked = noOpFunction(),
        onUnitsClicked = noOpFunction(),
        onConsentsClicked = noOpFunction(),
        onThemeModeClicked = noOpFunction(),
        onAcknowledgementClicked = noOpFunction(),
        onHomesClicked = noOpFunction(),
        onDevicesClicked = noOpFunction(),
        onHelpCenterClicked = noOpFunction(),
        onContactClicked = noOpFunction(),
        onLogoutClicked = noOpFunction(),
        onTipsClicked = noOpFunction(),
        onRateCymetorClicked = noOpFunction(),
        onECommerceClicked = noOpFunction(),
        onBuildClicked = noOpFunction(),
        onNewVersionInfoClicked = noOpFunction(),
        onReferralClicked = noOpValueFunction(),
        consentsSnackbarState = ConsentsSnackbarState.NoNeededSnackbars,
        onConsentSnackbarStateChanged = noOpValueFunction(),
    )
}
