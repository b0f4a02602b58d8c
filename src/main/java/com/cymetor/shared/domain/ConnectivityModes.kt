/*
 * Groups the current, desired and reported connectivity modes, each possibly null.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.ConnectivityMode

data class ConnectivityModes(
    val current: ConnectivityMode?,
    val desired: ConnectivityMode?,
    val reported: ConnectivityMode?,
)
