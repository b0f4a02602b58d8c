/*
 * Supplies an AirPurifierConfigRepository from Koin on demand. Each invoke picks the component's
 * own scope when it has one, or the root scope otherwise, and resolves the repository there with
 * the stored qualifier and parameters.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.domain.AirPurifierConfigRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class AirPurifierConfigRepositoryInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> AirPurifierConfigRepository {

    override fun invoke(): AirPurifierConfigRepository {
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }

        // A null qualifier selects the unqualified definition, and Koin throws if no definition
        // matches.
        return koinScope.get(AirPurifierConfigRepository::class, pQualifier, pParameters)
    }
}
