/*
 * Parses raw BLE advertising bytes into a list of length/type/payload packets and wraps them
 * together with the library's ScanRecord. The companion's from() runs packetsFromBytes() and
 * refuses to build a record when no packet can be read. The init block then groups the packets by
 * resolved type into packetsByType. On first use, the manufacturer lookup regroups the
 * manufacturer packets by their manufacturer id. The remaining getters read straight through to
 * the wrapped ScanRecord.
 */
package com.cymetor.ble.client.rxandroidble

import android.os.ParcelUuid
import android.util.SparseArray
import com.cymetor.ble.asHexString
import com.cymetor.ble.uInt16
import com.polidea.rxandroidble2.scan.ScanRecord
import java.util.EnumMap

class BleScanRecord private constructor(val scanRecord: ScanRecord, val packets: List<BleDataPacket>) {
    /**
     * The init block fills this once, in the order the packets appear in the record. A type that
     * no packet resolved to has no key, not an empty list.
     */
    val packetsByType : MutableMap<BleDataPacketType, ArrayList<BleDataPacket>> = EnumMap(BleDataPacketType::class.java)
    /**
     * Reads packetsByType only when first accessed, which is after init has filled it. Packets
     * with a null manufacturerId are skipped. The result is null rather than an empty array when
     * no manufacturer packet qualifies.
     */
    private val manufacturerSpecificDataByLazy by lazy {

        var manufacturerData: SparseArray<ArrayList<BleDataPacket>>? = SparseArray(5)
        packetsByType[BleDataPacketType.DATA_MANUFACTURER]?.let { manufacturerPackets ->
            for (manufacturerPacket in manufacturerPackets) {
                val manufacturerId = manufacturerPacket.manufacturerId?.toInt() ?: continue

                manufacturerData!![manufacturerId]?.add(manufacturerPacket) ?: run {
                    val list = ArrayList<BleDataPacket>(5)
                    list.add(manufacturerPacket)
                    manufacturerData.put(manufacturerId, list)
                }
            }
        }

        if (manufacturerData!!.size() == 0) manufacturerData = null
        manufacturerData
    }

    companion object {
        /**
         * Returns null when the parser yields no packet, for example when the very first length
         * byte is 0.
         */
        fun from(scanRecord: ScanRecord) : BleScanRecord? {
            val packets: List<BleDataPacket>? = packetsFromBytes(scanRecord.bytes)
            packets ?: return null
            return BleScanRecord(scanRecord, packets)
        }

        fun packetsFromBytes(bytes: ByteArray): ArrayList<BleDataPacket>? {
            // A short record is only logged; parsing still goes ahead on whatever bytes exist.
            if (bytes.size < 31) bleScanRecordParserLogger.error("Scan record is too short.", "bytes" to bytes.asHexString(), "size" to bytes.size)
            var byteIndex = 0
            val packets = ArrayList<BleDataPacket>()
            // Runs only while at least three bytes remain from byteIndex (length, type, one
            // payload byte). For a 31-byte record, the loop stops once byteIndex reaches 29.
            while (bytes.size-2 > byteIndex) {
                // 1 byte length
                val length = bytes[byteIndex++].toInt()
                // The length byte is read as a signed value, so a 0 and any byte of 0x80 or above
                // both end parsing.
                if (length < 1) break
                val payloadLength = length - 1

                // 1 byte type
                val type = bytes[byteIndex++]

                // The type is only resolved when the payload fits in the record
                var typeEnum = BleDataPacketType.UNKNOWN
                // Entries with an empty payload (length 1), entries cut short by the end of the
                // array, and type bytes that from() does not know all stay UNKNOWN.
                if (payloadLength > 0 && bytes.size - byteIndex >= payloadLength) {
                    typeEnum = BleDataPacketType.from(type) ?: BleDataPacketType.UNKNOWN
                }

                // n byte payload
                val payload = ByteArray(payloadLength)
                // For a truncated entry, the full-size array is still allocated and only the bytes
                // present are copied. For example, length 10 with 4 bytes left gives a 9-byte
                // payload with its last 5 bytes zero, and the packet is still added.
                val availableLength = minOf(payloadLength, bytes.size - byteIndex)
                if (availableLength > 0) {
                    System.arraycopy(bytes, byteIndex, payload, 0, availableLength)
                }
                packets.add(BleDataPacket(payloadLength, typeEnum, payload))

                // Example: bytes 03 AA 11 22 00 give length 3, payloadLength 2, type AA, payload
                // 11 22, and byteIndex 4; the next length 0 breaks. If this jumps past the end,
                // the loop check stops parsing.
                byteIndex += payloadLength
            }

            // Null, not an empty list, is what from() relies on to reject the record.
            return if (packets.isEmpty()) null else packets
        }

        fun manufacturerId(byte0: Byte, byte1: Byte): Int {
            return uInt16(byte0, byte1)
        }
    }

    /**
     * Must stay below the packetsByType declaration, because Kotlin runs property initializers and
     * init blocks in source order.
     */
    init {
        packets.forEach {
            val list = packetsByType.getOrElse(it.type, { ArrayList(5) })
            list.add(it)
            packetsByType[it.type] = list
        }
    }

    fun getAdvertiseFlags(): Int { return scanRecord.advertiseFlags }
    fun getServiceUuids(): List<ParcelUuid> {
        return scanRecord.serviceUuids
    }
    fun getServiceSolicitationUuids(): List<ParcelUuid> { return scanRecord.serviceSolicitationUuids }
    /**
     * Null when there are no manufacturer packets at all or none for this id.
     */
    fun getManufacturerSpecificData(manufacturerId: Int): ArrayList<BleDataPacket>? = manufacturerSpecificDataByLazy?.get(manufacturerId)?.let {
        if (it.isEmpty()) {
            null
        } else {
            it
        }
    }
    val manufacturerSpecificData: SparseArray<ArrayList<BleDataPacket>>? get() = manufacturerSpecificDataByLazy
    fun getServiceData(): Map<ParcelUuid, ByteArray> { return scanRecord.serviceData }
    fun getServiceData(serviceDataUuid: ParcelUuid): ByteArray? { return scanRecord.getServiceData(serviceDataUuid) }
    fun getTxPowerLevel(): Int { return scanRecord.txPowerLevel }
    fun getDeviceName(): String? { return scanRecord.deviceName }
    fun getBytes(): ByteArray { return scanRecord.bytes }
}
