/*
 * Exposes support data as a flow; null means it cannot yet be built.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.SupportData
import kotlinx.coroutines.flow.Flow

interface SupportDataUseCase {
    val flow: Flow<SupportData?>
}
