/*
 * Defines the latest-values database as a SQLDelight transacter that exposes its query set. Its
 * companion object supplies the schema and builds instances from a driver and a column adapter.
 */
package com.cymetor.shared.db.latestValues

import com.cymetor.shared.db.latestValues.shared.newInstance
import com.cymetor.shared.db.latestValues.shared.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface LatestValuesDatabase : Transacter {
    val latest_valuesQueries: Latest_valuesQueries

    companion object {
        /**
         * This is a getter, so the schema is looked up from the class on each access.
         */
        val schema: SqlDriver.Schema
            get() = LatestValuesDatabase::class.schema

        /**
         * Because invoke is an operator, callers can write LatestValuesDatabase(driver, adapter)
         * as if calling a constructor.
         */
        operator fun invoke(
            driver: SqlDriver,
            latest_valuesAdapter: Latest_values.Adapter
        ): LatestValuesDatabase = LatestValuesDatabase::class.newInstance(
            driver,
            latest_valuesAdapter
        )
    }
}
