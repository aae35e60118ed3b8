/*
 * Speaks the text carried in an intent's "extra_speech" extra through the platform text-to-speech
 * engine, then restores the music stream volume and stops the service. Each start command runs
 * startSpeaking, which records the intent, raises the music stream and builds a fresh TextToSpeech
 * engine with this service as its init listener. The engine later calls onInit, which either
 * speaks or ends the service at once. The fields intent, audioManager and savedVolume carry state
 * from startSpeaking into onInit and the utterance callbacks, so startSpeaking must run before
 * them.
 */
package com.quadedor.apps.timesheet.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.AudioManager.STREAM_MUSIC
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import logging.Logger

/**
 * Speech dispatcher service.
 */
class SpeechService : Service(), TextToSpeech.OnInitListener {

    // Saved device volume.
    private var savedVolume: Int = 0
    private var tts: TextToSpeech? = null
    private var intent: Intent? = null
    private var audioManager: AudioManager? = null

    /**
     * Start TTS instance.
     *
     * As soon as TTS is ready, the [onInit] method will be called.
     */
    private fun startSpeaking(intent: Intent?) {
        this.intent = intent

        this.audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val ringVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_RING)
        val currentVolume = audioManager!!.getStreamVolume(STREAM_MUSIC)

        // The user's volume is saved only when no engine exists yet, so a second start while
        // speaking keeps the original level instead of the already raised one.
        if (tts == null) {
            savedVolume = currentVolume
        }

        var streamVolume: Int

        // With ring at 5 and music at 3, speech plays at 5; with ring at 2 and music at 7, it
        // stays at 7; a ring volume of 0 mutes the music stream too.
        if (ringVolume > currentVolume || ringVolume == 0) {
            streamVolume = ringVolume
        } else {
            streamVolume = currentVolume
        }

        audioManager!!.setStreamVolume(STREAM_MUSIC, streamVolume, 0)

        // Any earlier engine is released before the new one replaces it.
        tts?.shutdown()
        tts = TextToSpeech(applicationContext, this)
    }

    /**
     * Get the locale of the app's current configuration.
     */
    fun getSpeechLocale(): Locale {
        val config = resources.configuration

        val result: Locale

        // Configuration.locales exists only from API 24; older releases use the single locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = config.locales.get(0)
        } else {
            result = config.locale
        }

        return result
    }

    override fun onCreate() {
        super.onCreate()

        Logger.debug("SpeechService created")
    }

    override fun onDestroy() {
        if (tts != null) {
            tts!!.stop()
            tts!!.shutdown()
        }
    }

    override fun onInit(status: Int) {
        // Called if TTS is ready.

        if (tts != null) {
            tts!!.language = Locale.US

            tts!!.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String) {

                }

                // Whether the utterance finishes or fails, the saved volume is restored and the
                // service ends.
                override fun onDone(utteranceId: String) {
                    Logger.debug("Speech done")

                    // Revert device volume back to the users settings.
                    audioManager!!.setStreamVolume(STREAM_MUSIC, savedVolume, 0)

                    // Stop service.
                    this@SpeechService.stopSelf()
                }

                override fun onError(utteranceId: String) {
                    // Revert device volume back to the users settings.
                    audioManager!!.setStreamVolume(STREAM_MUSIC, savedVolume, 0)

                    // Stop service.
                    this@SpeechService.stopSelf()
                }
            })

            // A missing intent or an empty extra speaks nothing and tears down at once, as happens
            // when START_STICKY restarts the service with a null intent.
            if (intent != null && intent!!.extras != null &&
                    !intent!!.getStringExtra("extra_speech").isNullOrEmpty()) {

                val params = Bundle()
                params.putString("utteranceId", "Finished")

                // Set language.
                tts!!.language = getSpeechLocale()

                // Speak the text passed in the intent.
                tts!!.speak(intent!!.getStringExtra("extra_speech"),
                        TextToSpeech.QUEUE_ADD,
                        params,
                        "tsSpeech")
            } else {
                // Revert device volume back to the users settings.
                audioManager!!.setStreamVolume(STREAM_MUSIC, savedVolume, 0)

                // Stop service.
                this@SpeechService.stopSelf()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startSpeaking(intent)

        return Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object
}
