/*
 * Three exclusive reminder states; being sealed, they can be matched exhaustively in when
 * expressions.
 */
package com.cymetor.shared.usecase

sealed class RemindState {
    data object Remind : RemindState()

    data object Wait : RemindState()

    data object None : RemindState()
}
