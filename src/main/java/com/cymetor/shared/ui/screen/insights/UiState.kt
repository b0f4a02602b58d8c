/*
 * Loading, error or success status, used per item in RadonState.Success.
 */
package com.cymetor.shared.ui.screen.insights

enum class UiState {
    LOADING,
    ERROR,
    SUCCESS
}
