/*
 * Renders the consents bottom sheet for the current ConsentsScreenState and is meant to be used as
 * scaffold content that receives the scaffold's padding. The idle state lays out a fixed-height
 * header, a scrollable consent list and a save button with ConstraintLayout. The loading state
 * shows a spinner screen. The updated state reports the titles of changed consents upward as a
 * snackbar state and then closes the sheet. All actions go out through the constructor callbacks,
 * and nothing here changes the screen state.
 */
package com.cymetor.app.ui.screen.consents

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.cymetor.app.R
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.util.isEnabled
import com.cymetor.shared.domain.model.Consent
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.ui.screen.consents.ConsentDetails
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.ui.screen.consents.ConsentsScreenState

internal class ConsentsScreenContent(
    private val screenState: ConsentsScreenState,
    private val source: ConsentPageSource,
    private val updateConsentsSnackbarsState: (ConsentsSnackbarState) -> Unit,
    private val closeBottomSheet: () -> Unit,
    private val updateConsent: (Consent, Boolean) -> Unit,
    private val goToPrivacyPolicy: (String) -> Unit,
    private val saveConsents: (List<ConsentDetails>, ConsentPageSource) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(scaffoldPadding: PaddingValues) {
        val isAdvancedTrackingFeatureEnabled = FeatureFlag.ENABLE_ADVANCED_TRACKING.isEnabled()
        // Computed before the branch so the same list feeds both the save click and the title
        // lookup in the updated state.
        val consentDetailsToSave = getConsentDetailsToSave()

        // Binding the property to a local lets each branch read the state's subtype-specific
        // fields such as url, consentsToShow and updatedConsents.
        when (val screenState = screenState) {
            is ConsentsScreenState.IdleScreenState -> {
                // Onboarding never shows advanced tracking; it appears only from settings, and
                // only while the feature flag's value is true.
                val isAdvancedTrackingDisplayed = isAdvancedTrackingFeatureEnabled.value && source == ConsentPageSource.SETTINGS

                // For example, opening from settings with nothing modified and no error gives the
                // Close label. The click handler is the same for both labels, so Close still
                // saves.
                val saveBtnTitleResId = if (screenState.isAnyConsentModified ||
                    source == ConsentPageSource.ONBOARDING ||
                    screenState.presentErrorMessage
                ) {
                    R.string.consentsPageSaveButton
                } else {
                    R.string.consentsPageCloseButton
                }
                // Passing a null animateChangesSpec lays out the constraint changes without
                // animating them.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(scaffoldPadding)
                        .padding(vertical = Size.DOUBLE_SPACING),
                    animateChangesSpec = null,
                ) {
                    val (
                        headerContent,
                        consentsList,
                        footerContent,
                    ) = createRefs()

                    // Anchors the footer triple spacing above the parent's bottom edge. The
                    // button's own bottom padding adds double spacing on top of that.
                    val bottom3spaceBarrier = createGuidelineFromBottom(Size.TRIPLE_SPACING)

                    val sectionPadding = Modifier.padding(horizontal = Size.DOUBLE_SPACING)

                    Header(
                        goToPrivacyPolicy = goToPrivacyPolicy,
                        url = screenState.url,
                        modifier = Modifier
                            .constrainAs(headerContent) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                                start.linkTo(parent.start)
                                width = Dimension.fillToConstraints
                                // The header has a fixed height rather than wrapping its content,
                                // so the list always starts at the same offset.
                                height = Dimension.value(160.dp + Size.TRIPLE_SPACING)
                            }
                            .then(sectionPadding),
                    )

                    val consentsListState = rememberLazyListState()
                    // derivedStateOf makes recomposition happen only when the boolean flips, not
                    // on every scroll offset change.
                    val isConsentsListScrolled by remember {
                        derivedStateOf {
                            // This is true once the list has moved away from its first position,
                            // which is what reveals the divider.
                            consentsListState.canScrollBackward
                        }
                    }
                    ConsentList(
                        listState = consentsListState,
                        consents = screenState.consentsToShow,
                        isAdvancedTrackingDisplayed = isAdvancedTrackingDisplayed,
                        updateConsent = updateConsent,
                        modifier = Modifier.constrainAs(consentsList) {
                            // The list fills the space between the header and the footer because
                            // its height is fillToConstraints.
                            top.linkTo(headerContent.bottom)
                            bottom.linkTo(footerContent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            height = Dimension.fillToConstraints
                        },
                    )

                    // The divider overlays the top edge of the list and is transparent until the
                    // list is scrolled.
                    Divider(
                        modifier = Modifier
                            .constrainAs(createRef()) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(consentsList.top)
                                width = Dimension.fillToConstraints
                            },
                        color = if (isConsentsListScrolled) {
                            CymetorTheme.colors.dividerColors.core
                        } else {
                            Color.Transparent
                        },
                        thickness = 2.dp,
                    )

                    SaveButton(
                        saveBtnTitleResId = saveBtnTitleResId,
                        onClick = {
                            saveConsents(
                                consentDetailsToSave,
                                source,
                            )
                            closeBottomSheet()
                        },
                        modifier = sectionPadding
                            .padding(bottom = Size.DOUBLE_SPACING)
                            .constrainAs(footerContent) {
                                bottom.linkTo(bottom3spaceBarrier)
                                end.linkTo(parent.end)
                                start.linkTo(parent.start)
                                width = Dimension.fillToConstraints
                            },
                    )
                }
            }

            is ConsentsScreenState.LoadingScreenState -> LoadingScreen()
            is ConsentsScreenState.UpdatedConsentsScreenState -> {
                // Each updated consent is matched to the first detail with an equal consent, and
                // its title is used. Consents with no match, or a null title, are dropped.
                updateConsentsSnackbarsState(
                    ConsentsSnackbarState.ShowWasUpdatedSnackbar(
                        screenState.updatedConsents.mapNotNull { updatedConsent ->
                            consentDetailsToSave.find {
                                it.consent == updatedConsent
                            }?.title
                        },
                    ),
                )
                // The Unit key runs the close once when this branch enters composition, not on
                // every recomposition.
                LaunchedEffect(Unit) {
                    closeBottomSheet()
                }
            }
        }
    }
}
