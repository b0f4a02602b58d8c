/*
 * Converts the six-byte response holding the external flash firmware image version into a
 * "major.minor.patch" string. parse first checks the size, then rejects a response that marks an
 * unreleased image, and only then formats the bytes. Before each failure it logs with the BLE
 * firmware version given at construction. A failed check throws IllegalStateException carrying the
 * built message.
 */
package com.cymetor.ble.parse.firmware

import com.cymetor.ble.uInt8
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

/**
 * bleFwVersion is used only in log arguments and error messages.
 */
internal class ExternalFlashImageVersionParser(
    private val bleFwVersion: String,
    val logger: Logger
) {
    companion object {
        private const val CORRECT_RESPONSE_SIZE = 6
        /**
         * A major or minor equal to this makes the result fall back to "0.0.0".
         */
        private const val INVALID_VERSION_VALUE = 255
        private const val MAJOR_VERSION_INDEX = 2
        private const val MINOR_VERSION_INDEX = 3
        private const val PATCH_VERSION_INDEX = 4
        private const val BUILD_INDEX = 5
        private const val UNRELEASED_MAJOR_MINOR_PATCH: Byte = 0x30 // ASCII '0'
        private const val UNRELEASED_BUILD: Byte = 0x31 // ASCII '1'
    }

    /**
     * Parses the external flash firmware image version response into a "major.minor.patch" string.
     * Major, minor and patch are read from bytes 2, 3 and 4; "0.0.0" is returned when major or minor is 255.
     * Throws [IllegalStateException] when the response has the wrong size or marks an unreleased image.
     */
    fun parse(rawData: ByteArray): String {
        // check evaluates the lambda only on failure, so logging happens only when the size is
        // wrong; the lambda's last expression becomes the exception message.
        check(rawData.size == CORRECT_RESPONSE_SIZE) {
            val errorMessage =
                "Error when reading external flash firmware image version. Incorrect size. Expected $CORRECT_RESPONSE_SIZE. Was ${rawData.size}."
            logger.info(
                LogMessage(
                    "Error when reading external flash firmware image version. Incorrect size. ",
                    listOf(
                        LogArg("expected_size", CORRECT_RESPONSE_SIZE),
                        LogArg("actual_size", rawData.size),
                        LogArg("ble_version", bleFwVersion)
                    )
                )
            )
            errorMessage
        }

        // Runs after the size check, so indices 2 to 5 are known to exist.
        check(!isUnreleased(rawData)) {
            val errorMessage =
                "Error when reading external flash firmware image version. Unable to read the external version before G-BLE-1.2.1." +
                        "The actual version was $bleFwVersion."
            logger.info(
                LogMessage(
                    "Error when reading external flash firmware image version. Unable to read the external version before G-BLE-1.2.1.",
                    listOf(
                        LogArg("expected_size", CORRECT_RESPONSE_SIZE),
                        LogArg("actual_size", rawData.size),
                        LogArg("ble_version", bleFwVersion)
                    )
                )
            )
            errorMessage
        }

        return makeVersionString(rawData)
    }

    /**
     * All four bytes must match: 30 30 30 31 is rejected, while 30 30 30 32 passes and formats as
     * "48.48.48".
     */
    private fun isUnreleased(rawData: ByteArray): Boolean =
        rawData[MAJOR_VERSION_INDEX] == UNRELEASED_MAJOR_MINOR_PATCH && rawData[MINOR_VERSION_INDEX] == UNRELEASED_MAJOR_MINOR_PATCH && rawData[PATCH_VERSION_INDEX] == UNRELEASED_MAJOR_MINOR_PATCH && rawData[BUILD_INDEX] == UNRELEASED_BUILD

    private fun makeVersionString(rawData: ByteArray): String {
        // Each byte is read as an Int through uInt8, and those Ints are what isInvalid compares
        // with 255.
        val uInt8Major = uInt8(rawData[MAJOR_VERSION_INDEX])
        val uInt8Minor = uInt8(rawData[MINOR_VERSION_INDEX])
        val uInt8Patch = uInt8(rawData[PATCH_VERSION_INDEX])

        // Only major and minor are tested, so patch never triggers the fallback; e.g. 1, 2, 3
        // gives "1.2.3", and any major of 255 gives "0.0.0".
        return if (isInvalid(uInt8Major, uInt8Minor))
            "0.0.0"
        else
            "$uInt8Major.$uInt8Minor.$uInt8Patch"
    }

    private fun isInvalid(uInt8Major: Int, uInt8Minor: Int): Boolean =
        uInt8Major == INVALID_VERSION_VALUE || uInt8Minor == INVALID_VERSION_VALUE
}
