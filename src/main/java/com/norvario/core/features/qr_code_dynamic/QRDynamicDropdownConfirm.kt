/*
 * Closes the dropdown on confirm. In multi mode it first rebuilds the response from the selection
 * list.
 */
package com.norvario.core.features.qr_code_dynamic

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class QRDynamicDropdownConfirm(
	private val multi: Boolean,
	private val response: MutableState<String>,
	private val multiSelectionList: SnapshotStateList<String>,
	private val dropdownDropped: MutableState<Boolean>,
) : () -> Unit {
	override fun invoke() {
		if (multi) {
			// Cleared first so the joined text replaces the old one. Example: [A, B] gives "A|B",
			// and an empty list gives "".
			response.value = ""
			// Join the selections with "|" separators
			multiSelectionList.forEachIndexed { i, selected ->
				response.value = response.value + selected + if (i != multiSelectionList.size - 1) "|" else ""
			}
		}
		// Runs in both modes. Single mode leaves the response as it was.
		dropdownDropped.value = false
	}
}
