/*
 * Mutable pair of a code and a message text, read and replaced through getters and setters; it has
 * no no-argument constructor.
 */
package com.ixvatra.chatbot.model;

public class CachedAnswer {
	String codice;
	String mex;
	
	public CachedAnswer(String codice, String mex) {
		this.codice = codice;
		this.mex = mex;
	}

	public String getCodice() {
		return codice;
	}

	public void setCodice(String codice) {
		this.codice = codice;
	}

	public String getMex() {
		return mex;
	}

	public void setMex(String mex) {
		this.mex = mex;
	}
}
