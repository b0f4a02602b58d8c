// Stands in for the physical monitor, the Bluetooth LE device at the other end of the app's BLE layer: one
// instrument with the serial number it advertises, the GATT services and characteristics of its instrument type
// (the UUIDs of com.cymetor.ble.model's BLE services definitions) and its own state: device clock, latest sensor
// values, software version, the samples it has recorded and the Atom resources written to it. Reads and writes
// are answered from that state: gen1 characteristics (radon, temperature, humidity, Date Time) and UI settings commands, the Gen2 latest
// values record, the Gen2 (Griffin, Merlin) self-check, RF region and UI settings commands, and Atom (gen3) CBOR GET/PUT on
// the config characteristics, replies notified on the status characteristic: latest values, the sample history (handed over in chunks, then "no content"), its history
// pointers, and the configs written to it, which it acknowledges. Commands it does not know get no reply, as
// from a device that ignores them. Its Bluetooth chip also takes firmware images over the air (TI OAD service):
// header, blocks, then enable, after which it reports the image's version. Over Atom POST it scans for the Wi-Fi
// networks around it (each reported in an async notification) and joins the one a Wi-Fi profile names, its
// status (connected, or a wrong password) notified likewise. Not a real monitor.
package com.cymetor.stubmonitor

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import co.nstant.`in`.cbor.CborBuilder
import co.nstant.`in`.cbor.CborDecoder
import co.nstant.`in`.cbor.CborEncoder
import co.nstant.`in`.cbor.model.Array as CborArray
import co.nstant.`in`.cbor.model.ByteString
import co.nstant.`in`.cbor.model.DataItem
import co.nstant.`in`.cbor.model.Map as CborMap
import co.nstant.`in`.cbor.model.UnicodeString
import co.nstant.`in`.cbor.model.UnsignedInteger
import com.cymetor.ble.convert.asInstrumentType
import com.cymetor.ble.model.BleCharacteristicType
import com.cymetor.ble.model.BleCharacteristicType.*
import com.cymetor.ble.model.InstrumentType
import com.cymetor.ble.model.platform.Platform
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/** The sensors a monitor measures; gen3 ids in [gen3Id], the other generations carry the ones they have. */
enum class Reading(val gen3Id: Int) {
    RADON_24H(1), RADON_7D(2), RADON_30D(3), RADON_1Y(4), TEMPERATURE(5), HUMIDITY(6),
    CO2(7), VOC(8), PRESSURE(9), LIGHT(10), NOISE(11)
}

class StandInMonitor(val serialNumber: Long) {

    val instrumentType: InstrumentType = serialNumber.asInstrumentType() ?: error("No instrument type has serial number $serialNumber")
    private val platform: Platform = instrumentType.platform

    /** Derived from the serial number, so every monitor has its own. */
    val macAddress: String = "C4:64:" + (3 downTo 0).joinToString(":") { "%02X".format((serialNumber shr (8 * it)) and 0xFF) }

    var rssi: Int = -58
    /** DEVICE_SOFTWARE_VERSION; Atom firmware other than 0.0.0 sends its notifications in fragments. */
    var softwareVersion: String = "1.4.2"
    /** DEVICE_BLE_CHIP_FIRMWARE_VERSION, the firmware of its Bluetooth chip: version, then the build. */
    var bleChipFirmwareVersion: String = "0.9.8-b4e1"
    /** Largest MTU the monitor accepts. */
    var maxMtu: Int = 247

    /**
     * Gen1 UI settings as the ASRACP commands carry them: radon yellow and red levels (16 bit, low byte first),
     * radon window in days, light, sound, and the hours the day starts and ends. As from the factory.
     */
    var gen1UiSettings: ByteArray = byteArrayOf(100, 0, 150.toByte(), 0, 100, 4, 4, 9, 21)

    /** Gen2 UI settings (Griffin, Merlin) as its UI settings command carries them, 18 bytes on Griffin, 12 on Merlin; all zero here. */
    var gen2UiSettings: ByteArray = ByteArray(if (platform == Platform.Merlin) 12 else 18)

    /** RF region code set over its Gen2 control point (Griffin, Merlin); 0 (none) as from the factory. */
    var rfRegion: Long = 0
        private set
    private val poweredOnAt: Instant = Clock.System.now()

