/*
 * Wraps one optional async operation state with a String result, null by default.
 */
package com.cymetor.app.ui.screen.addHome

import com.cymetor.shared.ui.AsyncOperationState

data class AddHomeScreenState(
    val operationState: AsyncOperationState<String>? = null
)
