/*
 * Holds the bond screen's UI state, read by BondScreen as isInProgress.
 */
package com.cymetor.app.ui.screen.bond

data class BondScreenState(
    val isInProgress: Boolean = false,
)
