/*
 * Gathers one query object per table behind a single Transacter, so one transaction can span
 * queries on several tables. The companion exposes the schema and an invoke operator, which lets
 * callers write SamplesDatabase(driver, ...) like a constructor call. Both delegate to the schema
 * and newInstance extensions imported from the shared package.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.shared.schema
import com.cymetor.shared.db.samples.shared.newInstance
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface SamplesDatabase : Transacter {
    val batchQueries: BatchQueries

    val functionsQueries: FunctionsQueries

    val gen1_batchQueries: Gen1_batchQueries

    val griffin_batchQueries: Griffin_batchQueries

    val griffin_sampleQueries: Griffin_sampleQueries

    val merlin_batchQueries: Merlin_batchQueries

    val merlin_sampleQueries: Merlin_sampleQueries

    val raven_sampleQueries: Raven_sampleQueries

    val sync_configurationQueries: Sync_configurationQueries

    val tern_sampleQueries: Tern_sampleQueries

    companion object {
        val schema: SqlDriver.Schema
            get() = SamplesDatabase::class.schema

        /**
         * Takes column adapters for only the batch and sync configuration tables. It passes them
         * with the driver to newInstance.
         */
        operator fun invoke(
            driver: SqlDriver,
            batchAdapter: Batch.Adapter,
            sync_configurationAdapter: Sync_configuration.Adapter
        ): SamplesDatabase =
                SamplesDatabase::class.newInstance(driver, batchAdapter, sync_configurationAdapter)
    }
}
