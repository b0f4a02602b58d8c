
/*
 * Resolves HomeRepository through Koin lazily: the lookup runs on each invoke, using the stored
 * qualifier and optional parameters lambda.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.HomeRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class HomeRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<HomeRepository> {
    /**
     * Scoped components look in their own scope; plain components fall back to the root scope.
     */
    override fun invoke(): HomeRepository = component
        .let { if (it is KoinScopeComponent) it.scope else component.getKoin().scopeRegistry.rootScope }
        .get(HomeRepository::class, qualifier, parameters)
}
