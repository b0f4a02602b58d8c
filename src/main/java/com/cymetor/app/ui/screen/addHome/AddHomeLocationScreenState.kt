package com.cymetor.app.ui.screen.addHome

/**
 * Immutable snapshot of the add-home-location form: the typed names, suggestion pairs, the chosen
 * coordinate id, the operation and interaction states, and the not-found and finish flags.
 */
data class AddHomeLocationScreenState(
    val homeName: String = "",
    val locationName: String = "",
    val suggestions: List<Pair<String, String>> = listOf(),
    val coordinateId: String? = null,
    val operationState: OperationState = OperationState.Idle,
    val interactionState: UpdateInteractionState = UpdateInteractionState.Save(true),
    val isLocationNotFound: Boolean = false,
    val shouldFinish: Boolean = false
)
