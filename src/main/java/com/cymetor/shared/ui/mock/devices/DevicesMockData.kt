/*
 * Builds a fixed set of fake homes, devices, single sensor readings, per-device reading bundles
 * and hourly chart series, plus builder functions for one-off values, so UI code can run without
 * live data. Everything sits in one object whose properties initialize top to bottom on first
 * access. Time anchors and connectivity states come first, then devices, readings, bundles and
 * chart series, and finally the home wrappers and the lookup map, which reuse the earlier lists.
 * Some values come from the clock or from Random, so they are fixed for one process but differ
 * between runs. The mock functions at the end build fresh values from overridable defaults and
 * never change the shared properties.
 */
package com.cymetor.shared.ui.mock.devices

import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.converter.asUtcDateTime
import com.cymetor.shared.domain.ConnectivityMetaData
import com.cymetor.shared.domain.ConnectivityState
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.core.model.Coordinate
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeDeviceSensorValues
import com.cymetor.shared.domain.model.HomesDeviceSensorValues
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SparklineSensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues
import com.cymetor.shared.domain.model.ThresholdRange
import com.cymetor.shared.domain.model.ThresholdRangeRating
import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime

/**
 * Silences lint checks about literal numbers and function counts, because the object is almost all
 * numeric literals plus several builder helpers. Removing the annotation brings back warnings and
 * does not change runtime behavior.
 */
@Suppress("MagicNumber", "TooManyFunctions")
object DevicesMockData {
    /**
     * Three homes with ids 1, 2 and 3. Five devices below belong to home and five to office. No
     * device declared here belongs to workspace, yet it still appears in homes and in
     * workspaceDeviceSensorValues.
     */
    private val home = Home(id = "1", name = "Home")
    private val workspace = Home(id = "2", name = "Workspace")
    /**
     * Home of viewRadon, viewPollution, renew, waveEnhanceBle and homeGen2Ble, which are the five
     * devices declared after viewPlus.
     */
    private val office = Home(id = "3", name = "Office")

    /**
     * The order is home, workspace, office. homesDeviceSensorValues passes this list unchanged, so
     * anything that shows homes in list order sees them in this sequence.
     */
    private val homes = listOf(home, workspace, office)

    /**
     * Read once, when the object first initializes. sixtyDaysAgo and fiveMinutesAgo are offsets
     * from this single instant. The bundles in deviceSensorValues call the clock again later, so
     * their times come slightly after this one.
     */
    private val now = Clock.System.now()
    /**
     * Used as measurementStarted by every device except waveMini. All nine of those devices
     * therefore have a measurement history sixty days long relative to now.
     */
    private val sixtyDaysAgo = now.minus(60.toDuration(DurationUnit.DAYS))
    /**
     * Used as waveMini's measurementStarted and as the second argument of all three connectivity
     * states, so at startup every state carries a time exactly five minutes before now.
     */
    private val fiveMinutesAgo = now.minus(5.toDuration(DurationUnit.MINUTES))

    /**
     * One ConnectivityState per mode, shared by every device in that mode. Each device passes the
     * same instance as desiredMode and reportedMode and sets a matching connectivityMode, so the
     * three agree by construction. For example, wavePlusBle passes bleConnectivityState twice
     * together with ConnectivityMode.BLE.
     */
    private val bleConnectivityState = ConnectivityState(
        ConnectivityMode.BLE,
        fiveMinutesAgo
    )
    /**
     * Used only by waveGen2SmartLink. It pairs with connectivityMode SMARTLINK, the same mode
     * mockDevice uses as its default.
     */
    private val smartLinkConnectivityState = ConnectivityState(
        ConnectivityMode.SMARTLINK,
        fiveMinutesAgo
    )
    /**
     * Shared by viewPlus and renew for both sides, and used as the desired side of viewRadon.
     * viewPollution has connectivityMode WIFI but gets no metadata, so it never touches this
     * state.
     */
    private val wifiConnectivityState = ConnectivityState(
        ConnectivityMode.WIFI,
        fiveMinutesAgo
    )

