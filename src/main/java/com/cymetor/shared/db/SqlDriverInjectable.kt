/*
 * Gives code that needs database access a single SQLDelight SqlDriver to work with.
 */
package com.cymetor.shared.db

import com.squareup.sqldelight.db.SqlDriver

interface SqlDriverInjectable {
    val sqlDriver: SqlDriver
}
