package com.ixvatra.chatbot.model.mex;

/**
 * One line of the chat, kept by Gson in the saved chat history.
 */
public class Message {
	private String text;
	private boolean user;

	public Message(String text, boolean user) {
		this.text = text;
		this.user = user;
	}
	public String getText() {
		return text;
	}
	/** True for a line the user typed, false for Talbot's reply. */
	public boolean isUser() {
		return user;
	}
}
