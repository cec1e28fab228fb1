/*
 * Fills a dropdown column with an unselect entry followed by one entry per form element. In multi
 * mode, taps toggle an element in the shared selection list and leave the menu open. In single
 * mode, a tap writes the element into the response and closes the menu.
 */
package com.norvario.core.features.qr_code_dynamic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.norvario.core.models.FormItem

@Composable
private fun ColumnScope.QRDynamicDropdownMenuContent(
	formItem: FormItem,
	multi: Boolean,
	response: MutableState<String>,
	multiSelectionList: SnapshotStateList<String>,
	dropdownDropped: MutableState<Boolean>,
) {
	// Clears both the response and the list and closes the menu, whichever mode is active.
	DropdownMenuItem(
		onClick = {
			response.value = ""
			multiSelectionList.clear()
			dropdownDropped.value = false
		},
		content = { QRDynamicDropdownUnselectLabel() })
	// Throws a NullPointerException if the form item has no element list.
	formItem.elements!!.forEach {
		// Entries in the selection list get a light gray background. Single mode never adds to the
		// list here.
		DropdownMenuItem(
			onClick = {
				if (multi && !multiSelectionList.contains(it)) {
					multiSelectionList.add(it)
				} else if (multi) {
					multiSelectionList.remove(it)
				} else {
					response.value = it
					dropdownDropped.value = false
				}
			},
			modifier = Modifier
				.background(if (multiSelectionList.contains(it)) Color.LightGray else Color.Transparent),
			content = { Text(text = it) })
	}
}