    /** Latest values in the monitor's own units (Bq/m³, °C, %RH, ppm, ppb, Pa, lux, dBA), and when they were measured. */
    private val readings = mutableMapOf<Reading, Float>()
    private var measuredAt: Instant = Clock.System.now()

    fun measure(values: Map<Reading, Float>) = synchronized(this) {
        readings.clear()
        readings.putAll(values)
        measuredAt = Clock.System.now()
    }

    /** Applied to every latest-values record the monitor sends (a fault of its firmware; identity by default). */
    var latestValuesFault: (ByteArray) -> ByteArray = { it }

    /** The monitor's clock runs at the real rate from wherever it was last set. */
    private var clockOffset: Duration = Duration.ZERO
    val deviceTime: Instant get() = Clock.System.now() + clockOffset

    /** Atom resources by path, as CBOR values: what the app PUTs is stored here and read back by GET. */
    val atomResources: MutableMap<String, DataItem> = mutableMapOf(
        // As from the factory: no RF region, and its data goes over Bluetooth (connectivity mode 0x04), an air
        // purifier's (Hummingbird) over Wi-Fi (0x02).
        RF_REGION_PATH to UnsignedInteger(0),
        CONNECTIVITY_MODE_PATH to UnsignedInteger(if (platform == Platform.Hummingbird) 2 else 4),
        BUNDLE_VERSION_PATH to UnsignedInteger(0x010E0000),
        // Its proof of ownership, a token of its own that the app hands the cloud when adding it (air purifier).
        PROOF_OF_OWNERSHIP_PATH to UnicodeString(UUID.nameUUIDFromBytes(le32(serialNumber)).toString()),
    )

    /** The Wi-Fi networks in its reach: SSID → password (null for an open network). */
    val wifiNetworks: MutableMap<String, String?> = mutableMapOf()
    /** The network it joined with the last Wi-Fi profile written to it. */
    var wifiConnectedTo: String? = null
        private set
    // Notifications it sends of its own accord (message id 0), after its reply to the request at hand.
    private val asyncMessages = mutableListOf<ByteArray>()

    /**
     * Its sample history, as it stores it (gen3): per sample the time (seconds since 1970, 32 bit) and the
     * number of readings, then the readings as in the latest values record. Samples before [historyReadPointer]
     * have been handed over.
     */
    private val history = ByteArrayOutputStream()
    var historyReadPointer: Int = 0
        private set

    /** Stores a sample measured at [at]. */
    fun record(at: Instant, values: Map<Reading, Float>) = synchronized(this) {
        history.write(le32(at.epochSeconds) + byteArrayOf(values.size.toByte()) + readingBytes(values))
    }

    /** The samples recorded and not handed over yet, as stored. */
    val unsyncedHistory: ByteArray get() = synchronized(this) { history.toByteArray().copyOfRange(historyReadPointer, history.size()) }

    val gattServices: List<BluetoothGattService>
        get() = instrumentType.bleServices.map { service ->
            BluetoothGattService(service.uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                service.characteristics.forEach { addCharacteristic(BluetoothGattCharacteristic(it.uuid, properties(it.type), 0)) }
            }
        } + BluetoothGattService(OAD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            oadCharacteristics.forEach {
                addCharacteristic(BluetoothGattCharacteristic(it, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0))
            }
        }

    /** The characteristics of its OAD service: image identify (header), image block and control point. */
    val oadCharacteristics: Set<UUID> = setOf(OAD_IMAGE_IDENTIFY, OAD_IMAGE_BLOCK, OAD_CONTROL)

    /** The last firmware image it took over the air and enabled. */
    var firmwareImage: ByteArray? = null
        private set
    private var oadHeader: ByteArray? = null
    private val oadImage = ByteArrayOutputStream()

