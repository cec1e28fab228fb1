/*
 * Renders one dynamic form field for a FormItem in Compose and stores the user's answer as text in
 * a MutableState owned by the caller. QRDynamicFormItem picks a per-kind composable from the
 * item's numeric type. Each of those reads and writes response.value directly, so the answer
 * outlives the field's own recompositions. The date and time kinds build Android platform picker
 * dialogs whose callbacks format the pick into a string, and setColorForDialog restyles their
 * buttons once shown. The date-time kind keeps separate date and time halves and joins them
 * through formatDateTime; its two cards then read the halves back by splitting the joined answer
 * on a space.
 */
package com.norvario.core.features.qr_code_dynamic

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvario.core.R
import com.norvario.core.components.BasicSpacer
import com.norvario.core.features.dynamic_asset_tracker.form_components.formatDateTime
import com.norvario.core.models.FormItem
import java.util.Calendar
import java.util.Date

@Composable
fun QRDynamicFormItem(formItem: FormItem, response: MutableState<String>) {
    // Types 5 and 6, and any value not listed, draw no input at all, yet still get the trailing
    // spacer below.
    when (formItem.type) {
        0 -> QRDynamicTextFieldFormItem(formItem, response)
        1 -> QRDynamicTextAreaFormItem(formItem, response)
        2 -> QRDynamicTimePickerFormItem(formItem, response)
        3 -> QRDynamicDateFormItem(formItem, response)
        4 -> QRDynamicDropdownFormItem(formItem, response)
        7 -> QRDynamicDateTimeFormItem(formItem, response)
        8 -> QRDynamicBoolFormItem(formItem, response)
    }
    // Runs after every branch, so consecutive form items are always separated, even an item whose
    // type matched nothing.
    BasicSpacer()
}

@Composable
fun QRDynamicTextFieldFormItem(formItem: FormItem, response: MutableState<String>) {
    // The controller can be null when no software keyboard is available, which is why the Done
    // action calls hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    Row(
        modifier = Modifier.padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 0.33 and 0.67 weights split the row so the label takes about a third of the width
        // and the input the rest; the other field kinds reuse this split.
        Text(
            text = formItem.title + ":",
            modifier = Modifier.weight(.33F)
        )
        TextField(
            value =  response.value,
            onValueChange = { response.value = it },
            modifier = Modifier
                .weight(.67F)
                .padding(horizontal = 10.dp),
            placeholder = { Text(text = "Enter text") },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = MaterialTheme.colors.onPrimary
            )
        )
    }
}

@Composable
fun QRDynamicTextAreaFormItem(formItem: FormItem, response: MutableState<String>) {
    val keyboardController = LocalSoftwareKeyboardController.current
    Row(
        modifier = Modifier.padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = formItem.title + ":",
            modifier = Modifier.weight(.33F)
        )
        // Unlike the single-line field, the fixed 120 dp height and the 20-line limit let longer
        // answers wrap and scroll inside the box.
        TextField(
            value =  response.value,
            onValueChange = { response.value = it },
            modifier = Modifier
                .weight(.67F)
                .height(120.dp)
                .padding(horizontal = 10.dp),
            placeholder = { Text(text = "Enter text") },
            maxLines = 20,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = MaterialTheme.colors.onPrimary
            )
        )
    }
}

