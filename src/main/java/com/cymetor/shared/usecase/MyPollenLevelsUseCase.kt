/*
 * Contract for producing the URL of the pollen levels page.
 */
package com.cymetor.shared.usecase

public interface MyPollenLevelsUseCase {
    public fun url(): String
}