    /**
     * The only device whose measurement started five minutes ago instead of sixty days ago, so it
     * gives a device with a brand-new measurement. Its bundle below holds VOC, humidity and
     * temperature readings, in that order.
     */
    val waveMini = Device(
        id = DeviceId.fromSerialNumber("292000000"),
        type = DeviceType.WAVE_MINI,
        home = home,
        roomName = "Bathroom",
        measurementStarted = fiveMinutesAgo,
        isSetupNecessary = false,
        connectivityMetaData = ConnectivityMetaData(
            desiredMode = bleConnectivityState,
            reportedMode = bleConnectivityState
        ),
        connectivityMode = ConnectivityMode.BLE
    )
    /**
     * waveGen2Ble and waveGen2SmartLink share a DeviceType but differ in id, room and
     * connectivity, so together they cover one model over two connection modes. Both get the same
     * radon, humidity and temperature readings in deviceSensorValues.
     */
    val waveGen2Ble = Device(
        id = DeviceId.fromSerialNumber("295000000"),
        type = DeviceType.WAVE_GEN2,
        home = home,
        roomName = "Bedroom",
        measurementStarted = sixtyDaysAgo,
        isSetupNecessary = false,
        connectivityMetaData = ConnectivityMetaData(
            desiredMode = bleConnectivityState,
            reportedMode = bleConnectivityState
        ),
        connectivityMode = ConnectivityMode.BLE
    )
    /**
     * Its id differs from waveGen2Ble's, so the two stay separate keys in devicesSensorValues even
     * though their type and readings are the same.
     */
    val waveGen2SmartLink = Device(
        id = DeviceId.fromSerialNumber("295200000"),
        type = DeviceType.WAVE_GEN2,
        home = home,
        roomName = "Hallway",
        measurementStarted = sixtyDaysAgo,
        isSetupNecessary = false,
        connectivityMetaData = ConnectivityMetaData(
            desiredMode = smartLinkConnectivityState,
            reportedMode = smartLinkConnectivityState
        ),
        connectivityMode = ConnectivityMode.SMARTLINK
    )
    /**
     * The BLE device with the widest reading set below: radon, CO2, VOC, humidity, temperature and
     * pressure, six readings in that order.
     */
    val wavePlusBle = Device(
        id = DeviceId.fromSerialNumber("293000000"),
        type = DeviceType.WAVE_PLUS,
        home = home,
        roomName = "Living room",
        measurementStarted = sixtyDaysAgo,
        isSetupNecessary = false,
        connectivityMetaData = ConnectivityMetaData(
            desiredMode = bleConnectivityState,
            reportedMode = bleConnectivityState
        ),
        connectivityMode = ConnectivityMode.BLE
    )
    /**
     * isActingAsHub is passed only for the three VIEW_* devices. viewPlus and viewRadon set it to
     * false. Every other device leaves it to Device's own default.
     */
    val viewPlus = Device(
        id = DeviceId.fromSerialNumber("296000000"),
        type = DeviceType.VIEW_PLUS,
        home = home,
        roomName = "Guest room",
        measurementStarted = sixtyDaysAgo,
        isSetupNecessary = false,
        isActingAsHub = false,
        connectivityMetaData = ConnectivityMetaData(
            desiredMode = wifiConnectivityState,
            reportedMode = wifiConnectivityState
        ),
        connectivityMode = ConnectivityMode.WIFI
    )
    /**
     * Its desired mode is WIFI but reportedMode is null, so this device covers a requested
     * connectivity state with no reported counterpart. Code that reads reportedMode must handle
     * null here.
     */
    val viewRadon = Device(
        id = DeviceId.fromSerialNumber("297000000"),
        type = DeviceType.VIEW_RADON,
        home = office,
        roomName = "Basement",
        measurementStarted = sixtyDaysAgo,
        isSetupNecessary = false,
        isActingAsHub = false,
        connectivityMetaData = ConnectivityMetaData(
            desiredMode = wifiConnectivityState,
            reportedMode = null
        ),
        connectivityMode = ConnectivityMode.WIFI
    )
    /**
     * The only device set to act as a hub, and the only fixture device built without
     * connectivityMetaData. That field takes whatever default Device declares, while
     * connectivityMode still says WIFI.
     */
    val viewPollution = Device(
        id = DeviceId.fromSerialNumber("298000000"),
        type = DeviceType.VIEW_POLLUTION,
        home = office,
        roomName = "Second guest room",
        measurementStarted = sixtyDaysAgo,
        isSetupNecessary = false,
        isActingAsHub = true,
        connectivityMode = ConnectivityMode.WIFI,
    )
    /**
     * Built with fromCloudId instead of fromSerialNumber, as are waveEnhanceBle and homeGen2Ble.
     * Its only reading in deviceSensorValues is pm25Sensor, the shortest bundle in that list.
     */
    val renew = Device(
        id = DeviceId.fromCloudId("4100000001"),
        type = DeviceType.AIR_PURIFIER,
        home = office,
        roomName = "Master bedroom",
        measurementStarted = sixtyDaysAgo,
        isSetupNecessary = false,
        connectivityMetaData = ConnectivityMetaData(
            desiredMode = wifiConnectivityState,
            reportedMode = wifiConnectivityState
        ),
        connectivityMode = ConnectivityMode.WIFI
    )
    /**
     * Same BLE connectivity setup as waveGen2Ble, but built from a cloud id and placed in office.
     * Unlike every device declared above, it has no bundle in deviceSensorValues.
     */
    val waveEnhanceBle = Device(
        id = DeviceId.fromCloudId("3210000001"),
        type = DeviceType.WAVE_ENHANCE,
        home = office,
        roomName = "Second master bedroom",
        measurementStarted = sixtyDaysAgo,
        isSetupNecessary = false,
        connectivityMetaData = ConnectivityMetaData(
            desiredMode = bleConnectivityState,
            reportedMode = bleConnectivityState
        ),
        connectivityMode = ConnectivityMode.BLE
    )
    /**
     * Same connectivity, home, start time and setup flag as waveEnhanceBle. The two differ only in
     * id, type and room name, and neither has a reading bundle.
     */
    val homeGen2Ble = Device(
        id = DeviceId.fromCloudId("3250000001"),
        type = DeviceType.HOME_GEN2,
        home = office,
        roomName = "Third master bedroom",
        measurementStarted = sixtyDaysAgo,
        isSetupNecessary = false,
        connectivityMetaData = ConnectivityMetaData(
            desiredMode = bleConnectivityState,
            reportedMode = bleConnectivityState
        ),
        connectivityMode = ConnectivityMode.BLE
    )

    /**
     * All ten devices in declaration order. isSetupNecessary is false for every one of them, so a
     * flow that needs setup must build its device with mockDevice(isSetupNecessary = true).
     */
    val devices = listOf(
        waveMini,
        waveGen2Ble,
        waveGen2SmartLink,
        wavePlusBle,
        viewPlus,
        viewRadon,
        viewPollution,
        renew,
        waveEnhanceBle,
        homeGen2Ble
    )

