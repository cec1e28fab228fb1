/*
 * Declares a private composable with an empty body that emits no UI.
 */
package com.norvario.core.features.qr_code_dynamic

import androidx.compose.runtime.Composable

@Composable
private fun QRCodeDynamicFormItemLambda2() {
}
