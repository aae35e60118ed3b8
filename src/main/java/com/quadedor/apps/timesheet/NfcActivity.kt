/*
 * Reads NDEF text records from a discovered NFC tag and passes each record's text to
 * AutomationViewModel.handleAutomation. onCreate sets up the view model and its Compose observer
 * before parsing, because the activity closes itself once automationState emits true. Intents that
 * are not NDEF discoveries, and records that fail to decode, also close the activity.
 */
package com.quadedor.apps.timesheet

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.ViewModelProvider
import app.di.component.AutomationViewModel
import logging.Logger
import java.nio.charset.Charset

class NfcActivity : NfcActivityInjectBase() {

    private lateinit var viewModel: AutomationViewModel

    /**
     * Casts the intent's NDEF messages extra into an array. If the extra is absent, it returns one
     * message with a single empty TNF_UNKNOWN record. For any other action, it logs the intent and
     * returns an empty array.
     */
    private fun getNdefMessages(
        intent: Intent
    ): Array<NdefMessage?> {
        return if (NfcAdapter.ACTION_NDEF_DISCOVERED == intent.action) {
            val rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
            rawMsgs?.let { msgs -> Array<NdefMessage?>(msgs.size) { val msg = msgs[it] as NdefMessage ; msg } }
                ?: run {
                    // Unknown tag type
                    val empty = ByteArray(0)
                    val record = NdefRecord(NdefRecord.TNF_UNKNOWN, empty, empty, empty)
                    arrayOf<NdefMessage?>(NdefMessage(arrayOf(record)))
                }
        } else {
            Logger.warn("Unknown intent: $intent")
            arrayOf()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this)[AutomationViewModel::class.java]
        setContent {
            // The key is constant, so the collector starts once and finishes the activity on the
            // first true value.
            LaunchedEffect(true) {
                viewModel.automationState.collect { result -> if (result) { finish() } }
            }
        }

        val action = intent
        if (NfcAdapter.ACTION_NDEF_DISCOVERED == action.action) {
            val messages = getNdefMessages(intent)
            for (msg: NdefMessage? in messages) {
                msg?.records?.forEach { cur ->
                    try {
                        val payload = cur.payload
                        // Parses the payload layout that NfcWriterActivity writes. Bit 7 of the
                        // status byte picks the charset, the low six bits give the language code
                        // length, and the text follows the language code. For
                        // [2,'e','n','a','b','c'], the length is 2, the text starts at offset 3
                        // with length 6-2-1=3, and the result is "abc".
                        val textEncoding = if ((payload[0].toInt() and 128) == 0) "UTF-8" else "UTF-16"
                        val languageCodeLength = payload[0].toInt() and 63
                        val text = String(payload, 1 + languageCodeLength, payload.size - languageCodeLength - 1, Charset.forName(textEncoding))
                        Logger.debug("Find Automation for ID: $text")
                        viewModel.handleAutomation(text)
                    } catch (e: Exception) {
                        Logger.error(e, "Encoding Error")
                        finish()
                    }
                }
            }
        } else {
            finish()
        }
    }
}
