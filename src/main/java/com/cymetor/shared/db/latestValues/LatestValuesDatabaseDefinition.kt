/*
 * Provides a Koin definition lambda that builds the latest-values database. It asks the scope for
 * a SqlDriver, passing this schema and the file name as parameters. It then logs the schema
 * version and wraps the driver with the device-id column adapter.
 */
package com.cymetor.shared.db.latestValues

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.db.adapter.DeviceIdColumnAdapter
import com.squareup.sqldelight.db.SqlDriver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

private val latestValuesDatabaseLogger = Logger("LatestValuesDatabaseDefinition")

/**
 * The injected parameters are ignored, because the file name and the adapter are fixed here.
 */
internal val latestValuesDatabaseDefinition = { scope: Scope, _: ParametersHolder ->
    val driver = scope.get<SqlDriver> {
        // The schema and the file name must be given in this order, because the SqlDriver
        // definition receives them as positional parameters.
        parametersOf(
            LatestValuesDatabase.schema,
            "latestValues.db"
        )
    }

    latestValuesDatabaseLogger.info(
        "Query the latest values database schema version.",
        mapOf("schema_version" to LatestValuesDatabase.schema.version)
    )

    LatestValuesDatabase(
        driver,
        Latest_values.Adapter(
            latest_values_device_idAdapter = DeviceIdColumnAdapter()
        )
    )
}
