/*
 * Resolves by starting a GetAddressTaskWeather task with this question and the context's
 * mLastLocation, so the context must be a MainActivity. Unlike QMath and QSimple, manageUnsolved
 * passes success false to setStatus, and the fallback text comes from getWEATHERNoAnswer.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;
import android.location.Location;

import com.ixvatra.chatbot.MainActivity;
import com.ixvatra.chatbot.task.GetAddressTaskWeather;

public class QWeather extends Question {

    public QWeather(String question)
    {
        super(question);
    }

    public void goResolve(Context ctx)
    {
        new GetAddressTaskWeather(ctx, this).execute(new Location[]{((MainActivity)ctx).mLastLocation});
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
        this.setStatus(AI.eQRes.UNSOLVED, false);
    }

    @Override
    public String generateNoAnswer(Context ctx)
    {
        return AI.getInstance(null).getDB().getWEATHERNoAnswer();
    }
}
