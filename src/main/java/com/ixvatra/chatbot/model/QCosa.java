/*
 * Handles what-questions: goResolve starts an asynchronous wiki lookup, each outcome handler
 * records failed, solved or unsolved status with the flag true, and the no-answer text comes from
 * the database.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;

import com.ixvatra.chatbot.task.GoResolveWiki;

public class QCosa extends Question {
	String apiUrl;
	
	public QCosa(String question) {
		super(question);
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
		return AI.getInstance(null).getDB().getCOSANoAnswer();
	}
}
