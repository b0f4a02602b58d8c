
/*
 * Wraps a Koin lookup of FeatureOnboardingManager in a zero-argument function object, so callers
 * can hold a provider and resolve the manager only when they call it.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.feature.FeatureOnboardingManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [FeatureOnboardingManager] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class FeatureOnboardingManagerInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> FeatureOnboardingManager {
    /**
     * Each call repeats the lookup and caches nothing. Whether the same instance comes back each
     * time depends on how the definition is declared in Koin.
     */
    override fun invoke(): FeatureOnboardingManager {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            clazz = FeatureOnboardingManager::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
