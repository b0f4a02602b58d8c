@file:JvmName("KoinKt")

package com.cymetor.shared.di

import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.samplesDatabaseDefinition
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.BatchDaoImpl
import com.cymetor.shared.db.samples.dao.Gen1BatchDao
import com.cymetor.shared.db.samples.dao.Gen1BatchDaoImpl
import com.cymetor.shared.db.samples.dao.GriffinBatchDao
import com.cymetor.shared.db.samples.dao.GriffinBatchDaoImpl
import com.cymetor.shared.db.samples.dao.GriffinSampleDao
import com.cymetor.shared.db.samples.dao.GriffinSampleDaoImpl
import com.cymetor.shared.db.samples.dao.MerlinBatchDao
import com.cymetor.shared.db.samples.dao.MerlinBatchDaoImpl
import com.cymetor.shared.db.samples.dao.MerlinSampleDao
import com.cymetor.shared.db.samples.dao.MerlinSampleDaoImpl
import com.cymetor.shared.db.samples.dao.RavenSampleDao
import com.cymetor.shared.db.samples.dao.RavenSampleDaoImpl
import com.cymetor.shared.db.samples.dao.SyncConfigurationDao
import com.cymetor.shared.db.samples.dao.SyncConfigurationDaoImpl
import com.cymetor.shared.db.samples.dao.TernSampleDao
import com.cymetor.shared.db.samples.dao.TernSampleDaoImpl
import com.cymetor.shared.db.samples.mapper.Gen1SampleDeleter
import com.cymetor.shared.db.samples.mapper.Gen1SampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.Gen1SampleFetcher
import com.cymetor.shared.db.samples.mapper.Gen1SampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.Gen1SampleInserter
import com.cymetor.shared.db.samples.mapper.Gen1SampleInserterImpl
import com.cymetor.shared.db.samples.mapper.GriffinSampleDeleter
import com.cymetor.shared.db.samples.mapper.GriffinSampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.GriffinSampleFetcher
import com.cymetor.shared.db.samples.mapper.GriffinSampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.GriffinSampleInserter
import com.cymetor.shared.db.samples.mapper.GriffinSampleInserterImpl
import com.cymetor.shared.db.samples.mapper.MerlinSampleDeleter
import com.cymetor.shared.db.samples.mapper.MerlinSampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.MerlinSampleFetcher
import com.cymetor.shared.db.samples.mapper.MerlinSampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.MerlinSampleInserter
import com.cymetor.shared.db.samples.mapper.MerlinSampleInserterImpl
import com.cymetor.shared.db.samples.mapper.RavenSampleDeleter
import com.cymetor.shared.db.samples.mapper.RavenSampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.RavenSampleFetcher
import com.cymetor.shared.db.samples.mapper.RavenSampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.RavenSampleInserter
import com.cymetor.shared.db.samples.mapper.RavenSampleInserterImpl
import com.cymetor.shared.db.samples.mapper.TernSampleDeleter
import com.cymetor.shared.db.samples.mapper.TernSampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.TernSampleFetcher
import com.cymetor.shared.db.samples.mapper.TernSampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.TernSampleInserter
import com.cymetor.shared.db.samples.mapper.TernSampleInserterImpl
import com.cymetor.shared.util.encoder.Gen1SamplesEncoder
import com.cymetor.shared.util.encoder.Gen1SamplesEncoderImpl
import com.cymetor.shared.util.encoder.GriffinSamplesEncoder
import com.cymetor.shared.util.encoder.GriffinSamplesEncoderImpl
import com.cymetor.shared.util.encoder.MerlinSamplesEncoder
import com.cymetor.shared.util.encoder.MerlinSamplesEncoderImpl
import com.cymetor.shared.util.encoder.RavenSamplesEncoder
import com.cymetor.shared.util.encoder.RavenSamplesEncoderImpl
import com.cymetor.shared.util.encoder.TernSamplesEncoder
import com.cymetor.shared.util.encoder.TernSamplesEncoderImpl
import org.koin.core.module.Module

