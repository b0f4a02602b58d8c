/*
 * Closed set of states for renaming or deleting a home, so a when over it can be exhaustive.
 */
package com.cymetor.app.ui.screen.homes.edithome

sealed interface EditHomeScreenState {
    /**
     * isDelete tells a delete apart from a rename.
     */
    data class Loading(val isDelete: Boolean) : EditHomeScreenState
    data class RenameSuccess(val newHomeName: String) : EditHomeScreenState
    data class DeleteSuccess(val homeName: String) : EditHomeScreenState
    object RenameFailure : EditHomeScreenState
    object DeleteFailure : EditHomeScreenState
    object LocationIsNotEmptyDeleteFailure : EditHomeScreenState
    object Idle : EditHomeScreenState
}
