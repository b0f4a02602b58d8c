/*
 * Declares a suspending operation that renames one home, given its id.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.HomeId

@Deprecated("Deprecated in favour of [UpdateHomeUseCase]")
interface RenameHomeUseCase {
    suspend fun run(homeId: HomeId, newHomeName: String)
}