/**
 * Private extension, so these definitions only enter a Koin module that is built in this file.
 * Koin resolves definitions lazily, when first requested, so the order of declarations here does
 * not matter.
 */
private fun Module.declareSamplesDependencies() {

    // A single definition, so every DAO created below receives the same SamplesDatabase instance
    // from one Koin container.
    single<SamplesDatabase>(definition = samplesDatabaseDefinition)
    // DAOs are factories: each injection gets a new DAO, but all of them wrap the shared
    // SamplesDatabase singleton. Each one is bound to its interface, so a request for the Impl
    // type itself would not resolve.
    factory<BatchDao> { BatchDaoImpl(get()) }
    factory<GriffinSampleDao> { GriffinSampleDaoImpl(get()) }
    factory<GriffinBatchDao> { GriffinBatchDaoImpl(get()) }
    factory<TernSampleDao> { TernSampleDaoImpl(get()) }
    factory<RavenSampleDao> { RavenSampleDaoImpl(get()) }
    factory<MerlinSampleDao> { MerlinSampleDaoImpl(get()) }
    factory<MerlinBatchDao> { MerlinBatchDaoImpl(get()) }
    factory<Gen1BatchDao> { Gen1BatchDaoImpl(get()) }

    // Each get() is resolved by the type of the matching constructor parameter. A parameter type
    // with no binding fails only at runtime, when the definition is first resolved, not at compile
    // time.
    factory<GriffinSampleFetcher> { GriffinSampleFetcherImpl(get(), get()) }
    factory<MerlinSampleFetcher> { MerlinSampleFetcherImpl(get(), get()) }
    factory<TernSampleFetcher> { TernSampleFetcherImpl(get()) }
    factory<RavenSampleFetcher> { RavenSampleFetcherImpl(get()) }
    factory<Gen1SampleFetcher> { Gen1SampleFetcherImpl(get()) }

    // The number of get() calls must match the constructor arity. Adding a parameter also needs a
    // matching binding in this or another loaded module.
    factory<GriffinSampleInserter> { GriffinSampleInserterImpl(get(), get(), get(), get(), get()) }
    factory<TernSampleInserter> { TernSampleInserterImpl(get(), get(), get(), get()) }
    factory<RavenSampleInserter> { RavenSampleInserterImpl(get(), get(), get(), get()) }
    factory<MerlinSampleInserter> { MerlinSampleInserterImpl(get(), get(), get(), get(), get()) }
    factory<Gen1SampleInserter> { Gen1SampleInserterImpl(get(), get(), get(), get()) }

    // Deleters are factories too, so they hold no instance shared with inserters or fetchers
    // beyond the singletons they inject.
    factory<GriffinSampleDeleter> { GriffinSampleDeleterImpl(get(), get(), get(), get()) }
    factory<TernSampleDeleter> { TernSampleDeleterImpl(get(), get(), get()) }
    factory<RavenSampleDeleter> { RavenSampleDeleterImpl(get(), get(), get()) }
    factory<MerlinSampleDeleter> { MerlinSampleDeleterImpl(get(), get(), get(), get()) }
    factory<Gen1SampleDeleter> { Gen1SampleDeleterImpl(get(), get(), get()) }

    factory<SyncConfigurationDao> { SyncConfigurationDaoImpl(get()) }

    // Encoders take no dependencies and are singles, so one instance per type is shared by every
    // consumer in the container.
    single<GriffinSamplesEncoder> { GriffinSamplesEncoderImpl() }
    single<MerlinSamplesEncoder> { MerlinSamplesEncoderImpl() }
    single<TernSamplesEncoder> { TernSamplesEncoderImpl() }
    single<RavenSamplesEncoder> { RavenSamplesEncoderImpl() }
    single<Gen1SamplesEncoder> { Gen1SamplesEncoderImpl() }

}
