package com.cymetor.ble.parse.firmware

import com.cymetor.ble.uInt16
import com.cymetor.ble.model.InstrumentChip
import kotlin.text.Charsets

/**
 * Parser for firmware version from ble string representation
 *
 */
internal class FirmwareVersionParser {
    /**
     * Decoding strategies. getParser picks one from the image type and the exact 4-character code.
     */
    private enum class Parser {
        VERSION_1 {
            override fun parse(firmwareVersionString: String): FirmwareVersionParseResult {
                // Only reached for codes in tableVersion1, so the string has 4 characters and the
                // indices below exist.
                val firmwareStringByteArray = firmwareVersionString.toByteArray()
                val firmwareDateHexByteArray = mapToVersionOneByteVector(firmwareStringByteArray)

                return parseByteArrayIntoDateString(String(firmwareDateHexByteArray))
            }

            /**
             * swap the position of bytes in the byte array
             *
             * @param firmwareStringByteArray original byte array
             * @return swapped byte array
             */
            private fun mapToVersionOneByteVector(firmwareStringByteArray: ByteArray): ByteArray {
                // Reorders the characters as 2,3,1,0, so "890A" becomes "0A98" before date
                // parsing.
                return byteArrayOf(
                        firmwareStringByteArray[2],
                        firmwareStringByteArray[3],
                        firmwareStringByteArray[1],
                        firmwareStringByteArray[0]
                )
            }
        },
        VERSION_2 {
            override fun parse(firmwareVersionString: String): FirmwareVersionParseResult {
                return parseByteArrayIntoDateString(firmwareVersionString)
            }
        },
        VERSION_3 {
            override fun parse(firmwareVersionString: String): FirmwareVersionParseResult {
                // A non-semantic string here has passed the format check, so it is 4 characters,
                // read as hex: the first byte, then the second.
                return if (firmwareVersionString.isNotSemanticVersionString) {
                    val (major, minor) = try {
                        firmwareVersionString.chunked(2)[0].toInt(16) to
                                firmwareVersionString.chunked(2)[1].toInt(16)
                    } catch (e: NumberFormatException) {
                        return Failure(FirmwareVersionParseError(
                                FirmwareVersionParseError.Reason.NUMBER_FORMAT_EXCEPTION,
                                e
                        ))
                    }
                    // The top 2 bits of the first byte give major (0..3) and its low 6 bits give
                    // minor (0..63). Only the top 2 bits of the second byte are used, as patch
                    // (0..3). Example: "8540" gives 0x85 -> 2 and 5, then 0x40 -> 1, so "2.5.1".
                    val majorVersion: Int = (major and 0xc0) shr 6
                    val minorVersion: Int = major and 0x3f
                    val patchVersion: Int = (minor and 0xc0) shr 6
                    val version = "$majorVersion.$minorVersion.$patchVersion"
                    Success(version)
                } else {
                    tryExtractSemVer(firmwareVersionString)
                }
            }

            /**
             *  Returns the first dash-separated part of the version string that has three dot-separated components
             */
            private fun tryExtractSemVer(versionString: String): FirmwareVersionParseResult {
                // Parts are not checked to be numeric, and the first matching part wins:
                // "fw-1.2.3-rc" gives "1.2.3".
                val versionSplits = versionString.split("-")
                versionSplits.forEach {
                    if (it.split(".").size == 3)
                        return Success(it)
                }
                val throwable = Throwable("Could not parse semantic version:$versionString")
                return Failure(FirmwareVersionParseError(
                        FirmwareVersionParseError.Reason.INVALID_SEMANTIC_VERSION,
                        throwable
                ))
            }
        };

        companion object {
            private const val MONTH_CODE_INDEX_VER2 = 2
            private const val YEAR_CODE_INDEX_VER2 = 3
            private const val DAY_CODE_INDEX_VER2 = 0
        }

        abstract fun parse(firmwareVersionString: String): FirmwareVersionParseResult

