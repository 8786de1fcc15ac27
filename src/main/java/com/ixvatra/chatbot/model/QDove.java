/*
 * Handles where-questions by resolving the activity's last known location to an address on a
 * background task. Failed and solved record their status with the flag true, while unsolved passes
 * false; the no-answer text comes from the database.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;
import android.location.Location;

import com.ixvatra.chatbot.MainActivity;
import com.ixvatra.chatbot.task.GetAddressTask;

public class QDove extends Question
{
    String address;

    public QDove(String question)
    {
        super(question);
    }

    @Override
    public void goResolve(Context cb)
    {
        // The context must be the MainActivity, since its mLastLocation field is what gets handed
        // to the address task.
        new GetAddressTask(cb, this).execute(new Location[]{((MainActivity) cb).mLastLocation});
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
        return AI.getInstance(null).getDB().getDOVENoAnswer();
    }
}
