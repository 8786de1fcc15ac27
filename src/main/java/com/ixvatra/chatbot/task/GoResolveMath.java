/*
 * Evaluates a simple arithmetic question from its token list and answers in Italian. Checks run in
 * a fixed order: square root, power with "elevato alla", power with a bare "alla", then a
 * three-token "<number> <operator> <number>" form. The first branch that returns ends the search.
 * Numeric results are Double strings such as "4.0". An empty answer makes the question unsolved,
 * and an exception makes it failed.
 */
package com.ixvatra.chatbot.task;

import android.os.AsyncTask;

import com.ixvatra.chatbot.model.Question;
import com.ixvatra.chatbot.util.Util;

import java.util.ArrayList;

public class GoResolveMath extends AsyncTask<Void, Void, Boolean> {

	String answer, error;
	private Question q;  

	public GoResolveMath(Question q) {
		super();
		this.q = q;
	} 

	@Override
	protected Boolean doInBackground(Void... params) {
		answer = "";
		error = "";

		try {

			ArrayList<String> rootWords = new ArrayList<String>() {{
				add("radice");
				add("quadrata");
			}};

			if(q.getTokens().containsAll(rootWords)) {
				// Works on a copy so the question's tokens stay intact. removeAll drops every
				// occurrence of the keywords and leaves the operands, e.g. [radice, quadrata, 16]
				// becomes [16] and gives the answer "4.0".
				ArrayList<String> nums = (ArrayList<String>) ((ArrayList<String>) q.getTokens()).clone();
				nums.removeAll(rootWords);

				if(nums.size() == 1) {
					if(Util.isNum(nums.get(0))) {
						// Zero and negative numbers get the joke reply instead of a root.
						if(Double.parseDouble(nums.get(0)) > 0) {
							answer = Math.sqrt(Double.parseDouble(nums.get(0))) + "";
						}
						else {
							answer = "Vuoi fare il furbo?";
						}
					}
					else {
						answer = "Ehi, scrivi con i numeri, altrimenti non capisco :(";
					}
				}
				else {
					answer = "Un po' troppi numeri, no?";
				}
				return true;
			}

			ArrayList<String> powerWords = new ArrayList<String>() {{
				add("alla");
				add("elevato");
			}};

			if(q.getTokens().containsAll(powerWords)) {
				ArrayList<String> nums = (ArrayList<String>) ((ArrayList<String>) q.getTokens()).clone();
				nums.removeAll(powerWords);

				// Needs exactly two operands, e.g. [2, elevato, alla, 3] gives "8.0"; any other
				// count leaves the answer empty.
				if(nums.size() == 2) 
					if(Util.isNum(nums.get(0)) && Util.isNum(nums.get(1))) {
						answer = Math.pow(Double.parseDouble(nums.get(0)), Double.parseDouble(nums.get(1))) + "";
					}
					else {
						answer = "Ehi, scrivi con i numeri, altrimenti non capisco :(";
					}
				else {
					answer = "";
				}
				return true;
			}

			ArrayList<String> allaWords = new ArrayList<String>() {{
				add("alla");
			}};

			if(q.getTokens().containsAll(allaWords)) {
				ArrayList<String> nums = (ArrayList<String>) ((ArrayList<String>) q.getTokens()).clone();
				nums.removeAll(allaWords);

				// If the operands don't match, control falls through to the three-token form
				// below.
				if(nums.size() == 2) 
					if(Util.isNum(nums.get(0)) && Util.isNum(nums.get(1))) {
						answer = Math.pow(Double.parseDouble(nums.get(0)), Double.parseDouble(nums.get(1))) + "";
						return true;
					}

			}

			// Otherwise expect "<number> <operator> <number>"
			if(Util.isNum((q.getTokens().get(0))) && Util.isNum((q.getTokens().get(2)))) {

				// An operator that matches none of these four leaves the answer empty, so the
				// question ends unsolved.
				if(q.getTokens().get(1).equals("+") || q.getTokens().get(1).equals("piu")) {
					answer = (Double.parseDouble(q.getTokens().get(0)) + Double.parseDouble(q.getTokens().get(2))) + "";
				}

				if(q.getTokens().get(1).equals("-") || q.getTokens().get(1).equals("meno")) {
					answer = (Double.parseDouble(q.getTokens().get(0)) - Double.parseDouble(q.getTokens().get(2))) + "";
				}

				if(q.getTokens().get(1).equals("*") || q.getTokens().get(1).equals("per")) {
					answer = (Double.parseDouble(q.getTokens().get(0)) * Double.parseDouble(q.getTokens().get(2))) + "";
				}

				if(q.getTokens().get(1).equals("/") || q.getTokens().get(1).equals("diviso")) {
					// Division by zero gets the joke reply.
					if(Double.parseDouble(q.getTokens().get(2)) != 0) {
						answer = (Double.parseDouble(q.getTokens().get(0)) / Double.parseDouble(q.getTokens().get(2))) + "";
					}
					else {
						answer = "Tu fai troppo il furbo...";
					}
				}
			}
			else {
				answer = "Ehi, scrivi con i numeri, altrimenti non capisco :(";
			}

			return true;

		} 
		catch(Exception e) {
			error = e.toString();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!result) {
			q.setError("GoResolveMath: " + error);
			q.manageFailed();
		}
		else {
			if(answer.equals("")) {
				q.setCappello("");
				q.manageUnsolved();
			}
			else {
				q.setAnswer(answer);
				q.manageSolved();
			}
		}
	}

}
