/*
 * Starts the app through AppHost and takes the SyncConfigurationDao from Koin. It then checks that
 * upsert keeps one row per device and account pair, replaced by later calls, and that delete
 * removes only its own pair.
 */
package com.cymetor.shared.db

import com.cymetor.app.AppHost
import com.cymetor.shared.db.samples.dao.SyncConfigurationDao
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The samples database as the started app builds it (Koin, the SQLDelight schema, Android's SQLite). */
@RunWith(RobolectricTestRunner::class)
class SamplesDatabaseTest {

    @After
    fun stop() {
        // Koin's global context cannot be started a second time while it is running, so it is
        // stopped after each test.
        stopKoin()
    }

    @Test
    fun syncConfigurationIsKeptOncePerDeviceAndAccount() {
        AppHost.launch()
        val dao = GlobalContext.get().get<SyncConfigurationDao>()
        val device = DeviceId.fromSerialNumber("2960000001")
        val account = AccountId.fromCloudId("acc-1")
        val other = AccountId.fromCloudId("acc-2")

        // The first and third calls share a device and account, so the third replaces the first.
        // The second uses another account and is kept apart.
        dao.upsert(device, account, SyncConfigurationTypeEntity.TIME, start = 10, uploadBatchSize = 50, savedAt = 1)
        dao.upsert(device, other, SyncConfigurationTypeEntity.TIME, start = 99, uploadBatchSize = 50, savedAt = 1)
        dao.upsert(device, account, SyncConfigurationTypeEntity.POINTER, start = 20, uploadBatchSize = 100, savedAt = 2)

        // The !! throws NullPointerException if no row is found for the pair.
        val stored = dao.findByCompositeKey(device, account)!!
        assertEquals(SyncConfigurationTypeEntity.POINTER, stored.sync_configuration_type)
        assertEquals(20L, stored.sync_configuration_start)
        assertEquals(99L, dao.findByCompositeKey(device, other)!!.sync_configuration_start)

        dao.delete(device, account)
        // Deleting one account's row leaves the other account's row for the same device in place.
        assertNull(dao.findByCompositeKey(device, account))
        assertEquals(99L, dao.findByCompositeKey(device, other)!!.sync_configuration_start)
    }
}
