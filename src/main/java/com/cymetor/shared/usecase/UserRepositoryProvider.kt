
/*
 * Fetches a UserRepository from Koin each time it is invoked, with the qualifier and parameters
 * given at construction.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class UserRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<UserRepository> {
    /**
     * A scoped component's own scope is searched; otherwise the root scope of its Koin instance.
     */
    override fun invoke(): UserRepository = component
        .let { if (it is KoinScopeComponent) it.scope else component.getKoin().scopeRegistry.rootScope }
        .get(UserRepository::class, qualifier, parameters)
}
