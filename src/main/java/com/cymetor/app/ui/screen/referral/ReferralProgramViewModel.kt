/*
 * Loads a referral program into screen state and lets the user request a shareable referral code,
 * reporting screen views and button clicks to analytics. onStart runs at construction and on
 * retry, moving the state from InProgress to Success, ProgramNotFound or Error. onLinkShare then
 * drives a nested code operation inside Success through InProgress to Success or Error. Every
 * state written during a code request keeps the loaded program data, so only the code operation
 * part changes. The use cases and tracker are resolved lazily through Koin injection.
 */
package com.cymetor.app.ui.screen.referral

import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.events.ButtonClickedEvent
import com.cymetor.analytics.events.ScreenViewCategoryEvent
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.referral.result.ReferralCodeResult
import com.cymetor.shared.domain.referral.result.ReferralProgramResult
import com.cymetor.shared.domain.referral.usecase.GetReferralProgramUseCase
import com.cymetor.shared.domain.referral.usecase.RequestReferralCodeUseCase
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private val logger = Logger("ReferralProgramViewModel")

class ReferralProgramViewModel :
    BaseViewModel<ReferralProgramScreenState>(initialState = ReferralProgramScreenState.InProgress), KoinComponent {

    private val getReferralProgramUseCase: GetReferralProgramUseCase by inject()
    private val requestReferralCodeUseCase: RequestReferralCodeUseCase by inject()
    private val eventTracker: EventTracker by inject()

    // Loading starts as soon as the view model is created, so the screen does not wait for a
    // separate start call.
    init {
        onStart()
    }

    fun onStart() {
        // Resetting to InProgress first means a retry from the Error state shows loading again
        // while the request runs.
        screenState = ReferralProgramScreenState.InProgress
        viewModelScope.launch {
            // Each result maps to one state: a program becomes Success with an Idle code
            // operation, no program becomes ProgramNotFound, and a failure becomes Error whose
            // retry calls onStart again.
            screenState = when (val result = getReferralProgramUseCase.run()) {
                is ReferralProgramResult.HasProgram -> {
                    ReferralProgramScreenState.Success(
                        programState = result.referralProgram.asUiState(),
                        codeOperationState = ReferralCodeOperationState.Idle,
                    )
                }

                is ReferralProgramResult.NoProgram -> ReferralProgramScreenState.ProgramNotFound
                is ReferralProgramResult.Failure -> ReferralProgramScreenState.Error(onRetry = ::onStart)
            }
        }
    }

    fun onEnterScreen() {
        eventTracker.track(
            ScreenViewCategoryEvent(
                screenUrl = com.cymetor.analytics.data.ScreenUrl.REFERRAL_DETAIL,
                category = Category.REFERRAL,
            )
        )
    }

    // The code request starts before the click is tracked, and the label is passed unchanged to
    // the analytics event.
    fun onLinkShare(label: String) {
        requestReferralCode()
        eventTracker.track(
            ButtonClickedEvent(
                screenUrl = com.cymetor.analytics.data.ScreenUrl.REFERRAL_DETAIL,
                category = Category.REFERRAL,
                label = label
            )
        )
    }

    private fun requestReferralCode() {
        // Precondition: the screen must already be in Success, because the cast throws otherwise;
        // the loaded program is kept and reused for every state written below.
        val programState = (screenState as ReferralProgramScreenState.Success).programState
        screenState = ReferralProgramScreenState.Success(
            programState = programState,
            codeOperationState = ReferralCodeOperationState.InProgress,
        )
        viewModelScope.launch {
            // Retry handler for the Error state: it tracks a click with the label the UI passes
            // in, then starts the whole request again from InProgress.
            val retry: (String) -> Unit = {
                eventTracker.track(
                    ButtonClickedEvent(
                        screenUrl = com.cymetor.analytics.data.ScreenUrl.REFERRAL_DETAIL,
                        category = Category.REFERRAL,
                        label = it
                    )
                )
                requestReferralCode()
            }
            screenState = ReferralProgramScreenState.Success(
                programState = programState,
                codeOperationState = when (val result = requestReferralCodeUseCase.run()) {
                    is ReferralCodeResult.Success -> {
                        val code = result.referralProgram.referralCode
                        val text = result.referralProgram.shareText
                        // A successful call still becomes an error when either the code or the
                        // share text is null or empty, since sharing needs both values.
                        if (code.isNullOrEmpty() || text.isNullOrEmpty()) {
                            logger.error("Referral code or share text is empty.")
                            ReferralCodeOperationState.Error(onRetry = retry)
                        } else {
                            ReferralCodeOperationState.Success(
                                code = code,
                                shareText = text,
                            )
                        }
                    }

                    is ReferralCodeResult.Failure -> ReferralCodeOperationState.Error(onRetry = retry)
                },
            )
        }
    }
}