    /**
     * Single readings that the bundles below share by reference, so changing one here changes
     * every device that lists it. valueBarLevel comes from Random.nextDouble(), which returns a
     * value in [0, 1). It is drawn once at initialization, so it stays the same for a whole run
     * and changes from run to run. This holds for seven of the nine readings; lightSensor and
     * pm25Sensor pass null instead.
     */
    val radonLtaSensor = SensorValue(
        sensorType = SensorType.RADON_SHORT_TERM_AVG,
        value = 5.0,
        unit = SensorUnit.BQ,
        iaqRating = IaqRating.GOOD,
        valueBarLevel = Random.nextDouble(),
        isAirRatingSensor = true,
        daysUntilCalibrated = null,
        daysUntilEnabled = null
    )
    /**
     * The value 1217.0 equals the last point of vocSparkline. It falls inside that series' FAIR
     * range from 250 to 2000, which matches the FAIR rating given here.
     */
    val vocSensor = SensorValue(
        sensorType = SensorType.VOC,
        value = 1217.0,
        unit = SensorUnit.PPB,
        iaqRating = IaqRating.FAIR,
        valueBarLevel = Random.nextDouble(),
        isAirRatingSensor = true,
        daysUntilCalibrated = null,
        daysUntilEnabled = null
    )
    /**
     * The value 601.0 is below the 800 upper bound of co2Sparkline's GOOD range, which matches the
     * GOOD rating given here.
     */
    val co2Sensor = SensorValue(
        sensorType = SensorType.CO2,
        value = 601.0,
        unit = SensorUnit.PPM,
        iaqRating = IaqRating.GOOD,
        valueBarLevel = Random.nextDouble(),
        isAirRatingSensor = true,
        daysUntilCalibrated = null,
        daysUntilEnabled = null
    )
    /**
     * The value 27.0 falls in humiditySparkline's lower FAIR range from 25 to 30, which matches
     * the FAIR rating here. Every point of that sparkline lies between 41 and 51, inside its GOOD
     * range.
     */
    val humiditySensor = SensorValue(
        sensorType = SensorType.HUMIDITY,
        value = 27.0,
        unit = SensorUnit.PCT,
        iaqRating = IaqRating.FAIR,
        valueBarLevel = Random.nextDouble(),
        isAirRatingSensor = true,
        daysUntilCalibrated = null,
        daysUntilEnabled = null
    )
    /**
     * The value 24.8 lies inside tempSparkline's GOOD range from 18 to 25. Temperature, pressure
     * and lightSensor are the three readings here with isAirRatingSensor set to false.
     */
    val temperatureSensor = SensorValue(
        sensorType = SensorType.TEMP,
        value = 24.8,
        unit = SensorUnit.C,
        iaqRating = IaqRating.GOOD,
        valueBarLevel = Random.nextDouble(),
        isAirRatingSensor = false,
        daysUntilCalibrated = null,
        daysUntilEnabled = null
    )
    /**
     * pressureSparkline has a null threshold, yet this reading carries its own GOOD rating, so a
     * reading's rating does not depend on a sparkline threshold existing.
     */
    val pressureSensor = SensorValue(
        sensorType = SensorType.PRESSURE,
        value = 1010.0,
        unit = SensorUnit.MBAR,
        iaqRating = IaqRating.GOOD,
        valueBarLevel = Random.nextDouble(),
        isAirRatingSensor = false,
        daysUntilCalibrated = null,
        daysUntilEnabled = null
    )
    /**
     * Same sensor type and unit as radonLtaSensor, but with a null value and an UNKNOWN rating,
     * while still getting a random bar level. It appears in sensorValues but in no device bundle.
     */
    val radonStaSensor = SensorValue(
        sensorType = SensorType.RADON_SHORT_TERM_AVG,
        value = null,
        unit = SensorUnit.BQ,
        iaqRating = IaqRating.UNKNOWN,
        valueBarLevel = Random.nextDouble(),
        isAirRatingSensor = true,
        daysUntilCalibrated = null,
        daysUntilEnabled = null
    )
    /**
     * One of two readings whose valueBarLevel is null, so code that draws bars must handle a
     * missing level. Its rating is UNKNOWN, and it appears only in sensorValues, not in any device
     * bundle.
     */
    val lightSensor = SensorValue(
        sensorType = SensorType.SLA,
        value = 50.0,
        unit = SensorUnit.DBSPL,
        iaqRating = IaqRating.UNKNOWN,
        isAirRatingSensor = false,
        valueBarLevel = null,
        daysUntilCalibrated = null,
        daysUntilEnabled = null
    )
    /**
     * Also has a null bar level. It is renew's only reading and is attached to viewPlus, viewRadon
     * and viewPollution as well, yet it is left out of the flat sensorValues list.
     */
    val pm25Sensor = SensorValue(
        sensorType = SensorType.PM25,
        value = 2.0,
        unit = SensorUnit.PPM,
        iaqRating = IaqRating.GOOD,
        isAirRatingSensor = true,
        valueBarLevel = null,
        daysUntilCalibrated = null,
        daysUntilEnabled = null
    )

    /**
     * A flat list of eight readings: every shared reading except pm25Sensor, including the
     * null-value case and the null-bar-level case.
     */
    val sensorValues = listOf(
        radonLtaSensor,
        vocSensor,
        co2Sensor,
        humiditySensor,
        temperatureSensor,
        pressureSensor,
        radonStaSensor,
        lightSensor
    )

