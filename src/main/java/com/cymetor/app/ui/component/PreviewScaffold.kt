package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding

/**
 * Preview frame: a scaffold whose body stacks the given content in a column.
 */
@Composable
fun PreviewScaffold(content: @Composable ColumnScope.() -> Unit) {
    Scaffold { padding ->
        Column(modifier = Modifier.padding(padding), content = content)
    }
}
