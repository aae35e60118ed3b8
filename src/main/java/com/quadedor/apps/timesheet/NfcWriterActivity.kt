/*
 * Writes the automation ID from the launch intent to an NFC tag as one MIME record of type
 * timesheet/tag. While the activity is resumed, it holds NFC foreground dispatch, and the
 * dispatch's pending intent delivers tags to this same top activity with ACTION_TAG_DISCOVERED.
 * The Compose content registers a new-intent listener that routes those intents to handleIntent.
 * handleIntent builds the record with buildNdefRecord and writes it through writeNdefMessage. On
 * success it finishes; otherwise it clears the screen's intent state and shows the returned
 * message resource as a toast.
 */
package com.quadedor.apps.timesheet

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.nfc.tech.NfcF
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.core.util.Consumer
import app.core.DeviceUtils
import app.di.component.AppEventHandler
import app.di.component.ResourceIds
import app.ui.compose.IntentScreen
import com.quadedor.apps.timesheet.base.UiEvent
import logging.Logger
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class NfcWriterActivity : NfcWriterActivityInjectBase() {

    private var nfcAdapter: NfcAdapter?= null
    private var pendingIntent: PendingIntent? = null
    private var intentFilters: Array<IntentFilter>? = null
    private var techLists: Array<Array<String>>? = null
    /**
     * Set in onCreate, where it becomes an empty string when the extra is missing. An empty value
     * makes handleIntent ignore every tag.
     */
    private lateinit var automationId: String

    override fun createContent(): @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit {
        return { _: AppEventHandler, event: (UiEvent) -> Unit ->
            val haptic = LocalHapticFeedback.current
            // Starts from the launch intent and is replaced by each new intent, so IntentScreen
            // always renders the latest one.
            val intentState = remember { mutableStateOf<Intent?>(intent) }
            // Keyed on Unit, so the listener is added once for the composition and removed when
            // the composition is disposed.
            DisposableEffect(Unit) { registerIntentListener(intentState, haptic) }
            IntentScreen(automationId, intentState, event)
        }
    }

    private fun DisposableEffectScope.registerIntentListener(
        intentState: MutableState<Intent?>,
        haptic: HapticFeedback
    ): DisposableEffectResult {
        val intentListener = Consumer<Intent> { intent -> handleIntent(intentState, haptic, intent)  }
        addOnNewIntentListener(intentListener)
        return onDispose { removeOnNewIntentListener(intentListener) }
    }

    private fun handleIntent(
        intentState: MutableState<Intent?>,
        haptic: HapticFeedback,
        intent: Intent
    ) {
        Logger.debug("New Intent discovered: $intent")
        // Publishes every incoming intent to the UI, even one that leads to no write.
        intentState.value = intent
        if (ACTION_TAG_DISCOVERED == intent.action) {
            // Tags are written only when the custom action from the pending intent is present and
            // an ID was supplied.
            if (automationId.isNotEmpty()) {
                Logger.debug("Handle NFC Tag")
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)

                val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                val ndefRecord = buildNdefRecord(automationId)
                val ndefMessage = NdefMessage(arrayOf(ndefRecord))
                val result = writeNdefMessage(tag, ndefMessage)
                if (result.first) {
                    finish()
                } else {
                    // Resets the screen to its waiting state after a failed write. result.second
                    // is a string resource id, which is why makeText accepts it directly.
                    intentState.value = null
                    Toast.makeText(this, result.second, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Lays out the payload as one status byte holding the language code length, then "en", then
     * the UTF-8 bytes of the ID. For ID "abc", this gives a 6-byte payload
     * [2,'e','n','a','b','c'], which NfcActivity reads back as "abc" because bit 7 is clear.
     */
    private fun buildNdefRecord(automationId: String): NdefRecord {
        val bytes = automationId.toByteArray()
        var languageCodeBytes: ByteArray? = null
        var mimeTypeBytes: ByteArray? = null
        try {
            languageCodeBytes = "en".toByteArray(Charset.forName("US-ASCII"))
            mimeTypeBytes = "timesheet/tag".toByteArray(Charset.forName("US-ASCII"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val payload = ByteArray(1 + languageCodeBytes!!.size + bytes.size)
        payload[0] = languageCodeBytes.size.toByte()
        System.arraycopy(languageCodeBytes, 0, payload, 1, languageCodeBytes.size)
        System.arraycopy(bytes, 0, payload, 1 + languageCodeBytes.size, bytes.size)
        return NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeTypeBytes, ByteArray(0), payload)
    }

    /**
     * Returns the pair (written, message resource id). An NDEF tag is checked for writability and
     * capacity before it is written. A tag that is not NDEF yet is formatted with the message. A
     * tag that is neither gives MSG_NOT_NDEF. Any connection is closed in the finally blocks, even
     * when the write returns early.
     */
    private fun writeNdefMessage(tag: Tag?, message: NdefMessage): Pair<Boolean, Int> {
        val size = message.toByteArray().size
        try {
            var messageId = 0
            // Write if NDEF is ready
            val ndef = Ndef.get(tag)
            if (ndef != null) {
                ndef.connect()
                messageId = try {
                    when {
                        !ndef.isWritable -> ResourceIds.MSG_READ_ONLY
                        // The check uses the serialized message length. A 40-byte message on a tag
                        // with maxSize 32 is reported as too small and is not written.
                        ndef.maxSize < size -> ResourceIds.MSG_TAG_TOO_SMALL
                        else -> {
                            ndef.writeNdefMessage(message)
                            return Pair(true, ResourceIds.MSG_WRITE_SUCCESS)
                        }
                    }
                } catch (e: Exception) {
                    ResourceIds.MSG_IO_ERROR
                } finally {
                    ndef.close()
                }
            } else {
                // Write if NDEF is not ready
                val formatable = NdefFormatable.get(tag)
                if (formatable != null) {
                    try {
                        formatable.connect()
                        messageId = try {
                            formatable.format(message)
                            return Pair(true, ResourceIds.MSG_WRITE_SUCCESS)
                        } catch (e: Exception) {
                            // A failure during format is reported separately from a failure in
                            // connect, which the outer catch maps to MSG_IO_ERROR.
                            ResourceIds.MSG_FORMAT_FAILED
                        }
                    } catch (e: Exception) {
                        messageId = ResourceIds.MSG_IO_ERROR
                    } finally {
                        formatable.close()
                    }
                } else {
                    messageId = ResourceIds.MSG_NOT_NDEF
                }
            }
            return Pair(false, messageId)
        } catch (e: Exception) {
            Logger.error(e,"Exception when writing tag")
            return Pair(false, ResourceIds.MSG_WRITE_EXCEPTION)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)

        val intent = getIntent()
        automationId = intent.extras?.getString("extra_automation_id") ?: ""
        // The pending intent reopens this activity with SINGLE_TOP, so tags arrive as new intents
        // rather than as a new instance. On S and later it must be mutable so that NFC dispatch
        // can add the tag extras.
        pendingIntent = PendingIntent.getActivity(
            this, 0, Intent(this, NfcWriterActivity::class.java)
                .setAction(ACTION_TAG_DISCOVERED)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (DeviceUtils.isAtLeastS()) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT,
            DeviceUtils.getActivityOptions()
        )

        intentFilters = arrayOf(
            IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
            IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        )
        // Limits foreground dispatch to tags exposing NfcF, alongside the two NDEF and tag
        // discovery filters.
        techLists = arrayOf(
            arrayOf(NfcF::class.java.name)
        )
    }

    override fun onPause() {
        super.onPause()
        // Dispatch is released in onPause and taken again in onResume, so tags reach this activity
        // only while it is in the foreground.
        nfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists)
    }

    companion object {
        const val ACTION_TAG_DISCOVERED = "action_tag_discovered"
    }
}
