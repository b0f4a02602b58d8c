/*
 * The contract for deleting a home identified by its home ID.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.HomeId

public interface DeleteHomeUseCase {
    /**
     * Deletes given home.
     */
    public suspend fun run(homeId: HomeId)
}
