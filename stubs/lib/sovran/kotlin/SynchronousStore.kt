// Stands in for sovran-kotlin's SynchronousStore (newer than the served sovran-kotlin 1.2.2, which lacks it; not
// served): holds one State per class, set with provide and read with currentState, without suspending. Only what
// the consent destination stand-in (com.segment.analytics.kotlin.destinations.consent.ConsentManager) uses.
package sovran.kotlin

import kotlin.reflect.KClass

class SynchronousStore {
    private val states = mutableMapOf<KClass<out State>, State>()

    /** Holds [state] as the current state of its class, in place of any held before. */
    @Synchronized
    fun <StateT : State> provide(state: StateT) {
        states[state::class] = state
    }

    /** The state held for [clazz], or null before one was provided. */
    @Synchronized
    fun <StateT : State> currentState(clazz: KClass<StateT>): StateT? = clazz.java.cast(states[clazz])
}
