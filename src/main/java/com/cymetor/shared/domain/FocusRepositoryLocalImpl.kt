/*
 * Keeps each account and device's chosen focuses in key-value storage as one comma-separated
 * string, under the account's "focus" storage key followed by a dot and the lowercased device id.
 * store merges into the saved set and delete removes from it; both read and then rewrite the whole
 * string. clear drops one device's key, or every key under the account's prefix. A state flow
 * holds the sorted set for the device last passed to fetchFlow and is reloaded by store for that
 * device. Every write emits on a replay-one signal flow, so listeners learn that something
 * changed.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.storageKey
import com.cymetor.shared.storage.KeyValueStorage

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class FocusRepositoryLocalImpl : FocusRepository, KoinComponent {

    private val keyValueStorage: KeyValueStorage = get()

    /**
     * Stays null until fetchFlow runs, and is also null when nothing is stored for the key. One
     * instance serves every caller, so calling fetchFlow for another device changes what earlier
     * collectors receive.
     */
    private val focusesFlow = MutableStateFlow<Set<Focus>?>(null)
    /**
     * With replay 1 and DROP_OLDEST, tryEmit always succeeds without suspending, and a late
     * subscriber still gets the most recent signal.
     */
    private val focusesUpdatedFlow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * store compares only the device id, not the account id, before reloading focusesFlow.
     */
    private var flowDeviceId: DeviceId? = null

    override fun fetch(accountId: AccountId, deviceId: DeviceId): Set<Focus>? {
        val focusKey = focusKey(accountId, deviceId)
        // Sorting by enum ordinal and then calling toSet gives an insertion-ordered set, so
        // callers see focuses in declaration order whatever order the stored string used.
        return fetchImpl(focusKey)?.sortedBy { it.ordinal }?.toSet()
    }

    override fun fetchFlow(accountId: AccountId, deviceId: DeviceId): Flow<Set<Focus>?> {
        val focusKey = focusKey(accountId, deviceId)
        // Recorded before the reload so that later store calls for this device also refresh
        // focusesFlow.
        flowDeviceId = deviceId

        focusesFlow.update {
            fetchImpl(focusKey)?.sortedBy { it.ordinal }?.toSet()
        }
        return focusesFlow
    }

    override fun fetchUpdatedFlow(): Flow<Unit> {
        return focusesUpdatedFlow
    }

    override fun store(accountId: AccountId, deviceId: DeviceId, focusSet: Set<Focus>) {
        val focusKey = focusKey(accountId, deviceId)
        // Merges rather than replaces: if ASTHMA and RADON are stored and store gets RADON and
        // SLEEP, the key then holds all three, and the duplicate RADON is absorbed by the set.
        val focuses = (fetchImpl(focusKey) ?: mutableSetOf()).apply { addAll(focusSet) }
        storeImpl(focusKey, focuses)

        if (deviceId == flowDeviceId) {
            focusesFlow.update {
                // Reads storage again after the write, so the flow shows the merged and sorted
                // result, not only focusSet.
                fetchImpl(focusKey)?.sortedBy { it.ordinal }?.toSet()
            }
        }

        focusesUpdatedFlow.tryEmit(Unit)
    }

    override fun delete(accountId: AccountId, deviceId: DeviceId, focusSet: Set<Focus>) {
        val focusKey = focusKey(accountId, deviceId)
        // When nothing was stored yet, this still writes the key, holding an empty set.
        val focuses = (fetchImpl(focusKey) ?: mutableSetOf()).apply { removeAll(focusSet) }
        storeImpl(focusKey, focuses)

        focusesUpdatedFlow.tryEmit(Unit)
    }

    override fun clear(accountId: AccountId, deviceId: DeviceId) {
        val focusKey = focusKey(accountId, deviceId)
        keyValueStorage.remove(focusKey)

        focusesUpdatedFlow.tryEmit(Unit)
    }

    override fun clear(accountId: AccountId) {
        // The account-level key, without the ".<device id>" suffix that focusKey appends; every
        // device's key starts with it and a dot.
        val focusKey = accountId.storageKey("focus")
        keyValueStorage.removeWithPrefix("$focusKey.")

        focusesUpdatedFlow.tryEmit(Unit)
    }

    /**
     * Fetches available focuses to show at the dashboard.
     *
     * Returns all focuses, regardless of device type.
     */
    override fun fetchAvailableFocusesToShow(deviceType: DeviceType): List<Focus> {
        return Focus.entries
    }

    /**
     * Fetches available focuses to select for a specific device type.
     *
     * Sleep is only offered for View Plus and Wave Enhance.
     */
    override fun fetchAvailableFocusesToSelect(deviceType: DeviceType): List<Focus> {
        // The base list is fixed in this order, and SLEEP can only be appended at the end.
        val focuses = mutableListOf(
            Focus.PRODUCTIVITY,
            Focus.ASTHMA,
            Focus.ALLERGY,
            Focus.HEADACHES,
            Focus.RADON
        )

        when (deviceType) {
            DeviceType.VIEW_PLUS,
            DeviceType.WAVE_ENHANCE -> focuses.add(Focus.SLEEP)
            else -> {}
        }
        return focuses
    }

    private fun focusKey(accountId: AccountId, deviceId: DeviceId): String {
        // Lowercasing makes ids that differ only in letter case share a key; the per-device clear
        // and the prefix clear in clear(accountId) see the same keys.
        val deviceIdString = deviceId.toString().lowercase()
        return "${accountId.storageKey("focus")}.$deviceIdString"
    }

    private fun fetchImpl(focusKey: String): MutableSet<Focus>? {
        return keyValueStorage.getString(focusKey)?.let {
            it.split(',')
                .mapNotNull(Focus.Companion::fromOrNull)
                .toMutableSet()
        }
    }

    private fun storeImpl(
        focusKey: String,
        focuses: Set<Focus>
    ) {
        keyValueStorage.setString(
            key = focusKey,
            value = focuses.joinToString(",") { it.toString() }
        )
    }
}
