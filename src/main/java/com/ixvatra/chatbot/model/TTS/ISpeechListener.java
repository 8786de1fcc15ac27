package com.ixvatra.chatbot.model.TTS;

/**
 * Listener type named by ISpeech; no speech engine is part of this build.
 */
public interface ISpeechListener {
}
