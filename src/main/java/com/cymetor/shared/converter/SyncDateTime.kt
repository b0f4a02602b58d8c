/*
 * Sync state: either never synced, or synced at a date given as a RelativeDate.
 */
package com.cymetor.shared.converter

sealed class SyncDateTime {
    data object NotYetSynced : SyncDateTime()
    data class Relative(val relativeDate: RelativeDate) : SyncDateTime()
}
