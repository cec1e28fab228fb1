/*
 * Exercises QRDynamicFormItem under Robolectric through a Compose test rule, one test per widget
 * type, by checking the text each widget writes into its answer state. show composes the given
 * items in one tagged column, binds each to its own mutableStateOf answer and returns those states
 * so tests can read them after interacting. open taps a clickable node by index and takes the
 * newest dialog from ShadowDialog; pick builds on open, sets the picker through a receiver block
 * and presses its positive button. Each helper waits for idle after a click, so state writes and
 * dialogs land before the assertions run.
 */
package com.norvario.core.features.qr_code_dynamic

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.norvario.core.R
import com.norvario.core.models.FormItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Robolectric supplies the Android dialogs and InputMethodManager on the JVM, and its shadows let
 * tests read the soft keyboard state and the latest dialog.
 */
@RunWith(RobolectricTestRunner::class)
class QRCodeDynamicFormItemTest {
    @get:Rule
    val rule = createComposeRule()

    /** Shows the items in a column, each with its own answer, and gives the answers. */
    private fun show(vararg items: FormItem, answer: String = ""): List<MutableState<String>> {
        // Every item starts from the same answer, and the answers share the items' order.
        val responses = items.map { mutableStateOf(answer) }
        // The rule allows only one setContent per test, so every item a test needs goes into a
        // single show call; the tag lets a test measure the whole column.
        rule.setContent { Column(Modifier.testTag("form")) { items.forEachIndexed { i, it -> QRDynamicFormItem(it, responses[i]) } } }
        return responses
    }

    /** Taps the n-th clickable card and gives the dialog that it opened. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : AlertDialog> open(card: Int = 0): T {
        // The index counts clickable nodes in tree order across the whole form, so in a date-time
        // item the date card is 0 and the time card is 1.
        rule.onAllNodes(hasClickAction())[card].performClick()
        rule.waitForIdle()
        // The cast is unchecked, so a wrong type argument fails only where the dialog is first
        // used as T.
        return ShadowDialog.getLatestDialog() as T
    }

    /** Sets the picker that the n-th card opens and presses its positive button. */
    private fun <T : AlertDialog> pick(card: Int = 0, set: T.() -> Unit): T {
        val dialog = open<T>(card)
        dialog.set()
        // The positive button runs the picker's set listener, which writes the answer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitForIdle()
        return dialog
    }

    @Test
    fun eachTypeDrawsItsWidget() {
        // Type 5 has no widget and is covered by the next test.
        val types = listOf(0, 1, 2, 3, 4, 7, 8)
        show(*types.map { FormItem("T$it", it) }.toTypedArray())
        types.forEach { rule.onNodeWithText("T$it:").assertExists() }
        // Only types 0 and 1 give editable text.
        rule.onAllNodes(hasSetTextAction()).assertCountEquals(2)
        rule.onNode(isToggleable()).assertExists()
        // The date-time item shows this label while its date half is empty.
        rule.onNodeWithText("Date:").assertExists()
    }

    @Test
    fun typeWithoutWidgetDrawsNothingButTheSpacer() {
        show(FormItem("Other", 5))
        rule.onNodeWithText("Other:").assertDoesNotExist()
        // 10.dp matches BasicSpacer's default height, so the column holds nothing but the spacer.
        rule.onNodeWithTag("form").assertHeightIsEqualTo(10.dp)
    }

