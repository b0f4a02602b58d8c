/*
 * Builds the samples database for Koin. The definition asks the scope for an SqlDriver built from
 * the samples schema and the file name, and logs the schema version. It then wraps the driver in a
 * SamplesDatabase along with the column adapters for the batch and sync configuration tables.
 */
package com.cymetor.shared.db.samples

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.db.adapter.AccountIdColumnAdapter
import com.cymetor.shared.db.adapter.DeviceIdColumnAdapter
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.squareup.sqldelight.EnumColumnAdapter
import com.squareup.sqldelight.db.SqlDriver
import org.koin.core.definition.Definition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Created once at file level and shared by every run of the definition below.
 */
private val samplesDatabaseLogger = Logger("SamplesDatabaseDefinition")
/**
 * parametersOf passes the schema and the file name by position, so the SqlDriver definition must
 * read them in that order. The version is logged before the database is built.
 * DeviceIdColumnAdapter serves the device id column of both tables, and EnumColumnAdapter maps
 * SyncConfigurationTypeEntity for each table's type column.
 */
val samplesDatabaseDefinition: Definition<SamplesDatabase> = {
    val dbFile = "samples.db"
    val driver = get<SqlDriver> { parametersOf(SamplesDatabase.schema, dbFile) }
    samplesDatabaseLogger.info(
        "Query the samples database schema version.",
        mapOf("schema_version" to SamplesDatabase.schema.version)
    )
    SamplesDatabase(
        driver = driver,
        batchAdapter = Batch.Adapter(
            batch_device_idAdapter = DeviceIdColumnAdapter(),
            batch_sync_configuration_typeAdapter = EnumColumnAdapter<SyncConfigurationTypeEntity>()
        ),
        sync_configurationAdapter = Sync_configuration.Adapter(
            sync_configuration_device_idAdapter = DeviceIdColumnAdapter(),
            sync_configuration_account_idAdapter = AccountIdColumnAdapter(),
            sync_configuration_typeAdapter = EnumColumnAdapter<SyncConfigurationTypeEntity>()
        )
    )
}