    /**
     * Takes a write to its OAD service; returns the notifications it answers with, by characteristic. The image
     * identify write is the image header's 22-byte summary (its length at 14, LE); blocks are a 32-bit block number
     * (LE) and the image bytes from that block on. Control point: 0x01 block size, 0x10 device id, 0x03 start (it
     * asks for block 0), 0x04 enable; block answers are 0x12, a status (0 next block wanted, 14 download complete)
     * and the block number wanted. On enable an image whose CRC-32 (at 8, over the bytes from 12 on) holds becomes
     * its firmware, and it reports the image's version (bytes 32-34) from then on, its CRC as the build.
     */
    fun writeOad(uuid: UUID, bytes: ByteArray): List<Pair<UUID, ByteArray>> = synchronized(this) {
        when (uuid) {
            OAD_IMAGE_IDENTIFY -> {
                oadHeader = bytes.copyOf()
                oadImage.reset()
                listOf(OAD_IMAGE_IDENTIFY to byteArrayOf(0))
            }
            OAD_IMAGE_BLOCK -> {
                val header = oadHeader ?: return listOf(OAD_CONTROL to byteArrayOf(0x12, OAD_NOT_STARTED))
                val blockNo = u32(bytes, 0)
                oadImage.write(bytes, 4, bytes.size - 4)
                if (oadImage.size() >= u32(header, 14)) listOf(OAD_CONTROL to byteArrayOf(0x12, OAD_DOWNLOAD_COMPLETE))
                else listOf(OAD_CONTROL to byteArrayOf(0x12, 0) + le32(blockNo + 1))
            }
            OAD_CONTROL -> when (bytes.firstOrNull()?.toInt()) {
                0x01 -> listOf(OAD_CONTROL to byteArrayOf(0x01) + le16(maxMtu - 3))
                0x10 -> listOf(OAD_CONTROL to byteArrayOf(0x10) + le32(serialNumber))
                0x03 -> listOf(OAD_CONTROL to byteArrayOf(0x12, 0) + le32(0))
                0x04 -> {
                    val image = oadImage.toByteArray()
                    val crc = java.util.zip.CRC32().apply { update(image, 12, image.size - 12) }.value
                    if (image.size < 52 || crc != u32(image, 8)) listOf(OAD_CONTROL to byteArrayOf(0x04, OAD_CRC_ERROR))
                    else {
                        firmwareImage = image
                        bleChipFirmwareVersion = (32..34).joinToString(".") { (image[it].toInt() and 0xFF).toString() } + "-%04x".format(crc and 0xFFFF)
                        listOf(OAD_CONTROL to byteArrayOf(0x04, 0))
                    }
                }
                else -> emptyList()
            }
            else -> emptyList()
        }
    }

    fun typeOf(uuid: UUID): BleCharacteristicType? =
        instrumentType.bleServices.flatMap { it.characteristics }.firstOrNull { it.uuid == uuid }?.type

    private fun properties(type: BleCharacteristicType): Int = when (type) {
        ASRACP -> BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE
        ASR, ATOM_STATUS -> BluetoothGattCharacteristic.PROPERTY_NOTIFY
        ATOM_OPEN_CONFIG, ATOM_ENCRYPTED_CONFIG -> BluetoothGattCharacteristic.PROPERTY_WRITE
        CURRENT_SENSOR_TIME -> BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE
        else -> BluetoothGattCharacteristic.PROPERTY_READ
    }

    /** A hub's (Puffin) Ethernet MAC address, derived from the serial number like [macAddress]; null on the other platforms. */
    val ethernetMacAddress: String? = if (platform == Platform.Puffin) macAddress.replaceRange(0, 5, "C4:65") else null

    /**
     * The manufacturer data it advertises under id 820: the id, the serial number (both low byte first) and two
     * status bytes, then on a hub its Ethernet MAC address, last byte first.
     */
    val manufacturerData: ByteArray get() = byteArrayOf(0x34, 0x03) + le32(serialNumber) + byteArrayOf(0, 0) +
        ethernetMacAddress?.split(":")?.reversed()?.map { it.toInt(16).toByte() }.orEmpty()

    /** Value of a readable characteristic, or null where the monitor has none. */
    fun read(type: BleCharacteristicType): ByteArray? = synchronized(this) {
        when (type) {
            DEVICE_SOFTWARE_VERSION -> softwareVersion.toByteArray()
            DEVICE_BLE_CHIP_FIRMWARE_VERSION -> bleChipFirmwareVersion.toByteArray()
            CURRENT_SENSOR_TIME -> dateTime(deviceTime)
            // Radon in the direct range of the gen1 encoding (below 16384 Bq/m³); 0xFFFF while it has none yet.
            CURRENT_RADON_SHORT_TERM_AVERAGE -> readings[Reading.RADON_24H]?.let { le16(it.roundToInt()) } ?: le16(0xFFFF)
            CURRENT_RADON_LONG_TERM_AVERAGE -> readings[Reading.RADON_1Y]?.let { le16(it.roundToInt()) } ?: le16(0xFFFF)
            CURRENT_TEMPERATURE -> readings[Reading.TEMPERATURE]?.let { le16((it * 100).roundToInt()) }
            CURRENT_HUMIDITY -> readings[Reading.HUMIDITY]?.let { le16((it * 100).roundToInt()) }
            LATEST_VALUES -> latestValuesFault(gen2LatestValues())
            else -> null
        }
    }