@Composable
fun QRDynamicTimePickerFormItem(formItem: FormItem, response: MutableState<String>) {
    Row(
        modifier = Modifier.padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = formItem.title + ":",
            modifier = Modifier.weight(.33F)
        )
        val context = LocalContext.current
        // Set to the current moment so the picker opens at the present hour and minute. The dialog
        // is rebuilt on each recomposition, so it reads the clock again every time.
        val c = Calendar.getInstance()
        c.time = Date()
        // The false argument asks for a 12-hour clock face, but the callback still receives hour
        // as 0 to 23, so the branches below convert it to a 12-hour label.
        val timePickerDialog = TimePickerDialog(
            context,
            { _, hour: Int, minute: Int ->
                if (hour > 12) {
                    // Afternoon hours lose 12, so hour 15 with minute 5 becomes "03:05 pm".
                    response.value = String.format("%02d:%02d", hour - 12, minute)
                    response.value += " pm"
                } else if (hour == 12) {
                    // Noon stays 12 and counts as pm, giving "12:30 pm" for 12:30.
                    response.value = String.format("%02d:%02d", hour, minute)
                    response.value += " pm"
                } else if (hour == 0) {
                    // Midnight is hour 0 and is shown as 12 am, so 0:07 becomes "12:07 am".
                    response.value = String.format("%02d:%02d", 12, minute)
                    response.value += " am"
                } else {
                    // Hours 1 to 11 keep their value with two-digit padding, so hour 9 with minute
                    // 0 becomes "09:00 am".
                    response.value = String.format("%02d:%02d", hour, minute)
                    response.value += " am"
                }
            },
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE),
            false
        )
        // Must run before the dialog is shown, because it only takes effect through a show
        // listener.
        setColorForDialog(timePickerDialog)
        Card(
            modifier = Modifier
                .height(50.dp)
                .weight(.67F)
                .padding(horizontal = 10.dp)
                .clickable { timePickerDialog.show() },
        ) {
            Box(contentAlignment = Alignment.Center) {
                // Shows the stored answer as is, which is blank until a time has been picked.
                Text(
                    text = response.value,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun QRDynamicDateFormItem(formItem: FormItem, response: MutableState<String>) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = formItem.title + ":",
            modifier = Modifier.weight(.33F)
        )
        val c = Calendar.getInstance()
        c.time = Date()
        // The picker's month is zero-based, hence month + 1. The answer is day/month/year with no
        // padding, so day 5 and month index 2 give "5/3/" followed by the year.
        val datePickerDialog = DatePickerDialog(
            context,
            R.style.Theme_AppCompat_DayNight_Dialog_Alert,
            { _, year: Int, month: Int, dayOfMonth: Int ->
                response.value = "$dayOfMonth/${month + 1}/$year"
            },
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)
        )
        setColorForDialog(datePickerDialog)
        Card(
            modifier = Modifier
                .height(65.dp)
                .weight(.67F)
                .padding(horizontal = 10.dp)
                .clickable { datePickerDialog.show() },
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = response.value,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun QRDynamicDateTimeFormItem(formItem: FormItem, response: MutableState<String>) {

    val context = LocalContext.current
    Text(
        text = formItem.title + ":",
        modifier = Modifier.padding(start = 10.dp)
    )

    BasicSpacer(3)
    val c = Calendar.getInstance()
    c.time = Date()
    // The date and time halves are remembered separately so the half picked first survives
    // recomposition while the other picker is open.
    val mDate = remember { mutableStateOf("") }
    val mTime = remember { mutableStateOf("") }
    val datePickerDialog = DatePickerDialog(
        context,
        R.style.Theme_AppCompat_DayNight_Dialog_Alert,
        { _, year: Int, month: Int, dayOfMonth: Int ->
            mDate.value = "${month + 1}/$dayOfMonth/$year"
            // This item stores its date as month/day/year, unlike the day/month/year of the
            // date-only field. Both callbacks rebuild the whole answer from both halves, so
            // whichever picker fires last still leaves the other half in place.
            response.value = formatDateTime(mDate, mTime)
        },
        c.get(Calendar.YEAR),
        c.get(Calendar.MONTH),
        c.get(Calendar.DAY_OF_MONTH)
    )
    setColorForDialog(datePickerDialog)
    // Reads the clock again so the time picker opens at the current hour and minute.
    c.time = Date()
    val timePickerDialog = TimePickerDialog(
        context,
        { _, hour: Int, minute: Int ->
            if (hour > 12) {
                mTime.value = String.format("%02d:%02d", hour - 12, minute)
                mTime.value += " pm"
            } else if (hour == 12) {
                mTime.value = String.format("%02d:%02d", hour, minute)
                mTime.value += " pm"
            } else if (hour == 0) {
                mTime.value = String.format("%02d:%02d", 12, minute)
                mTime.value += " am"
            } else {
                mTime.value = String.format("%02d:%02d", hour, minute)
                mTime.value += " am"
            }
            // Same 12-hour conversion as the time-only field, but written into mTime; the combined
            // answer is then refreshed from both halves.
            response.value = formatDateTime(mDate, mTime)
        },
        c.get(Calendar.HOUR_OF_DAY),
        c.get(Calendar.MINUTE),
        false
    )
    setColorForDialog(timePickerDialog)
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .height(50.dp)
            .fillMaxWidth()
    ) {
        // One shared weight modifier is added to both cards so they take equal shares of the row;
        // the five-percent spacer keeps a gap between them.
        val modifier = Modifier.weight(1F, true)
        Card(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 10.dp)
                .clickable { datePickerDialog.show() }
                .then(modifier)
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The date card shows the first space-separated token of the combined answer, and
                // shows a "Date:" placeholder when the answer is empty or that token is blank.
                if (response.value.isEmpty() || response.value.split(" ")[0].isEmpty()) {
                    Text(text = "Date:")
                } else {
                    Text(
                        text = response.value.split(" ")[0],
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth(.05F)
        )
        Card(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 10.dp)
                .clickable { timePickerDialog.show() }
                .then(modifier)
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The time card reads the second space-separated token of the combined answer, and
                // shows a "Time:" placeholder when the answer is empty or that token is blank.
                if (response.value.isEmpty() || response.value.split(" ")[1].isEmpty()) {
                    Text(text = "Time:")
                } else {
                    Text(
                        text = response.value.split(" ")[1],
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Composable
fun QRDynamicBoolFormItem(formItem: FormItem, response: MutableState<String>) {
    // Keyed on Unit, so it runs once when the field enters composition. It seeds "false" so an
    // untouched checkbox still submits an explicit answer instead of an empty string, and it keeps
    // any existing answer.
    LaunchedEffect(Unit) {
        if (response.value.isEmpty()) {
            response.value = "false"
        }
    }
    Row(
        modifier = Modifier.padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = formItem.title + ":",
            modifier = Modifier.weight(.33F)
        )
        Card(
            modifier = Modifier
                .padding(horizontal = 10.dp)
        ) {
            // toBoolean treats only "true", in any letter case, as checked; any other stored text
            // shows unchecked and is replaced by "true" or "false" on the first tap.
            Checkbox(
                checked = response.value.toBoolean(),
                onCheckedChange = { response.value = it.toString() },
                modifier = Modifier.padding(1.dp)
            )
        }
    }
}

@Composable
fun QRDynamicDropdownFormItem(formItem: FormItem, response: MutableState<String>) {
    // Holds the multi-select choices in tap order; this list is the source the "|"-joined answer
    // is rebuilt from.
    val selection = remember { mutableStateListOf<String>() }
    val expanded = remember { mutableStateOf(false) }
    // Only a multi value of exactly 1 enables multi-select; any other value gives a single-choice
    // menu.
    val multi = formItem.multi == 1
    // Runs once to restore earlier choices from the stored answer, dropping empty pieces, so
    // "a||b" yields the selection [a, b].
    LaunchedEffect(Unit) {
        if (multi && response.value.isNotEmpty()) {
            response.value.split("|").forEach { if (it.isNotEmpty()) selection.add(it) }
        }
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(start = 10.dp)
    ) {
        Text(
            text = formItem.title + ":",
            modifier = Modifier.weight(.33F)
        )
        Card(
            modifier = Modifier
                .height(50.dp)
                .weight(.67F)
                .padding(horizontal = 10.dp)
                .clickable { expanded.value = true }
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (multi) {
                    // In multi mode the card shows only a count of chosen items, not their names.
                    Text(text = "${selection.size} Elements Selected")
                } else {
                    Text(text = response.value)
                }
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = {
                        // Multi-select answers are stored as a "|"-joined list
                        if (multi) {
                            response.value = selection.joinToString("|")
                        }
                        expanded.value = false
                    }
                ) {
                    // A null elements list shows an empty menu instead of failing.
                    formItem.elements.orEmpty().forEach { value ->
                        DropdownMenuItem(onClick = {
                            if (multi) {
                                // Tapping toggles membership and keeps the menu open. After
                                // tapping A, B, then A again, the list holds only B and the answer
                                // becomes "B".
                                if (selection.contains(value)) selection.remove(value) else selection.add(value)
                                response.value = selection.joinToString("|")
                            } else {
                                // A single-choice tap stores the item text as the answer and
                                // closes the menu immediately.
                                response.value = value
                                expanded.value = false
                            }
                        }) {
                            Text(text = value)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The dialog's buttons can only be fetched once the dialog is showing, so the recolouring is
 * deferred to a show listener. That listener replaces any show listener already set on the dialog.
 */
fun setColorForDialog(dialog: AlertDialog){
    dialog.setOnShowListener {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.Gray.toArgb())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.Gray.toArgb())
    }
}
