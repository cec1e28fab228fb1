package com.norvario.core.models

/**
 * One question of a dynamic form. [type] picks the widget (0 text, 1 text area, 2 time, 3 date,
 * 4 dropdown, 7 date-time, 8 yes/no); [multi] 1 makes the dropdown multi-select over [elements].
 */
data class FormItem(
    val title: String,
    val type: Int,
    val multi: Int = 0,
    val elements: List<String>? = null,
)