    /** Takes a write; returns the notifications it answers with, by characteristic. */
    fun write(type: BleCharacteristicType, bytes: ByteArray): List<Pair<BleCharacteristicType, ByteArray>> = synchronized(this) {
        when (type) {
            CURRENT_SENSOR_TIME -> {
                clockOffset = fromDateTime(bytes) - Clock.System.now()
                emptyList()
            }
            ATOM_OPEN_CONFIG, ATOM_ENCRYPTED_CONFIG -> (listOfNotNull(atomRequest(bytes)) + asyncMessages.toList().also { asyncMessages.clear() })
                .flatMap { reply -> fragments(reply).map { ATOM_STATUS to it } }
            ASRACP -> (if (platform == Platform.Gen1Platform) gen1Request(bytes) else gen2Request(bytes))
                ?.let { listOf(ASRACP to it) }.orEmpty()
            else -> emptyList()
        }
    }

    // Gen2 latest values record, 20 bytes: version, humidity in half percent, light, spare, radon short and long
    // term, temperature in hundredths of °C, pressure in steps of 2 Pa, CO2, VOC (16 bit, low byte first), 4 spare.
    // A reading it does not have is sent as all ones.
    private fun gen2LatestValues(): ByteArray {
        fun u8(reading: Reading, scale: Float) = readings[reading]?.let { byteArrayOf((it * scale).roundToInt().toByte()) } ?: byteArrayOf(-1)
        fun u16(reading: Reading, scale: Float) = readings[reading]?.let { le16((it * scale).roundToInt()) } ?: le16(0xFFFF)
        return byteArrayOf(1) + u8(Reading.HUMIDITY, 2f) + u8(Reading.LIGHT, 1f) + byteArrayOf(0) +
            u16(Reading.RADON_24H, 1f) + u16(Reading.RADON_1Y, 1f) + u16(Reading.TEMPERATURE, 100f) +
            u16(Reading.PRESSURE, 0.5f) + u16(Reading.CO2, 1f) + u16(Reading.VOC, 1f) + ByteArray(4)
    }

    // Gen3 latest values: seconds since the values were measured (32 bit), then per reading its id and a 16-bit
    // value, low byte first; temperature in signed hundredths of °C, humidity in hundredths of a percent,
    // pressure in steps of 2 Pa, the rest in whole units.
    private fun gen3LatestValues(): ByteArray {
        val age = (Clock.System.now() - measuredAt).inWholeSeconds
        return le32(age) + readingBytes(readings)
    }

    private fun readingBytes(values: Map<Reading, Float>): ByteArray =
        values.entries.sortedBy { it.key.gen3Id }.fold(ByteArray(0)) { bytes, (reading, value) ->
            val raw = when (reading) {
                Reading.TEMPERATURE, Reading.HUMIDITY -> (value * 100).roundToInt()
                Reading.PRESSURE -> (value / 2).roundToInt()
                else -> value.roundToInt()
            }
            bytes + byteArrayOf(reading.gen3Id.toByte()) + le16(raw)
        }

    // The samples not handed over yet, whole samples up to a chunk's size, from the read pointer on.
    private fun nextHistoryChunk(): ByteArray? {
        val stored = history.toByteArray()
        var end = historyReadPointer
        while (end < stored.size) {
            val size = 5 + 3 * stored[end + 4]
            if (end > historyReadPointer && end + size - historyReadPointer > HISTORY_CHUNK) break
            end += size
        }
        if (end == historyReadPointer) return null
        return stored.copyOfRange(historyReadPointer, end).also { historyReadPointer = end }
    }

    // Gen1 command on ASRACP (Gen1 platform): f9 08 reads the UI settings, f8 08 00 + settings writes them. The
    // reply, indicated on ASRACP, is the command, status 0 and the sub-command, then the settings for a read.
    private fun gen1Request(command: ByteArray): ByteArray? = when {
        command.size < 2 || command[1] != 0x08.toByte() -> null
        command[0] == 0xF9.toByte() -> byteArrayOf(command[0], 0, 8) + gen1UiSettings
        command[0] == 0xF8.toByte() && command.size >= 12 -> byteArrayOf(command[0], 0, 8).also { gen1UiSettings = command.copyOfRange(3, 12) }
        else -> null
    }

