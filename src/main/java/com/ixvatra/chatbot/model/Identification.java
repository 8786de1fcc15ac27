/*
 * Sorts one chat message into a Question subtype by checking whether its tokens contain every word
 * of a fixed word list, and pulls out the part of the message that the chosen question needs.
 * understand calls isQSchool, isQConfronto, isQNome, isQMath, isQWeather, isQChi, isQCosa, isQDove
 * and isQDovePOI in that order, and builds a QLastAttempt when none of them returns true. Each
 * predicate cleans and tokenizes the text through the AI singleton and tests its lists with
 * containsAll, so word order, extra words and repeats do not affect a match. Each predicate leaves
 * its extracted text in the shared static field out. understand reads out right after the
 * predicate that returned true, before any other predicate can run and overwrite it.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;

import com.ixvatra.chatbot.CBApplication;
import com.ixvatra.chatbot.util.Configuration;
import com.ixvatra.chatbot.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Has only static members, so all of its state is the single out field shared by understand and
 * every predicate.
 */
public class Identification {
    /**
     * Result slot written by the predicates. Depending on which predicate set it, it holds an
     * extracted subject, one randomly chosen word, a sentence lead-in, a noun with its article or
     * a full date sentence. isQMath clears it and writes nothing else, so after a math match it is
     * always empty.
     */
    static String out = "";

    //Classificatore. 1 riga=1 if / class
    public static Question understand(String nuovaChat, Context context) {
        // Cleared so each classification starts empty. isQSchool and isQConfronto return false on
        // non-Italian settings without touching out; every other predicate resets it on entry.
        out = "";

        // Tested first and matches only on Italian settings. Its noun phrase, for example
        // "l'esame", is pasted into the database's SCHOOL answer template.
        if (isQSchool(nuovaChat))
        {
            Question q=new QSimple(nuovaChat);
            // String.replace swaps every % in the template, so a template with two % characters
            // gets the noun twice; a template with no % is used unchanged.
            q.setAnswer(AI.getInstance(null).getDB().getSCHOOLAnswer().replace("%",out));
            return q;
        }

        // Runs before isQNome and isQChi. An Italian message holding chi, meglio and o is
        // therefore answered as a comparison and never reaches the bare chi pattern in isQChi,
        // which would otherwise match it.
        if (isQConfronto(nuovaChat))
        {
            Question q=new QSimple(nuovaChat);
            // The cappello is one of these six space-separated words, drawn with equal odds, plus
            // a trailing space. The answer is the single word isQConfronto picked at random, so
            // two random draws shape the reply.
            String[]sh="Decisamente Probabilmente Forse Credo Certamente Ovviamente".split(" ");
            q.setCappello(sh[new Random().nextInt(sh.length)]+" ");
            q.setAnswer(out);
            return q;
        }

        if (isQNome(nuovaChat)) {
            Question n = new QSimple(nuovaChat);

            // Greetings come from a space-separated string and closings from a |-separated one, so
            // a closing entry may contain spaces while a greeting may not. One entry of each is
            // picked independently below.
            String[]sh= CBApplication.getInstance().getNameGreetings().split(" ");
            String[]sh2= CBApplication.getInstance().getNameGreetings2().split("\\|");

            // nextInt(bound) returns 0 to bound-1, so with four greeting words hello is one of 0,
            // 1, 2 or 3. An empty greetings string still splits into one element, so the bound is
            // never zero.
            int hello = new Random().nextInt(sh.length);
            int nice = new Random().nextInt(sh2.length);
          // Layout is greeting, a space, out passed through Util.capitalize, then the closing
          // appended with no separator, then a trailing space. Any gap before the closing must
          // therefore be inside the closing text itself.
          String resp=sh[hello]+" "+Util.capitalize(out)+sh2[nice]+" ";
            n.setAnswer(resp);
            return n;
        }
        // isQMath extracts nothing, so only the raw message is passed on here and out is not read.
        if (isQMath(nuovaChat))
        {
            return new QMath(nuovaChat);
        }

        // Runs after isQMath and before isQChi. isQWeather's word lists are Italian whatever
        // language Configuration reports.
        if (isQWeather(nuovaChat))
        {
            // out holds the lead-in that isQWeather chose, so it goes into the cappello.
            QWeather q=new QWeather(nuovaChat);
            q.setCappello(out);
            return q;
        }


        //qchi
        if (isQChi(nuovaChat))
        {
            // out is the subject that isQChi kept after stripping its pattern words; it is stored
            // as the complemento, not the cappello.
            QChi q=new QChi(nuovaChat);
            q.setComplemento(out);
            return q;
        }

        //qcosa
        if (isQCosa(nuovaChat))
        {
            QCosa q=new QCosa(nuovaChat);
            q.setComplemento(out);
            return q;
        }

        //qdove
        if (isQDove(nuovaChat))
        {
            // For isQDove, out is a sentence lead-in and goes into the cappello. isQDovePOI's out
            // below is place text and goes into the complemento instead.
            QDove q=new QDove(nuovaChat);
            q.setCappello(out);
            return q;
        }

        //qdovepoi
        if (isQDovePOI(nuovaChat))
        {
            // Last predicate before the fallback. Its out comes from retainBig with 2, where most
            // other predicates pass 3.
            QDovePOI q=new QDovePOI(nuovaChat);
            q.setComplemento(out);
            return q;
        }

        // Fallback when all nine predicates returned false; it receives the application instance
        // from CBApplication.
        return new QLastAttempt(nuovaChat, CBApplication.getInstance());
    }




