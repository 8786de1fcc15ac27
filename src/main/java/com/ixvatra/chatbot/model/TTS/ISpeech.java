/*
 * Contract for a speech engine with start, stop, pause, resume and exit, plus listeners that
 * receive a text with its success or failure.
 */
package com.ixvatra.chatbot.model.TTS;

public interface ISpeech {

	void start(String text);

	void stop();

	void pause();

	void resume();

	void exit();

	void addSpeechListener(ISpeechListener l);

	void removeSpeechListener(ISpeechListener l);

	public interface ISpeechListener {
		void onSuccess(String text);

		void onFailure(String text, Exception e);
	}
}