    // Gen2 command on ASRACP (Griffin, Merlin), the reply indicated on ASRACP. 6d self-check: the command, status 0,
    // its uptime in seconds (32 bit, low byte first), then on Griffin the device type (1 Wave 2, 2 Wave Plus), a spare
    // byte, the software version (patch in the top two bits, then major in the top two and minor in the low six) and
    // the current dataset, 30 bytes; on Merlin the Bluetooth chip's version (build, patch, minor, major), flags at 28
    // (the RF region in bits 9-14) and its clock at 30 (seconds since 1970), 34 bytes. The RF region: Griffin's
    // pass-through 71, opcode 52 (set) or 53 (get), AT value 0a (comm settings), 32 bit from byte 6 of a set, is
    // answered with the flag, status 0, the opcode and AT value, three zeros and the region held; Merlin's 81 + region
    // (set) and 80 (get) with the command, status 0 and the region held. UI settings: 66 00 reads them, 66 01 + settings
    // writes them, answered with the command and status 0, then the settings for a read.
    private fun gen2Request(command: ByteArray): ByteArray? = when {
        command.firstOrNull() == GEN2_SELF_CHECK -> byteArrayOf(GEN2_SELF_CHECK, 0) + le32((Clock.System.now() - poweredOnAt).inWholeSeconds) +
            if (platform == Platform.Merlin) {
                byteArrayOf(0) + bleChipFirmwareVersion.substringBefore('-').split(".").reversed().map { it.toInt().toByte() } +
                    ByteArray(18) + le16(rfRegion.toInt() shl 9) + le32(deviceTime.epochSeconds)
            } else {
                val (major, minor, patch) = softwareVersion.split(".").map { it.toInt() }
                val type: Byte = if (instrumentType == InstrumentType.WAVE_PLUS_GEN1) 2 else 1
                byteArrayOf(type, 0, (patch shl 6).toByte(), ((major shl 6) or minor).toByte()) + ByteArray(20)
            }
        platform == Platform.Griffin && command.size >= 10 && command[0] == GRIFFIN_PASSTHROUGH && command[1] in 0x52..0x53 && command[2] == 0x0A.toByte() -> {
            if (command[1] == 0x52.toByte()) rfRegion = u32(command, 6)
            byteArrayOf(GRIFFIN_PASSTHROUGH, 0) + command.copyOfRange(1, 6) + le32(rfRegion)
        }
        platform == Platform.Merlin && (command[0] == MERLIN_GET_RF_REGION || command[0] == MERLIN_SET_RF_REGION && command.size >= 2) -> {
            if (command[0] == MERLIN_SET_RF_REGION) rfRegion = command[1].toLong() and 0xFF
            byteArrayOf(command[0], 0, rfRegion.toByte())
        }
        command.size >= 2 && command[0] == GEN2_UI_SETTINGS && (command[1] == 0.toByte() || command[1] == 1.toByte() && command.size == 2 + gen2UiSettings.size) -> {
            if (command[1] == 1.toByte()) gen2UiSettings = command.copyOfRange(2, command.size)
            byteArrayOf(GEN2_UI_SETTINGS, 0) + if (command[1] == 0.toByte()) gen2UiSettings else byteArrayOf()
        }
        else -> null
    }

