/*
 * Compares one fixed version string against other version strings. Each call parses both strings
 * again, trying the semantic form first and then the date form. If either string fails to parse,
 * the private try methods return a Failure. The internal isOlder and isNewer then turn that
 * Failure into false, so unparseable input counts as neither older nor newer.
 */
package com.cymetor.ble

import com.cymetor.ble.Result.Failure
import com.cymetor.ble.Result.Success

internal class VersionComparator(private val versionStringA: String) {


    /**
     * Each string is parsed on its own, so A may parse as semantic while B parses as a date.
     */
    private fun tryIsOlder(versionStringB: String): Result<Boolean> {

        val factory = VersionFactory()
        // Returns early with the factory's exception when A parses in neither form.
        val version = factory.getVersion(versionStringA).let {
            if (it is Success) it.value else return Failure((it as Failure<Version>).e)
        }
        val otherVersion = factory.getVersion(versionStringB).let {
            if (it is Success) it.value else return Failure((it as Failure<Version>).e)
        }
        return Success(version.isOlder(otherVersion))
    }

    internal fun isOlder(versionStringB: String) = when (val result = tryIsOlder(versionStringB)) {
        is Success -> result.value
        is Failure -> false
    }

    private fun tryIsNewer(versionStringB: String, inclusive: Boolean = true): Result<Boolean> {

        val factory = VersionFactory()
        val version = factory.getVersion(versionStringA).let {
            if (it is Success) it.value else return Failure((it as Failure<Version>).e)
        }
        val otherVersion = factory.getVersion(versionStringB).let {
            if (it is Success) it.value else return Failure((it as Failure<Version>).e)
        }
        return Success(version.isNewer(otherVersion, inclusive))
    }

    /**
     * inclusive defaults to true and is passed straight to Version.isNewer. For example,
     * isNewer("1.2.3") with an unparseable A returns false.
     */
    internal fun isNewer(versionStringB: String, inclusive: Boolean = true) =
        when (val result = tryIsNewer(versionStringB, inclusive)) {
            is Success -> result.value
            is Failure -> false
        }

    private class VersionFactory {

        /**
         * Any exception from the SemanticVersion constructor leads to the date attempt, not only
         * format errors.
         */
        fun getVersion(versionString: String): Result<Version> = try {
            Success(SemanticVersion(versionString))
        } catch (e: Exception) {
            tryCreateDateVersion(versionString)
        }

        /**
         * The date parser's own exception is dropped, so callers only see the shared format
         * message.
         */
        private fun tryCreateDateVersion(versionString: String): Result<Version> = try {
            Success(DateVersion(versionString))
        } catch (e: Exception) {
            Failure(IllegalArgumentException(ILLEGAL_ARGUMENTS_MESSAGE))
        }
    }
}
