/*
 * Sealed marker interface that groups UI settings types and declares no members.
 */
package com.cymetor.ble.model

sealed interface UiSettings
