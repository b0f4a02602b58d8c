/*
 * Declares storage for sets of Focus values, keyed by account and device. Reads, writes and clears
 * are synchronous, and changes can be observed as Flows; focus lists for each device type are
 * offered as well.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Focus

import kotlinx.coroutines.flow.Flow

interface FocusRepository {
    fun store(
        accountId: AccountId,
        deviceId: DeviceId,
        focusSet: Set<Focus>,
    )

    fun fetch(
        accountId: AccountId,
        deviceId: DeviceId,
    ): Set<Focus>?

    fun delete(
        accountId: AccountId,
        deviceId: DeviceId,
        focusSet: Set<Focus>,
    )

    /**
     * This overload clears every device under the account; the overload below clears one device.
     */
    fun clear(accountId: AccountId)

    fun clear(
        accountId: AccountId,
        deviceId: DeviceId,
    )

    /**
     * Only Unit is emitted, so collectors learn that something changed and must call fetch to read
     * the new data.
     */
    fun fetchUpdatedFlow(): Flow<Unit>

    fun fetchFlow(
        accountId: AccountId,
        deviceId: DeviceId,
    ): Flow<Set<Focus>?>

    fun fetchAvailableFocusesToShow(deviceType: DeviceType): List<Focus>

    fun fetchAvailableFocusesToSelect(deviceType: DeviceType): List<Focus>
}