    // Atom frame: schema version 3, opcode (request) or return code (reply), two message id bytes, then CBOR
    // array(1) { map { 0: path, 2: value } }. Replies carry the request's message id.
    private fun atomRequest(frame: ByteArray): ByteArray? {
        if (frame.size < 5 || frame[0] != ATOM_SCHEMA) return null
        val request = CborDecoder(ByteArrayInputStream(frame, 4, frame.size - 4)).decode().single() as CborArray
        val map = request.dataItems.single() as CborMap
        val path = map[UnsignedInteger(0)].toString()
        val value: DataItem? = map[UnsignedInteger(2)]
        val header = byteArrayOf(ATOM_SCHEMA, 0, frame[2], frame[3])
        fun reply(code: Int, content: DataItem? = null): ByteArray {
            header[1] = code.toByte()
            return if (content == null) header else header + cbor(path, content)
        }
        return when (frame[1].toInt()) {
            OPCODE_GET -> when {
                path == LATEST_VALUES_PATH && platform in ATOM_SENSOR_PLATFORMS -> reply(CONTENT, ByteString(latestValuesFault(gen3LatestValues())))
                path == SAMPLES_PATH && platform in ATOM_SENSOR_PLATFORMS -> nextHistoryChunk()?.let { reply(CONTENT, ByteString(it)) } ?: reply(NO_CONTENT)
                path == HISTORY_CONTROL_PATH && platform in ATOM_SENSOR_PLATFORMS ->
                    reply(CONTENT, CborArray().add(UnsignedInteger(0)).add(UnsignedInteger(historyReadPointer.toLong())).add(UnsignedInteger(history.size().toLong())))
                path in atomResources -> reply(CONTENT, atomResources.getValue(path))
                else -> reply(NOT_FOUND)
            }
            OPCODE_PUT -> if (value == null) reply(BAD_REQUEST) else {
                atomResources[path] = value
                // A config is acknowledged with "ACK" and the config's first four bytes (its stage tag).
                if (path == CONFIG_PATH && value is ByteString) reply(CONTENT, ByteString("ACK".toByteArray() + value.bytes.copyOf(minOf(4, value.bytes.size))))
                else reply(NO_CONTENT)
            }
            OPCODE_POST -> when (path) {
                // Scan results, a line per network: +wlanscan:SSID,BSSID,channel,RSSI,security, ending in \n\r.
                WIFI_SCAN_PATH -> reply(NO_CONTENT).also {
                    if ((value as? UnsignedInteger)?.value?.toInt() == 1) wifiNetworks.entries.forEachIndexed { i, (ssid, password) ->
                        val bssid = (0..5).joinToString(":") { "0x%02x".format((ssid.hashCode() shr (5 * it)) and 0xFF) }
                        asyncMessages += async(WIFI_SCAN_RESULT_PATH, UnicodeString("+wlanscan:$ssid,$bssid,${1 + 5 * (i % 3)},-${45 + i},${if (password == null) "OPEN" else "WPA2"}\n\r"))
                    }
                }
                WIFI_RESTORE_PATH -> reply(NO_CONTENT).also { wifiConnectedTo = null }
                // Profile: "SSID",,security,"password",,,,channel
                WIFI_PROFILE_PATH -> {
                    val profile = Regex("^\"(.*?)\",,[A-Z0-9_]*,(?:\"(.*)\")?,.*$").find(value.toString())
                    val ssid = profile?.groupValues?.get(1)
                    val status = when {
                        ssid == null || ssid !in wifiNetworks -> WIFI_NO_NETWORK
                        wifiNetworks[ssid] != profile?.groupValues?.get(2)?.takeIf { it.isNotEmpty() } -> WIFI_PASSKEY_ERROR
                        else -> WIFI_CONNECTED.also { wifiConnectedTo = ssid }
                    }
                    atomResources[WIFI_STATUS_PATH] = UnsignedInteger(status.toLong())
                    asyncMessages += async(WIFI_STATUS_PATH, UnsignedInteger(status.toLong()))
                    reply(NO_CONTENT)
                }
                TRIGGER_WIFI_SYNC_PATH -> reply(NO_CONTENT)
                else -> reply(NOT_FOUND)
            }
            else -> reply(NOT_IMPLEMENTED)
        }
    }

    private fun async(path: String, value: DataItem): ByteArray = byteArrayOf(ATOM_SCHEMA, CONTENT.toByte(), 0, 0) + cbor(path, value)

    private fun cbor(path: String, value: DataItem): ByteArray = ByteArrayOutputStream().also { out ->
        val map = CborMap().apply {
            put(UnsignedInteger(0), UnicodeString(path))
            put(UnsignedInteger(2), value)
        }
        CborEncoder(out).encode(CborBuilder().add(CborArray().add(map)).build())
    }.toByteArray()

    private val objectId = 1

