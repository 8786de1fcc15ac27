/*
 * Carries one question and reply exchange, together with the user and bot gender codes, a version
 * label and a postfix, and flattens it into a three-entry map. Stored properties with no matching
 * field are ignored when reading back.
 */
package com.ixvatra.chatbot.firebase;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.ixvatra.chatbot.util.Configuration;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class Dialogue
{
	public String q;
	public String a;
	public String user_mof;
	public String tlb_mof;
	public String versionName;
	String postfix;

	public Dialogue() { }

	public Dialogue(String question, String answer, String user_mof, String tlb_mof, String versionName, String postfix)
	{
		this.q = question;
		this.a = answer;
		this.user_mof = user_mof;
		this.tlb_mof = tlb_mof;
		this.versionName = versionName;
		this.postfix = postfix;
	}

	/**
	 * Exclude stops Firebase from treating toMap as a property. Both gender codes must be non-null
	 * because they are upper-cased; version "2", user "m", bot "f" and postfix "" give "2 - safe
	 * true - usrM tlbF - " when the safe flag is true.
	 */
	@Exclude
	public Map<String, Object> toMap() {
		HashMap<String, Object> result = new HashMap<>();
		result.put("0_app", versionName + " - safe " + Configuration.getInstance(null).getIsSafe() + " - usr" + user_mof.toUpperCase() + " tlb" + tlb_mof.toUpperCase() + " - " + postfix);
		result.put("1_qst", q);
		result.put("2_ans", a);

		return result;
	}
}
