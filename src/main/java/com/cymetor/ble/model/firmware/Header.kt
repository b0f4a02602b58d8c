/*
 * Parses a firmware image header from raw bytes at construction by reading fixed byte offsets into
 * fields, including the first segment descriptor. It can then write a subset of those fields back
 * out as an image-notify payload. The constructor runs validateImage, which sets every field from
 * rawData, and require throws if that returns false. The segment type byte at offset 44 decides
 * whether a boundary or a contiguous payload is read from offset 52 by the add helpers.
 * headerForImageNotify and imageSoftwareVersionString only read fields that were set during
 * construction.
 */
package com.cymetor.ble.model.firmware

import com.cymetor.ble.asHexString
import com.cymetor.ble.byte
import com.cymetor.ble.model.asSemanticVersion
import com.cymetor.ble.model.firmware.oad.TiSegmentType
import com.cymetor.ble.model.firmware.oad.TiWirelessTechnology
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt32
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import java.nio.ByteOrder

class Header (
private val rawData: ByteArray) {
/**
 * validateImage copies into these fixed-size buffers in place, so their sizes set how many bytes
 * are taken from rawData: 8 for the id, 4 for information and 4 for the software version.
 */
private var imageId: ByteArray = ByteArray(8)
private var imageCRC32: Long = 0
private var bimVersion: Byte = 0
private var headerVersion: Byte = 0
private var wirelessTechnology: Int = 0
private var imageInformation: ByteArray =  ByteArray(4)
private var imageValidation: Long = 0
private var imageLength: Long = 0
private var programEntryAddress: Long = 0
internal val imageSoftwareVersion = ByteArray(4)
private var imageEndAddress: Long = 0
private var headerLength: Int = 0
private var reserved: Int = 0
/**
 * validateImage replaces this with a new list and adds exactly one entry, the generic segment
 * descriptor read from offsets 44..51.
 */
private var segments = ArrayList<SegmentInformation>()

internal val imageSoftwareVersionString: String?
get() {
    if (imageSoftwareVersion.isEmpty()) return null
    // Renders the four bytes from offsets 32..35 as a semantic version, read big-endian, unlike
    // the little-endian numeric fields.
    return imageSoftwareVersion.asSemanticVersion(ByteOrder.BIG_ENDIAN)
}

override fun toString(): String {
    return "Header{" +
    "imageId=" + imageId.asHexString() +
    ", imageInformation=" + imageInformation.asHexString() +
    ", imageSoftwareVersion=" + imageSoftwareVersion.asHexString() +
    ", imageCRC32=" + imageCRC32 +
    ", bimVersion=" + bimVersion +
    ", headerVersion=" + headerVersion +
    ", wirelessTechnology=" + wirelessTechnology +
    ", imageValidation=" + imageValidation +
    ", imageLength=" + imageLength +
    ", programEntryAddress=" + programEntryAddress +
    ", imageEndAddress=" + imageEndAddress +
    ", headerLength=" + headerLength +
    ", reserved=" + reserved +
    ", segments=" + segments +
    '}'
}

init {
    // Construction fails fast: require throws IllegalArgumentException when validateImage returns
    // false, and that happens only for an empty rawData.
    val validated = validateImage()
    require(validated)
}

// Multi-byte fields in the raw header are stored little-endian.
private fun validateImage(): Boolean {
    // Only an empty array returns false. A non-empty array shorter than 52 bytes (56 for a
    // contiguous segment, 68 for a boundary segment) throws ArrayIndexOutOfBoundsException
    // instead.
    if (rawData.isEmpty()) return false
    System.arraycopy(rawData, 0, imageId, 0, imageId.size)
    // Bytes are passed highest offset first, so bytes 78 56 34 12 at offsets 8..11 give
    // 0x12345678.
    imageCRC32 = uInt32(rawData[11], rawData[10], rawData[9], rawData[8])
    bimVersion = rawData[12]
    headerVersion = rawData[13]
    wirelessTechnology = uInt16(rawData[15], rawData[14])
    System.arraycopy(rawData, 16, imageInformation, 0, imageInformation.size)
    // Offsets 20..43 follow the same pattern: validation, length, entry address, the raw version
    // copy at 32..35, end address, then 16-bit fields at 40..41 and 42..43.
    imageValidation = uInt32(rawData[23], rawData[22], rawData[21], rawData[20])
    imageLength = uInt32(rawData[27], rawData[26], rawData[25], rawData[24])
    programEntryAddress = uInt32(rawData[31], rawData[30], rawData[29], rawData[28])
    System.arraycopy(rawData, 32, imageSoftwareVersion, 0, imageSoftwareVersion.size)
    imageEndAddress = uInt32(rawData[39], rawData[38], rawData[37], rawData[36])
    headerLength = uInt16(rawData[41], rawData[40])
    reserved = uInt16(rawData[43], rawData[42])
    segments = ArrayList()
    // The generic segment header spans 44..51: a type byte, a 16-bit technology at 45..46, a
    // reserved byte at 47 and a 32-bit payload length at 48..51.
    val segmentInformation = SegmentInformation()
    segmentInformation.segmentType = rawData[44]
    segmentInformation.wirelessTechnology = uInt16(rawData[46], rawData[45])
    segmentInformation.reserved = rawData[47]
    segmentInformation.payloadLength = uInt32(rawData[51], rawData[50], rawData[49], rawData[48])
    // The type code selects which typed payload is parsed starting at offset 52, right after the
    // generic header; for Unknown codes no payload is read.
    when (val segmentType = TiSegmentType.fromCode(segmentInformation.segmentType)) {
        is TiSegmentType.BoundaryInfo -> {
            // The typed object first copies the four generic fields, and then its own addresses
            // are read into it.
            val boundaryInformation = BoundaryInformation()
            boundaryInformation.segmentType = segmentInformation.segmentType
            boundaryInformation.wirelessTechnology = segmentInformation.wirelessTechnology
            boundaryInformation.reserved = segmentInformation.reserved
            boundaryInformation.payloadLength = segmentInformation.payloadLength
            addBoundaryInformation(boundaryInformation, rawData, 52)
        }
        is TiSegmentType.ContiguousInfo -> {
            val contiguousInformation = ContiguousImageInformation()
            contiguousInformation.segmentType = segmentInformation.segmentType
            contiguousInformation.wirelessTechnology = segmentInformation.wirelessTechnology
            contiguousInformation.reserved = segmentInformation.reserved
            contiguousInformation.payloadLength = segmentInformation.payloadLength
            addContiguousInformation(contiguousInformation, rawData, 52)
        }
        is TiSegmentType.Unknown -> Unit
    }
    // The list receives the generic descriptor; the typed object built in a branch stays local to
    // that branch.
    segments.add(segmentInformation)
    return true
}

/**
 * Reads four 32-bit addresses at position, +4, +8 and +12, so with position 52 it consumes bytes
 * 52..67; it always returns true.
 */
private fun addBoundaryInformation(
    boundaryInformation: BoundaryInformation,
    rawData: ByteArray,
    position: Int
): Boolean {
    boundaryInformation.stackEntryAddress =
        uInt32(rawData[position + 3], rawData[position + 2], rawData[position + 1], rawData[position])
    boundaryInformation.boundaryIcallStack0Address = uInt32(
        rawData[position + 7],
        rawData[position + 6],
        rawData[position + 5],
        rawData[position + 4]
    )
    boundaryInformation.boundaryRamStartAddress = uInt32(
        rawData[position + 11],
        rawData[position + 10],
        rawData[position + 9],
        rawData[position + 8]
    )
    boundaryInformation.boundaryRamEndAddress = uInt32(
        rawData[position + 15],
        rawData[position + 14],
        rawData[position + 13],
        rawData[position + 12]
    )
    return true
}

/**
 * Reads one 32-bit stack entry address from position..position+3, which is bytes 52..55 for the
 * call above; it always returns true.
 */
private fun addContiguousInformation(
   contiguousImageInformation: ContiguousImageInformation,
    rawData: ByteArray,
    position: Int
): Boolean {
    contiguousImageInformation.stackEntryAddress =
        uInt32(rawData[position + 3], rawData[position+2], rawData[position + 1], rawData[position])
    return true
}

internal val headerForImageNotify: ByteArray
get() {
    // The 22-byte layout is: id 0..7, bim version 8, header version 9, information 10..13, length
    // 14..17, software version 18..21. CRC, validation, addresses and segments are left out.
    val imageVersion = ByteArray(22)
    var position = 0
    System.arraycopy(imageId, 0, imageVersion, position, imageId.size)
    position += imageId.size
    imageVersion[position++] = bimVersion
    imageVersion[position++] = headerVersion
    System.arraycopy(imageInformation, 0, imageVersion, position, imageInformation.size)
    position += imageInformation.size
    // Writes the four bytes of imageLength one at a time through byte(i), for i from 0 to 3.
    for (i: Int in 0..3) {
        imageVersion[position++] = imageLength.byte(i)
    }
    System.arraycopy(imageSoftwareVersion, 0, imageVersion, position, imageSoftwareVersion.size)
    position += imageSoftwareVersion.size

    return imageVersion
}

/**
 * Base segment descriptor; subclasses override classDebugName and extend propertyDebugList, so
 * logs show their addresses after the shared fields.
 */
open class  SegmentInformation {
    internal var segmentType: Byte = 0
    internal var wirelessTechnology: Int = 0
    internal var reserved: Byte = 0
    internal var payloadLength: Long = 0
    internal open fun classDebugName(): String {
        return "SegmentInformation"
    }

    /**
     * Type and reserved are logged as hex, and the technology both as a number and as its
     * TiWirelessTechnology label.
     */
    internal open fun propertyDebugList(): List<LogArgument> = listOf(
        LogArg("segment_type_value", segmentType.asHexString()),
        LogArg("wireless_technology_value", wirelessTechnology),
        LogArg("wireless_technology_label", TiWirelessTechnology.toString(wirelessTechnology)),
        LogArg("reserved", reserved.asHexString()),
        LogArg("payload_length", payloadLength),
    )

    /**
     * Produces zero-padded 8-digit lowercase hex with a 0x prefix, so 4096 becomes 0x00001000; the
     * null locale means no localization is applied.
     */
    private fun Long.logAddress(): String = String.format(null, "0x%08x", this)

    /**
     * Logs one info message built from the segment's own propertyDebugList override plus the
     * decoded TiSegmentType.
     */
    private fun printSegmentInformation(logger: Logger, segmentInformation: SegmentInformation) {
        val segmentType = TiSegmentType.fromCode(segmentInformation.segmentType)
        val arguments=
                            segmentInformation.propertyDebugList() +
                                listOf(LogArg("segment_type", segmentType))
        logger.info(LogMessage(message = "Segment information.", args = arguments))
    }
}

/**
 * Boundary payload: four addresses read from the 16 bytes that follow the generic segment header.
 */
private class  BoundaryInformation : SegmentInformation() {
    var stackEntryAddress: Long = 0
    var boundaryIcallStack0Address: Long = 0
    var boundaryRamStartAddress: Long = 0
    var boundaryRamEndAddress: Long = 0

    override fun classDebugName(): String = "BoundaryInformation"

    override fun propertyDebugList(): List<LogArgument> =
        super.propertyDebugList() + listOf(
            LogArg("stack_entry_address", stackEntryAddress),
            LogArg("boundary_icall_stack0_address", boundaryIcallStack0Address),
            LogArg("boundary_ram_start_address", boundaryRamStartAddress),
            LogArg("boundary_ram_end_address", boundaryRamEndAddress),
        )
}

/**
 * Contiguous payload: a single stack entry address read from the 4 bytes after the generic header.
 */
class ContiguousImageInformation : SegmentInformation() {
    var stackEntryAddress: Long = 0
    override fun classDebugName(): String = "ContiguousImageInformation"

    override fun propertyDebugList(): List<LogArgument> =
        super.propertyDebugList() + listOf(
            LogArg("stack_entry_address", stackEntryAddress),
        )
}
}
