/*
 * Pairs a connectivity mode with its timestamp as an Instant.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.ConnectivityMode
import kotlinx.datetime.Instant

data class ConnectivityState(val mode: ConnectivityMode, val timeStamp: Instant)
