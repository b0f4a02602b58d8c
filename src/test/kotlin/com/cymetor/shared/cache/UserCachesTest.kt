/*
 * Stores values in the user caches and reads them back. UserDataCache is checked against the
 * account it was stored for, and the user, units and thresholds caches are checked after store and
 * after clear. The flow-based checks run under runTest and read only the current value.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.User
import com.cymetor.shared.domain.model.UserId
import com.cymetor.shared.domain.model.UserUnits
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UserCachesTest {

    /**
     * Two accounts, so data stored for one can be checked as invalid for the other.
     */
    private val alice = AccountId.fromCloudId("account-a")
    private val bob = AccountId.fromCloudId("account-b")

    private fun user(id: String) = User(
        userId = UserId.fromCloudId(id),
        name = "Name $id",
        email = "$id@example.test",
        units = UserUnits(null, null, null),
        supportHash = "hash-$id",
    )

    @Test
    fun userDataCacheReadsBackWhatWasStoredForTheSameAccount() {
        val cache = UserDataCache<List<String>>()
        // The data carries its account, and the valid value is read back only for that account.
        cache.store(UserData(alice, listOf("home 1", "home 2")))

        assertTrue(cache.isValid(alice))
        assertEquals(listOf("home 1", "home 2"), cache.validValueOrNull(alice))
    }

    @Test
    fun validValueOrNullDropsDataOfAnotherAccount() {
        val cache = UserDataCache<String>()
        cache.store(UserData(alice, "alice's data"))

        // Bob gets nothing from data stored for Alice: isValid is false and the value is null.
        assertFalse(cache.isValid(bob))
        assertNull(cache.validValueOrNull(bob))
    }

    @Test
    fun userDataCacheIsEmptyAfterClear() = runTest {
        val cache = UserDataCache<String>()
        cache.store(UserData(alice, "data"))
        cache.clear()

        assertFalse(cache.isValid(alice))
        assertNull(cache.validValueOrNull(alice))
        // After clear(), the data flow's current value is null as well.
        assertNull(cache.data.first())
    }

    @Test
    fun userCacheEmitsNullUntilAUserIsStoredAndAfterLogOut() = runTest {
        val cache: UserCache = UserCacheImpl()
        // A new cache emits null before any store.
        assertNull(cache.getDataFlow().first())

        val stored = user("u1")
        cache.store(stored)
        assertEquals(stored, cache.getValue())
        assertEquals(stored, cache.getDataFlow().first())

        cache.clear()
        assertNull(cache.getValue())
        assertNull(cache.getDataFlow().first())
    }

    @Test
    fun unitsCacheReadsBackStoredUnitsAndNullAfterClear() = runTest {
        val cache = UserUnitsCache()
        val units = UserUnits(null, null, null)

        cache.store(units)
        assertEquals(units, cache.value)

        cache.clear()
        assertNull(cache.value)
        // take(1) ends the collection, so toList() returns just the current value, null.
        assertEquals(listOf(null), cache.data.take(1).toList())
    }

    @Test
    fun thresholdsCacheReportsAMissingValueBeforeStoreAndAfterClear() {
        val cache = ThresholdsCache()
        // A new thresholds cache counts as missing a value.
        assertTrue(cache.missingValue)

        // An empty list is a stored value, so it is not missing.
        cache.store(emptyList())
        assertFalse(cache.missingValue)

        cache.clear()
        assertTrue(cache.missingValue)
    }
}
