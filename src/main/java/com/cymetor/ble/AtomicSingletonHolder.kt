/*
 * Creates one instance per holder lazily and returns that same instance on every later call.
 */
package com.cymetor.ble

open class AtomicSingletonHolder<T : Any> {
  @Volatile
  private var instance: T? = null

  @Synchronized
  fun get(creator: () -> T): T {
    val i = instance
    if (i != null) {
      return i
    }

    // If creator throws, nothing is stored, so the next call runs creator again.
    return creator().also { instance = it }
  }
}
