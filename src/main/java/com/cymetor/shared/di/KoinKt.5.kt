package com.cymetor.shared.di

import com.cymetor.shared.domain.referral.repository.ReferralProgramRepository
import com.cymetor.shared.interactor.DeviceConfigInteractor
import com.cymetor.shared.interactor.SetupDatapathConfigInteractor
import com.cymetor.shared.interactor.SetupDatapathInteractor
import com.cymetor.shared.util.concurrency.SingleExecutor
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.TypeQualifier

private fun Module.declareInteractors() {
    // Each injection builds a new interactor. Only the qualified executors are shared singletons.
    factoryOf(::DeviceConfigInteractor)
    // Separate executors, each registered under its own type qualifier
    single(TypeQualifier(DeviceConfigInteractor::class)) { SingleExecutor() }

    // This qualifier gives the repository its own SingleExecutor instance instead of sharing the
    // one keyed to DeviceConfigInteractor.
    single(TypeQualifier(ReferralProgramRepository::class)) { SingleExecutor() }
    factoryOf(::SetupDatapathInteractor)
    factoryOf(::SetupDatapathConfigInteractor)
}
