package com.cymetor.shared.ui.screen.insights

/**
 * Produces a new [InsightsScreenState] that represents a localization failure with the supplied [errorType].
 *
 * The returned state keeps the existing [state] values except:
 *  - `pollenState` is updated to [PollenState.Error] wrapping [errorType].
 *  - `dataReady` is set to `true`.
 */
internal fun presentLocalizationError(
    state: InsightsScreenState,
    errorType: PollenState.Error.ErrorType,
): InsightsScreenState =
    state.copy(
        pollenState = PollenState.Error(errorType),
        dataReady = true,
    )
