/*
 * Shows the fixed label for the dropdown entry that clears all selections.
 */
package com.norvario.core.features.qr_code_dynamic

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.QRDynamicDropdownUnselectLabel() {
	Text(text = "***Tap here to unselect***")
}
