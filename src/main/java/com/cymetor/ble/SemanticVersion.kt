/*
 * Parses a dotted three-part version and compares it with other Versions. Only another
 * SemanticVersion is compared; for a DateVersion or any other type, isOlder and isNewer always
 * return false. Comparison walks the parts in order and decides on the first pair that differs.
 */
package com.cymetor.ble

internal class SemanticVersion(versionString: String?) : Version {
    /**
     * A null string throws NullPointerException, and a non-integer part throws
     * NumberFormatException before the count check runs.
     */
    val versionNumbers = (versionString ?: throw NullPointerException())
        .split(".").map { it.toInt() }.also {
            require(it.size == 3) { "The arguments must be formatted as either \"yyyy-MM-dd\" or \"major.minor.patch\"." }
        }

    override fun isOlder(version: Version) = when (version) {
        is DateVersion -> false
        is SemanticVersion -> compareSemanticVersionsBefore(version)
        else -> false
    }

    override fun isNewer(
        version: Version,
        inclusive: Boolean,
    ) = when (version) {
        is DateVersion -> false
        is SemanticVersion -> compareSemanticVersionsNewerInclusive(version, inclusive)
        else -> false
    }

    private fun compareSemanticVersionsBefore(version: SemanticVersion): Boolean {
        val result =
            versionNumbers.zip(
                version.versionNumbers,
            ).find { it.first != it.second } ?: return false
        return result.first < result.second
    }

    private fun compareSemanticVersionsNewerInclusive(
        version: SemanticVersion,
        inclusive: Boolean,
    ): Boolean {
        val result =
            versionNumbers.zip(
                version.versionNumbers,
            ).find { it.first != it.second } ?: return inclusive
        // Example: 1.4.2 against 1.3.9 first differs at 4 versus 3, so it is newer. Equal versions
        // return inclusive from the line above.
        return if (inclusive) result.first >= result.second else result.first > result.second
    }
}
