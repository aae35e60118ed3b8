package com.quadedor.apps.timesheet.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.IntentHelper
import com.ramcosta.composedestinations.spec.Direction

/** Speaks [text] through SpeechService, which reads it from "extra_speech". */
fun IntentHelper.announce(context: Context, text: String) {
    context.startService(Intent(context, SpeechService::class.java).putExtra("extra_speech", text))
}

/**
 * Opens the screen of [direction] in MainActivity through its deep link (https://links.example/<route>, as the
 * destinations declare it); [finish] travels as "extra_finish".
 */
fun IntentHelper.createNavigationIntent(context: Context, direction: Direction, finish: Boolean): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/${direction.route}"))
        .setClassName(context, "com.quadedor.apps.timesheet.MainActivity")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .putExtra("extra_finish", finish)
