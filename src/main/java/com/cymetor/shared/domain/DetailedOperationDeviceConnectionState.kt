/*
 * Interface that each detailed connection state in this package implements.
 */
package com.cymetor.shared.domain

sealed interface DetailedOperationDeviceConnectionState
