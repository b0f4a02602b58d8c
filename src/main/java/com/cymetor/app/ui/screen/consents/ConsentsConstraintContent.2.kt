package com.cymetor.app.ui.screen.consents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.ui.screen.consents.ConsentsScreenState

internal class ConsentsConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,

    private val showAdvanceTracking: Boolean,
    private val consentsDetailsToSave: List<ConsentDetail>,
    private val screenState: ConsentsScreenState,
    private val updateConsent: (ConsentDetail, Boolean) -> Unit,
    private val goToPrivacyPolicy: (link: String) -> Unit,
    private val isEnabledAdvancedTrackingDelegate: State<Boolean>,
    private val buttonText: Int,
    private val source: ConsentPageSource,
    private val saveConsents: (screenState: ConsentsScreenState.IdleScreenState, consentsDetailsToSave: List<ConsentDetail>) -> Unit,
    private val closeBottomSheet: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Signals the enclosing ConstraintLayout that its content was recomposed
        contentTracker.value = Unit
        // Captured before reset so that a change in helpers made during this composition can be
        // detected at the end.
        val helpersHashCode = scope.helpersHashCode
        // Clears the previous constraints so refs and links are rebuilt from scratch on every
        // recomposition.
        scope.reset()
        with(scope) {
            val (content, buttons) = createRefs()
            val Column1Modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .constrainAs(content) {
                    top.linkTo(parent.top)
                    // The content ends at the buttons' top, so the scrollable area never runs
                    // under the button column.
                    bottom.linkTo(buttons.top)
                }
            Column(
                modifier = Column1Modifier,
                horizontalAlignment = Alignment.Start
            ) {
                // screenState must be an IdleScreenState here; any other state throws
                // ClassCastException.
                Consents(
                    screenState = screenState as ConsentsScreenState.IdleScreenState,
                    consentsDetails = if (showAdvanceTracking) { consentsDetailsToSave } else { consentsDetails },
                    updateConsent = updateConsent,
                    isEnabledAdvancedTracking = isEnabledAdvancedTrackingDelegate.value,
                    showAdvanceTracking = showAdvanceTracking,
                    goToPrivacyPolicy = goToPrivacyPolicy,
                )
            }
            val Column2Modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Size.DOUBLE_SPACING * 2)
                .padding(bottom = Size.DOUBLE_SPACING)
                .constrainAs(buttons) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            Column(
                modifier = Column2Modifier,
                verticalArrangement = Arrangement.spacedBy(Size.SPACING),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SimpleRoundedButton(
                    title = buttonText.asString(),
                    onClick = {
                        saveConsents(screenState as ConsentsScreenState.IdleScreenState, consentsDetailsToSave)
                        if (source != ConsentPageSource.ONBOARDING) {
                            closeBottomSheet()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    backgroundColor = CymetorColors.SUNLIGHT,
                    textColor = CymetorColors.SHARK,
                    textStyle = TextStyle(
                        fontSize = Size.ConsentsScreen.BUTTON_FONT_SIZE,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = Size.ConsentsScreen.BUTTON_LINE_HEIGHT,
                    ),
                    spacing = Size.SPACING,
                    primaryButton = true
                )

                val isOnboarding = source == ConsentPageSource.ONBOARDING

                // The cast is only evaluated outside onboarding, because the check short-circuits.
                // The error text shows only when the idle state asks for it.
                if (!isOnboarding && (screenState as ConsentsScreenState.IdleScreenState).presentErrorMessage) {
                    ListItemSecondaryText(
                        text = R.string.consentsScreenErrorMessage.asString(),
                        color = CymetorColors.PERSIAN_RED
                    )
                }
            }
        }
        // SideEffect runs only after this composition is applied, so the enclosing layout hears
        // about helper changes once the frame is committed.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
