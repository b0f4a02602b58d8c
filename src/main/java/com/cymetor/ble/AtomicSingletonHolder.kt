package com.cymetor.ble

internal open class AtomicSingletonHolder<out T : Any> {
  @Volatile
  private var instance: T? = null

  /**
   * Synchronized so concurrent first calls run a creator only once; later creators are ignored.
   */
  @Synchronized
  fun get(creator: () -> T): T {
    val i = instance
    if (i != null) {
      return i
    }

    return creator().also { instance = it }
  }
}
