/*
 * Resolves by starting a GoResolveMath task that is given this question, which leaves the outcome
 * to that task. Each manage method only records a status with success true, and the fallback text
 * comes from the AI database's getMATHNoAnswer.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;

import com.ixvatra.chatbot.task.GoResolveMath;

public class QMath extends Question {

    public QMath(String question)
    {
        super(question);
    }

    public void goResolve(Context ctx)
    {
        new GoResolveMath(this).execute();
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
        return AI.getInstance(null).getDB().getMATHNoAnswer();
    }
}
