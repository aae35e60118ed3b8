package com.quadedor.apps.timesheet

import androidx.compose.runtime.Composable
import com.quadedor.apps.timesheet.base.UiEvent
import app.di.component.AppEventHandler
import app.di.component.ScaffoldEventSingletons

class SignatureActivity : SignatureActivityInjectBase() {

    /**
     * Reuses the shared drawerContent composable rather than a screen of its own.
     */
    override fun createContent(): @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit =
        ScaffoldEventSingletons.drawerContent

    companion object
}
