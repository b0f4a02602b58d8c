package com.cymetor.ble

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cymetor.app.ble.supportedInstrumentTypes
import com.cymetor.ble.client.BleClient
import com.cymetor.ble.model.InstrumentType
import com.cymetor.ble.model.ScanResult
import com.cymetor.ble.model.SearchResult
import com.cymetor.stubmonitor.ShadowRxBleClient
import com.cymetor.stubmonitor.StandInBluetooth
import com.cymetor.stubmonitor.StandInMonitor
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Scanning through the app's ScanInteractor and BleClient (as AppModule builds them) against stand-in monitors
 * (stubs/ble): each advertisement's serial number gives the instrument type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRxBleClient::class], instrumentedPackages = ["com.polidea.rxandroidble2.RxBleClient"])
class BleScanTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @After
    fun outOfRange() = StandInBluetooth.clear()

    @Test
    fun scanFindsEachMonitorWithItsSerialNumberAndInstrumentType() = runBlocking {
        // The expected types below tie each serial prefix to a type: 2900 to WAVE_CLASSIC_GEN1,
        // 2930 to WAVE_PLUS_GEN1 and 3250 to HOME_GEN_2.
        val monitors = listOf(StandInMonitor(2900012345), StandInMonitor(2930054321), StandInMonitor(3250000777))
        StandInBluetooth.inRange(*monitors.toTypedArray())
        val scanInteractor = ScanInteractor.create(BleClient.create(app))

        // If a monitor never shows up, the scan fails with a timeout after 10 s instead of
        // hanging.
        val found = withTimeout(10.seconds) {
            // Repeated advertisements overwrite the same key, so the size counts distinct
            // monitors. first() ends the collection, and with it the scan, once all three are in.
            scanInteractor.scan(supportedInstrumentTypes())
                .filterIsInstance<ScanResult.InstrumentFound>()
                .map { it.instrument }
                .runningFold(mapOf<Long, Pair<String, InstrumentType>>()) { seen, it -> seen + (it.serialNumber to (it.macAddress to it.instrumentType)) }
                .first { it.size == monitors.size }
        }

        assertEquals(
            mapOf(
                2900012345L to (monitors[0].macAddress to InstrumentType.WAVE_CLASSIC_GEN1),
                2930054321L to (monitors[1].macAddress to InstrumentType.WAVE_PLUS_GEN1),
                3250000777L to (monitors[2].macAddress to InstrumentType.HOME_GEN_2),
            ),
            found
        )
    }

    @Test
    fun searchBySerialNumberFindsThatMonitor() = runBlocking {
        val wanted = StandInMonitor(3220000042)
        // The other monitor's serial number differs only in its first three digits, so the match
        // must rest on the whole number.
        StandInBluetooth.inRange(StandInMonitor(2920000042), wanted)

        val result = ScanInteractor.create(BleClient.create(app)).search(wanted.serialNumber)

        assertTrue("$result", result is SearchResult.InstrumentFound)
        val instrument = (result as SearchResult.InstrumentFound).instrument
        assertEquals(wanted.macAddress, instrument.macAddress)
        // Serial prefix 3220 is expected to give TERN_CO2_US.
        assertEquals(InstrumentType.TERN_CO2_US, instrument.instrumentType)
    }
}
