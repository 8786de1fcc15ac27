/*
 * Handles where-questions about places by running a POI lookup task. Failed and solved record
 * their status with the flag true, while unsolved passes false; the no-answer text comes from the
 * database.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;

import com.ixvatra.chatbot.task.GetPOITask;

public class QDovePOI extends Question
{
    String address;

    public QDovePOI(String question) { super(question); }

    @Override
    public void goResolve(Context cb)
    {
        new GetPOITask(this, cb).execute();
    }

    @Override
    public void manageFailed()
    {
        setStatus(AI.eQRes.FAILED, true);
    }

    @Override
    public void manageSolved()
    {
        setStatus(AI.eQRes.SOLVED, true);
    }

    @Override
    public void manageUnsolved()
    {
        setStatus(AI.eQRes.UNSOLVED, false);
    }

    @Override
    public String generateNoAnswer(Context cb)
    {
        return AI.getInstance(null).getDB().getDOVEPOINoAnswer();
    }
}