    /**
     * One bundle for each of eight of the ten devices, each built through mockDeviceSensorValues
     * with every argument passed. Each entry reads the clock twice, so recorded and
     * lastSampleRecorded can differ by a tiny amount, and both are later than now. iaqRating is a
     * random pick from all IaqRating entries, made once per run, so a device's overall rating need
     * not match its individual readings. Reading lists range from one reading for renew to seven
     * for viewPlus and viewPollution.
     */
    val deviceSensorValues = listOf(
        mockDeviceSensorValues(
            device = waveMini,
            recorded = Clock.System.now().asUtcDateTime(),
            lastSampleRecorded = Clock.System.now().asUtcDateTime(),
            iaqRating = IaqRating.entries.random(),
            sensorValues = listOf(vocSensor, humiditySensor, temperatureSensor)
        ),
        mockDeviceSensorValues(
            device = waveGen2Ble,
            recorded = Clock.System.now().asUtcDateTime(),
            lastSampleRecorded = Clock.System.now().asUtcDateTime(),
            iaqRating = IaqRating.entries.random(),
            sensorValues = listOf(radonLtaSensor, humiditySensor, temperatureSensor)
        ),
        mockDeviceSensorValues(
            device = waveGen2SmartLink,
            recorded = Clock.System.now().asUtcDateTime(),
            lastSampleRecorded = Clock.System.now().asUtcDateTime(),
            iaqRating = IaqRating.entries.random(),
            sensorValues = listOf(radonLtaSensor, humiditySensor, temperatureSensor)
        ),
        mockDeviceSensorValues(
            device = wavePlusBle,
            recorded = Clock.System.now().asUtcDateTime(),
            lastSampleRecorded = Clock.System.now().asUtcDateTime(),
            iaqRating = IaqRating.entries.random(),
            sensorValues = listOf(radonLtaSensor, co2Sensor, vocSensor, humiditySensor, temperatureSensor, pressureSensor)
        ),
        mockDeviceSensorValues(
            device = viewPlus,
            recorded = Clock.System.now().asUtcDateTime(),
            lastSampleRecorded = Clock.System.now().asUtcDateTime(),
            iaqRating = IaqRating.entries.random(),
            sensorValues = listOf(radonLtaSensor, co2Sensor, vocSensor, humiditySensor, temperatureSensor, pressureSensor, pm25Sensor)
        ),
        mockDeviceSensorValues(
            device = viewRadon,
            recorded = Clock.System.now().asUtcDateTime(),
            lastSampleRecorded = Clock.System.now().asUtcDateTime(),
            iaqRating = IaqRating.entries.random(),
            sensorValues = listOf(radonLtaSensor, humiditySensor, temperatureSensor, pm25Sensor)
        ),
        mockDeviceSensorValues(
            device = viewPollution,
            recorded = Clock.System.now().asUtcDateTime(),
            lastSampleRecorded = Clock.System.now().asUtcDateTime(),
            iaqRating = IaqRating.entries.random(),
            sensorValues = listOf(radonLtaSensor, co2Sensor, vocSensor, humiditySensor, temperatureSensor, pressureSensor, pm25Sensor)
        ),
        mockDeviceSensorValues(
            device = renew,
            recorded = Clock.System.now().asUtcDateTime(),
            lastSampleRecorded = Clock.System.now().asUtcDateTime(),
            iaqRating = IaqRating.entries.random(),
            sensorValues = listOf(pm25Sensor)
        )
    )

