/*
 * Handles who-questions. The constructor may set a lead-in remark from the question's tokens,
 * goResolve starts an asynchronous wiki lookup, and each outcome handler records its status with
 * the flag true.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;

import com.ixvatra.chatbot.task.GoResolveWiki;

import java.util.ArrayList;

public class QChi extends Question {
	
	public QChi(String question) {
		super(question);
		
		ArrayList<String> l = new ArrayList<String>() {
			{
				add("alan");
				add("turing");
			}
		};
		// Both tokens must be present. If the question also contains "siri", that later check runs
		// second and its remark replaces this one.
		if (getTokens().containsAll(l))
			setCappello("è il mio preferito! :)\n");
		
		ArrayList<String> m = new ArrayList<String>() {
			{
				add("siri");
			}
		};
		if (getTokens().containsAll(m))
			setCappello("è una dilettante...\n");
	}
	
	@Override
	public void goResolve(Context cb) {
		new GoResolveWiki(this).execute();
	}

	@Override
	public void manageFailed() {
		setStatus(AI.eQRes.FAILED, true);
	}

	@Override
	public void manageSolved() {
		setStatus(AI.eQRes.SOLVED, true);
	}

	@Override
	public void manageUnsolved() {
		setStatus(AI.eQRes.UNSOLVED, true);
	}
	
	@Override
	public String generateNoAnswer(Context cb) {
		return AI.getInstance(null).getDB().getCHINoAnswer();
	}

}
