package com.norvario.core.features.dynamic_asset_tracker.form_components

import androidx.compose.runtime.MutableState

/**
 * Joins the two halves of a date-time answer with one space, as in "3/14/2026 03:05 pm". A half
 * not picked yet stays empty, so the cards that split the answer on " " can tell it is missing.
 */
fun formatDateTime(mDate: MutableState<String>, mTime: MutableState<String>): String =
    "${mDate.value} ${mTime.value}"
