/*
 * Maps one bundle's progress onto overall progress across all bundles. nextStep must be called
 * once before the first bundle, because the step starts at -1.
 */
package com.cymetor.ble.client.api.oad

class ProgressCounter(private val bundlesCount: Int) {
    private var currentStep = -1

    fun nextStep() {
        currentStep++
    }

    fun calcProcess(actualProcess: Float): Float {
        check(actualProcess >= 0.0) { "Param actualProcess must not be lower than 0.0, value:$actualProcess" }

        return when {
            bundlesCount == 0 -> error("No bundles to update! In theory this line of code MUST NOT be executed.")
            bundlesCount == 1 -> actualProcess
            else              -> {
                // The step size uses integer division. With 3 bundles each step is 33, so 50 on
                // the second bundle (step 1) gives 50/3 + 33, about 49.7.
                val stepGoesUp = 100 / bundlesCount
                (actualProcess / bundlesCount) + stepGoesUp * currentStep
            }
        }
    }
}
