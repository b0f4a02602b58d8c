/*
 * A firmware check has exactly two outcomes: update needed or not.
 */
package com.cymetor.shared.domain

sealed interface LastFirmwareCheckResult {
    data object UpdateNeeded : LastFirmwareCheckResult
    data object UpdateNotNeeded : LastFirmwareCheckResult
}
