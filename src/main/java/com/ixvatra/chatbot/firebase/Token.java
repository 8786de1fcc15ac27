/*
 * Holds a code and a tokens string; stored properties with no matching field are ignored when
 * reading.
 */
package com.ixvatra.chatbot.firebase;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Token {
	public String codice;
	public String tokens;
	
	public Token() {}
	/**
	 * Arguments come tokens first, then codice, the reverse of the field order.
	 */
	public Token(String tokens, String codice) {
		this.codice = codice;
		this.tokens = tokens;
	}
	public String getCodice() {
		return codice;
	}
	public String getTokens() {
		return tokens;
	}
}