        /**
         * create a [FirmwareDate] object with given [firmwareDateHexString]
         * if success returns [String] of firmware date
         * else return desired error message
         */
        protected fun parseByteArrayIntoDateString(firmwareDateHexString: String): FirmwareVersionParseResult {
            // Only NumberFormatException becomes a Failure; any other exception from FirmwareDate
            // propagates.
            val firmwareDate = try {
                FirmwareDate(firmwareDateHexString)
            } catch (e: NumberFormatException) {
                return Failure(FirmwareVersionParseError(
                        FirmwareVersionParseError.Reason.NUMBER_FORMAT_EXCEPTION,
                        e
                ))
            }
            return Success(firmwareDate.getDateString())
        }
    }

    /**
     * Keys are uppercase hex and are matched against the uppercased input, so lowercase codes from
     * the byte path still match.
     */
    private val tableVersion1 by lazy {
        mapOf(
                InstrumentChip.BLE to listOf(
                        "890A"
                )
        )
    }

    private val tableVersion2 by lazy {
        mapOf(
                InstrumentChip.BLE to listOf(
                        "1598",
                        "1BB8",
                        "16B8"
                ),
                InstrumentChip.MSP to listOf(
                        "0798",
                        "1E98",
                        "03C8",
                        "04C8"
                )
        )
    }

    /**
     * parse the given [firmwareVersionString]
     *
     * @param firmwareVersionString the ble representation of firmwareVersion
     * @param imageType the image type for identify the version
     * @return [FirmwareVersionParseResult] of the firmware version
     */
    fun parse(firmwareVersionString: String, imageType: InstrumentChip? = null): FirmwareVersionParseResult {
        // This check runs first, so every parser sees either 4 characters or a string with 2 to 5
        // dash-separated parts.
        if (firmwareVersionString.isIllegalFormat) {
            return Failure(firmwareVersionString.illegalStringFormatError)
        }
        val parser = firmwareVersionString.getParser(imageType)
        return parser.parse(firmwareVersionString)
    }

    /**
     * parse the given [firmwareByteArray]
     *
     * @param firmwareByteArray the ble representation of firmwareVersion ByteArray
     * @param imageType the image type for identify the version
     * @return [FirmwareVersionParseResult] of the firmware version
     */
    fun parse(firmwareByteArray: ByteArray, imageType: InstrumentChip? = null): FirmwareVersionParseResult {
        val firmwareVersionStringRep =
                if (firmwareByteArray.size == 2) {
                    // Two raw bytes become hex text. toString(16) yields lowercase, and a
                    // one-digit hex is padded with "0" (8 -> "08") so that byte still takes two
                    // characters.
                    firmwareByteArray.joinToString("") { byte ->
                        uInt16(0, byte).toString(16).let { hex ->
                            if (hex.length == 1) "0$hex" else hex
                        }
                    }.toString()
                } else {
                    // Any other size is read as UTF-8 text, which must then be 4 characters or a
                    // dashed semantic version.
                    firmwareByteArray.toString(Charsets.UTF_8)
                }
        return parse(firmwareVersionStringRep, imageType)
    }

    /**
     * determined the correct parser for the version string
     */
    private fun String.getParser(imageType: InstrumentChip?) = when {
            // Without an image type the tables are skipped, so even a listed date code is decoded
            // as packed version bits.
            imageType == null -> {
                Parser.VERSION_3
            }
            // VERSION_1 is checked first, so a code listed in both tables would be parsed as
            // VERSION_1.
            tableVersion1[imageType]?.contains(this.uppercase()) == true -> {
                Parser.VERSION_1
            }
            tableVersion2[imageType]?.contains(this.uppercase()) == true -> {
                Parser.VERSION_2
            }
            else -> {
                Parser.VERSION_3
            }
        }

    /**
     * check if string has neither the length 4 nor the format of semantic version
     */
    private val String.isIllegalFormat
        get() = length != 4 && isNotSemanticVersionString

    /**
     * desired error message for illegal string
     */
    private val String.illegalStringFormatError
        get() = FirmwareVersionParseError(
            FirmwareVersionParseError.Reason.ILLEGAL_STRING_REPRESENTATION,
            Throwable("Illegal format of firmware version string! expected string representation length should be either 2 or 4 or matched semantic version actual $length")
        )
}
