/*
 * Callable constraint block that links a composable's top and start edges to the parent's matching
 * edges.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainTopAndStartToParent : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) {
    scope.run {
      top.linkTo(parent.top)
      start.linkTo(parent.start)
    }
  }
}
