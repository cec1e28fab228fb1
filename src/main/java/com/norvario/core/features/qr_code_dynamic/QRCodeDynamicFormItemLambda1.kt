/*
 * Declares a private composable whose body is empty, so it draws nothing.
 */
package com.norvario.core.features.qr_code_dynamic

import androidx.compose.runtime.Composable

@Composable
private fun QRCodeDynamicFormItemLambda1() {
	//do nothing
}
