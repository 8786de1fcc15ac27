/*
 * Builds a fallback reply from the whole phrase corpus that the application holds. goResolve picks
 * a hook word from the question's shuffled tokens and keeps the corpus phrases that contain it,
 * capped at 400. It then filters them with cascadeCheck, scores them in setPoints and answers with
 * a random phrase scoring within one point of the best. generateNoAnswer either returns a canned
 * unanswered message or draws random phrases until one passes the same filter plus gender and
 * question-type rules. State is shared through the AI singleton's lastHook and through the
 * application's phrase list and canned-message queue.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvatra.chatbot.CBApplication;
import com.ixvatra.chatbot.MainActivity;
import com.ixvatra.chatbot.firebase.Phrase;
import com.ixvatra.chatbot.util.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class QLastAttempt extends Question {
	/**
	 * Candidates that passed cascadeCheck in the latest goResolve. setPoints and getBest read this
	 * list, so they must run after goResolve has filled it.
	 */
	private List<PhraseWithPoints> pListWP;
	String TAG = "TalbotLog";
	/**
	 * Constructor context, cast to CBApplication wherever the phrase list or the canned messages
	 * are read, so it must be the application object.
	 */
	Context cb;
	/**
	 * Avoid words, loaded once at construction; detectAvoid matches them as substrings.
	 */
	List<String> bwavoid;
	FirebaseAnalytics mFirebaseAnalytics;
	
	public QLastAttempt(String question, Context cb) {
		super(question);
		
		this.cb = cb;
		bwavoid = Configuration.getInstance(null).getAvoid_json();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(cb);
	}
	
	@Override
	public void goResolve(Context mc) {
		// The context mc must be a MainActivity. When the corpus is missing, a load is triggered
		// and this turn ends unsolved.
		ArrayList<Phrase> pList = ((CBApplication)cb).pList;
		if (pList == null) {
			((MainActivity)mc).loadRes(true, false);
			manageUnsolved();
   			return;
		}
		
		// A LASTBW setting of 0 turns corpus replies off.
		if (Configuration.getInstance(null).getLASTBW() == 0) {
			manageUnsolved();
			return;
		}
		
		boolean last_hook_used = false;
		String last_hook = AI.getInstance(null).lastHook;
		
		//hook row starts
		List<String> tmp = getShuffledTokens();
		// Hook cascade: first a token of 7+ chars (or the longest), then a different one, then the
		// previous turn's hook. The stored hook is cleared when used, so it serves one retry at
		// most, and last_hook_used stops further fallbacks.
		String longest_token = retainBig(tmp, 7, "");

		// With no usable token, the stored hook is used instead; clearing it both in the singleton
		// and locally keeps every later branch from reusing it.
		if (longest_token.equals("")) {
			if (last_hook.equals(""))
				{manageUnsolved(); return;}
			else {
				AI.getInstance(null).lastHook = ""; last_hook_used = true;
				longest_token = last_hook;
				last_hook = "";
			}
		}
		
		ArrayList<Phrase> filteredList = new ArrayList<Phrase>();
		// Case-sensitive substring match over the full phrase text.
		for (Phrase x : pList)
			if (x.getText().contains(longest_token)) filteredList.add(x);

		if (filteredList.size() == 0) {
			if (last_hook_used)
				{manageUnsolved(); return;}
			else {
				// The second try passes the failed hook as ex, so retainBig skips it, and it works
				// on a fresh shuffle of the tokens.
				longest_token = retainBig(getShuffledTokens(), 7, longest_token);

				if (longest_token.equals("")) {
					if (last_hook.equals(""))
						{manageUnsolved(); return;}
					else {
						AI.getInstance(null).lastHook = ""; last_hook_used = true;
						longest_token = last_hook;
						last_hook = "";
					}
				}

				filteredList = new ArrayList<Phrase>();
				for (Phrase x : pList)
					if (x.getText().contains(longest_token)) filteredList.add(x);

				if (filteredList.size() == 0) {
					if (last_hook_used)
						{manageUnsolved(); return;}
					else {
						if (last_hook.equals(""))
							{manageUnsolved(); return;}
						else {
							AI.getInstance(null).lastHook = ""; last_hook_used = true;
							longest_token = last_hook;
							last_hook = "";

							filteredList = new ArrayList<Phrase>();
							for (Phrase x : pList)
								if (x.getText().contains(longest_token)) filteredList.add(x);

							if (filteredList.size() == 0) {
								manageUnsolved(); return;
							}
						}
					}
				}
			}
		}
		
		// Only a hook taken from this question is stored for the next turn; a reused stored hook
		// stays cleared.
		if (!last_hook_used) AI.getInstance(null).lastHook = longest_token;
		
		Log.i(TAG, "hook: " + longest_token);

		pListWP = new ArrayList<>();
		
		Log.i(TAG, "tot filteredList: " + filteredList.size());
		Log.i(TAG, "begin pList shuffle");
		// Shuffling before truncating makes the 400 kept phrases a random sample, and copying the
		// subList view detaches it from the full list.
		Collections.shuffle(filteredList);
		filteredList = new ArrayList<>(filteredList.subList (0, Math.min(filteredList.size(), 400)));
		Log.i(TAG, "end pList shuffle");
		
		String datetime = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
		Log.i(TAG, "timing cascadeCheck start: " + datetime);
		
		// The question's level is computed once, with both flags true, and cascadeCheck compares
		// each phrase's level against it.
		int bw_level = AI.getInstance(null).detectBW(getQuestion(), true, true);
		String question_toks_set = getStringTokens();
		
		for (Phrase x : filteredList) {
			if (cascadeCheck(x, bw_level, question_toks_set))
				pListWP.add(new PhraseWithPoints(x, 0));
		}
		
		datetime = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
		Log.i(TAG, "timing cascadeCheck stop: " + datetime);
		
		if (pListWP.size() == 0) {
			manageUnsolved(); return;
		}
		
		Log.i(TAG, "tot pListWP: " + pListWP.size());
		
		datetime = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
		Log.i(TAG, "timing setPoints start: " + datetime);
		setPoints();
		datetime = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
		Log.i(TAG, "timing setPoints stop: " + datetime);
		
		List<String> best = new ArrayList<>();
		getBest(best);

		// Empty only when every score is below -2; see getBest.
		if (best.size() == 0) {
			manageUnsolved();
			return;
		}
		
		Random r = new Random();
		// Uniform pick among the near-best phrases.
		setAnswer(best.get(r.nextInt(best.size())));
		
		((MainActivity)mc).doSaveDialogue(getQuestion(), getAnswer(), "");
		
		// Analytics records this reply as a corpus match.
		Bundle bundle = new Bundle();
        bundle.putString("response_type", "similar_res");
        mFirebaseAnalytics.logEvent("response", bundle);
				
		((MainActivity)mc).currentTalbotQuestion = getAnswer();
		Log.i(TAG, "providing answer");
		Log.i(TAG, "-----------------------------------------------------------------");
		manageSolved();
	}

	/**
	 * Scores each candidate starting from zero. It adds +1 when exactly one of question and phrase
	 * ends in "?", +4 for the level pairs 1/1 and 2/2, and +2 for a level-2 question with a
	 * level-1 phrase. Sharing any token longer than three characters with the previous question
	 * adds +3, and the same holds for the one before it, each counted at most once. Each gender
	 * clash subtracts 8. Example: a level-2 question ending in "?", answered by a level-2
	 * statement that shares a word with the previous turn, scores 1+4+3 = 8; if that phrase also
	 * clashes with the user's gender, it scores 0.
	 */
	public void setPoints() {
		String question = getQuestion();
		int bw_q = AI.getInstance(null).detectBW(question, true, true);
		boolean qtype_q = isQuestion(question);
		
		
		Question penultima = AI.getInstance(null).getPenultima();
		Question penpenultima = AI.getInstance(null).getPenPenultima();
		
		String user_mof;
		// Here the user code is always "m" or "f", taken from the male flag.
		if (Configuration.getInstance(null).getIsUserMale())
			user_mof = "m";
		else
			user_mof = "f";
		
		String tlb_mof;
		if (Configuration.getInstance(null).getIsTalbotMale())
			tlb_mof = "m";
		else
			tlb_mof = "f";
		
		for (PhraseWithPoints x : pListWP) {
			String phrase_text = x.getPhrase().getText();
			int points = 0;
			
			String clean_phrase_text = AI.getInstance(null).clean(phrase_text);
			List<String> tok_phrase_text = AI.getInstance(null).tokenizeOppositeSafe(clean_phrase_text);
	
			//frase corrente
			boolean qtype_phrase_text = isQuestion(phrase_text);
			if ((qtype_q == true) && (qtype_phrase_text == false)) points += 1;
			if ((qtype_q == false) && (qtype_phrase_text == true)) points += 1;
			
			int bw_phrase_text = AI.getInstance(null).detectBW(phrase_text, false, false);
			if ((bw_q == 1) && (bw_phrase_text == 1)) points += 4;
			if ((bw_q == 2) && (bw_phrase_text == 1)) points += 2;
			if ((bw_q == 2) && (bw_phrase_text == 2)) points += 4;
			
			//frase precedente
			int penultimaCount = 0; 
			if (penultima != null) {
				for (String p : penultima.getTokens()) {
					for (String t : tok_phrase_text) {
						if ((p.length() > 3) && (p.equals(t))) penultimaCount++;
					}
				}
			}
			if (penultimaCount > 0) points += 3;
			
			//frase pen-precedente
			int penpenultimaCount = 0; 
			if (penpenultima != null) {
				for (String pp : penpenultima.getTokens()) {
					for (String t : tok_phrase_text) {
						if ((pp.length() > 3) && (pp.equals(t))) penpenultimaCount++;
					}
				}
			}
			if (penpenultimaCount > 0) points += 3;
			
			//user-tlb mof
			String psx_mof = AI.getInstance(null).isPhraseFromMoF(clean_phrase_text);
			String twrd_mof = AI.getInstance(null).isPhraseTowMoF(clean_phrase_text);
			
			//transform
			String opp_tlb_mof;
			if (tlb_mof.equals("f")) 
				opp_tlb_mof = "m";
			else if (tlb_mof.equals("m"))
				opp_tlb_mof = "f";
			else
				opp_tlb_mof = "n";
			
			String opp_user_mof;
			if (user_mof.equals("f")) 
				opp_user_mof = "m";
			else if (user_mof.equals("m"))
				opp_user_mof = "f";
			else
				opp_user_mof = "n";
			
			//now we care
			if (user_mof.equals("n")) {
				if (!twrd_mof.equals("n")) points -= 4;
				if (psx_mof.equals(opp_tlb_mof)) points -= 8;
			} else {
				if (twrd_mof.equals(opp_user_mof)) points -= 8;
				if (psx_mof.equals(opp_tlb_mof)) points -= 8;
			}
			
			x.setPoints(points);
		}
	}
	
	/**
	 * Longest common substring, compared case-insensitively and returned in lower case from a.
	 * num[i][j] holds the length of the common run ending at a[i] and b[j]. Only a strictly longer
	 * run replaces the result, so among runs of equal length the first one found wins. Example:
	 * for "Casa" and "base", num[1][1] = 1 gives "a", then num[2][2] = 2 extends it to "as". Null
	 * or empty input gives "", and the table holds a.length() times b.length() ints.
	 */
	public static String lcs(String a, String b){
	    String outStr = "";
	    if (a == null || a.isEmpty() || b == null || b.isEmpty())
	    	return outStr;

	    a = a.toLowerCase();
	    b = b.toLowerCase();
	    
	    int[][] num = new int[a.length()][b.length()];
	    int maxlen = 0;
	    int lastSubsBegin = 0;
	    
    	for (int i=0; i<a.length(); i++){
            for (int j = 0; j < b.length(); j++) {
                if (a.charAt(i) == b.charAt(j)){
                    if ((i == 0) || (j == 0))
                        num[i][j] = 1;
                    else
                        num[i][j] = 1 + num[i - 1][j - 1];

                    if (num[i][j] > maxlen){
                        // A new maximum that starts where the previous one did is the same run
                        // grown by one character, so that character is appended instead of
                        // re-slicing.
                        if (lastSubsBegin == (i - num[i][j] + 1)) {
                            outStr += a.charAt(i);
                        } else {
                            int thisSubsBegin = i - num[i][j] + 1;
                            lastSubsBegin = thisSubsBegin;
                            outStr = "";
                            outStr += a.substring(lastSubsBegin, i + 1);
                        }
                        maxlen = num[i][j];
                    }
                }
            }
    	}
    	
    	return outStr;
	}
	
	/**
	 * Collects the texts scoring at most one below the top score. Because the top starts at -1, a
	 * top below -1 still gives a threshold of -2. Scores 4, 3, 1 keep the first two; scores that
	 * are all -8 keep none.
	 */
	public void getBest(List<String> best) {
		int current_points = -1;
		for (PhraseWithPoints x : pListWP)
			if (x.getPoints() > current_points)
				current_points = x.getPoints();
		
		best.clear();
		for (PhraseWithPoints x : pListWP)
			if (x.getPoints() >= current_points - 1)
				best.add(x.getPhrase().getText());
	}
	
	/**
	 * Joins with "|" and leaves no trailing separator: ["a","b"] gives "a|b", and an empty list
	 * gives "".
	 */
	public String getStringTokens(List<String> tok) {
		String s = "";
		for (String x : tok) s = s + x + "|";
		if (!s.equals("")) s = s.substring(0, s.length() - 1);
		return s;
	}

	/**
	 * Returns true only if the phrase passes every check in order; the first check that fails
	 * rejects it.
	 */
	private boolean cascadeCheck(Phrase x, int bw_level, String question_toks_set) {

		//Verifica filtrato
		String text = x.getText();
		String cleanText = AI.getInstance(null).clean(text);
		List<String> tok_phrase = AI.getInstance(null).tokenize(cleanText);
		String phrase_toks_set = getStringTokens(tok_phrase);
		// A phrase whose token list equals the question's, compared as joined strings, is
		// rejected.
		if (phrase_toks_set.equals(question_toks_set))
			return false;

		//Verifica animo delle domande
		String question_to_avoid = getQuestion();
		// && binds tighter than ||, so the space test guards only the second clause. A phrase
		// contained in the question is always rejected, while a question contained in the phrase
		// counts only when the question has several words.
		if (question_to_avoid.toLowerCase().contains(text.toLowerCase())
				  ||
		   question_to_avoid.contains(" ") && text.toLowerCase().contains(question_to_avoid.toLowerCase()))
			return false;

		//Verifica avoid
		if (detectAvoid(text))
			return false;

		//verifica exact case
		if (!AI.getInstance(null).searchQuestionInSession(text).equals(""))
			return false;

		//verifica exact match
		if (!AI.getInstance(null).searchAnswer(text).equals(""))
			return false;

		//verifica livello bw
		int x_bw_level = AI.getInstance(null).detectBW(text, false, false);
		// Here the phrase level is taken with both flags false, while callers pass a question
		// level computed with both flags true.
		if (x_bw_level != bw_level)
			return false;

		return true;
	}
	
	/**
	 * Keeps the last token, not the first, that is no avoid word, has at least sz characters and
	 * whose inner part differs from ex; since callers shuffle first, that is a random qualifying
	 * token. Failing that, it falls back to longest_string and drops that result too if it equals
	 * ex. The first and last characters are stripped, so sz counts them: with sz 7, "xabcdex"
	 * qualifies and yields "abcde".
	 */
	String retainBig(List<String> tmp, int sz, String ex) {
		String longest_token = "";
		for (String x : tmp) if (!detectAvoid(x) && x.length() >= sz && !x.substring(1, x.length() - 1).equals(ex)) longest_token = x;
		if (longest_token.equals("")) {
			longest_token = longest_string(tmp);
			if (!longest_token.equals("") && longest_token.substring(1, longest_token.length() - 1).equals(ex))
				longest_token = "";
		}
		return (longest_token.length() == 0 ? longest_token : longest_token.substring(1, longest_token.length() - 1));
	}
	
	/**
	 * Only the text is lower-cased, so an avoid entry matches only if it is stored in lower case;
	 * an empty avoid list never matches.
	 */
	public boolean detectAvoid(String text) {
		for (String x : bwavoid)
			if (text.toLowerCase().contains(x))
				return true;
		
		return false;
	}
	
	/**
	 * The list must be non-empty, since get(0) throws otherwise. The first token is the starting
	 * value even if it is an avoid word, and only strictly longer non-avoided tokens replace it,
	 * so ties keep the earlier one. A result of three characters or fewer returns "".
	 */
	public String longest_string(List<String> s) {
	    String longest = s.get(0);
	    for (String x : s) {
	        if (x.length() > longest.length() && !detectAvoid(x))
	            longest = x;
	    }
	    return (longest.length() > 3) ? longest : "";
	}
	
	/**
	 * True only when the last character is "?"; a trailing space makes it false, and an empty
	 * string throws.
	 */
	public boolean isQuestion(String x) {
		return (x.substring(x.length()  - 1, x.length()).equals("?"));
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
	
	
	/**
	 * Refills the canned queue when it is null or empty. It returns a canned message, removed so
	 * it is not repeated until the next refill, with a 1 in 50 chance, or whenever LASTBW is 0 or
	 * the corpus is not loaded. Otherwise it draws corpus phrases without replacement until one
	 * passes cascadeCheck, the gender rule and the type rule, then saves that exchange as the
	 * dialogue.
	 */
	@Override
	public String generateNoAnswer(Context mc) {
		if (((CBApplication)cb).unMex == null) setUnasweredMex();
		if (((CBApplication)cb).unMex.size() == 0) setUnasweredMex();
		boolean return_unanswered;
	
		long seed = System.nanoTime();
		Random r = new Random(seed);
		// nextInt(50) returns 0 with chance 1/50, which forces a canned reply.
		boolean next = r.nextInt(50) != 0;
		
		ArrayList<Phrase> pList = ((CBApplication)cb).pList;
		if (pList == null) {
			((MainActivity)mc).loadRes(true, false);
   			next = false;
		}
		return_unanswered = Configuration.getInstance(null).getLASTBW() == 0 || !next;

		if (return_unanswered) {
			// The application's unanswered list must be non-empty after refill, or nextInt(0)
			// throws.
			int rnd = r.nextInt(((CBApplication)cb).unMex.size());
			String res = ((CBApplication)cb).unMex.get(rnd);
			((CBApplication)cb).unMex.remove(rnd);
			
			Bundle bundle = new Bundle();
	        bundle.putString("response_type", "failed_res");
	        mFirebaseAnalytics.logEvent("response", bundle);
			
			return res;
		} else {
			String x_res;
			String x_tokens = getStringTokens();
			int bw_current_level = AI.getInstance(null).detectBW(getQuestion(), true, true);
			
			boolean ok_cascade;
			boolean ok_mof;
			boolean ok_type;
			
			int prefer_question = 0;
			if (Math.random() >= 0.4) prefer_question = 1;
			
			String user_mof, tlb_mof;
			if (Configuration.getInstance(null).getIsUserMale()) 
				user_mof = "m";
			else
				user_mof = "f";
			
			if (Configuration.getInstance(null).getIsTalbotMale()) 
				tlb_mof = "m";
			else
				tlb_mof = "f";
			
			// keep drawing random phrases, each once, until one passes all checks; when none
			// does, a canned message answers
			ArrayList<Phrase> untried = new ArrayList<>(pList);
			do {
				if (untried.isEmpty())
					return ((CBApplication)cb).unMex.remove(r.nextInt(((CBApplication)cb).unMex.size()));
				Phrase px = untried.remove(r.nextInt(untried.size()));
				x_res = px.getText();
				
				ok_cascade = cascadeCheck(px, bw_current_level, x_tokens);
				
				String psx_mof = AI.getInstance(null).isPhraseFromMoF(AI.getInstance(null).clean(x_res));
				String twrd_mof = AI.getInstance(null).isPhraseTowMoF(AI.getInstance(null).clean(x_res));
				
				//transform
				String opp_tlb_mof;
				if (tlb_mof.equals("f")) 
					opp_tlb_mof = "m";
				else if (tlb_mof.equals("m"))
					opp_tlb_mof = "f";
				else
					opp_tlb_mof = "n";
				
				String opp_user_mof;
				if (user_mof.equals("f")) 
					opp_user_mof = "m";
				else if (user_mof.equals("m"))
					opp_user_mof = "f";
				else
					opp_user_mof = "n";
				
				if (user_mof.equals("n")) {
					// With user "n" the rule is stricter: the phrase must be neutral in twrd_mof
					// and must match the bot's own gender in psx_mof.
					ok_mof = twrd_mof.equals("n") && psx_mof.equals(tlb_mof);
				} else {
					// Any phrase passes unless twrd_mof is the opposite of the user's gender or
					// psx_mof is the opposite of the bot's.
					ok_mof = !(twrd_mof.equals(opp_user_mof)) && !(psx_mof.equals(opp_tlb_mof));
				}
				
				String question_to_avoid = getQuestion();
				boolean question_to_avoid_is_question = isQuestion(question_to_avoid);
				
				boolean x_is_question = isQuestion(x_res);
				
				boolean res_question;
				// A question from the user must get a non-question. Otherwise the reply must be a
				// question when prefer_question is 1, which happens in about 60% of calls, and a
				// statement when it is 0; the choice is fixed for every draw in this call.
				if (question_to_avoid_is_question)
					res_question = false;
				else
					res_question = prefer_question == 1;
				
				ok_type = (x_is_question == res_question);
				
			} while (!ok_cascade || !ok_mof || !ok_type);

			Bundle bundle = new Bundle();
	        bundle.putString("response_type", "random_res");
	        mFirebaseAnalytics.logEvent("response", bundle);
			
			((MainActivity)mc).currentTalbotQuestion = x_res;
			((MainActivity)mc).doSaveDialogue(getQuestion(), x_res, "");
			return x_res;
		}
	}
	
    /**
     * Stores a shuffled copy of the application's canned list, so removals from unMex leave the
     * source list untouched.
     */
    private void setUnasweredMex() {
    	ArrayList<String> unasweredMex = CBApplication.getInstance().getUnasweredMex();
    	((CBApplication)cb).unMex = getShuffled(unasweredMex);
	}
    
    private List<String> getShuffled(List<String> l) {
    	List<String> ll = new ArrayList<>(l.size());
    	for (String x : l) ll.add(x);
    	
		// A fresh nanoTime seed gives a new order on each refill.
		long seed = System.nanoTime();
		
    	Collections.shuffle(ll, new Random(seed));
    	return ll;
    }
    
    /**
     * Pairs a candidate phrase with the score from setPoints; goResolve creates each one with a
     * score of 0.
     */
    class PhraseWithPoints {
    	Phrase p;
    	int points;
    	
    	public PhraseWithPoints(Phrase p, int points) {
    		this.p = p;
    		this.points = points;
    	}
    	
    	public Phrase getPhrase() {return p;} 
    	public int getPoints() {return points;}
		public void setPoints(int points) {
			this.points = points;
		}
    }
}
