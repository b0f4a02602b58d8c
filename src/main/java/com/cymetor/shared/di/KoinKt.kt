package com.cymetor.shared.di

import com.cymetor.shared.db.latestValues.LatestValuesDatabase
import com.cymetor.shared.db.latestValues.latestValuesDatabaseDefinition
import com.cymetor.shared.db.latestValues.dao.LatestValuesDao
import com.cymetor.shared.db.latestValues.dao.LatestValuesDaoImpl
import org.koin.core.module.Module

// Declares the latest-values dependencies: the database as a singleton and the DAO as a factory.
private fun Module.declareLatestValuesDependencies() {
    // One shared database instance for the whole container, so every DAO reads and writes the same
    // store.
    single<LatestValuesDatabase>(definition = latestValuesDatabaseDefinition)
    // Each injection gets a new DAO, but all wrap that single database.
    factory<LatestValuesDao> { LatestValuesDaoImpl(get<LatestValuesDatabase>()) }
}