    /**
     * A full chart series of 25 hourly points covering 24 hours; the first and last points fall at
     * the same clock time a day apart. Each threshold splits the value axis into contiguous
     * ranges. A null from or to means that end of the range is open, and neighbouring ranges share
     * a boundary value; this code does not decide which side owns the boundary. Every radon point
     * here lies between 0 and 3, far inside the GOOD range that ends at 100.
     */
    val radonLTASparkline = SparklineSensorValues(
        sensorType = SensorType.RADON_SHORT_TERM_AVG,
        threshold = DetailedThreshold(
            isUserSelectedUnit = true,
            type = SensorType.RADON_SHORT_TERM_AVG,
            unit = SensorUnit.BQ,
            ranges = listOf(
                ThresholdRange(
                    rating = ThresholdRangeRating.GOOD,
                    from = null,
                    to = 100.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.FAIR,
                    from = 100.0,
                    to = 150.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.POOR,
                    from = 150.0,
                    to = null
                )
            )
        ),
        values = listOf(
            SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 3.0),
            SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T09:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-12T10:00:00Z".asInstant(), value = 0.0)
        )
    )
    /**
     * isUserSelectedUnit is false here, unlike in the radon series. Only the 12.0 point leaves
     * GOOD, landing in FAIR between 10 and 25. Every other value is at most 6.
     */
    val pm25Sparkline = SparklineSensorValues(
        sensorType = SensorType.PM25,
        threshold = DetailedThreshold(
            isUserSelectedUnit = false,
            type = SensorType.PM25,
            unit = SensorUnit.MGPC,
            ranges = listOf(
                ThresholdRange(
                    rating = ThresholdRangeRating.GOOD,
                    from = null,
                    to = 10.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.FAIR,
                    from = 10.0,
                    to = 25.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.POOR,
                    from = 25.0,
                    to = null
                )
            )
        ),
        values = listOf(
            SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 5.0),
            SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 6.0),
            SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 6.0),
            SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 6.0),
            SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 4.0),
            SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 6.0),
            SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 12.0),
            SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 6.0),
            SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 5.0),
            SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 3.0),
            SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 3.0),
            SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 3.0),
            SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 3.0),
            SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 3.0),
            SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 5.0),
            SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 5.0),
            SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 4.0),
            SparklineSensorValue(timestamp = "2025-05-12T09:00:00Z".asInstant(), value = 3.0),
            SparklineSensorValue(timestamp = "2025-05-12T10:00:00Z".asInstant(), value = 6.0)
        )
    )

    /**
     * The series that crosses all three ranges. 798 is GOOD; 870 through 950 are FAIR, between 800
     * and 1000; 1020, 1100 and 1200 are POOR. The last point falls back to 557, which is GOOD. Its
     * first five points match the CO2 series in first24HoursSparklineSensorValues.
     */
    val co2Sparkline = SparklineSensorValues(
        sensorType = SensorType.CO2,
        threshold = DetailedThreshold(
            isUserSelectedUnit = false,
            type = SensorType.CO2,
            unit = SensorUnit.PPM,
            ranges = listOf(
                ThresholdRange(
                    rating = ThresholdRangeRating.GOOD,
                    from = null,
                    to = 800.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.FAIR,
                    from = 800.0,
                    to = 1000.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.POOR,
                    from = 1000.0,
                    to = null
                )
            )
        ),
        values = listOf(
            SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 618.0),
            SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 565.0),
            SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 534.0),
            SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 673.0),
            SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 566.0),
            SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 723.0),
            SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 798.0),
            SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 870.0),
            SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 890.0),
            SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 872.0),
            SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 900.0),
            SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 950.0),
            SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 1020.0),
            SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 1100.0),
            SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 900.0),
            SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 820.0),
            SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 700.0),
            SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 631.0),
            SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 626.0),
            SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 626.0),
            SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 735.0),
            SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 704.0),
            SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 970.0),
            SparklineSensorValue(timestamp = "2025-05-12T09:00:00Z".asInstant(), value = 1200.0),
            SparklineSensorValue(timestamp = "2025-05-12T10:00:00Z".asInstant(), value = 557.0)
        )
    )

    /**
     * Most points sit in the wide FAIR range from 250 to 2000. The 2251 and 2211 points rise into
     * POOR. The final point, 1217, equals vocSensor's value, so the chart and the single reading
     * agree.
     */
    val vocSparkline = SparklineSensorValues(
        sensorType = SensorType.VOC,
        threshold = DetailedThreshold(
            isUserSelectedUnit = true,
            type = SensorType.VOC,
            unit = SensorUnit.PPB,
            ranges = listOf(
                ThresholdRange(
                    rating = ThresholdRangeRating.GOOD,
                    from = null,
                    to = 250.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.FAIR,
                    from = 250.0,
                    to = 2000.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.POOR,
                    from = 2000.0,
                    to = null
                )
            )
        ),
        values = listOf(
            SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 1640.0),
            SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 1744.0),
            SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 1766.0),
            SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 1850.0),
            SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 1881.0),
            SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 1949.0),
            SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 2251.0),
            SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 2211.0),
            SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 1922.0),
            SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 1731.0),
            SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 1606.0),
            SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 1552.0),
            SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 1620.0),
            SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 1613.0),
            SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 1540.0),
            SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 1465.0),
            SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 1439.0),
            SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 1417.0),
            SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 1393.0),
            SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 1322.0),
            SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 1468.0),
            SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 1534.0),
            SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 1365.0),
            SparklineSensorValue(timestamp = "2025-05-12T09:00:00Z".asInstant(), value = 1238.0),
            SparklineSensorValue(timestamp = "2025-05-12T10:00:00Z".asInstant(), value = 1217.0)
        )
    )
    /**
     * The only threshold with five ranges: POOR and FAIR appear on both sides of a central GOOD
     * range from 30 to 60. Rating code therefore cannot assume that ranges get worse in one
     * direction only. Every value here lies between 41 and 51, inside GOOD.
     */
    val humiditySparkline = SparklineSensorValues(
        sensorType = SensorType.HUMIDITY,
        threshold = DetailedThreshold(
            isUserSelectedUnit = false,
            type = SensorType.HUMIDITY,
            unit = SensorUnit.PCT,
            ranges = listOf(
                ThresholdRange(
                    rating = ThresholdRangeRating.POOR,
                    from = null,
                    to = 25.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.FAIR,
                    from = 25.0,
                    to = 30.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.GOOD,
                    from = 30.0,
                    to = 60.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.FAIR,
                    from = 60.0,
                    to = 70.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.POOR,
                    from = 70.0,
                    to = null
                )
            )
        ),
        values = listOf(
            SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 41.0),
            SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 43.0),
            SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 43.0),
            SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 45.0),
            SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 51.0),
            SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 47.0),
            SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 43.0),
            SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 43.0),
            SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 43.0),
            SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 43.0),
            SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 43.0),
            SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 42.0),
            SparklineSensorValue(timestamp = "2025-05-12T09:00:00Z".asInstant(), value = 41.0),
            SparklineSensorValue(timestamp = "2025-05-12T10:00:00Z".asInstant(), value = 41.0)
        )
    )
    /**
     * Same ranges and unit as pm25Sparkline, and every value lies between 0 and 3, so all points
     * are GOOD. No single reading or bundle in this object uses PM1, so this series is reachable
     * only directly or through sparklineSensorValues.
     */
    val pm1Sparkline = SparklineSensorValues(
        sensorType = SensorType.PM1,
        threshold = DetailedThreshold(
            isUserSelectedUnit = false,
            type = SensorType.PM1,
            unit = SensorUnit.MGPC,
            ranges = listOf(
                ThresholdRange(
                    rating = ThresholdRangeRating.GOOD,
                    from = null,
                    to = 10.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.FAIR,
                    from = 10.0,
                    to = 25.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.POOR,
                    from = 25.0,
                    to = null
                )
            )
        ),
        values = listOf(
            SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 0.0),
            SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 3.0),
            SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 3.0),
            SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T09:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T10:00:00Z".asInstant(), value = 2.0)
        )
    )
    /**
     * The only series whose timestamps cover a different 24-hour window from the others, and the
     * only one with long fractional values such as 25.100000381469727. GOOD runs from 18 to 25
     * with POOR on both sides, so 25.5 and 25.100000381469727 fall in POOR, 24.5 falls in GOOD,
     * and 25.0 sits exactly on the shared boundary.
     */
    val tempSparkline = SparklineSensorValues(
        sensorType = SensorType.TEMP,
        threshold = DetailedThreshold(
            isUserSelectedUnit = true,
            type = SensorType.TEMP,
            unit = SensorUnit.C,
            ranges = listOf(
                ThresholdRange(
                    rating = ThresholdRangeRating.POOR,
                    from = null,
                    to = 18.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.GOOD,
                    from = 18.0,
                    to = 25.0
                ),
                ThresholdRange(
                    rating = ThresholdRangeRating.POOR,
                    from = 25.0,
                    to = null
                )
            )
        ),
        values = listOf(
            SparklineSensorValue(timestamp = "2025-06-22T08:00:00Z".asInstant(), value = 25.5),
            SparklineSensorValue(timestamp = "2025-06-22T09:00:00Z".asInstant(), value = 25.100000381469727),
            SparklineSensorValue(timestamp = "2025-06-22T10:00:00Z".asInstant(), value = 24.5),
            SparklineSensorValue(timestamp = "2025-06-22T11:00:00Z".asInstant(), value = 24.600000381469727),
            SparklineSensorValue(timestamp = "2025-06-22T12:00:00Z".asInstant(), value = 24.799999237060547),
            SparklineSensorValue(timestamp = "2025-06-22T13:00:00Z".asInstant(), value = 25.0),
            SparklineSensorValue(timestamp = "2025-06-22T14:00:00Z".asInstant(), value = 25.0),
            SparklineSensorValue(timestamp = "2025-06-22T15:00:00Z".asInstant(), value = 25.100000381469727),
            SparklineSensorValue(timestamp = "2025-06-22T16:00:00Z".asInstant(), value = 25.100000381469727),
            SparklineSensorValue(timestamp = "2025-06-22T17:00:00Z".asInstant(), value = 25.100000381469727),
            SparklineSensorValue(timestamp = "2025-06-22T18:00:00Z".asInstant(), value = 25.100000381469727),
            SparklineSensorValue(timestamp = "2025-06-22T19:00:00Z".asInstant(), value = 24.5),
            SparklineSensorValue(timestamp = "2025-06-22T20:00:00Z".asInstant(), value = 24.399999618530273),
            SparklineSensorValue(timestamp = "2025-06-22T21:00:00Z".asInstant(), value = 24.600000381469727),
            SparklineSensorValue(timestamp = "2025-06-22T22:00:00Z".asInstant(), value = 24.899999618530273),
            SparklineSensorValue(timestamp = "2025-06-22T23:00:00Z".asInstant(), value = 25.299999237060547),
            SparklineSensorValue(timestamp = "2025-06-23T00:00:00Z".asInstant(), value = 25.399999618530273),
            SparklineSensorValue(timestamp = "2025-06-23T01:00:00Z".asInstant(), value = 25.399999618530273),
            SparklineSensorValue(timestamp = "2025-06-23T02:00:00Z".asInstant(), value = 25.399999618530273),
            SparklineSensorValue(timestamp = "2025-06-23T03:00:00Z".asInstant(), value = 25.5),
            SparklineSensorValue(timestamp = "2025-06-23T04:00:00Z".asInstant(), value = 25.5),
            SparklineSensorValue(timestamp = "2025-06-23T05:00:00Z".asInstant(), value = 25.5),
            SparklineSensorValue(timestamp = "2025-06-23T06:00:00Z".asInstant(), value = 25.5),
            SparklineSensorValue(timestamp = "2025-06-23T07:00:00Z".asInstant(), value = 25.200000762939453),
            SparklineSensorValue(timestamp = "2025-06-23T08:00:00Z".asInstant(), value = 24.799999237060547)
        )
    )
    /**
     * threshold is null, as it is for luxSparkline and slaSparkline, so chart code must draw a
     * series with no rating ranges. Values stay between 1018.8 and 1020.4, a spread of only 1.6.
     */
    val pressureSparkline = SparklineSensorValues(
        sensorType = SensorType.PRESSURE,
        threshold = null,
        values = listOf(
            SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 1020.4),
            SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 1020.1),
            SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 1019.7),
            SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 1019.3),
            SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 1019.1),
            SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 1018.9),
            SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 1018.8),
            SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 1018.8),
            SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 1019.0),
            SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 1019.2),
            SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 1019.4),
            SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 1019.3),
            SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 1019.4),
            SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 1019.3),
            SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 1019.2),
            SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 1019.3),
            SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 1019.2),
            SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 1019.3),
            SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 1019.4),
            SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 1019.6),
            SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 1019.7),
            SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 1019.7),
            SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 1019.6),
            SparklineSensorValue(timestamp = "2025-05-12T09:00:00Z".asInstant(), value = 1019.3),
            SparklineSensorValue(timestamp = "2025-05-12T10:00:00Z".asInstant(), value = 1019.1)
        )
    )
    /**
     * No threshold. Values run from 1 up to a single spike of 1156, the widest ratio between
     * lowest and highest point of any series here.
     */
    val luxSparkline = SparklineSensorValues(
        sensorType = SensorType.LUX,
        threshold = null,
        values = listOf(
            SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 64.0),
            SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 69.0),
            SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 66.0),
            SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 58.0),
            SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 62.0),
            SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 85.0),
            SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 299.0),
            SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 1156.0),
            SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 52.0),
            SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 9.0),
            SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 4.0),
            SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 4.0),
            SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 4.0),
            SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 1.0),
            SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 2.0),
            SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 5.0),
            SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 12.0),
            SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 25.0),
            SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 74.0),
            SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 85.0),
            SparklineSensorValue(timestamp = "2025-05-12T09:00:00Z".asInstant(), value = 82.0),
            SparklineSensorValue(timestamp = "2025-05-12T10:00:00Z".asInstant(), value = 78.0)
        )
    )
    /**
     * No threshold. Values lie between 46 and 66, under SensorType.SLA, the same sensor type that
     * lightSensor uses.
     */
    val slaSparkline = SparklineSensorValues(
        sensorType = SensorType.SLA,
        threshold = null,
        values = listOf(
            SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 56.0),
            SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 63.0),
            SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 61.0),
            SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 57.0),
            SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 47.0),
            SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 56.0),
            SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 62.0),
            SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 62.0),
            SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 51.0),
            SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 48.0),
            SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 48.0),
            SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 49.0),
            SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 49.0),
            SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 46.0),
            SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 46.0),
            SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 46.0),
            SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 46.0),
            SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 46.0),
            SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 46.0),
            SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 46.0),
            SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 55.0),
            SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 66.0),
            SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 52.0),
            SparklineSensorValue(timestamp = "2025-05-12T09:00:00Z".asInstant(), value = 46.0),
            SparklineSensorValue(timestamp = "2025-05-12T10:00:00Z".asInstant(), value = 46.0)
        )
    )

    /**
     * All ten full series in declaration order. Seven carry thresholds and three have none, so
     * anything iterating this list meets both cases.
     */
    val sparklineSensorValues = listOf(
        radonLTASparkline,
        pm25Sparkline,
        co2Sparkline,
        vocSparkline,
        humiditySparkline,
        pm1Sparkline,
        tempSparkline,
        pressureSparkline,
        luxSparkline,
        slaSparkline
    )

    /**
     * Shorter versions of the radon, PM2.5 and CO2 series, with 4, 15 and 23 points instead of 25,
     * giving histories of unequal length. Each threshold is rebuilt as a new object instead of
     * reusing the full series', so editing a range in one place leaves the other unchanged. The
     * radon and PM2.5 points are the opening points of their full series. CO2 differs from
     * co2Sparkline at several hours, for example 564 instead of 723 at the sixth point, and stays
     * between 534 and 735, so it never leaves GOOD.
     */
    val first24HoursSparklineSensorValues = listOf(
        SparklineSensorValues(
            sensorType = SensorType.RADON_SHORT_TERM_AVG,
            threshold = DetailedThreshold(
                isUserSelectedUnit = true,
                type = SensorType.RADON_SHORT_TERM_AVG,
                unit = SensorUnit.BQ,
                ranges = listOf(
                    ThresholdRange(
                        rating = ThresholdRangeRating.GOOD,
                        from = null,
                        to = 100.0
                    ),
                    ThresholdRange(
                        rating = ThresholdRangeRating.FAIR,
                        from = 100.0,
                        to = 150.0
                    ),
                    ThresholdRange(
                        rating = ThresholdRangeRating.POOR,
                        from = 150.0,
                        to = null
                    )
                )
            ),
            values = listOf(
                SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 3.0),
                SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 1.0),
                SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 0.0),
                SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 0.0)
            )
        ),
        SparklineSensorValues(
            sensorType = SensorType.PM25,
            threshold = DetailedThreshold(
                isUserSelectedUnit = false,
                type = SensorType.PM25,
                unit = SensorUnit.MGPC,
                ranges = listOf(
                    ThresholdRange(
                        rating = ThresholdRangeRating.GOOD,
                        from = null,
                        to = 10.0
                    ),
                    ThresholdRange(
                        rating = ThresholdRangeRating.FAIR,
                        from = 10.0,
                        to = 25.0
                    ),
                    ThresholdRange(
                        rating = ThresholdRangeRating.POOR,
                        from = 25.0,
                        to = null
                    )
                )
            ),
            values = listOf(
                SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 5.0),
                SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 6.0),
                SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 6.0),
                SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 6.0),
                SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 4.0),
                SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 6.0),
                SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 12.0),
                SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 6.0),
                SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 5.0),
                SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 3.0),
                SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 3.0),
                SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 3.0),
                SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 2.0),
                SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 2.0),
                SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 2.0)
            )
        ),
        SparklineSensorValues(
            sensorType = SensorType.CO2,
            threshold = DetailedThreshold(
                isUserSelectedUnit = false,
                type = SensorType.CO2,
                unit = SensorUnit.PPM,
                ranges = listOf(
                    ThresholdRange(
                        rating = ThresholdRangeRating.GOOD,
                        from = null,
                        to = 800.0
                    ),
                    ThresholdRange(
                        rating = ThresholdRangeRating.FAIR,
                        from = 800.0,
                        to = 1000.0
                    ),
                    ThresholdRange(
                        rating = ThresholdRangeRating.POOR,
                        from = 1000.0,
                        to = null
                    )
                )
            ),
            values = listOf(
                SparklineSensorValue(timestamp = "2025-05-11T10:00:00Z".asInstant(), value = 618.0),
                SparklineSensorValue(timestamp = "2025-05-11T11:00:00Z".asInstant(), value = 565.0),
                SparklineSensorValue(timestamp = "2025-05-11T12:00:00Z".asInstant(), value = 534.0),
                SparklineSensorValue(timestamp = "2025-05-11T13:00:00Z".asInstant(), value = 673.0),
                SparklineSensorValue(timestamp = "2025-05-11T14:00:00Z".asInstant(), value = 566.0),
                SparklineSensorValue(timestamp = "2025-05-11T15:00:00Z".asInstant(), value = 564.0),
                SparklineSensorValue(timestamp = "2025-05-11T16:00:00Z".asInstant(), value = 662.0),
                SparklineSensorValue(timestamp = "2025-05-11T17:00:00Z".asInstant(), value = 677.0),
                SparklineSensorValue(timestamp = "2025-05-11T18:00:00Z".asInstant(), value = 654.0),
                SparklineSensorValue(timestamp = "2025-05-11T19:00:00Z".asInstant(), value = 669.0),
                SparklineSensorValue(timestamp = "2025-05-11T20:00:00Z".asInstant(), value = 642.0),
                SparklineSensorValue(timestamp = "2025-05-11T21:00:00Z".asInstant(), value = 634.0),
                SparklineSensorValue(timestamp = "2025-05-11T22:00:00Z".asInstant(), value = 682.0),
                SparklineSensorValue(timestamp = "2025-05-11T23:00:00Z".asInstant(), value = 675.0),
                SparklineSensorValue(timestamp = "2025-05-12T00:00:00Z".asInstant(), value = 640.0),
                SparklineSensorValue(timestamp = "2025-05-12T01:00:00Z".asInstant(), value = 628.0),
                SparklineSensorValue(timestamp = "2025-05-12T02:00:00Z".asInstant(), value = 623.0),
                SparklineSensorValue(timestamp = "2025-05-12T03:00:00Z".asInstant(), value = 631.0),
                SparklineSensorValue(timestamp = "2025-05-12T04:00:00Z".asInstant(), value = 626.0),
                SparklineSensorValue(timestamp = "2025-05-12T05:00:00Z".asInstant(), value = 626.0),
                SparklineSensorValue(timestamp = "2025-05-12T06:00:00Z".asInstant(), value = 735.0),
                SparklineSensorValue(timestamp = "2025-05-12T07:00:00Z".asInstant(), value = 704.0),
                SparklineSensorValue(timestamp = "2025-05-12T08:00:00Z".asInstant(), value = 600.0)
            )
        )
    )

    /**
     * Maps each device id to its bundle. associateBy keeps the last bundle for a repeated id, but
     * the eight ids here are distinct, so the map has eight keys. waveEnhanceBle and homeGen2Ble
     * have no entry, so looking up their ids returns null.
     */
    val devicesSensorValues = deviceSensorValues.associateBy { it.device.id }
    /**
     * Wraps the full bundle list under home. The wrappers below reuse the same list, so every
     * bundle appears under each home regardless of the device's own home field. For example,
     * viewRadon, whose home is office, also shows up under home and workspace.
     */
    val homeDeviceSensorValues = listOf(
        HomeDeviceSensorValues(
            home = home,
            deviceSensorValues = deviceSensorValues
        )
    )
    /**
     * selectedHome is home, and homes holds all three homes in list order. deviceSensorValues is
     * the full unfiltered list, not only the bundles of the selected home.
     */
    val homesDeviceSensorValues = HomesDeviceSensorValues(
        selectedHome = home,
        homes = homes,
        deviceSensorValues = deviceSensorValues
    )
    /**
     * Same full list as homeDeviceSensorValues with only the wrapping home changed, so this home,
     * which owns no device here, still lists eight bundles.
     */
    val workspaceDeviceSensorValues = listOf(
        HomeDeviceSensorValues(
            home = workspace,
            deviceSensorValues = deviceSensorValues
        )
    )
    /**
     * Office wrapper over the same full list. Besides its own five devices' bundles, it includes
     * the bundles of the devices whose home is home, and it lacks waveEnhanceBle and homeGen2Ble
     * because neither has a bundle.
     */
    val officeDeviceSensorValues = listOf(
        HomeDeviceSensorValues(
            home = office,
            deviceSensorValues = deviceSensorValues
        )
    )

    /**
     * Passes its arguments straight to DeviceSensorValues, with defaults for every field so
     * callers name only what they need. The default device is built by mockDevice on each call, so
     * every default device is a new object with the same fixed id; two defaulted bundles would
     * collapse into one key if grouped by id as in devicesSensorValues. Leaving out the times and
     * readings gives null times and an empty reading list.
     */
    fun mockDeviceSensorValues(
        device: Device = mockDevice(isSetupNecessary = false),
        recorded: LocalDateTime? = null,
        lastSampleRecorded: LocalDateTime? = null,
        iaqRating: IaqRating = IaqRating.GOOD,
        sensorValues: List<SensorValue> = emptyList()
    ) = DeviceSensorValues(
        device = device,
        recorded = recorded,
        lastSampleRecorded = lastSampleRecorded,
        iaqRating = iaqRating,
        sensorValues = sensorValues
    )

    /**
     * Defaults give a fresh placeholder home from mockHome and an empty bundle list, which covers
     * the case of a home with nothing to show.
     */
    fun mockHomeDeviceSensorValues(
        home: Home = mockHome(),
        deviceSensorValues: List<DeviceSensorValues> = emptyList()
    ) = HomeDeviceSensorValues(
        home = home,
        deviceSensorValues = deviceSensorValues
    )

    /**
     * isSetupNecessary has no default, so every call must pass it. Other defaults give a HUB-typed
     * device with a fixed cloud id in a fresh placeholder home, online, not acting as hub, with
     * SMARTLINK connectivity. connectivityMetaData is never passed, so it always takes Device's
     * default, unlike most fixtures above. isActingAsHub is nullable here, so callers can also
     * pass null, and isOffline is passed through, which no fixture above does.
     */
    fun mockDevice(
        id: DeviceId = DeviceId.fromCloudId("2810000002"),
        type: DeviceType = DeviceType.HUB,
        home: Home = mockHome(),
        roomName: String? = null,
        measurementStarted: Instant? = null,
        isSetupNecessary: Boolean,
        isActingAsHub: Boolean? = false,
        isOffline: Boolean = false,
        connectivityMode: ConnectivityMode = ConnectivityMode.SMARTLINK,
    ) = Device(
        id = id,
        type = type,
        home = home,
        roomName = roomName,
        measurementStarted = measurementStarted,
        isSetupNecessary = isSetupNecessary,
        isActingAsHub = isActingAsHub,
        isOffline = isOffline,
        connectivityMode = connectivityMode
    )

    /**
     * Defaults give a PRESSURE reading in INHG with no value, rating, bar level or countdowns, so
     * callers set only the fields they need. iaqRating is nullable here, while every shared
     * reading above sets a rating.
     */
    fun mockSensorValue(
        sensorType: SensorType = SensorType.PRESSURE,
        value: Double? = null,
        unit: SensorUnit = SensorUnit.INHG,
        iaqRating: IaqRating? = null,
        valueBarLevel: Double? = null,
        isAirRatingSensor: Boolean = false,
        daysUntilCalibrated: Int? = null,
        daysUntilEnabled: Int? = null,
    ) = SensorValue(
        sensorType = sensorType,
        value = value,
        unit = unit,
        iaqRating = iaqRating,
        valueBarLevel = valueBarLevel,
        isAirRatingSensor = isAirRatingSensor,
        daysUntilCalibrated = daysUntilCalibrated,
        daysUntilEnabled = daysUntilEnabled
    )

    /**
     * Returns a new Home on each call, with the same placeholder text as both id and name by
     * default. It passes coordinate, null by default, which the three shared homes above leave to
     * Home's own default.
     */
    fun mockHome(
        id: String = "not important",
        name: String = "not important",
        coordinate: Coordinate? = null
    ) = Home(
        id = id,
        name = name,
        coordinate = coordinate,
    )
}
