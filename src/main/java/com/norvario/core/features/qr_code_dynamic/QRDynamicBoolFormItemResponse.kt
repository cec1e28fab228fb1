/*
 * Converts each Boolean callback into text, storing "true" or "false" in the shared response
 * state.
 */
package com.norvario.core.features.qr_code_dynamic

import androidx.compose.runtime.MutableState

internal class QRDynamicBoolFormItemResponse(
	private val response: MutableState<String>,
) : (Boolean) -> Unit {
	override fun invoke(checked: Boolean) {
		response.value = checked.toString()
	}
}
