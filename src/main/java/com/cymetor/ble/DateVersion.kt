/*
 * A version parsed from a yyyy-MM-dd string and compared by calendar date against other
 * DateVersions. Against a SemanticVersion, both isOlder and isNewer return true.
 */
package com.cymetor.ble

import java.text.SimpleDateFormat
import java.util.Date

internal class DateVersion(versionString: String) : Version {
  private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
  /**
   * SimpleDateFormat.parse throws ParseException when the string's start cannot be parsed, so
   * construction fails for such text.
   */
  val versionDate: Date? = simpleDateFormat.parse(versionString)

  override fun isOlder(version: Version): Boolean {
    return when (version) {
      is DateVersion -> versionDate?.before(version.versionDate) ?: false
      is SemanticVersion -> true
      else -> false
    }
  }

  override fun isNewer(version: Version, inclusive: Boolean): Boolean {
    return when (version) {
      is DateVersion -> {
        val biggerThan = versionDate?.after(version.versionDate) ?: false
        // With inclusive set, an identical date also counts as newer.
        if (inclusive) {
          (versionDate?.equals(version.versionDate) ?: false) || biggerThan
        } else {
          biggerThan
        }
      }
      is SemanticVersion -> true
      else -> false
    }
  }
}
