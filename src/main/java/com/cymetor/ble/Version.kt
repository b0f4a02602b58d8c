/*
 * Comparison contract for the version kinds that VersionComparator builds.
 */
package com.cymetor.ble

internal sealed interface Version {

    fun isNewer(version: Version, inclusive: Boolean): Boolean
    fun isOlder(version: Version): Boolean
}
