/*
 * Marks itself solved as soon as goResolve runs, with no lookup, so AI.tellAnswer receives
 * whatever answer was set beforehand. Failure and unsolved only record their status, and the
 * fallback text is the database's generateErrorAnswer.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;

public class QSimple extends Question {

    String apiUrl;

    public QSimple(String question)
    {
        super(question);
    }

    public void goResolve(Context ctx)
    {
        manageSolved();
    }

    public void manageFailed()
    {
        this.setStatus(AI.eQRes.FAILED, true);
    }

    public void manageSolved()
    {
        this.setStatus(AI.eQRes.SOLVED, true);
    }

    public void manageUnsolved()
    {
        this.setStatus(AI.eQRes.UNSOLVED, true);
    }

    @Override
    public String generateNoAnswer(Context ctx)
    {
        return AI.getInstance(null).getDB().generateErrorAnswer();
    }
}
