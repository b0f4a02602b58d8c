/*
 * Builds the consents screen's two-part constraint layout: a scrolling list of consents above a
 * save button pinned to the bottom, with an error line below the button in some cases. Each invoke
 * composes into the shared ConstraintLayoutScope to record references and constraints. A
 * SideEffect then turns the scope into a ConstraintSetForInlineDsl and either seeds the start and
 * end states or sends the set through the channel. The suppressed visibility errors let the file
 * use members the constraint layout library marks internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cymetor.app.ui.screen.consents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.ui.screen.consents.ConsentsScreenState
import kotlinx.coroutines.channels.Channel

/**
 * The tracker, compositionSource, scope, start, end and channel are outside state that this class
 * writes or sends to. The other fields are screen inputs and callbacks that are read during
 * composition.
 */
internal class ConsentsConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<ConstraintSet>,
    private val start: MutableState<ConstraintSet?>,
    private val end: MutableState<ConstraintSet?>,
    private val showAdvanceTracking: Boolean,
    private val consentsDetailsToSave: List<ConsentsUiModel.ConsentDetail>,
    private val screenState: ConsentsScreenState,
    private val updateConsent: (ConsentsUiModel.ConsentDetail, Boolean) -> Unit,
    private val goToPrivacyPolicy: (String) -> Unit,
    private val isEnabledAdvancedTracking: State<Boolean>,
    private val buttonText: Int,
    private val source: ConsentPageSource,
    private val saveConsents: (List<ConsentsUiModel.ConsentDetail>, Boolean) -> Unit,
    private val closeBottomSheet: () -> Unit
) {
    /**
     * Must run in composition. Each call rebuilds the refs and constraints from scratch, so the
     * order matters: reset, then compose the children, then the SideEffect publishes what they
     * recorded.
     */
    @Composable
    operator fun invoke() {
        // The write signals content recomposition to readers of contentTracker; the measure policy
        // reads it.
        this.contentTracker.value = Unit;
        // Content is set only when no source is known yet, so a value already set elsewhere is
        // kept.
        if (this.compositionSource.value == CompositionSource.Unknown) {
            this.compositionSource.value = CompositionSource.Content;
        }
        // Clears what the previous pass recorded in the scope, so stale constraints do not mix
        // with this pass's.
        this.scope.reset();
        with(this.scope) {
            // Exactly two refs, in this order: the scrolling list and the button column.
            val (content, button) = createRefs();
            Column(
                Modifier.fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .constrainAs(content) {
                        top.linkTo(parent.top)
                        // Linking to the button's top keeps the scrollable list in the space above
                        // the button instead of under it.
                        bottom.linkTo(button.top)
                    }
            ) {
                // With advanced tracking shown, the list being edited is consentsDetailsToSave,
                // the same list the button saves; otherwise getConsentsDetails() supplies it.
                val list = if (showAdvanceTracking) {
                    consentsDetailsToSave
                } else {
                    getConsentsDetails()
                }
                // The cast requires screenState to be IdleScreenState; any other state throws
                // ClassCastException during composition.
                Consents(
                    screenState as ConsentsScreenState.IdleScreenState,
                    list,
                    updateConsent,
                    isEnabledAdvancedTracking.value,
                    showAdvanceTracking,
                    goToPrivacyPolicy
                )
            }
            Column(
                Modifier.fillMaxWidth()
                    .padding(horizontal = Size.DOUBLE_SPACING * 2)
                    .padding(bottom = Size.DOUBLE_SPACING)
                    .constrainAs(button) {
                        // Only the bottom is linked, so the column sits at the parent's bottom and
                        // keeps its own height.
                        bottom.linkTo(parent.bottom)
                    },
                verticalArrangement = Arrangement.spacedBy(Size.SPACING),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SimpleRoundedButton(
                    text = buttonText.asString(),
                    onClick = remember(screenState, source, saveConsents, consentsDetailsToSave, closeBottomSheet) {
                        {
                            // The flag is true only for ONBOARDING. For example, ONBOARDING calls
                            // saveConsents(list, true) and leaves the sheet open, while any other
                            // source calls saveConsents(list, false) and then closeBottomSheet().
                            // A change in any remember key builds a new lambda, so a changed list
                            // or callback is picked up.
                            saveConsents(consentsDetailsToSave, source == ConsentPageSource.ONBOARDING)
                            if (source != ConsentPageSource.ONBOARDING) {
                                closeBottomSheet()
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = CymetorColors.SUNLIGHT,
                    contentColor = CymetorColors.SHARK,
                    style = TextStyle(
                        fontSize = Size.ConsentsScreen.BUTTON_FONT_SIZE,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = Size.ConsentsScreen.BUTTON_LINE_HEIGHT
                    ),
                    contentVerticalSpace = Size.SPACING,
                    enabled = true
                )
                // Because && short-circuits, the cast on the next line runs only when the source
                // is not ONBOARDING.
                if (source != ConsentPageSource.ONBOARDING &&
                    (screenState as ConsentsScreenState.IdleScreenState).presentErrorMessage
                ) {
                    ListItemSecondaryText(
                        R.string.consentsScreenErrorMessage.asString(),
                        color = CymetorColors.PERSIAN_RED
                    )
                }
            }
        }
        // Hands the constraints built during this composition over to the layout.
        SideEffect(remember<() -> Unit>(this.scope, this.channel) {
            {
                // This runs after composition succeeds, when the scope holds this pass's
                // constraints. The remember keys keep one lambda for each scope and channel pair.
                val newConstraintSet = ConstraintSetForInlineDsl(scope)
                // On first use both states are null, so start and end receive the same set and
                // there is nothing to move between. Later sets go through the channel instead.
                // trySend does not suspend, which is needed because SideEffect is not a coroutine,
                // and its result is not checked.
                if (start.value == null || end.value == null) {
                    start.value = newConstraintSet
                    end.value = newConstraintSet
                } else {
                    channel.trySend(newConstraintSet)
                }
            }
        });
    }
}
