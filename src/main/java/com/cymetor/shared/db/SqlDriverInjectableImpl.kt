/*
 * Opens an Android SQLite driver for the given schema and database file name, using the shared
 * platform context.
 */
package com.cymetor.shared.db

import com.cymetor.shared.Platform
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

class SqlDriverInjectableImpl(schema: SqlDriver.Schema, databaseName: String) : SqlDriverInjectable {
    /**
     * The driver is built once, when the object is constructed, so every read of this property
     * returns that same driver.
     */
    override val sqlDriver: SqlDriver =
        AndroidSqliteDriver(schema, Platform.context, databaseName)
}
