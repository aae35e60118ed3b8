package app.core

import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.core.content.ContextCompat
import app.destinations.ProjectsDestination
import app.destinations.ProjectsShowDestination
import com.quadedor.apps.timesheet.ui.navgraphs.RootNavGraph
import com.quadedor.apps.timesheet.R
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import logging.Logger

/**
 * The intents the app sends: system settings, store, mail and web pages, the app's own screens, and (through
 * [launcher]) the timer and pause services. The activities and services are named by class name, so that this
 * helper, which the activities and services use in turn, does not depend on them.
 */
object IntentHelper {

    private const val APP = "com.quadedor.apps.timesheet"
    private const val MAIN_ACTIVITY = "$APP.MainActivity"
    private const val NFC_WRITER_ACTIVITY = "$APP.NfcWriterActivity"
    private const val TIMER_SERVICE = "$APP.service.timer.TimerService"
    private const val PAUSE_SERVICE = "$APP.service.timer.PauseService"
    private const val SIGNATURE_ACTIVITY = "$APP.SignatureActivity"

    val launcher = Launcher

    fun launchIntent(context: Context): Intent =
        context.packageManager.getLaunchIntentForPackage(context.packageName) ?: createMainIntent(context)

    fun createMainIntent(context: Context): Intent = launcher.createMainIntent(context)

    fun openAppSettings(context: Context) = start(
        context,
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)),
    )

    /** The per-app language settings (Android 13 and later). */
    fun launchSettings(context: Context) = start(
        context,
        Intent(Settings.ACTION_APP_LOCALE_SETTINGS, Uri.fromParts("package", context.packageName, null)),
    )

    fun openChannelSettings(context: Context, channelId: String) = start(
        context,
        Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, channelId),
    )

    /** The NFC tag writer, for the automation whose id the caller adds as "extra_automation_id". */
    fun automationSettingsIntent(context: Context): Intent = Intent().setClassName(context, NFC_WRITER_ACTIVITY)

    fun openUrl(context: Context, url: String) = launcher.openUrl(context, url)

    /** The app's page in the store app, or on the store's web site where no store app is. */
    fun openRating(context: Context) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            openUrl(context, storeUrl(context))
        }
    }

    fun rateApp(context: Context) = openRating(context)

    fun shareApp(context: Context) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, storeUrl(context))
        start(context, Intent.createChooser(send, context.getString(R.string.app_name)))
    }

    /** A mail to write, its subject the app's name; the user picks the mail app and the address. */
    fun sendFeedback(context: Context) = start(
        context,
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)),
    )

    /**
     * Opens [direction] in MainActivity through its destination's own deep link: the route on the host that the
     * destination declares. [finish] travels as "EXTRA_ON_BACK_FINISH", which makes back close the activity.
     */
    fun createNavigationIntent(context: Context, direction: Direction, finish: Boolean): Intent {
        val destination = RootNavGraph.destinations.filter { direction.route.startsWith(it.baseRoute) }.maxBy { it.baseRoute.length }
        val host = destination.deepLinks.first().uriPattern!!.substringBefore(destination.baseRoute)
        return Intent(Intent.ACTION_VIEW, Uri.parse(host + direction.route))
            .setClassName(context, MAIN_ACTIVITY)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("EXTRA_ON_BACK_FINISH", finish)
    }

    /**
     * The screen of project [projectId] (the project list when there is none), opened from outside the app:
     * [fromWidget] travels as "EXTRA_ON_BACK_FINISH", and [flags] are added to the intent.
     */
    fun createProjectIntent(context: Context, projectId: String?, fromWidget: Boolean, flags: Int): Intent =
        createNavigationIntent(
            context,
            if (projectId.isNullOrEmpty()) ProjectsDestination else ProjectsShowDestination.buildRoute(projectId),
            fromWidget,
        ).addFlags(flags)

    /** The signature pad, which returns the drawn signature. */
    fun signatureIntent(context: Context): Intent = Intent().setClassName(context, SIGNATURE_ACTIVITY)

    /** Offers [uri] of [type] to the apps that share it, under [selectorTitle]. */
    fun shareContent(context: Context, title: String, selectorTitle: String, type: String, uri: Uri) {
        val send = Intent(Intent.ACTION_SEND)
            .setType(type)
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(context, Intent.createChooser(send, selectorTitle))
    }

    fun copy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text))
    }

    /** Speaks [text] (the timer's start and stop announcements) once the speech engine is ready, then frees it. */
    fun announce(context: Context, text: String) {
        var speech: TextToSpeech? = null
        speech = TextToSpeech(context.applicationContext) { status ->
            val engine = speech ?: return@TextToSpeech
            if (status != TextToSpeech.SUCCESS) return@TextToSpeech engine.shutdown()
            engine.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) = Unit
                override fun onDone(utteranceId: String?) = engine.shutdown()
                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) = engine.shutdown()
            })
            engine.speak(text, TextToSpeech.QUEUE_ADD, null, "announce")
        }
    }

    private fun storeUrl(context: Context) = "https://play.google.com/store/apps/details?id=${context.packageName}"

    /** Starts [intent] as a new task; a device with no app for it only logs. */
    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Logger.warn(e, "No activity for %s", intent.action)
        }
    }

    object Launcher {

        fun createMainIntent(context: Context): Intent =
            Intent().setClassName(context, MAIN_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        /** Opens [destination] through its deep link, which the navigation host of MainActivity follows. */
        fun createPendingIntent(context: Context, destination: TypedDestinationSpec<*>): PendingIntent {
            val link = Uri.parse(destination.deepLinks.first().uriPattern)
            val intent = Intent(Intent.ACTION_VIEW, link).setClassName(context, MAIN_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return PendingIntent.getActivity(
                context, link.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT, DeviceUtils.getActivityOptions(),
            )
        }

        fun openUrl(context: Context, url: String) = start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

        /** Opens [text] (a web or mail address, a phone number as a tel: link) in the app that handles it. */
        operator fun invoke(context: Context, text: String) = openUrl(context, text)

        fun shareFile(context: Context, title: String, mimeType: String, imageUri: Uri) =
            shareContent(context, title, title, mimeType, imageUri)

        /** Shows a file or content [uri] in the app that views its type. */
        fun openUri(context: Context, uri: Uri?) {
            if (uri == null) return
            start(context, Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }

        /**
         * Starts (or, with an end, records) a task of [projectId] through the timer service, with the extras that
         * TimerService.createIntent writes.
         */
        fun startTimer(context: Context, projectId: String?, startDateTime: String?, endDateTime: String? = null, automation: Boolean = false) {
            val intent = Intent().setClassName(context, TIMER_SERVICE)
            if (!projectId.isNullOrEmpty()) intent.putExtra("extra_project_id", projectId)
            if (startDateTime != null) intent.putExtra("extra_start_date_time", startDateTime)
            if (endDateTime != null) intent.putExtra("extra_end_date_time", endDateTime)
            ContextCompat.startForegroundService(context, intent.putExtra("extra_automation", automation).putExtra("extra_finish", false))
        }

        /** The pause service pauses a running timer and resumes a paused one. */
        fun pauseResumeTimer(context: Context) =
            ContextCompat.startForegroundService(context, Intent().setClassName(context, PAUSE_SERVICE))

        fun pauseTimer(context: Context) = pauseResumeTimer(context)

        fun resumeTimer(context: Context) = pauseResumeTimer(context)

        fun startPauseService(context: Context, automation: Boolean) =
            ContextCompat.startForegroundService(
                context, Intent().setClassName(context, PAUSE_SERVICE).putExtra("extra_auto_pause", automation),
            )
    }
}
