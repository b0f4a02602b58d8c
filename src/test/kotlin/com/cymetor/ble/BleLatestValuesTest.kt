package com.cymetor.ble

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cymetor.ble.client.BleClient
import com.cymetor.ble.client.api.BleLatestValuesApi
import com.cymetor.ble.client.api.platform.gen1.Gen1BleApi
import com.cymetor.ble.client.api.platform.raven.RavenBleApi
import com.cymetor.ble.client.command.CommandError
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.LatestValues
import com.cymetor.ble.client.model.SensorType
import com.cymetor.ble.client.model.SensorValue
import com.cymetor.ble.parse.gen3.LatestValuesParser
import com.cymetor.stubmonitor.Reading
import com.cymetor.stubmonitor.ShadowRxBleClient
import com.cymetor.stubmonitor.StandInBluetooth
import com.cymetor.stubmonitor.StandInMonitor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Latest values read over BLE from stand-in monitors (stubs/ble) through the platform APIs, built as
 * BleApiProvider builds them (serial number and the app's single ConnectionManager over BleClient.create), down
 * through the command executors, connection manager, scan and RxAndroidBle.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRxBleClient::class], instrumentedPackages = ["com.polidea.rxandroidble2.RxBleClient"])
class BleLatestValuesTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * This is a getter, so each use calls singleConnectionManager with a newly created BleClient.
     */
    private val connectionManager get() = app.singleConnectionManager(BleClient.create(app))

    @After
    fun outOfRange() = StandInBluetooth.clear()

    /**
     * readLatestValues suspends, so runBlocking waits on the test thread for the whole command.
     */
    private fun read(api: BleLatestValuesApi) = runBlocking { api.readLatestValues() }

    @Test
    fun gen1MonitorGivesItsRadonTemperatureAndHumidity() {
        val waveClassic = StandInMonitor(2900000311).apply {
            measure(mapOf(Reading.RADON_24H to 87f, Reading.TEMPERATURE to 21.5f, Reading.HUMIDITY to 45.25f))
        }
        StandInBluetooth.inRange(waveClassic)

        // The Gen1 API's result is expected as a LatestValues.Gen2 map.
        assertEquals(
            CommandResult.Success(
                LatestValues.Gen2(mapOf(SensorType.RADON_24H_AVG to 87f, SensorType.TEMPERATURE_CELSIUS to 21.5f, SensorType.HUMIDITY to 45.25f))
            ),
            read(Gen1BleApi(waveClassic.serialNumber, connectionManager))
        )
    }

    @Test
    fun gen3MonitorGivesItsLatestValuesOverAtom() {
        val home = StandInMonitor(3250000313).apply {
            measure(
                mapOf(
                    Reading.RADON_24H to 112f, Reading.RADON_7D to 98f, Reading.TEMPERATURE to 19.84f,
                    Reading.HUMIDITY to 52.3f, Reading.PRESSURE to 99_870f,
                )
            )
        }
        StandInBluetooth.inRange(home)

        // The casts below throw ClassCastException rather than an assertion message if the read
        // fails or the result is not Gen3.
        val result = read(RavenBleApi(home.serialNumber, connectionManager))

        assertEquals(
            listOf(
                SensorValue.Radon24h(112f), SensorValue.Radon7d(98f), SensorValue.Temperature(19.84f),
                SensorValue.Humidity(52.3f), SensorValue.Pressure(99_870f),
            ),
            ((result as CommandResult.Success).result as LatestValues.Gen3).sensorValues
        )
    }

    @Test
    fun shortLatestValuesPayloadIsRejectedByTheParser() {
        val home = StandInMonitor(3250000314).apply {
            measure(mapOf(Reading.RADON_24H to 40f, Reading.TEMPERATURE to 20f))
            // The hook trims the payload before it is sent. The error below reports 9 bytes, so
            // the untouched payload for these readings is 10.
            latestValuesFault = { it.copyOf(it.size - 1) } // its last byte is lost
        }
        StandInBluetooth.inRange(home)

        // The parser's rejection reaches the caller as a Failure with reason UNSPECIFIED and the
        // received size in its message, not as a thrown exception.
        assertEquals(
            CommandResult.Failure<LatestValues>(
                CommandError.CommandExecutionError(CommandError.CommandExecutionError.Reason.UNSPECIFIED, "Received ByteArray is null or has invalid size: 9")
            ),
            read(RavenBleApi(home.serialNumber, connectionManager))
        )
        // The same rule straight on the parser: fewer than the four header bytes is no record either.
        assertThrows(IllegalStateException::class.java) { LatestValuesParser.parse(byteArrayOf(0, 0, 0)) }
    }
}
