package com.norvario.core.features.dynamic_asset_tracker.form_components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty composable content for the text field form item.
internal object ComposableSingletons_DATTextfieldFormItemKt_1 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The traced section is empty, so this content draws nothing. New content belongs
            // between this start and the end below so that tracing covers it.
            if (isTraceInProgress()) {
                traceEventStart(
                    300247221, changed, -1,
                    "com.norvario.core.features.dynamic_asset_tracker.form_components.ComposableSingletons\$DATTextfieldFormItemKt.lambda-1.<anonymous> (DATTextfieldFormItem.kt:31)"
                )
            }
            // Closes the section started above. Keep these two calls paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
