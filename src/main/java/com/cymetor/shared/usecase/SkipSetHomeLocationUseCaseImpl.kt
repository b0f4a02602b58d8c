/*
 * Sets the skip-set-home-location flag to true in key-value storage, resolved through Koin at
 * construction; repeated calls rewrite the same value.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.storage.KeyValueStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SkipSetHomeLocationUseCaseImpl : KoinComponent, SkipSetHomeLocationUseCase {
    private val keyValueStorage: KeyValueStorage = get()

    override fun run() {
        keyValueStorage.setBoolean("skip-set-home-location", true)
    }
}
