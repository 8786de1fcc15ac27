package com.ixvatra.chatbot.firebase;

/**
 * One stored phrase. The no-argument constructor is needed by the Firebase mapper, which fills
 * the public field.
 */
public class Phrase {
	public String text;

	public Phrase() {}
	public String getText() {
		return text;
	}
}
