/*
 * Three singleton cases, so a when over them needs no else branch.
 */
package com.cymetor.app.ui.screen.devices

sealed interface HomesLocationState {
    data object None : HomesLocationState

    data object Remind : HomesLocationState

    data object Update : HomesLocationState
}
