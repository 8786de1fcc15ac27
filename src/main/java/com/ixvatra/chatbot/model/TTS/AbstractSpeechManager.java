/*
 * Base for speech managers: subclasses supply speaking, stopping, pausing, resuming and disposal.
 * close() delegates to dispose(), so a manager can be used in try-with-resources, and each manager
 * can hold a supervisor reference.
 */
package com.ixvatra.chatbot.model.TTS;

import java.io.Closeable;
import java.io.IOException;

public abstract class AbstractSpeechManager implements Closeable{

	protected AbstractSpeechManager mSpeechManger;
	public abstract void startSpeak(String text);

	public abstract void stopSpeak();

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public void setSupervisor(AbstractSpeechManager mCurrentInstance){
		mSpeechManger = mCurrentInstance;
	}
	
	@Override
	public void close() throws IOException {
		dispose();
	}

}
