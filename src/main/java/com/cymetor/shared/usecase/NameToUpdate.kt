package com.cymetor.shared.usecase

/**
 * Wraps the new home name, so no wrapper means the name is left as it is.
 */
data class NameToUpdate(val value: String)
