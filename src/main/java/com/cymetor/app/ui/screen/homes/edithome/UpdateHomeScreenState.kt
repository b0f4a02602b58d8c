package com.cymetor.app.ui.screen.homes.edithome

/**
 * State of the update home screen.
 *
 * @property homeId The ID of the home that gets updated.
 * @property homeName The actual name of the home.
 * @property newHomeName The new name of the home.
 * @property suggestions List of all the location suggestions populated based on the input from the user.
 * @property updatedCoordinateId The coordinate id is the id to get the updated home location based on the select location.
 * @property operationState The state that keeps track of the operation that is being performed.
 */
data class UpdateHomeScreenState(
    val homeId: String,
    val homeName: String = "",
    val newHomeName: String = homeName,
    val locationName: String = "",
    val canBeDeleted: Boolean = false,
    val suggestions: List<Pair<String, String>> = listOf(),
    val updatedCoordinateId: String? = null,
    val operationState: OperationState = OperationState.Idle,
    val isLocationNotFound: Boolean = false,
    val interactionState: UpdateInteractionState = UpdateInteractionState.Save(isEnabled = false),
    val shouldFinish: Boolean = false,
)
