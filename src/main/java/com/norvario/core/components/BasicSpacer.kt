package com.norvario.core.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A vertical gap of [size] dp between form items.
 */
@Composable
fun BasicSpacer(size: Int = 10) {
    Spacer(modifier = Modifier.height(size.dp))
}
