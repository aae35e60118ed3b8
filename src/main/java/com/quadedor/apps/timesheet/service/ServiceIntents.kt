package com.quadedor.apps.timesheet.service

import android.content.Context
import android.content.Intent
import app.core.IntentHelper

/** Speaks [text] through SpeechService, which reads it from "extra_speech". */
fun IntentHelper.announce(context: Context, text: String) {
    context.startService(Intent(context, SpeechService::class.java).putExtra("extra_speech", text))
}
