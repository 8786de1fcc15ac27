/*
 * Holds the shared state of a chatbot question and reports its outcome. The constructor cleans and
 * tokenizes the text through AI, and the token helpers join the tokens with "|" into lookup keys,
 * either whole or trimmed at the head or tail. Subclasses implement goResolve and the manage
 * methods, which end in setStatus; setStatus hands the question to the matching AI callback.
 * getAnswer builds the final text by joining cappello to the stored answer.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public abstract class Question {


    private String question;
    private String answer;
    private String complemento;// for the url complement if there's any

    private String error;
    /**
     * Prefix that getAnswer joins to the answer; "" means no prefix.
     */
    private String cappello;

    private String clean; // mia stringa cleaned
    private List<String> tokens; // mia stringa tokenized

    /**
     * Written only by setStatus, and UNSOLVED until then.
     */
    AI.eQRes state;

    public Question(String q)
    {
        question = q;
        // Tokens come from the cleaned text, not the raw question, so every key built from them
        // reflects what AI.clean produced.
        clean = AI.getInstance(null).clean(q);
        tokens = AI.getInstance(null).tokenize(clean);
        // Each string field except answer starts as "", so getAnswer and getUrlComplemento can
        // call methods on them; answer stays null until setAnswer.
        state = AI.eQRes.UNSOLVED;
        cappello = "";
        error = "";
        complemento = "";
    }

    // tokens without heads and tails functions

    public String getStringTokens()
    {
        // Joins all tokens with "|": [a, b, c] gives "a|b|c", and no tokens give "".
        String s = "";

        for (String token : tokens)
            s += token + "|";

        if (!s.equals(""))
            s = s.substring(0, s.length() - 1);

        return s;
    }

    public String getStringTokens_noH()
    {
        // Dropping one token needs two, so a one-token list returns "", which QReady takes as the
        // end of its fallback chain.
        if (tokens.size() < 2)
            return "";

        String s = "";

        // loop starting from i == 1
        for (int i = 1; i < tokens.size(); i++)
            s += tokens.get(i) + "|";

        if (!s.equals(""))
            s = s.substring(0, s.length() - 1);

        return s;
    }

    public String getStringTokens_noT()
    {
        if (tokens.size() < 2)
            return "";

        String s = "";

        // loop ending in tokens.size() - 2
        for (int i = 0; i < tokens.size() - 1; i++)
            s += tokens.get(i) + "|";

        if (!s.equals(""))
            s = s.substring(0, s.length() - 1);

        return s;
    }

    public String getStringTokens_noHT()
    {
        // The four-token minimum also holds for no2H and no2T. With [a, b, c, d, e], this method
        // gives "b|c|d", no2H gives "c|d|e" and no2T gives "a|b|c"; with three tokens, all three
        // return "".
        if (tokens.size() < 4)
            return "";

        String s = "";

        // loop starting from i == 1 to tokens.size() - 2
        for (int i = 1; i < tokens.size() - 1; i++)
            s += tokens.get(i) + "|";

        if (!s.equals(""))
            s = s.substring(0, s.length() - 1);

        return s;
    }

    public String getStringTokens_no2H()
    {
        if (tokens.size() < 4)
            return "";

        String s = "";

        // loop starting from i == 2
        for (int i = 2; i < tokens.size(); i++)
            s += tokens.get(i) + "|";

        if (!s.equals(""))
            s = s.substring(0, s.length() - 1);

        return s;
    }

    public String getStringTokens_no2T()
    {
        if (tokens.size() < 4)
            return "";

        String s = "";

        // loop ending in tokens.size() - 3
        for (int i = 0; i < tokens.size() - 2; i++)
            s += tokens.get(i) + "|";

        if (!s.equals(""))
            s = s.substring(0, s.length() - 1);

        return s;
    }

    public List<String> getTokens()
    {
        // Returns the list itself, so a caller that changes it also changes the keys built from
        // it.
        return tokens;
    }

    public List<String> getShuffledTokens()
    {
        // Shuffles a copy, so tokens and the lookup keys built from them keep their order.
        List<String> newList = new ArrayList<String>(tokens.size());

        for (String s : tokens)
            newList.add(s);

        // obtain a time-based seed
        long seed = System.nanoTime();
        Collections.shuffle(newList, new Random(seed));
        return newList;
    }

    public String getQuestion()
    {
        return question;
    }

    public String getAnswer()
    {
        // A null answer is returned as it is, and cappello is never applied to it.
        if (answer == null)
            return answer;

        if (cappello.equals(""))
        {
            return answer;
        }
        else
        {
            // When cappello contains "!", "." or "?", the answer is appended unchanged: "Ok! "
            // with "Rome" gives "Ok! Rome".
            if ((cappello.contains("!")) || (cappello.contains(".")) || (cappello.contains("?")))
            {
                return cappello + answer;
            }
            else
            {
                // Otherwise the answer's first character is lowered: "Well, " with "Rome is big"
                // gives "Well, rome is big".
                return cappello + answer.substring(0, 1).toLowerCase() + answer.substring(1);
            }
        }
    }

    public String getError()
    {
        return error;
    }

    public void setError(String s)
    {
        error = s;
    }

    public int getTCount()
    {
        return tokens.size();
    }

    public AI.eQRes getStatus()
    {
        return state;
    }

    // this automatically with the setStatus call will tell AI what to do to provide a response when the question is solved
    public void setStatus(AI.eQRes s, boolean success)
    {
        // The state is assigned before dispatch, so AI reads the new status. success is used only
        // in the UNSOLVED case.
        state=s;

        switch (state)
        {
            case FAILED:
                AI.getInstance(null).tellErrAnswer(this);
                break;

            case SOLVED:
                AI.getInstance(null).tellAnswer(this);
                break;

            case UNSOLVED:
                AI.getInstance(null).tellNoAnswer(this, success);
                break;
        }
    }

    public abstract void goResolve(Context ctx);

    public abstract void manageUnsolved();

    public abstract void manageFailed();

    public abstract void manageSolved();

    public abstract String generateNoAnswer(Context ctx);

    public void setAnswer(String ans)
    {
        answer = ans;
    }

    public String getCappello() {
        return cappello;
    }

    public void setCappello(String cappello) {
        this.cappello = cappello;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getUrlComplemento() {
        String puntualizzato;

        try {
            // Form encoding turns "New York" into "New+York" and writes non-ASCII characters as
            // UTF-8 percent escapes. The fallback escapes only spaces, as %20.
            puntualizzato = URLEncoder.encode(complemento, "UTF-8");
        }
        catch (UnsupportedEncodingException uee) {
            puntualizzato = complemento.replace(" ", "%20");
        }

        return puntualizzato;
    }
}
