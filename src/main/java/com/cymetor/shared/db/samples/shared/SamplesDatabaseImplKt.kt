/*
 * Extensions on the SamplesDatabase class reference return the schema used to create or migrate a
 * driver's database, and build a SamplesDatabaseImpl from a driver and the two column adapters.
 */
@file:JvmName("SamplesDatabaseImplKt")

package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Batch
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.Sync_configuration
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

public val KClass<SamplesDatabase>.schema: SqlDriver.Schema
  get() = SamplesDatabaseImpl.Schema

public fun KClass<SamplesDatabase>.newInstance(
  driver: SqlDriver,
  batchAdapter: Batch.Adapter,
  sync_configurationAdapter: Sync_configuration.Adapter
): SamplesDatabase = SamplesDatabaseImpl(driver, batchAdapter, sync_configurationAdapter)
