/*
 * Holds a code and its reply text, set through the constructor or the public fields and read
 * through getters.
 */
package com.ixvatra.chatbot.firebase;

public class Answer {
	public String codice;
	public String risposta;
	
	public Answer() {}
	public Answer(String codice, String risposta) {
		this.codice = codice;
		this.risposta = risposta;
	}
	public String getCodice() {
		return codice;
	}
	public String getRisposta() {
		return risposta;
	}
}
