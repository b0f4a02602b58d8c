/*
 * The two possible outcomes of deleting a desired device configuration.
 */
package com.cymetor.shared.usecase

public sealed interface DeleteDesiredConfigurationResult {
    public object Success : DeleteDesiredConfigurationResult
    public object Failure : DeleteDesiredConfigurationResult

}
