/*
 * Closed set of six data-free object states for a homes location update, so a `when` covering each
 * state needs no else branch.
 */
package com.cymetor.shared.usecase

sealed class HomesLocationUpdateState {

    data object Unknown : HomesLocationUpdateState()
    data object Update : HomesLocationUpdateState()
    data object Delayed : HomesLocationUpdateState()
    data object Updated : HomesLocationUpdateState()
    data object Remind : HomesLocationUpdateState()
    data object Skip : HomesLocationUpdateState()
}