    /**
     * Returns true when the tokens contain every word of one pattern for the configured language,
     * trying patterns from most to least specific, and sets out to retainBig of the leftover
     * tokens with 3. The pattern words are removed from the copy only when it has more tokens than
     * the pattern. With tokens chi, era and N (3 against 2), retainBig sees only N; a bare chi era
     * (2 against 2) keeps both words and hands them to retainBig.
     */
    public static Boolean isQChi(String nuovaChat)
    {
        out = "";
        String clean = AI.getInstance(null).clean(nuovaChat);
        // The cast requires tokenize to return an ArrayList at run time; any other List type would
        // throw ClassCastException here.
        ArrayList<String>cleanS=(ArrayList<String>)AI.getInstance(null).tokenize(clean);

        // cleanS stays intact for every containsAll test, while nuova, a shallow clone of it, is
        // the copy the pattern words are stripped from.
        ArrayList<String> nuova = (ArrayList<String>) cleanS.clone();
        boolean matched = false;

        // A null language code would make this string switch throw NullPointerException. Any code
        // other than IT, ES and PT takes the English default branch.
        switch (Configuration.getInstance(null).getLanguage()) {
            case "IT": {
                ArrayList<String> a = new ArrayList<String>() {{
                    add("chi");
                    add("erano");
                }};
                // containsAll checks membership only, so tokens era and chi in reverse order, or
                // the pair followed by more words, match as well.
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        // removeAll drops every occurrence of each pattern word, so a repeated chi
                        // is not left behind in the subject.
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("chi");
                    add("era");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("chi");
                    add("sono");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                // A bare chi catches any remaining message containing that token. The two-word chi
                // patterns must stay above it; otherwise they could never match and their verbs
                // would leak into the subject.
                a = new ArrayList<String>() {{
                    add("chi");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                // conosci is the last Italian trigger; everything in the message except conosci
                // goes to retainBig.
                a = new ArrayList<String>() {{
                    add("conosci");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                break;
            }
            // Spanish uses the same strip-then-retainBig steps. There is no single-word entry, so
            // a message holding quien without soy, fue or es matches nothing here.
            case "ES":{
                ArrayList<String> a = new ArrayList<String>() {{
                    add("quien");
                    add("soy");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("quien");
                    add("fue");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("quien");
                    add("es");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("quienes");
                    add("eran");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                break;
            }
            // The Portuguese tokens are compared exactly as tokenize returns them, so these lists
            // must be in the same form that AI.clean produces, for example e and sao.
            case "PT":{
                ArrayList<String> a = new ArrayList<String>() {{
                    add("quem");
                    add("e");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("quem");
                    add("era");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("quem");
                    add("sao");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("quem");
                    add("eram");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                break;
            }
            // English patterns, used for every code not listed above; a bare who matches nothing.
            default:{
                ArrayList<String> a = new ArrayList<String>() {{
                    add("who");
                    add("is");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("who");
                    add("was");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("who");
                    add("are");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("who");
                    add("were");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                break;
            }
        }

        // Reached once the language's list is exhausted; out is still the empty string set on
        // entry.
        return false;
    }

     /**
      * Uses the same mechanism as isQChi, with lists of phrases and single trigger words. The
      * Italian list puts longer phrases first, because a shorter set contained in a longer one
      * would match first and leave the extra pattern words in the subject. With tokens spiegami,
      * cosa, vuol, dire and N, the four-word entry strips all four and retainBig gets N. If vuol
      * dire were tried first, spiegami and cosa would reach retainBig too.
      */
     public static Boolean isQCosa(String nuovaChat)
    {
        out = "";
        String clean = AI.getInstance(null).clean(nuovaChat);
        ArrayList<String>cleanS=(ArrayList<String>)AI.getInstance(null).tokenize(clean);

        ArrayList<String> nuova = (ArrayList<String>) cleanS.clone();
        boolean matched = false;

        // The list is chosen from Configuration's language; unlike isQSchool and isQConfronto,
        // this does not consult CBApplication.isItalian.
        switch (Configuration.getInstance(null).getLanguage()) {
            case "IT": {
                ArrayList<String> a = new ArrayList<String>() {{
                    add("spiegami");
                    add("cosa");
                    add("vuole");
                    add("dire");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("spiegami");
                    add("cosa");
                    add("vuol");
                    add("dire");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("spiegami");
                    add("vuole");
                    add("dire");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("spiegami");
                    add("vuol");
                    add("dire");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("cosa");
                    add("vuole");
                    add("dire");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("cosa");
                    add("vuol");
                    add("dire");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("vuole");
                    add("dire");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("vuol");
                    add("dire");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("cosa");
                    add("significa");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                // cos era is tried before bare cos for the same reason as the longer phrases
                // above: otherwise era would stay in the subject.
                a = new ArrayList<String>() {{
                    add("cos");
                    add("era");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("cos");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                // definisci, spiega, spiegami, cerca, cercami and significa each trigger alone.
                // Tokens are compared whole, so spiega and spiegami each need their own entry.
                a = new ArrayList<String>() {{
                    add("definisci");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("spiega");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("spiegami");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("cerca");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("cercami");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                a = new ArrayList<String>() {{
                    add("significa");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                break;
            }
            // Spanish has three phrases only. A message with que and es but without eso does not
            // match here.
            case "ES":{
            ArrayList<String> a = new ArrayList<String>() {{
                add("que");
                add("es");
                add("eso");
            }};
            if (cleanS.containsAll(a)) {
                matched = true;
                if (nuova.size() != a.size()) {
                    nuova.removeAll(a);
                }
                out = AI.getInstance(null).retainBig(nuova, 3);
                return matched;
            }
            a = new ArrayList<String>() {{
                add("que");
                add("son");
            }};
            if (cleanS.containsAll(a)) {
                matched = true;
                if (nuova.size() != a.size()) {
                    nuova.removeAll(a);
                }
                out = AI.getInstance(null).retainBig(nuova, 3);
                return matched;
            }
            a = new ArrayList<String>() {{
                add("que");
                add("eran");
            }};
            if (cleanS.containsAll(a)) {
                matched = true;
                if (nuova.size() != a.size()) {
                    nuova.removeAll(a);
                }
                out = AI.getInstance(null).retainBig(nuova, 3);
                return matched;
            }
                break;
            }
            // que e is tested before the que eles phrases. A message holding que, e, eles and sao
            // takes this first entry, so eles and sao stay in nuova and reach retainBig.
            case "PT":{
                ArrayList<String> a = new ArrayList<String>() {{
                    add("que");
                    add("e");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("que");
                    add("eles");
                    add("sao");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("que");
                    add("eles");
                    add("eram");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                break;
            }
            // English covers what with is, are or was; a lone what returns false.
            default:{
                ArrayList<String> a = new ArrayList<String>() {{
                    add("what");
                    add("is");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("what");
                    add("are");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }

                a = new ArrayList<String>() {{
                    add("what");
                    add("was");
                }};
                if (cleanS.containsAll(a)) {
                    matched = true;
                    if (nuova.size() != a.size()) {
                        nuova.removeAll(a);
                    }
                    out = AI.getInstance(null).retainBig(nuova, 3);
                    return matched;
                }
                break;
            }
        }


        return false;
    }

    /**
     * Returns true when the tokens contain one of the language's patterns and sets out to
     * retainBig of what remains, after dropping some greeting-like words first. Those words are
     * removed from nuova only, one occurrence each, so they still count for containsAll on cleanS
     * but not in the size comparison. With tokens ciao, mi, chiamo and N, removing ciao leaves 3
     * tokens against the pattern's 2, so retainBig gets N alone. With just ciao, mi and chiamo the
     * copy drops to 2, equal to the pattern size, and mi and chiamo themselves go to retainBig.
     */
    public static Boolean isQNome(String nuovaChat)
    {
        out = "";
        String clean = AI.getInstance(null).clean(nuovaChat);
        ArrayList<String>cleanS=(ArrayList<String>)AI.getInstance(null).tokenize(clean);

        ArrayList<String> nuova = (ArrayList<String>) cleanS.clone();
        boolean matched = false;

        switch(Configuration.getInstance(null).getLanguage()){
            case "IT":{
                //Rimuovo i saluti dal testo
                nuova.remove("ciao");
                // remove(Object) drops only the first match, so a repeated buongiorno leaves its
                // second copy in the subject.
                nuova.remove("buongiorno");
                nuova.remove("salve");
                nuova.remove("piacere");
                // chiami and come are stripped as well, so they never reach retainBig even though
                // no pattern below contains them.
                nuova.remove("chiami");
                nuova.remove("come");


                ArrayList<String>a=new ArrayList<String>(){{
                    add("mi");
                    add("chiamo");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);
                    return matched;
                }
                // Any token besides mio and nome, such as a verb, stays in nuova and is passed to
                // retainBig together with the name.
                a=new ArrayList<String>(){{
                    add("mio");
                    add("nome");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);


                    return matched;
                }

                // chiamami triggers alone; with a single-token message the size test keeps it, and
                // it becomes the input to retainBig.
                a=new ArrayList<String>(){{
                    add("chiamami");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);
                    return matched;
                }
                break;
            }
            case "ES":{
                //Rimuovo i saluti dal testo
                nuova.remove("hola");
                // hola is removed a second time, so a doubled greeting is fully stripped; a third
                // copy would remain.
                nuova.remove("hola");
                nuova.remove("placer");


                ArrayList<String>a=new ArrayList<String>(){{
                    add("me");
                    add("llamo");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);
                    return matched;
                }
                a=new ArrayList<String>(){{
                    add("mi");
                    add("nombre");
                    add("es");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);


                    return matched;
                }

                a=new ArrayList<String>(){{
                    add("llamame");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);
                    return matched;
                }
                break;
            }
            case "PT":{
                //Rimuovo i saluti dal testo
                nuova.remove("ola");
                // bom and dia are removed as separate tokens, one occurrence each.
                nuova.remove("bom");
                nuova.remove("dia");
                nuova.remove("prazer");


                ArrayList<String>a=new ArrayList<String>(){{
                    add("meu");
                    add("nome");
                    add("e");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);
                    return matched;
                }
                a=new ArrayList<String>(){{
                    add("ligue");
                    add("para");
                    add("mim");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);
                    return matched;
                }
                break;
            }
            default:{
                //Rimuovo i saluti dal testo
                nuova.remove("hi");
                nuova.remove("hello");
                nuova.remove("hallo");


                // call me is tried before my name is; English has no single-word entry.
                ArrayList<String>a=new ArrayList<String>(){{
                    add("call");
                    add("me");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);
                    return matched;
                }
                a=new ArrayList<String>(){{
                    add("my");
                    add("name");
                    add("is");
                }};
                if (cleanS.containsAll(a)) {
                    matched=true;
                    if (nuova.size()!=a.size()) {
                        nuova.removeAll(a);
                    }
                    out=AI.getInstance(null).retainBig(nuova,3);
                    return matched;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Uses Italian word lists whatever language is configured, and has no isItalian gate. On a
     * match it returns true and sets out to a lead-in for the reply, or to a full date sentence
     * for the giorno case. Tests use cleanS, the full token list. Leftover counts use nuova, which
     * first loses one copy of each filler word and then every word of any pattern that matched;
     * nuova is never re-cloned, so these removals pile up from one pattern to the next.
     */
    private static Boolean isQWeather (String nuovaChat)
    {
        out = "";
        String clean = AI.getInstance(null).clean(nuovaChat);
        ArrayList<String>cleanS=(ArrayList<String>)AI.getInstance(null).tokenize(clean);

        // nuova starts as a full copy and is trimmed step by step below; cleanS is never modified.
        ArrayList<String> nuova = (ArrayList<String>) cleanS.clone();
        boolean matched = false;

        //rimuovo le parole di contorno
        nuova.remove("oggi");
        // Only the first occurrence of each filler goes. che and come are fillers yet also appear
        // in patterns below, which still match because containsAll looks at cleanS.
        nuova.remove("ora");
        nuova.remove("adesso");
        nuova.remove("qui");
        nuova.remove("che");
        nuova.remove("attuali");
        nuova.remove("correnti");
        nuova.remove("attuale");
        nuova.remove("corrente");
        nuova.remove("sai");
        nuova.remove("conosci");
        nuova.remove("quali");
        nuova.remove("quale");
        nuova.remove("sono");
        nuova.remove("quanti");
        nuova.remove("ci");
        nuova.remove("come");


        // With tokens oggi, che and giorno, the fillers leave only giorno, and removing it empties
        // the list, so out becomes the date sentence. If other words remain, matched is set but
        // testing goes on with giorno already gone from nuova.
        ArrayList<String> a = new ArrayList<String>() {{
            add("giorno");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if(nuova.size()==0) {
                // Today's date is written with Locale.ITALIAN in the EEEE, d MMMM yyyy form, after
                // "Oggi è " and followed by a full stop and a newline. It uses the device clock
                // and default time zone at call time.
                out = "Oggi è " + new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.ITALIAN).format(new Date()) + ".\n";
                return matched;
            }
        }

        // The forms ending in qui and qua come before plain tempo fa, so that place word is
        // removed with the pattern and not counted as a leftover. qui is also a filler, but qua is
        // not, so without its own entry qua would turn the lead-in into "Non saprei".
        a = new ArrayList<String>() {{
            add("tempo");
            add("fa");
            add("qui");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("tempo");
            add("fa");
            add("qua");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }
        // Example: with tokens che, tempo and fa, che goes as a filler, this entry matches, nuova
        // ends empty and out is the empty string. One extra unknown word would instead give "Non
        // saprei, ora però ".
        a = new ArrayList<String>() {{
            add("tempo");
            add("fa");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }
        // com and come are distinct tokens, so both spellings get their own tempo and meteo
        // entries.
        a = new ArrayList<String>() {{
            add("com");
            add("tempo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("come");
            add("tempo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("com");
            add("meteo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("dimmi");
            add("meteo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("come");
            add("meteo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }

        // From here the lead-ins change: "Non saprei, ora " when words remain and "Guarda, ora "
        // when none do, and neither ends in però.
        a = new ArrayList<String>() {{
            add("c");
            add("sole");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora ";
            } else {
                out = "Guarda, ora ";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("c");
            add("pioggia");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora ";
            } else {
                out = "Guarda, ora ";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("pioggia");
            add("da");
            add("te");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora ";
            } else {
                out = "Guarda, ora ";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("piove");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora ";
            } else {
                out = "Guarda, ora ";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("che");
            add("tempo");
            add("fa");
            add("oggi");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora ";
            } else {
                out = "Guarda, ora ";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("che");
            add("tempo");
            add("fa");
            add("qui");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora ";
            } else {
                out = "Guarda, ora ";
            }
            return matched;
        }


        // Both branches give "Guarda, ora ", so leftovers make no difference for this pattern.
        a = new ArrayList<String>() {{
            add("quanti");
            add("gradi");
            add("ci");
            add("sono");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Guarda, ora ";
            } else {
                out = "Guarda, ora ";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("che");
            add("tempo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora ";
            } else {
                out = "Guarda, ora ";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("sta");
            add("piovendo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora ";
            } else {
                out = "Guarda, ora ";
            }

            return matched;
        }

        // A lone gradi (after fillers) returns true with an empty out. With other words left,
        // matched is set but testing continues with gradi removed from nuova, and the method can
        // still end up returning false.
        a = new ArrayList<String>() {{
            add("gradi");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() == 0) {out="";return true;}
        }

        a = new ArrayList<String>() {{
            add("com");
            add("temperatura");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }

        a = new ArrayList<String>() {{
            add("che");
            add("temperatura");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            nuova.removeAll(a);
            if (nuova.size() != 0) {
                out = "Non saprei, ora però ";
            } else {
                out = "";
            }
            return matched;
        }

        // The future-tense entries (fara, sara, piovera, saranno) set "Non saprei in futuro,
        // adesso " without looking at leftovers and do not touch nuova.
        a = new ArrayList<String>() {{
            add("tempo");
            add("fara");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            out = "Non saprei in futuro, adesso ";
            return matched;
        }

        // Reached only if no entry above matched, which rules out tempo together with fa, com,
        // come, che or fara.
        a = new ArrayList<String>() {{
            add("previsioni");
            add("tempo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            out = "Le previsioni non so, ora qui ";
            return matched;
        }


        a = new ArrayList<String>() {{
            add("sara");
            add("sole");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            out = "Non saprei in futuro, adesso ";
            return matched;
        }

        a = new ArrayList<String>() {{
            add("sara");
            add("pioggia");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            out = "Non saprei in futuro, adesso ";
            return matched;
        }

        a = new ArrayList<String>() {{
            add("piovera");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            out = "Non saprei in futuro, adesso ";
            return matched;
        }

        a = new ArrayList<String>() {{
            add("sara");
            add("tempo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            out = "Non saprei in futuro, adesso ";
            return matched;
        }

        a = new ArrayList<String>() {{
            add("gradi");
            add("saranno");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            out = "Non saprei in futuro, adesso ";
            return matched;
        }

        a = new ArrayList<String>() {{
            add("sara");
            add("temperatura");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            out = "Non saprei in futuro, adesso ";
            return matched;
        }


        a = new ArrayList<String>() {{
            add("sara");
            add("meteo");
        }};
        if (cleanS.containsAll(a)) {
            matched = true;
            out = "Non saprei in futuro, adesso ";
            return matched;
        }



        // meteo matches here only when cleanS holds exactly two tokens, meteo and one other. A
        // single meteo token, or a longer message without the meteo pairs above, falls through to
        // false.
        if (cleanS.containsAll(new ArrayList<String>() {{//token isolato
            add("meteo");
        }}))
            if (cleanS.size() == 2) {
                matched = true;
                out = "Non saprei, ora però ";
                return matched;
            }

        // Also returned when giorno or gradi set matched earlier without returning, since matched
        // is not consulted here.
        return false;
    }

    /**
     * Italian only: when CBApplication reports another language, it returns false without touching
     * out. It matches one of three lead groups (come andra, cosa sara, cosa chiedera) combined
     * with one of eight nouns, and sets out to that noun with its Italian article for the SCHOOL
     * template in understand. Groups are tried lead by lead, with the nouns in a fixed order, so a
     * come andra message naming both tesi and esame yields "la tesi". No copy of the tokens is
     * made, because nothing is stripped.
     */
    public static Boolean isQSchool (String nuovaChat)
    {
        //Replace con i valori da assegnare
        if(!CBApplication.getInstance().isItalian())
            return false;

        // Reset only after the language gate, so the early return leaves out as it was.
        out = "";
        String clean = AI.getInstance(null).clean(nuovaChat);
        ArrayList<String>cleanS=(ArrayList<String>)AI.getInstance(null).tokenize(clean);



            // Only the presence of the three tokens counts; any extra tokens in the message are
            // ignored.
            ArrayList<String> a = new ArrayList<String>() {{
                add("come");
                add("andra");
                add("tesi");
            }};
            if (cleanS.containsAll(a)) {
                out = "la tesi";
                return true;
            }

        a = new ArrayList<String>() {{
            add("come");
            add("andra");
            add("verifica");
        }};
        if (cleanS.containsAll(a)) {
            out = "la verifica";
            return true;
        }

        a = new ArrayList<String>() {{
            add("come");
            add("andra");
            add("compito");
        }};
        if (cleanS.containsAll(a)) {
            out = "il compito";
            return true;
        }

        a = new ArrayList<String>() {{
            add("come");
            add("andra");
            add("esame");
        }};
        if (cleanS.containsAll(a)) {
            // Articles are fixed per noun: l' before esame, interrogazione and orale, lo before
            // scritto, la or il for the rest.
            out = "l'esame";
            return true;
        }

        a = new ArrayList<String>() {{
            add("come");
            add("andra");
            add("interrogazione");
        }};
        if (cleanS.containsAll(a)) {
            out = "l'interrogazione";
            return true;
        }

        a = new ArrayList<String>() {{
            add("come");
            add("andra");
            add("orale");
        }};
        if (cleanS.containsAll(a)) {
            out = "l'orale";
            return true;
        }

        a = new ArrayList<String>() {{
            add("come");
            add("andra");
            add("scritto");
        }};
        if (cleanS.containsAll(a)) {
            out = "lo scritto";
            return true;
        }

        a = new ArrayList<String>() {{
            add("come");
            add("andra");
            add("concorso");
        }};
        if (cleanS.containsAll(a)) {
            out = "il concorso";
            return true;
        }

        // The cosa sara group repeats the eight nouns with the same out values. A message holding
        // come, andra and a noun never gets here, because the group above matched first.
        a = new ArrayList<String>() {{
            add("cosa");
            add("sara");
            add("tesi");
        }};
        if (cleanS.containsAll(a)) {
            out = "la tesi";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("sara");
            add("verifica");
        }};
        if (cleanS.containsAll(a)) {
            out = "la verifica";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("sara");
            add("compito");
        }};
        if (cleanS.containsAll(a)) {
            out = "il compito";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("sara");
            add("esame");
        }};
        if (cleanS.containsAll(a)) {
            out = "l'esame";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("sara");
            add("interrogazione");
        }};
        if (cleanS.containsAll(a)) {
            out = "l'interrogazione";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("sara");
            add("orale");
        }};
        if (cleanS.containsAll(a)) {
            out = "l'orale";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("sara");
            add("scritto");
        }};
        if (cleanS.containsAll(a)) {
            out = "lo scritto";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("sara");
            add("concorso");
        }};
        if (cleanS.containsAll(a)) {
            out = "il concorso";
            return true;
        }

        // The cosa chiedera group repeats the same nouns and values. A message holding cosa with
        // both sara and chiedera is taken by the cosa sara group.
        a = new ArrayList<String>() {{
            add("cosa");
            add("chiedera");
            add("tesi");
        }};
        if (cleanS.containsAll(a)) {
            out = "la tesi";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("chiedera");
            add("verifica");
        }};
        if (cleanS.containsAll(a)) {
            out = "la verifica";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("chiedera");
            add("compito");
        }};
        if (cleanS.containsAll(a)) {
            out = "il compito";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("chiedera");
            add("esame");
        }};
        if (cleanS.containsAll(a)) {
            out = "l'esame";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("chiedera");
            add("interrogazione");
        }};
        if (cleanS.containsAll(a)) {
            out = "l'interrogazione";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("chiedera");
            add("orale");
        }};
        if (cleanS.containsAll(a)) {
            out = "l'orale";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("chiedera");
            add("scritto");
        }};
        if (cleanS.containsAll(a)) {
            out = "lo scritto";
            return true;
        }

        a = new ArrayList<String>() {{
            add("cosa");
            add("chiedera");
            add("concorso");
        }};
        if (cleanS.containsAll(a)) {
            out = "il concorso";
            return true;
        }
        return false;
    }

    /**
     * Italian only, via CBApplication. On a comparison-style word set it returns true and sets out
     * to one word chosen at random from the space-separated string that retainBig builds from the
     * leftover tokens. Entries built on meglio or preferisci strip the pattern words only when
     * there are more tokens than the pattern has. Entries built on piu always strip the pattern,
     * then one copy of each listed adjective and of ce, ho and hai, and fall back to the full
     * token list if nothing is left.
     */
    public static Boolean isQConfronto (String nuovaChat)
    {
        if(!CBApplication.getInstance().isItalian()){
            return false;
        }

        out = "";
        String clean = AI.getInstance(null).clean(nuovaChat);
        ArrayList<String>cleanS=(ArrayList<String>)AI.getInstance(null).tokenize(clean);

        // cleanS is kept untouched so the piu entries can re-clone it when stripping empties
        // nuova.
        ArrayList<String> nuova = (ArrayList<String>) cleanS.clone();


        ArrayList<String> a = new ArrayList<String>() {{
            add("chi");
            add("meglio");
            add("o");
        }};
        // With tokens chi, meglio, N1, o and N2, the copy has 5 tokens against 3, so chi, meglio
        // and o are removed and retainBig gets N1 and N2. The reply word is one of its
        // space-separated pieces, each with equal odds.
        if (cleanS.containsAll(a))
        {
            if (nuova.size()!=a.size()) {
                nuova.removeAll(a);
            }
            out=AI.getInstance(null).retainBig(nuova,3);
            // If retainBig returns an empty string, split still yields one empty piece, so
            // nextInt(1) picks index 0 and out stays empty instead of throwing.
            String[]sh=out.split(" ");
            int index = new Random().nextInt(sh.length);
            out=sh[index];
            return true;
        }


        // chi meglio tra comes after chi meglio o, so a message with both o and tra takes the
        // first entry and keeps tra in nuova.
        a = new ArrayList<String>() {{
            add("chi");
            add("meglio");
            add("tra");
        }};
        if (cleanS.containsAll(a))
        {
            if (nuova.size()!=a.size()) {
                nuova.removeAll(a);
            }
            out=AI.getInstance(null).retainBig(nuova,3);
            String[]sh=out.split(" ");
            int index = new Random().nextInt(sh.length);
            out=sh[index];
            return true;
        }

        // meglio o without chi is reached only when both chi meglio forms failed.
        a = new ArrayList<String>() {{
            add("meglio");
            add("o");
        }};
        if (cleanS.containsAll(a))
        {
            if (nuova.size()!=a.size()) {
                nuova.removeAll(a);
            }
            out=AI.getInstance(null).retainBig(nuova,3);
            String[]sh=out.split(" ");
            int index = new Random().nextInt(sh.length);
            out=sh[index];
            return true;
        }

        // preferisci o is tested before chi preferisci tra. A message with chi, preferisci, o and
        // tra therefore has only preferisci and o stripped, and chi and tra go to retainBig.
        a = new ArrayList<String>() {{
            add("preferisci");
            add("o");
        }};
        if (cleanS.containsAll(a))
        {
            if (nuova.size()!=a.size()) {
                nuova.removeAll(a);
            }
            out=AI.getInstance(null).retainBig(nuova,3);
            String[]sh=out.split(" ");
            int index = new Random().nextInt(sh.length);
            out=sh[index];
            return true;
        }
        a = new ArrayList<String>() {{
            add("chi");
            add("preferisci");
            add("tra");
        }};
        if (cleanS.containsAll(a))
        {
            if (nuova.size()!=a.size()) {
                nuova.removeAll(a);
            }
            out=AI.getInstance(null).retainBig(nuova,3);
            String[]sh=out.split(" ");
            int index = new Random().nextInt(sh.length);
            out=sh[index];
            return true;
        }

        ArrayList<String>x=new ArrayList<String>(){{
            add("chi");
            add("piu");
            add("o");
        }};


        if (cleanS.containsAll(x))
        {
            // Unlike the entries above, the pattern is removed even when the message is nothing
            // but the pattern; the emptiness check below handles that case.
            nuova.removeAll(x);
            //aggettivi
            nuova.remove("bello");
            // Each adjective loses one occurrence only. Masculine and feminine forms are listed
            // separately because removal compares whole tokens.
            nuova.remove("lungo");
            nuova.remove("grande");

            nuova.remove("bella");
            nuova.remove("lunga");

            nuova.remove("figo");
            nuova.remove("figa");
            nuova.remove("fico");
            nuova.remove("fica");

            nuova.remove("bravo");
            nuova.remove("brava");
            nuova.remove("forte");

            //pronomi connettivi
            nuova.remove("ce");
            // ho and hai are dropped like ce, so they cannot become the chosen word.
            nuova.remove("ho");
            nuova.remove("hai");


            // Example: tokens chi, piu, bello and o all get removed, nuova becomes empty and is
            // replaced by a fresh clone of cleanS. The random word can then come from any original
            // token that retainBig keeps, including chi or piu.
            if(nuova.size()==0)
                nuova=(ArrayList<String>)cleanS.clone();

            out=AI.getInstance(null).retainBig(nuova,3);
            String[]sh=out.split(" ");
            int index = new Random().nextInt(sh.length);
            out=sh[index];
            return true;
        }
        // Reached only when chi is absent, since the chi piu o entry above already took every
        // message holding all three words.
        x=new ArrayList<String>(){{
            add("piu");
            add("o");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.removeAll(x);
            //aggettivi
            nuova.remove("bello");
            nuova.remove("lungo");
            nuova.remove("grande");

            nuova.remove("bella");
            nuova.remove("lunga");

            nuova.remove("figo");
            nuova.remove("figa");
            nuova.remove("fico");
            nuova.remove("fica");

            nuova.remove("bravo");
            nuova.remove("brava");
            nuova.remove("forte");

            //pronomi connettivi
            nuova.remove("ce");
            nuova.remove("ho");
            nuova.remove("hai");


            if(nuova.size()==0)
                nuova=(ArrayList<String>)cleanS.clone();

            out=AI.getInstance(null).retainBig(nuova,3);
            String[]sh=out.split(" ");
            int index = new Random().nextInt(sh.length);
            out=sh[index];
            return true;
        }

        // chi piu tra is tried last; a message that also holds o never gets here, because chi piu
        // o matched first.
        x=new ArrayList<String>(){{
            add("chi");
            add("piu");
            add("tra");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.removeAll(x);
            //aggettivi
            nuova.remove("bello");
            nuova.remove("lungo");
            nuova.remove("grande");

            nuova.remove("bella");
            nuova.remove("lunga");

            nuova.remove("figo");
            nuova.remove("figa");
            nuova.remove("fico");
            nuova.remove("fica");

            nuova.remove("bravo");
            nuova.remove("brava");
            nuova.remove("forte");

            //pronomi connettivi
            nuova.remove("ce");
            nuova.remove("ho");
            nuova.remove("hai");


            if(nuova.size()==0)
                nuova=(ArrayList<String>)cleanS.clone();

            out=AI.getInstance(null).retainBig(nuova,3);
            String[]sh=out.split(" ");
            int index = new Random().nextInt(sh.length);
            out=sh[index];
            return true;
        }


        // out is still empty here, because every branch that sets it returns true.
        return false;
    }

    /**
     * Italian only. It matches short questions made of one pattern plus, optionally, ora or
     * adesso. After one copy of each of those two words is dropped, the copy must have exactly as
     * many tokens as the pattern. out becomes the matching lead-in for QDove's cappello. Longer
     * messages fail every entry and go on to isQDovePOI in understand.
     */
    public static boolean isQDove(String nuovaChat){
        if(!CBApplication.getInstance().isItalian()){
            return false;
        }

        out = "";
        String clean = AI.getInstance(null).clean(nuovaChat);
        ArrayList<String>cleanS=(ArrayList<String>)AI.getInstance(null).tokenize(clean);

        ArrayList<String> nuova = (ArrayList<String>) cleanS.clone();


        ArrayList<String>x=new ArrayList<String>(){{
            add("dove");
            add("sono");
        }};
        if (cleanS.containsAll(x))
        {
            // nuova is shared by all entries, so each entry that runs these removals drops one
            // more ora or adesso if any are left.
            nuova.remove("ora");
            nuova.remove("adesso");
            // Only the count is compared, not which tokens remain, so any two tokens that contain
            // dove and sono after the removals pass.
            if(nuova.size()==2) {
                out = "Sei più o meno vicino a ";
                return true;
            }
        }

        // Example: with tokens dove, sei and adesso, the first entry fails because sono is
        // missing, this entry matches, adesso is removed, 2 tokens remain, and out is "Sono nella
        // tua mano, vicino a ".
        x=new ArrayList<String>(){{
            add("dove");
            add("sei");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==2) {
                out = "Sono nella tua mano, vicino a ";
                return true;
            }
        }
        x=new ArrayList<String>(){{
            add("dove");
            add("lavori");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==2) {
                out = "Nella tua mano, vicino a ";
                return true;
            }
        }

        x=new ArrayList<String>(){{
            add("dove");
            add("stai");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==2) {
                out = "Sono nella tua mano, vicino a ";
                return true;
            }
        }
        x=new ArrayList<String>(){{
            add("dove");
            add("siamo");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==2) {
                out = "Siamo vicino a ";
                return true;
            }
        }

        // Three-word entries compare against 3, so dove, ti, trovi and ora passes, while the same
        // tokens plus N do not.
        x=new ArrayList<String>(){{
            add("dove");
            add("ti");
            add("trovi");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==3) {
                out = "Sono nella tua mano, vicino a ";
                return true;
            }
        }
        // hai casa has no dove token and gets its own lead-in, starting with Si.
        x=new ArrayList<String>(){{
            add("hai");
            add("casa");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==2) {
                out = "Si, nella tua mano, vicino a ";
                return true;
            }
        }

        x=new ArrayList<String>(){{
            add("dove");
            add("mi");
            add("trovo");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==3) {
                out = "Ti trovi vicino a ";
                return true;
            }
        }

        x=new ArrayList<String>(){{
            add("dove");
            add("ci");
            add("troviamo");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==3) {
                out = "Siamo vicini a ";
                return true;
            }
        }

        // A message with extra words fails here but can still be taken by the posizione entry in
        // isQDovePOI.
        x=new ArrayList<String>(){{
            add("qual");
            add("nostra");
            add("posizione");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==3) {
                out = "Siamo vicini a ";
                return true;
            }
        }
        x=new ArrayList<String>(){{
            add("qual");
            add("mia");
            add("posizione");
        }};
        if (cleanS.containsAll(x))
        {
            nuova.remove("ora");
            nuova.remove("adesso");
            if(nuova.size()==3) {
                out = "Sei vicino a ";
                return true;
            }
        }
        return false;
    }

    /**
     * Italian only. It takes the place questions that isQDove lets through. When an entry matches,
     * its words are removed if the message has more tokens than the entry, and out is retainBig of
     * the rest with 2. Example: tokens dove, sono, i and N fail isQDove's size test (4 against 2),
     * match dove sono here, and retainBig receives i and N.
     */
    public static boolean isQDovePOI(String nuovaChat){
        if(!CBApplication.getInstance().isItalian()){
            return false;
        }

        out = "";
        String clean = AI.getInstance(null).clean(nuovaChat);
        ArrayList<String>cleanS=(ArrayList<String>)AI.getInstance(null).tokenize(clean);

        ArrayList<String> nuova = (ArrayList<String>) cleanS.clone();


        ArrayList<String>x=new ArrayList<String>(){{
            add("dove");
            add("sono");
        }};
        if (cleanS.containsAll(x))
        {
            if (nuova.size()!=x.size()) {
                nuova.removeAll(x);
            }
            out=AI.getInstance(null).retainBig(nuova,2);
            return true;
        }

        x=new ArrayList<String>(){{
            // dov matches only as a whole token; a dove token does not satisfy it, so this entry
            // is reached only when the tokens contain dov itself.
            add("dov");
        }};
        if (cleanS.containsAll(x))
        {
            if (nuova.size()!=x.size()) {
                nuova.removeAll(x);
            }
            out=AI.getInstance(null).retainBig(nuova,2);
            return true;
        }

        x=new ArrayList<String>(){{
            add("dove");
            add("si");
            add("trova");
        }};
        if (cleanS.containsAll(x))
        {
            if (nuova.size()!=x.size()) {
                nuova.removeAll(x);
            }
            out=AI.getInstance(null).retainBig(nuova,2);
            return true;
        }

        // posizione alone catches any remaining message containing it, so the distance entries
        // after it only see messages without posizione.
        x=new ArrayList<String>(){{
            add("posizione");
        }};
        if (cleanS.containsAll(x))
        {
            if (nuova.size()!=x.size()) {
                nuova.removeAll(x);
            }
            out=AI.getInstance(null).retainBig(nuova,2);
            return true;
        }

        // quanto dista and quanto distante are separate entries, because containsAll compares
        // whole tokens.
        x=new ArrayList<String>(){{
            add("quanto");
            add("dista");
        }};
        if (cleanS.containsAll(x))
        {
            if (nuova.size()!=x.size()) {
                nuova.removeAll(x);
            }
            out=AI.getInstance(null).retainBig(nuova,2);
            return true;
        }

        x=new ArrayList<String>(){{
            add("quanto");
            add("distante");
        }};
        if (cleanS.containsAll(x))
        {
            if (nuova.size()!=x.size()) {
                nuova.removeAll(x);
            }
            out=AI.getInstance(null).retainBig(nuova,2);
            return true;
        }
        return false;
    }

    /**
     * Returns true for messages that look like arithmetic, without extracting anything; out is
     * only cleared. It accepts radice with quadrata, alla with elevato, a three-token form whose
     * outer tokens Util.isNum accepts around alla, or a three-token message whose middle token is
     * an operator symbol or operator word.
     */
    public static boolean isQMath(String nuovaChat){
        out = "";
        String clean = AI.getInstance(null).clean(nuovaChat);
        ArrayList<String>cleanS=(ArrayList<String>)AI.getInstance(null).tokenize(clean);

        // Word pairs are tested first, and radice quadrata or alla elevato match at any message
        // length.
        if(cleanS.containsAll(new ArrayList<String>(){{
            add("radice");
            add("quadrata");
        }})){
            return true;
        }

        if(cleanS.containsAll(new ArrayList<String>(){{
            add("alla");
            add("elevato");
        }})){
            return true;
        }

        // alla alone needs exactly three tokens, with Util.isNum accepting the first and last. Any
        // other shape falls through to the operator check, which cannot pass when alla is the
        // middle token.
        if(cleanS.containsAll(new ArrayList<String>(){{
            add("alla");
        }})){
            if(cleanS.size() == 3 && Util.isNum(cleanS.get(0)) && Util.isNum(cleanS.get(2))){
                return true;
            }
        }

        // The size test comes first, so indexes 0 to 2 always exist for the get calls below.
        if(cleanS.size() == 3){
            // && binds tighter than ||, so the Util.isNum check on the outer tokens applies only
            // to the words piu, meno, per and diviso. A middle +, -, / or * passes whatever the
            // other two tokens are: tokens x, + and y return true, while x, piu and y return false
            // unless Util.isNum accepts both.
            if(cleanS.get(1).equals("+") ||
                    cleanS.get(1).equals("-") ||
                    cleanS.get(1).equals("/") ||
                    cleanS.get(1).equals("*") ||

                    (cleanS.get(1).equals("piu") ||
                            cleanS.get(1).equals("meno") ||
                            cleanS.get(1).equals("per") ||
                            cleanS.get(1).equals("diviso")) &&

                            Util.isNum(cleanS.get(0)) && Util.isNum(cleanS.get(2)))
            {
                return true;
            }
        }
        // Every other message, including any empty token list, is not math.
        return false;
    }
}