    @Test
    fun textFieldStoresTypedTextAndDoneHidesTheKeyboard() {
        val (response) = show(FormItem("Name", 0))
        val imm = ApplicationProvider.getApplicationContext<Context>().getSystemService(InputMethodManager::class.java)
        // Focusing the field raises the soft keyboard that the IME action later hides.
        rule.onNode(hasSetTextAction()).performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Ada")
        assertEquals("Ada", response.value)
        assertTrue(shadowOf(imm).isSoftInputVisible)
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.waitForIdle()
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun textAreaStoresSeveralLines() {
        val (response) = show(FormItem("Notes", 1))
        // The text area keeps the newline as typed.
        rule.onNode(hasSetTextAction()).performTextInput("one\ntwo")
        assertEquals("one\ntwo", response.value)
    }

    @Test
    fun timePickerWritesTwelveHourText() {
        // One item a pick: a picker that a recomposition rebuilds misreads a set hour under Robolectric.
        val times = listOf(Triple(0, 0, "12:00 am"), Triple(12, 30, "12:30 pm"), Triple(15, 5, "03:05 pm"), Triple(9, 5, "09:05 am"))
        val responses = show(*times.map { FormItem("At", 2) }.toTypedArray())
        times.forEachIndexed { card, (hour, minute) -> pick<TimePickerDialog>(card) { updateTime(hour, minute) } }
        assertEquals(times.map { it.third }, responses.map { it.value })
    }

    @Test
    fun datePickerUsesTheAppCompatThemeAndWritesDayMonthYear() {
        val (response) = show(FormItem("On", 3))
        // The month argument is zero-based, so 2 is March; type 3 writes day/month/year with the
        // month unpadded.
        val dialog = pick<DatePickerDialog> { updateDate(2026, 2, 14) }
        assertEquals(R.style.Theme_AppCompat_DayNight_Dialog_Alert, (dialog.context as ContextThemeWrapper).themeResId)
        assertEquals("14/3/2026", response.value)
    }

    @Test
    fun pickerButtonsTurnGreyWhenShown() {
        show(FormItem("On", 3))
        val dialog = open<DatePickerDialog>()
        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).forEach {
            assertEquals(Color.Gray.toArgb(), dialog.getButton(it).currentTextColor)
        }
    }

    @Test
    fun dateTimeCombinesBothHalvesAndLabelsTheMissingOne() {
        val (response) = show(FormItem("When", 7))
        rule.onNodeWithText("Date:").assertExists()
        rule.onNodeWithText("Time:").assertExists()
        pick<TimePickerDialog>(card = 1) { updateTime(15, 5) }
        // The date half is still empty, so the joined answer starts with the separating space.
        assertEquals(" 03:05 pm", response.value)
        rule.onNodeWithText("Date:").assertExists()
        rule.onNodeWithText("03:05").assertExists()
        pick<DatePickerDialog>(card = 0) { updateDate(2026, 2, 14) }
        // This item writes month/day/year, unlike type 3's day/month/year.
        assertEquals("3/14/2026 03:05 pm", response.value)
        rule.onNodeWithText("3/14/2026").assertExists()
        // Once the date is set, its card shows the date instead of the label.
        rule.onNodeWithText("Date:").assertDoesNotExist()
    }

    @Test
    fun yesNoStoresFalseForAnEmptyAnswerThenFollowsTheBox() {
        val (response) = show(FormItem("Ok", 8))
        // The empty answer is rewritten as "false" only after composition settles.
        rule.waitForIdle()
        assertEquals("false", response.value)
        rule.onNode(isToggleable()).performClick()
        assertEquals("true", response.value)
        rule.onNode(isToggleable()).performClick()
        assertEquals("false", response.value)
    }

    @Test
    fun yesNoKeepsAStoredAnswer() {
        val (response) = show(FormItem("Ok", 8), answer = "true")
        rule.waitForIdle()
        assertEquals("true", response.value)
        rule.onNode(isToggleable()).assertIsOn()
    }

    @Test
    fun singleDropdownStoresTheChoiceAndCloses() {
        val (response) = show(FormItem("Colour", 4, elements = listOf("red", "blue")))
        // Before the menu opens, the dropdown is the only clickable node.
        rule.onNode(hasClickAction()).performClick()
        rule.onNodeWithText("red").assertExists()
        rule.onNodeWithText("blue").performClick()
        assertEquals("blue", response.value)
        rule.onNodeWithText("red").assertDoesNotExist()
    }

    @Test
    fun multiDropdownRestoresTogglesAndJoinsChoices() {
        // The stored "a||b" restores as just a and b, so the empty part between the bars adds no
        // choice; later answers are joined with single bars.
        val (response) = show(FormItem("Tags", 4, multi = 1, elements = listOf("a", "b", "c")), answer = "a||b")
        rule.onNodeWithText("2 Elements Selected").performClick()
        rule.onNodeWithText("a").performClick()
        assertEquals("b", response.value)
        // The multi-select menu stays open between taps, so c is reached without reopening it.
        rule.onNodeWithText("c").performClick()
        assertEquals("b|c", response.value)
        rule.onNodeWithText("2 Elements Selected").assertExists()
    }
}
