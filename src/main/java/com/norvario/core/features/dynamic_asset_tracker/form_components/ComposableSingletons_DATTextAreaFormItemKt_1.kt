package com.norvario.core.features.dynamic_asset_tracker.form_components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty composable content for the text area form item.
internal object ComposableSingletons_DATTextAreaFormItemKt_1 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Nothing sits between the trace start and end, so this content emits no UI. Anything
            // added must go between them to stay inside the traced section.
            if (isTraceInProgress()) {
                traceEventStart(
                    -654785671, changed, -1,
                    "com.norvario.core.features.dynamic_asset_tracker.form_components.ComposableSingletons\$DATTextAreaFormItemKt.lambda-1.<anonymous> (DATTextAreaFormItem.kt:31)"
                )
            }
            // Closes the section opened above. Start and end calls must stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