    // Fragmented notifications (Atom firmware other than 0.0.0 on Raven, Tern and Hummingbird): a header byte with
    // fragmentation version 0 in bits 0-3, the first-fragment flag in bit 4 and an object id in bits 5-7 (one for all
    // its notifications: the app reassembles a stream of them, such as Wi-Fi scan results, under the first id it sees),
    // then a 16-bit counter, low byte first (the number of fragments on the first, the fragment's position on the others).
    private fun fragments(reply: ByteArray): List<ByteArray> {
        if (platform == Platform.Albatross || softwareVersion == "0.0.0") return listOf(reply)
        val chunks = reply.toList().chunked(maxMtu - 3 - 3).map { it.toByteArray() }
        return chunks.mapIndexed { index, chunk ->
            val first = index == 0
            val header = (objectId shl 5) or (if (first) 0x10 else 0)
            byteArrayOf(header.toByte()) + le16(if (first) chunks.size else index + 1) + chunk
        }
    }

    private companion object {
        const val ATOM_SCHEMA: Byte = 3
        const val GEN2_SELF_CHECK: Byte = 0x6D
        const val GEN2_UI_SETTINGS: Byte = 0x66
        const val GRIFFIN_PASSTHROUGH: Byte = 0x71
        const val MERLIN_GET_RF_REGION: Byte = 0x80.toByte()
        const val MERLIN_SET_RF_REGION: Byte = 0x81.toByte()
        const val OPCODE_GET = 1
        const val OPCODE_POST = 2
        const val OPCODE_PUT = 3
        const val CONTENT = 69
        const val NO_CONTENT = 68
        const val BAD_REQUEST = 128
        const val NOT_FOUND = 132
        const val NOT_IMPLEMENTED = 161
        const val LATEST_VALUES_PATH = "29999/0/31012"
        const val SAMPLES_PATH = "30018/0/31001"
        const val HISTORY_CONTROL_PATH = "30018/0/31002"
        const val RF_REGION_PATH = "30021/0/31100"
        const val CONNECTIVITY_MODE_PATH = "17/0/31100"
        const val CONFIG_PATH = "26000/0/31107"
        const val BUNDLE_VERSION_PATH = "3/0/31301"
        const val PROOF_OF_OWNERSHIP_PATH = "0/0/31308"
        const val WIFI_SCAN_PATH = "30022/0/31110"
        const val WIFI_SCAN_RESULT_PATH = "30022/0/31104"
        const val WIFI_PROFILE_PATH = "30022/0/31111"
        const val WIFI_STATUS_PATH = "30022/0/31102"
        const val WIFI_RESTORE_PATH = "30022/0/31112"
        const val TRIGGER_WIFI_SYNC_PATH = "17/0/5523"
        const val WIFI_NO_NETWORK = 1
        const val WIFI_CONNECTED = 2
        const val WIFI_PASSKEY_ERROR = 3
        /** Largest chunk of sample history in one reply. */
        const val HISTORY_CHUNK = 180
        val ATOM_SENSOR_PLATFORMS = setOf(Platform.Raven, Platform.Tern)

        val OAD_SERVICE: UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000")
        val OAD_IMAGE_IDENTIFY: UUID = UUID.fromString("f000ffc1-0451-4000-b000-000000000000")
        val OAD_IMAGE_BLOCK: UUID = UUID.fromString("f000ffc2-0451-4000-b000-000000000000")
        val OAD_CONTROL: UUID = UUID.fromString("f000ffc5-0451-4000-b000-000000000000")
        const val OAD_CRC_ERROR: Byte = 1
        const val OAD_NOT_STARTED: Byte = 5
        const val OAD_DOWNLOAD_COMPLETE: Byte = 14

        fun u32(bytes: ByteArray, at: Int): Long = (0..3).fold(0L) { v, i -> v or ((bytes[at + i].toLong() and 0xFF) shl (8 * i)) }
        fun le16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())
        fun le32(value: Long) = ByteArray(4) { (value shr (8 * it)).toByte() }

        // Bluetooth Date Time, UTC: year (16 bit, low byte first), month, day, hours, minutes, seconds.
        fun dateTime(instant: Instant): ByteArray = instant.toLocalDateTime(TimeZone.UTC).let {
            le16(it.year) + byteArrayOf(it.monthNumber.toByte(), it.dayOfMonth.toByte(), it.hour.toByte(), it.minute.toByte(), it.second.toByte())
        }

        fun fromDateTime(bytes: ByteArray): Instant = LocalDateTime(
            (bytes[0].toInt() and 0xFF) or ((bytes[1].toInt() and 0xFF) shl 8),
            bytes[2].toInt(), bytes[3].toInt(), bytes[4].toInt(), bytes[5].toInt(), bytes[6].toInt()
        ).toInstant(TimeZone.UTC)
    }
}
