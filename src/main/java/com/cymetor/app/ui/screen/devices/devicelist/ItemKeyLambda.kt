/*
 * Turns a per-item key function into an index-based lookup over the given list.
 */
package com.cymetor.app.ui.screen.devices.devicelist

class ItemKeyLambda(private val key: (Any) -> Any, private val items: List<Any>) :
  (Int) -> Any {
  override fun invoke(index: Int): Any {
    return key(items[index])
  }
}
