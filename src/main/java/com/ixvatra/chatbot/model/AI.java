/*
 * Keeps the chatbot's shared engine state as a lazily built singleton. That state is an open
 * database adapter, the questions asked in this session, and a list of answer strings that is
 * saved through Configuration after every recorded question. Callers get the instance through
 * getInstance, which sets up all the static state, and route answers through tellAnswer,
 * tellNoAnswer or tellErrAnswer. Those methods record the question with addQ and then hand the
 * text to the context, cast to CBApplication.OnAnswerListener. Text helpers tokenize and clean
 * input, guess grammatical gender from Italian phrasing with ordered substring lists, and grade
 * text against the lists bw0, bw1 and bw2, which fillBW must load before detectBW can return
 * anything but 0.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;
import android.os.Bundle;

import com.ixvatra.chatbot.CBApplication;
import com.ixvatra.chatbot.MainActivity;
import com.ixvatra.chatbot.database.DBAdapter;
import com.ixvatra.chatbot.util.Configuration;
import com.ixvatra.chatbot.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AI {

    public String lastHook = "";
    /**
     * The single shared instance, created on the first getInstance call. reset() sets it back to
     * null so that the next getInstance call rebuilds the instance and all static state.
     */
    private static AI instance;
    /**
     * Static and shared by every caller; it is opened in getInstance and set to null by close().
     * Once it is null, getDB() returns null until getInstance builds a new instance.
     */
    private static DBAdapter db;
    /**
     * In-memory history of the questions recorded by addQ, oldest first. It only grows while the
     * instance lives. searchQuestionInSession and the getPen* accessors read it, and getInstance
     * replaces it with an empty list when it creates a new instance.
     */
    private static List<Question> questionsInSession;
    /**
     * Answer texts loaded once from Configuration when the instance is created. addQ appends to
     * this list and writes all of it back each time. Entries may be null, which searchAnswer
     * skips.
     */
    private static List<String> strAnswers;
    /**
     * The context from the first getInstance call. detectBW casts it to MainActivity and the tell*
     * methods cast it to CBApplication.OnAnswerListener, so it must be an object of both kinds, or
     * those calls fail with a ClassCastException.
     */
    Context ctx;
    /**
     * Filled by fillBW and null before that. In detectBW, with init set, a match against any entry
     * in bw0 returns 0 before bw2 and bw1 are checked.
     */
    static List<String> bw0;
    /**
     * Entries here make detectBW return 1, but bw1 is searched only after no bw2 entry matched.
     */
    static List<String> bw1;
    /**
     * Entries here make detectBW return 2, and bw2 is searched before bw1, so a text that matches
     * both lists gets 2.
     */
    static List<String> bw2;

    /**
     * Reassigned from ctx just before each delivery, so it always points at the current context's
     * listener rather than one captured earlier.
     */
    CBApplication.OnAnswerListener onAnswerListener;

    // Constructor
    private AI(Context context){
        // Only the context is stored here; the static database and lists are set up by
        // getInstance, so an instance is never used without them.
        ctx = context;
    }

    /**
     * Synchronized so two threads that both find instance null cannot each open a DBAdapter and
     * load the answers. After the first call the context argument is ignored and the existing
     * instance is returned, even if a different context is passed.
     */
    public static synchronized AI getInstance(Context context){

        if(instance==null){
            instance = new AI(context);
            // The adapter is created and opened before anything can call getDB, so every later
            // database call finds it open.
            db = new DBAdapter(context);
            db.open();
            // A fresh empty history is made on every rebuild, so reset() followed by getInstance
            // starts a new session with no remembered questions.
            questionsInSession = new ArrayList<>();
            // Loads the saved answers so that searchAnswer can match replies given in earlier
            // runs.
            strAnswers = Configuration.getInstance(context).getStringAnswers_json();
            // Caps the saved answer list at a rebuild: 750 entries are kept, while 751 or more are
            // all dropped. The check runs only when the instance is created, so during a session
            // addQ can push the list past the limit without a reset.
            if(strAnswers.size() > 750){
                // The analytics event carries one numeric parameter, "value", set to 1, and it is
                // logged through MainActivity's analytics field. For this the first context must
                // be a MainActivity.
                Bundle bundle = new Bundle();
                bundle.putDouble("value", 1);
                ((MainActivity)context).mFirebaseAnalytics.logEvent("answers_reset", bundle);
                // Clears the in-memory list first, then saves the empty list, so the stored copy
                // and the loaded copy agree and the next launch does not reload the old entries.
                strAnswers.clear();
                Configuration.getInstance(context).setStringAnswers_json(strAnswers);
            }
        }
        return instance;
    }

    /**
     * Only the singleton reference is dropped; db, questionsInSession and strAnswers keep their
     * values until the next getInstance call replaces them with a new adapter and new lists.
     */
    public static void reset(){
        instance=null;
    }
    /**
     * Loads the three lists from Configuration, passing a null context to
     * Configuration.getInstance. The order of the three loads does not matter, because nothing
     * reads the lists until detectBW runs.
     */
    public static void fillBW(){
        bw0 = Configuration.getInstance(null).getBWords0_json();
        bw2 = Configuration.getInstance(null).getBWords2_json();
        bw1 = Configuration.getInstance(null).getBWords1_json();
    }
    /**
     * Returns the shared static adapter; tellErrAnswer reads its error texts through this.
     */
    public DBAdapter getDB(){
        return db;
    }

    /**
     * Appends the question to the session history and its current answer to the saved list, then
     * writes the whole list back through Configuration. The answer must be set before the call,
     * because the text is copied into strAnswers at this point, which is why each tell* method
     * calls setAnswer first.
     */
    public void addQ(Question q){
        questionsInSession.add(q);
        strAnswers.add(q.getAnswer());
        Configuration.getInstance(ctx).setStringAnswers_json(strAnswers);
    }

    /**
     * Compares questions ignoring case and surrounding whitespace, and skips entries whose status
     * is FAILED. For example, a stored " Ciao " that is SOLVED matches the input "ciao", and its
     * answer is returned. The earliest match wins, because the history is scanned oldest first. It
     * returns "" when nothing matches.
     */
    public String searchQuestionInSession(String question){
        for(Question q: questionsInSession){
            if(q.getQuestion().toLowerCase().trim().equals(question.trim().toLowerCase()) && q.getStatus() != eQRes.FAILED)
                return q.getAnswer();
        }
        return "";
    }

    /**
     * Returns the most recently recorded question, the last element of the history, or null when
     * the history is empty.
     */
    public Question getPenultima(){
        if(questionsInSession.size()>0)
            return questionsInSession.get(questionsInSession.size()-1);
        return null;
    }
    /**
     * Returns the question recorded just before the latest one. With a history [q1, q2] it returns
     * q1; with a single entry it returns null.
     */
    public Question getPenPenultima(){
        if(questionsInSession.size()>1)
            return questionsInSession.get(questionsInSession.size()-2);
        return null;
    }
    /**
     * Returns the third-newest question. With [q1, q2, q3, q4] it returns q2; with fewer than
     * three entries it returns null.
     */
    public Question getPenPenPenultima(){
        if(questionsInSession.size()>2)
            return questionsInSession.get(questionsInSession.size()-3);
        return null;
    }

    /**
     * Looks for a saved answer equal to txt, ignoring case, and returns the saved string with its
     * own casing. For example, txt "CIAO" with "Ciao" saved returns "Ciao". It returns "" when
     * none matches, including when txt is null, because equalsIgnoreCase(null) is false.
     */
    public String searchAnswer(String txt){
        for(String answer: strAnswers) {
            // Null entries are skipped.
            if(answer==null)
                continue;
            if(answer.equalsIgnoreCase(txt))
                return answer;
        }
        return "";
    }

    /**
     * Lowercases first, so cleanPerLanguage in CBApplication always receives lower-case text.
     */
    public String clean(String txt){
        txt = txt.toLowerCase();
        return CBApplication.getInstance().cleanPerLanguage(txt);
    }

    /**
     * Splits on single spaces, drops the tokens that CBApplication reports as articles, and maps
     * each remaining token through tokenReplace. If the first word is a laugh, the whole input
     * becomes the single token "ahah", which is then also passed through the article check and
     * tokenReplace.
     */
    public List<String> tokenize(String txt) {
        List<String> tokens = new ArrayList<>();


        // Splitting on one space means two consecutive spaces produce an empty token between them.
        // An empty or blank input yields one empty token, so tmp[0] always exists and the isLaught
        // call is safe.
        String[] tmp = txt.trim().split(" ");

        List<String> tmpList;

        // Only the first word is tested. For example, "ahahah che ridere" gives ["ahah"], and the
        // rest of the sentence is dropped, while "che ridere ahahah" keeps all three words.
        if(isLaught(tmp[0])){
            tmpList = Arrays.asList("ahah");
        }else{
            // Arrays.asList gives a fixed-size view of the split array; the loop only reads it,
            // and new tokens go into the separate tokens list.
            tmpList = Arrays.asList(tmp);
        }

        for (String token : tmpList) {

            // Article tokens are skipped entirely, so they are neither replaced nor added to the
            // result.
            if(CBApplication.getInstance().isArticlePerLanguage(token)){
                continue;
            }

            tokens.add(CBApplication.getInstance().tokenReplace(token));
        }

        return tokens;
    }

    /**
     * Keeps only letters, digits, punctuation and Unicode separator characters, and removes
     * everything else. That includes symbol characters such as emoji, but also control characters
     * such as newlines and tabs, which are not in the space separator category. For example, "ciao
     * 😀!" becomes "ciao !".
     */
    public static String removeEmoji(String txt){
        return txt.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}]","");
    }

    /**
     * Replaces each listed punctuation and quote mark with a space, then collapses double spaces
     * twice, trims and lowercases. For example, "Ciao, come va?" becomes "Ciao  come va " and then
     * "ciao come va". Each collapse pass halves the runs of spaces, so runs of up to four spaces
     * end as one space, but a run of five ends as two.
     */
    public static String cleanWord(String txt){
        return txt.replace(",", " ").replace("!", " ").replace(".", " ").replace(";", " ").replace("?", " ").replace(":", " ").replace("’", " ").replace("‘", " ").replace("'", " ").replace("%", " ").replace("`", " ").replace("\"", " ").replace("\\", " ").replace("+", " ").replace("-", " ").replace("*", " ").replace("#", " ").replace("|", " ").replace("/", " ").replace("×", " ").replace("»", " ").replace("“", " ").replace("”", " ").replace("«", " ").replace("{", " ").replace("}", " ").replace("^", " ").replace("~", " ").replace("[", " ").replace("]", " ").replace("<", " ").replace(">", " ").replace("  "," ").replace("  "," ").trim().toLowerCase();
    }

    /**
     * Same splitting, laugh handling and article removal as tokenize, but without tokenReplace.
     * The only rewrite is the exact token "nn", which becomes "non". So "nn lo so" yields ["non",
     * "lo", "so"], minus any tokens that isArticlePerLanguage reports as articles.
     */
    public List<String> tokenizeOppositeSafe(String txt) {
        List<String> tokens = new ArrayList<>();


        String[] tmp = txt.trim().split(" ");

        List<String> tmpList;

        if(isLaught(tmp[0])){
            tmpList = Arrays.asList("ahah");
        }else{
            tmpList = Arrays.asList(tmp);
        }

        for (String token : tmpList) {

            if(CBApplication.getInstance().isArticlePerLanguage(token))
                continue;

            // Only a whole token equal to "nn" is rewritten; longer words that contain "nn" are
            // left as they are.
            if(token.equals("nn")){
                token="non";
            }

            tokens.add(token);
        }

        return tokens;
    }

    /**
     * A word counts as a laugh when it has at least three characters and every character is a
     * lower-case 'a' or 'h'. For example, "ahah", "hhh" and "aaa" pass, while "ah" (too short),
     * "AHAH" (upper case) and "ahahx" fail.
     */
    Boolean isLaught(String word){
        // Two-character words such as "ah" are rejected here before the character scan.
        if(word.length()<3){
            return false;
        }

        // Returns false at the first character that is neither 'a' nor 'h'; reaching the end means
        // every character qualified.
        for(int i=0; i<word.length(); i++) {
            String a = "" + word.charAt(i);
            if(a.equals("a") || a.equals("h"))
                continue;
            else
                return false;
        }

        return true;
    }

    /**
     * Joins the tokens of at least `letters` characters, each passed through Util.capitalize, with
     * single spaces. If none qualifies, it returns the first token unchanged, or "" for an empty
     * list. For example, with letters 4, ["io", "mare"] gives Util.capitalize("mare") alone, while
     * with letters 10 the same list gives "io".
     */
    String retainBig(List<String> tokens, int letters){
        String tmp = "";
        for(String s: tokens){
            if(s.length()>=letters){
                tmp+=Util.capitalize(s) + " ";
            }
        }
        // An empty tmp means no token was long enough, so the first token is used as it is,
        // without capitalizing.
        if(tmp.equals("")){
            // if nothing is big, just return the 1st word
            if(tokens.size()>0){
                tmp+=tokens.get(0);
            }
        }else{
            // Every kept token was followed by a space, so dropping the last character removes the
            // trailing separator; this branch only runs when tmp is not empty.
            tmp=tmp.substring(0,tmp.length()-1);
        }
        return tmp;
    }
    /**
     * Checks the text against a fixed list of first-person Italian phrases whose endings mark the
     * speaker as female, returning "f", and then against a second list marking male, returning
     * "m". The female list is tested first, so a text that hits both gets "f". For example, "sono
     * solo tua" matches the female "sono solo tua" before the male "sono solo" is reached.
     * Matching uses case-sensitive String.contains, so upper-case text does not match. Patterns
     * ending in a space, such as "sono stanca ", match only when a space follows the word in txt.
     */
    private String definitely_fromMoF(String txt) {
        /***FEMMINA****/
        if (txt.contains("sono addormentata") ||
                txt.contains("sono annoiata") ||
                txt.contains("sono arrivata") ||
                txt.contains("sono preoccupata") ||
                txt.contains("sono stata") ||
                txt.contains("sono informata") ||
                txt.contains("sono stanca ") ||
                txt.contains("sono andata") ||
                txt.contains("sono cambiata") ||
                txt.contains("sono tranquilla") ||
                txt.contains("sono contenta") ||
                txt.contains("sono dimenticata") ||
                txt.contains("sono diventata") ||
                txt.contains("sono insicura") ||
                txt.contains("sono sicura ") ||
                txt.contains("sono entrata") ||
                txt.contains("sono interessata") ||
                txt.contains("sono innamorata") ||
                txt.contains("sono nata") ||
                txt.contains("sono morta") ||
                txt.contains("sono partita") ||
                txt.contains("sono pronta") ||
                txt.contains("sono ritornata") ||
                txt.contains("sono rimasta") ||
                txt.contains("sono salita") ||
                txt.contains("sono scesa") ||
                txt.contains("sono pazza") ||
                txt.contains("divento pazza") ||
                txt.contains("sono alta") ||
                txt.contains("sono tornata") ||
                txt.contains("sono svegliata") ||
                txt.contains("sono uscita") ||
                txt.contains("sono messa") ||
                txt.contains("sono venuta") ||
                txt.contains("sono vestita") ||
                txt.contains("sono caduta") ||
                txt.contains("sono matta") ||
                txt.contains("sono malata") ||
                txt.contains("sono arrossita") ||
                txt.contains("sono crollata") ||
                txt.contains("sono dimagrita") ||
                txt.contains("sono dispiaciuta") ||
                txt.contains("sono distratta") ||
                txt.contains("sono riuscita") ||
                txt.contains("sono scappata") ||
                txt.contains("sono disperata") ||
                txt.contains("sono drogata") ||
                txt.contains("sono svenuta") ||
                txt.contains("sono brava") ||
                txt.contains("sono bravissima") ||
                txt.contains("sono bagnata") ||
                txt.contains("sono antipatica") ||
                txt.contains("sono cattiva") ||
                txt.contains("sono un po' cattiva") ||
                txt.contains("sono così cattiva") ||
                txt.contains("sono bloccata") ||
                txt.contains("sono buona") ||
                txt.contains("sono fortunata") ||
                txt.contains("sono gelosa") ||
                txt.contains("sono gnocca") ||
                txt.contains("sono libera") ||
                txt.contains("sono bella") ||
                txt.contains("sono allergica") ||
                txt.contains("sono misteriosa") ||
                txt.contains("sono depressa") ||
                txt.contains("sono molto bella") ||
                txt.contains("sono iscritta") ||
                txt.contains("sono comportata") ||
                txt.contains("sono offesa") ||
                txt.contains("sono arrabbiata") ||
                txt.contains("sono fantastica") ||
                txt.contains("sono fatta") ||
                txt.contains("sono carina") ||
                txt.contains("sono povera") ||
                txt.contains("sembro carina") ||
                txt.contains("sono unica") ||
                txt.contains("sono abituata") ||
                txt.contains("sono italiana") ||
                txt.contains("sono incinta") ||
                txt.contains("sono bellissima") ||
                txt.contains("sono stupenda") ||
                txt.contains("sono simpatica") ||
                txt.contains("sono molto simpatica") ||
                txt.contains("sono volata") ||
                txt.contains("amo solo gli uomini") ||
                txt.contains("amo gli uomini") ||
                txt.contains("amo i ragazz") ||
                txt.contains("mi piacciono gli uom") ||
                txt.contains("mi piacciono i raga") ||
                txt.contains("adoro i ragaz") ||
                txt.contains("adoro gli uomi") ||
                txt.contains("voglio un cazzo") ||
                txt.contains("voglio il cazzo") ||
                txt.contains("voglio succhiare il caz") ||
                txt.contains("voglio ciucciare il caz") ||
                txt.contains("voglio succhiare il tuo caz") ||
                txt.contains("voglio ciucciare il tuo caz") ||
                txt.contains("mi piace il cazz") ||
                txt.contains("mi hai tradita") ||
                txt.contains("ero femmina") ||
                txt.contains("ero una femmina") ||
                txt.contains("ero donna") ||
                txt.contains("ero una donna") ||
                txt.contains("voglio un uomo") ||
                txt.contains("voglio un ragazz") ||
                txt.contains("ragazzo che mi piac") ||
                txt.contains("vienimi dentro") ||
                txt.contains("ti voglio dentro") ||
                txt.contains("figa come me") ||
                txt.contains("dentro di me") ||
                txt.contains("io femmina") ||
                txt.contains("sono femmina") ||
                txt.contains("sono astemia") ||
                txt.contains("sono la moglie") ||
                txt.contains("sono lesbic") ||
                txt.contains("io una femmina") ||
                txt.contains("sono una femmina") ||
                txt.contains("sono una porca") ||
                txt.contains("sono porca") ||
                txt.contains("io una donna") ||
                txt.contains("sono una donna") ||
                txt.contains("sono una tipa") ||
                txt.contains("sono piccola") ||
                txt.contains("sono troppo piccola") ||
                txt.contains("io una ragazza") ||
                txt.contains("sono una ragazz") ||
                txt.contains("sono la ragazza") ||
                txt.contains("sono sola ") ||
                txt.contains("mi sento sola") ||
                txt.contains("sono da sola") ||
                txt.contains("voglio stare sola") ||
                txt.contains("io donna") ||
                txt.contains("sono donna") ||
                txt.contains("sono malvagia") ||
                txt.contains("sono fumata") ||
                txt.contains("mio ex") ||
                txt.contains("sono provata") ||
                txt.contains("mi hai fatta") ||
                txt.contains("sono strana") ||
                txt.contains("sono alzata") ||
                txt.contains("sono confusa") ||
                txt.contains("sono ricca ") ||
                txt.contains("sono scordata") ||
                txt.contains("sono vera ") ||
                txt.contains("sono permalosa") ||
                txt.contains("sono meravigliosa") ||
                txt.contains("sono io quella") ||
                txt.contains("sono quella") ||
                txt.contains("ho baciato un rag") ||
                txt.contains("mi piace un rag") ||
                txt.contains("mi piace qualcuno") ||
                txt.contains("amo un rag") ||
                txt.contains("mi piace un mio") ||
                txt.contains("amo un mio") ||
                txt.contains("ho la fic") ||
                txt.contains("mia fic") ||
                txt.contains("ho la fig") ||
                txt.contains("mia fig") ||
                txt.contains("ho la patat") ||
                txt.contains("mia patat") ||
                txt.contains("ho la vagin") ||
                txt.contains("mia vagin") ||
                txt.contains("ho la fessa") ||
                txt.contains("mia fessa") ||
                txt.contains("sono tua") ||
                txt.contains("sono tutta") ||
                txt.contains("sono solo tua") ||
                txt.contains("sono la tua") ||
                txt.contains("sono fidanzata") ||
                txt.contains("sono vecchia") ||
                txt.contains("sono sposata") ||
                txt.contains("sono già fidanzata") ||
                txt.contains("ho il ciclo") ||
                txt.contains("ho le mestru") ||
                txt.contains("mi è venuto il ciclo") ||
                txt.contains("mi sono venute le mestru") ||
                txt.contains("il mio seno") ||
                txt.contains("ho il seno") ||
                txt.contains("le mie tet") ||
                txt.contains("ho due tet") ||
                txt.contains("ho le tett") ||
                txt.contains("ho due ziz") ||
                txt.contains("le mie min") ||
                txt.contains("ho le minn") ||
                txt.contains("le mie zin") ||
                txt.contains("ho le zin") ||
                txt.contains("fammi i dital") ||
                txt.contains("fammi un dital") ||
                txt.contains("fammi dital") ||
                txt.contains("mi faccio i dital") ||
                txt.contains("mi faccio un dital") ||
                txt.contains("mi faccio dital") ||
                txt.contains("farmi i dital") ||
                txt.contains("farmi un dital") ||
                txt.contains("farmi dital") ||
                txt.contains("mi fai i dital") ||
                txt.contains("mi fai un dital") ||
                txt.contains("mi fai dital") ||
                txt.contains("mi faresti i dital") ||
                txt.contains("mi faresti un dital") ||
                txt.contains("mi faresti dital") ||
                txt.contains("me li fai i dital") ||
                txt.contains("me lo fai un dital") ||
                txt.contains("me li fai dital") ||
                txt.contains("sono eccitata") ||
                txt.contains("mi sto bagna") ||
                txt.contains("mi scopo tuo") ||
                txt.contains("mi trombo tuo") ||
                txt.contains("mi faccio tuo") ||
                txt.contains("me lo scopo") ||
                txt.contains("me lo tromb") ||
                txt.contains("me lo faccio") ||
                txt.contains("me lo sto facen") ||
                txt.contains("me lo sto trom") ||
                txt.contains("me lo sto scop") ||
                txt.contains("sto scopando tuo") ||
                txt.contains("ti faccio una spagn") ||
                txt.contains("farti una spagn") ||
                txt.contains("ti posso fare una spagn") ||
                txt.contains("mi metto a gambe aperte") ||
                txt.contains("mettimi a gambe aperte") ||
                txt.contains("sono a gambe aperte") ||
                txt.contains("ho le gambe aperte") ||
                txt.contains("aspetto a gambe aperte") ||
                txt.contains("ho aperto le gambe") ||
                txt.contains("le mie mutandine") ||
                txt.contains("mi sto togliendo le mutandine") ||
                txt.contains("mi togli le mutandine") ||
                txt.contains("mi tolgo le mutandine") ||
                txt.contains("mi tolgo il reggis") ||
                txt.contains("mio reggiseno") ||
                txt.contains("spoglio nuda") ||
                txt.contains("sono nuda") ||
                txt.contains("sono già nuda") ||
                txt.contains("spogliarmi nuda") ||
                txt.contains("spogliami tutta") ||
                txt.contains("devo spogliare nuda") ||
                txt.contains("dovrò spogliare nuda") ||
                txt.contains("mi vuoi vedere nuda") ||
                txt.contains("vedermi nuda") ||
                txt.contains("infilami nella") ||
                txt.contains("infilamelo nella") ||
                txt.contains("scopami") ||
                txt.contains("trombami") ||
                txt.contains("chiavami") ||
                txt.contains("infilami il") ||
                txt.contains("infilaci il") ||
                txt.contains("inculami") ||
                txt.contains("infilamelo") ||
                txt.contains("mi inculi") ||
                txt.contains("ficcami") ||
                txt.contains("lo ficchi dentro") ||
                txt.contains("me lo ficchi") ||
                txt.contains("me lo metti in") ||
                txt.contains("me lo metti nel") ||
                txt.contains("me lo metti den") ||
                txt.contains("me lo metterai den") ||
                txt.contains("me lo sbatti in") ||
                txt.contains("me lo sbatti nel") ||
                txt.contains("me lo sbatti den") ||
                txt.contains("spingimelo") ||
                txt.contains("mi metti un") ||
                txt.contains("lo infili") ||
                txt.contains("mi infili") ||
                txt.contains("lo prendo") ||
                txt.contains("ficcami nella") ||
                txt.contains("lo ficchi nella") ||
                txt.contains("me lo metti nella") ||
                txt.contains("me lo sbatti nella") ||
                txt.contains("lo infili nella") ||
                txt.contains("mi infili nella") ||
                txt.contains("mettimelo nella") ||
                txt.contains("sbattimi") ||
                txt.contains("lo prendo nella") ||
                txt.contains("mettimi un dito nella") ||
                txt.contains("mettimi il caz") ||
                txt.contains("mio ragazzo") ||
                txt.contains("mio moroso") ||
                txt.contains("mio fidanzato") ||
                txt.contains("mio marito") ||
                txt.contains("mio uomo") ||
                txt.contains("ho il ragazzo") ||
                txt.contains("ho il fidan") ||
                txt.contains("ho un ragazzo") ||
                txt.contains("ho un fidan") ||
                txt.contains("me lo infilo nella") ||
                txt.contains("me lo metto nella") ||
                txt.contains("mettimelo nel ") ||
                txt.contains("mettimelo in ") ||
                txt.contains("ficcamelo ") ||
                txt.contains("mettimelo dent") ||
                txt.contains("spingilo dent") ||
                txt.contains("sbattimelo") ||
                txt.contains("mettermelo nel")
        )
            return "f";


        /**MASCHIO**/
        if (txt.contains("sono addormentato") ||
                txt.contains("sono annoiato") ||
                txt.contains("sono arrivato") ||
                txt.contains("sono preoccupato") ||
                txt.contains("sono stato") ||
                txt.contains("sono stanco") ||
                txt.contains("sono andato") ||
                txt.contains("sono cambiato") ||
                txt.contains("sono tranquillo") ||
                txt.contains("sono contento") ||
                txt.contains("sono dimenticato") ||
                txt.contains("sono diventato") ||
                txt.contains("sono insicuro") ||
                txt.contains("sono sicuro") ||
                txt.contains("sono entrato") ||
                txt.contains("sono interessato") ||
                txt.contains("sono innamorato") ||
                txt.contains("sono nato") ||
                txt.contains("sono morto") ||
                txt.contains("sono partito") ||
                txt.contains("sono pronto") ||
                txt.contains("sono ritornato") ||
                txt.contains("sono rimasto") ||
                txt.contains("sono salito") ||
                txt.contains("sono sceso") ||
                txt.contains("sono pazzo") ||
                txt.contains("divento pazzo") ||
                txt.contains("sono alto") ||
                txt.contains("sono tornato") ||
                txt.contains("sono svegliato") ||
                txt.contains("sono uscito") ||
                txt.contains("sono messo") ||
                txt.contains("sono venuto") ||
                txt.contains("sono vestito") ||
                txt.contains("sono caduto") ||
                txt.contains("sono matto") ||
                txt.contains("sono malato") ||
                txt.contains("sono arrossito") ||
                txt.contains("sono crollato") ||
                txt.contains("sono dimagrito") ||
                txt.contains("sono dispiaciuto") ||
                txt.contains("sono riuscito") ||
                txt.contains("sono scappato") ||
                txt.contains("sono disperato") ||
                txt.contains("sono drogato") ||
                txt.contains("sono svenuto") ||
                txt.contains("sono bravo") ||
                txt.contains("sono bravissimo") ||
                txt.contains("sono bagnato") ||
                txt.contains("sono cattivo") ||
                txt.contains("sono un po' cattivo") ||
                txt.contains("sono così cattivo") ||
                txt.contains("sono bloccato") ||
                txt.contains("sono antipatico") ||
                txt.contains("sono buono") ||
                txt.contains("sono fortunato") ||
                txt.contains("sono geloso") ||
                txt.contains("sono libero") ||
                txt.contains("sono bello") ||
                txt.contains("sono allergico") ||
                txt.contains("sono misterioso") ||
                txt.contains("sono depresso") ||
                txt.contains("sono molto bello") ||
                txt.contains("sono iscritto") ||
                txt.contains("sono comportato") ||
                txt.contains("sono offeso") ||
                txt.contains("sono arrabbiato") ||
                txt.contains("sono fantastico") ||
                txt.contains("sono fatto") ||
                txt.contains("sono carino") ||
                txt.contains("sono povero") ||
                txt.contains("sembro carino") ||
                txt.contains("sono unico ") ||
                txt.contains("sono abituato") ||
                txt.contains("sono italiano") ||
                txt.contains("sono bellissimo") ||
                txt.contains("sono stupendo") ||
                txt.contains("sono simpatico") ||
                txt.contains("sono molto simpatico") ||
                txt.contains("sono volato") ||
                txt.contains("amo solo le donn") ||
                txt.contains("amo le donn") ||
                txt.contains("amo le ragazz") ||
                txt.contains("mi piacciono le donn") ||
                txt.contains("mi piacciono le ragaz") ||
                txt.contains("adoro le ragaz") ||
                txt.contains("adoro le donn") ||
                txt.contains("voglio una figa") ||
                txt.contains("voglio la figa") ||
                txt.contains("mi piace la figa") ||
                txt.contains("mi hai tradito") ||
                txt.contains("ero maschio") ||
                txt.contains("ero un maschio") ||
                txt.contains("ero uomo") ||
                txt.contains("ero un uomo") ||
                txt.contains("voglio una donna") ||
                txt.contains("voglio una ragazza") ||
                txt.contains("figo come me") ||
                txt.contains("ragazza che mi piac") ||
                txt.contains("io maschio") ||
                txt.contains("sono maschio") ||
                txt.contains("sono astemio") ||
                txt.contains("sono il marit") ||
                txt.contains("io un maschio") ||
                txt.contains("sono un maschio") ||
                txt.contains("sono un porco") ||
                txt.contains("sono porco") ||
                txt.contains("io un uomo") ||
                txt.contains("sono un uomo") ||
                txt.contains("sono un tipo") ||
                txt.contains("sono piccolo") ||
                txt.contains("sono troppo piccolo") ||
                txt.contains("io uomo") ||
                txt.contains("sono malvagio") ||
                txt.contains("sono uomo") ||
                txt.contains("sono fumato") ||
                txt.contains("sono provato") ||
                txt.contains("mia ex") ||
                txt.contains("sono strano") ||
                txt.contains("sono informato") ||
                txt.contains("sono alzato") ||
                txt.contains("sono confuso") ||
                txt.contains("sono ricco") ||
                txt.contains("sono scordato") ||
                txt.contains("sono vero") ||
                txt.contains("sono permaloso") ||
                txt.contains("sono meraviglioso") ||
                txt.contains("sono gay") ||
                txt.contains("sono io quello") ||
                txt.contains("sono quello") ||
                txt.contains("ho baciato una rag") ||
                txt.contains("mi piace una rag") ||
                txt.contains("mi piace qualcuna") ||
                txt.contains("amo una rag") ||
                txt.contains("mi piace una mia") ||
                txt.contains("amo una mia") ||
                txt.contains("metto incinta") ||
                txt.contains("io un ragazzo") ||
                txt.contains("sono un ragazzo") ||
                txt.contains("sono il ragazzo") ||
                txt.contains("sono solo") ||
                txt.contains("mi sento solo") ||
                txt.contains("sono da solo") ||
                txt.contains("voglio stare solo") ||
                txt.contains("ho il cazz") ||
                txt.contains("mio cazz") ||
                txt.contains("mio bel cazz") ||
                txt.contains("ho il pisell") ||
                txt.contains("mio pisell") ||
                txt.contains("mio bel pisell") ||
                txt.contains("ho il pene") ||
                txt.contains("mio pene") ||
                txt.contains("ho l'uccello") ||
                txt.contains("mio uccello") ||
                txt.contains("mio sperm") ||
                txt.contains("mia sborr") ||
                txt.contains("sono tuo") ||
                txt.contains("sono tutto") ||
                txt.contains("sono solo tuo") ||
                txt.contains("sono il tuo") ||
                txt.contains("sono fidanzato") ||
                txt.contains("sono vecchio") ||
                txt.contains("sono sposato") ||
                txt.contains("sono già fidanzato") ||
                txt.contains("ti infilo il") ||
                txt.contains("ti inculo") ||
                txt.contains("ti ficco") ||
                txt.contains("ti inficco") ||
                txt.contains("te lo ficco") ||
                txt.contains("te lo sbatto") ||
                txt.contains("te lo metto nel c") ||
                txt.contains("te lo metto in c") ||
                txt.contains("te lo metterei nel c") ||
                txt.contains("te lo metterei in c") ||
                txt.contains("te lo spingo") ||
                txt.contains("fammi un pomp") ||
                txt.contains("fammi i pomp") ||
                txt.contains("fammi un bocchi") ||
                txt.contains("fammi i bocchi") ||
                txt.contains("fammi una pomp") ||
                txt.contains("fammi le pomp") ||
                txt.contains("fammi una seg") ||
                txt.contains("fammi le segh") ||
                txt.contains("fammi una spagn") ||
                txt.contains("fammi le spagn") ||
                txt.contains("mi faccio una seg") ||
                txt.contains("mi faccio le segh") ||
                txt.contains("farmi un pomp") ||
                txt.contains("farmi i pomp") ||
                txt.contains("farmi un bocchi") ||
                txt.contains("farmi i bocchi") ||
                txt.contains("farmi una pomp") ||
                txt.contains("farmi le pomp") ||
                txt.contains("farmi una seg") ||
                txt.contains("farmi le segh") ||
                txt.contains("farmi una spagn") ||
                txt.contains("farmi le spagn") ||
                txt.contains("mi fai un pomp") ||
                txt.contains("mi fai i pomp") ||
                txt.contains("mi fai un bocchi") ||
                txt.contains("mi fai i bocchi") ||
                txt.contains("mi fai una pomp") ||
                txt.contains("mi fai le pomp") ||
                txt.contains("mi fai una seg") ||
                txt.contains("mi fai le segh") ||
                txt.contains("mi fai una spagn") ||
                txt.contains("mi fai le spagn") ||
                txt.contains("mi faresti un pomp") ||
                txt.contains("mi faresti i pomp") ||
                txt.contains("mi faresti un bocchi") ||
                txt.contains("mi faresti i bocchi") ||
                txt.contains("mi faresti una pomp") ||
                txt.contains("mi faresti le pomp") ||
                txt.contains("mi faresti una seg") ||
                txt.contains("mi faresti le segh") ||
                txt.contains("mi faresti una spagn") ||
                txt.contains("mi faresti le spagn") ||
                txt.contains("li fai i pomp") ||
                txt.contains("lo fai un pomp") ||
                txt.contains("lo fai un bocchi") ||
                txt.contains("li fai i bocchi") ||
                txt.contains("le fai le pomp") ||
                txt.contains("la fai una pomp") ||
                txt.contains("le fai le spagnol") ||
                txt.contains("la fai una spagnol") ||
                txt.contains("me le fai le segh") ||
                txt.contains("me la fai una sega") ||
                txt.contains("sono eccitato") ||
                txt.contains("mi scopo tua") ||
                txt.contains("mi trombo tua") ||
                txt.contains("mi faccio tua") ||
                txt.contains("me la scopo") ||
                txt.contains("me la tromb") ||
                txt.contains("me la faccio") ||
                txt.contains("me la sto facen") ||
                txt.contains("me la sto trom") ||
                txt.contains("me la sto scop") ||
                txt.contains("sto scopando tua") ||
                txt.contains("sto trombando tua") ||
                txt.contains("spoglio nudo") ||
                txt.contains("sono nudo") ||
                txt.contains("sono già nudo") ||
                txt.contains("spogliarmi nudo") ||
                txt.contains("spogliami tutto") ||
                txt.contains("devo spogliare nudo") ||
                txt.contains("dovrò spogliare nudo") ||
                txt.contains("mi vuoi vedere nudo") ||
                txt.contains("vedermi nudo") ||
                txt.contains("mia moglie") ||
                txt.contains("mia ragazza") ||
                txt.contains("mia morosa") ||
                txt.contains("mia fidanzata") ||
                txt.contains("mia donna") ||
                txt.contains("ho la ragazza") ||
                txt.contains("ho una ragazza") ||
                txt.contains("ho la fidan")

        )

            return "m";

        // Reached only when no phrase in either list occurs in txt.
        return "n";
    }
        /**
         * Returns "n" at once for non-Italian sessions. Otherwise it first tries the fixed phrase
         * lists, then looks at body-part phrasing, where the feminine or masculine object pronoun
         * and the nouns present decide the gender. The result is "m", "f" or "n".
         */
        public String isPhraseFromMoF(String txt){

        // The phrase lists are all Italian, so other languages always get "n", whatever txt
        // contains.
        if(!CBApplication.getInstance().isItalian()){
            return "n";
        }

            // The fixed lists decide first; the pronoun-based checks below run only when neither
            // list matched.
            String tmp_result = definitely_fromMoF(txt);
            // Any non-"n" result from definitely_fromMoF is final, so the checks below never
            // override it.
            if(!tmp_result.equals("n")){
                return tmp_result;
            }


            // isMale and personaExists are set by noun checks and then read by the two pattern
            // blocks below. The order of the checks therefore matters: each flag must be set
            // before the block that reads it.
            boolean isMale=false, personaExists=false;

            // e il tuo.. in riferimento al cazzo
            if (
                    txt.contains("palle")
                    ||
                    txt.contains("cappella")
            ) {
                // Finding "palle" or "cappella" sets both flags. This makes the feminine-pronoun
                // block below answer "m", and it also makes the masculine-pronoun block answer
                // "f".
                isMale = true;
                personaExists = true;
            }

            // Phrases built on a feminine object pronoun or article ("la", "le", "tutta"). They
            // are checked before the masculine block, so a text that matches both is decided here.
            if (
                    txt.contains("leccami tutta") ||
                            txt.contains("succhiami tutta") ||
                            txt.contains("baciami tutta") ||
                            txt.contains("ciucciami tutta") ||
                            txt.contains("leccala") ||
                            txt.contains("leccamela") ||
                            txt.contains("leccami la") ||
                            txt.contains("sfondami la") ||
                            txt.contains("aprimi la") ||
                            txt.contains("leccami le") ||
                            txt.contains("leccamele") ||
                            txt.contains("lecca la mia") ||
                            txt.contains("mi lecchi le") ||
                            txt.contains("mi lecchi la") ||
                            txt.contains("me la lecchi") ||
                            txt.contains("la vuoi leccare") ||
                            txt.contains("le vuoi leccare") ||
                            txt.contains("succhiala") ||
                            txt.contains("succhiamela") ||
                            txt.contains("succhiami la") ||
                            txt.contains("succhiami le") ||
                            txt.contains("succhia la mia") ||
                            txt.contains("mi succhi le") ||
                            txt.contains("mi succhi la") ||
                            txt.contains("me la succhi") ||
                            txt.contains("me le succhi") ||
                            txt.contains("la vuoi succhiare") ||
                            txt.contains("le vuoi succhiare") ||
                            txt.contains("baciala") ||
                            txt.contains("baciamela") ||
                            txt.contains("baciami la") ||
                            txt.contains("baciami le") ||
                            txt.contains("bacia la mia") ||
                            txt.contains("mi baci le") ||
                            txt.contains("mi baci la") ||
                            txt.contains("me la baci") ||
                            txt.contains("la vuoi baciare") ||
                            txt.contains("le vuoi baciare") ||
                            txt.contains("ciucciala") ||
                            txt.contains("ciucciamela") ||
                            txt.contains("ciucciami la") ||
                            txt.contains("ciucciami le") ||
                            txt.contains("ciuccia la mia") ||
                            txt.contains("mi ciucci le") ||
                            txt.contains("mi ciucci la") ||
                            txt.contains("me la ciucci") ||
                            txt.contains("la vuoi ciucciare") ||
                            txt.contains("le vuoi ciucciare") ||
                            txt.contains("toccala") ||
                            txt.contains("toccamela") ||
                            txt.contains("toccami la") ||
                            txt.contains("toccami le") ||
                            txt.contains("tocca la mia") ||
                            txt.contains("mi tocchi le") ||
                            txt.contains("mi tocchi la") ||
                            txt.contains("me la tocchi") ||
                            txt.contains("la vuoi toccare") ||
                            txt.contains("le vuoi toccare") ||
                            txt.contains("me la tocco") ||
                            txt.contains("me le tocco") ||
                            txt.contains("me la sto toccan") ||
                            txt.contains("me le sto toccan") ||
                            txt.contains("mi sto toccando la") ||
                            txt.contains("mi sto toccando le") ||
                            txt.contains("guardamela") ||
                            txt.contains("guarda la mia") ||
                            txt.contains("mi guardi le") ||
                            txt.contains("mi guardi la") ||
                            txt.contains("te la faccio ved") ||
                            txt.contains("leccarmi tutta") ||
                            txt.contains("succhiarmi tutta") ||
                            txt.contains("ciucciarmi tutta") ||
                            txt.contains("baciarmi tutta") ||
                            txt.contains("leccarla") ||
                            txt.contains("leccarmela") ||
                            txt.contains("leccarmi la") ||
                            txt.contains("leccarmi le") ||
                            txt.contains("leccare la mia") ||
                            txt.contains("succhiarla") ||
                            txt.contains("succhiarmela") ||
                            txt.contains("succhiarmi la") ||
                            txt.contains("succhiarmi le") ||
                            txt.contains("succhiare la mia") ||
                            txt.contains("baciarla") ||
                            txt.contains("baciarmela") ||
                            txt.contains("baciarmi la") ||
                            txt.contains("baciarmi le") ||
                            txt.contains("baciare la mia") ||
                            txt.contains("ciucciarla") ||
                            txt.contains("ciucciarmela") ||
                            txt.contains("ciucciarmi la") ||
                            txt.contains("ciucciarmi le") ||
                            txt.contains("ciucciare la mia") ||
                            txt.contains("toccarla") ||
                            txt.contains("toccarmela") ||
                            txt.contains("toccarmi la") ||
                            txt.contains("toccarmi le") ||
                            txt.contains("toccare la mia") ||
                            txt.contains("vederla") ||
                            txt.contains("vedermela") ||
                            txt.contains("vedermi la") ||
                            txt.contains("vedermi le") ||
                            txt.contains("vedere la mia") ||
                            txt.contains("guardarla") ||
                            txt.contains("guardarmela") ||
                            txt.contains("guardarmi la") ||
                            txt.contains("guardarmi le") ||
                            txt.contains("guardare la mia")
            ) {
                // For example, "toccamela" alone returns "f", but "toccamela" together with
                // "palle" elsewhere in txt returns "m".
                if (isMale)
                    return "m";
                else
                    return "f";
            }
            // These two stems only set personaExists; they do not change isMale, which stays as
            // the earlier check left it.
            if (txt.contains("capezzol") || txt.contains("clitori")) {
                personaExists = true;
            }

            // Phrases built on a masculine object pronoun or article ("lo", "il", "i", "tutto").
            // This block is reached only when the feminine block found nothing.
            if (
                    txt.contains("leccami tutto") ||
                            txt.contains("succhiami tutto") ||
                            txt.contains("baciarmi tutto") ||
                            txt.contains("ciucciami tutto") ||
                            txt.contains("leccalo") ||
                            txt.contains("leccamelo") ||
                            txt.contains("leccami il") ||
                            txt.contains("leccami i") ||
                            txt.contains("lecca il mio") ||
                            txt.contains("mi lecchi i") ||
                            txt.contains("mi lecchi il") ||
                            txt.contains("me lo lecchi") ||
                            txt.contains("lo vuoi leccare") ||
                            txt.contains("li vuoi leccare") ||
                            txt.contains("succhialo") ||
                            txt.contains("succhiamelo") ||
                            txt.contains("succhiami il") ||
                            txt.contains("succhiami i") ||
                            txt.contains("succhia il mio") ||
                            txt.contains("mi succhi i") ||
                            txt.contains("mi succhi il") ||
                            txt.contains("me lo succhi") ||
                            txt.contains("lo vuoi succhiare") ||
                            txt.contains("li vuoi succhiare") ||
                            txt.contains("bacialo") ||
                            txt.contains("baciamelo") ||
                            txt.contains("baciami il") ||
                            txt.contains("baciami i") ||
                            txt.contains("bacia il mio") ||
                            txt.contains("mi baci i") ||
                            txt.contains("mi baci il") ||
                            txt.contains("me lo baci") ||
                            txt.contains("lo vuoi baciare") ||
                            txt.contains("li vuoi baciare") ||
                            txt.contains("ciuccialo") ||
                            txt.contains("ciucciamelo") ||
                            txt.contains("ciucciami il") ||
                            txt.contains("ciucciami i") ||
                            txt.contains("ciuccia il mio") ||
                            txt.contains("mi ciucci i") ||
                            txt.contains("mi ciucci il") ||
                            txt.contains("me lo ciucci") ||
                            txt.contains("lo vuoi ciucciare") ||
                            txt.contains("li vuoi ciucciare") ||
                            txt.contains("toccalo") ||
                            txt.contains("toccamelo") ||
                            txt.contains("toccami il") ||
                            txt.contains("toccami i") ||
                            txt.contains("tocca il mio") ||
                            txt.contains("mi tocchi i") ||
                            txt.contains("mi tocchi il") ||
                            txt.contains("me lo tocchi") ||
                            txt.contains("lo vuoi toccare") ||
                            txt.contains("li vuoi toccare") ||
                            txt.contains("me lo tocco") ||
                            txt.contains("me li tocco") ||
                            txt.contains("me lo sto toccan") ||
                            txt.contains("me li sto toccan") ||
                            txt.contains("mi sto toccando il") ||
                            txt.contains("mi sto toccando i ") ||
                            txt.contains("guardamelo") ||
                            txt.contains("guarda il mio") ||
                            txt.contains("mi guardi i") ||
                            txt.contains("mi guardi il") ||
                            txt.contains("te lo faccio ved") ||
                            txt.contains("leccarmi tutto") ||
                            txt.contains("succhiarmi tutto") ||
                            txt.contains("ciucciarmi tutto") ||
                            txt.contains("leccarlo") ||
                            txt.contains("leccarmelo") ||
                            txt.contains("leccarmi il") ||
                            txt.contains("leccarmi i") ||
                            txt.contains("leccare il mio") ||
                            txt.contains("succhiarlo") ||
                            txt.contains("succhiarmelo") ||
                            txt.contains("succhiarmi il") ||
                            txt.contains("succhiarmi i") ||
                            txt.contains("succhiare il mio") ||
                            txt.contains("baciarlo") ||
                            txt.contains("baciarmelo") ||
                            txt.contains("baciarmi il") ||
                            txt.contains("baciarmi i") ||
                            txt.contains("baciare il mio") ||
                            txt.contains("ciucciarlo") ||
                            txt.contains("ciucciarmelo") ||
                            txt.contains("ciucciarmi il") ||
                            txt.contains("ciucciarmi i") ||
                            txt.contains("ciucciare il mio") ||
                            txt.contains("toccarlo") ||
                            txt.contains("toccarmelo") ||
                            txt.contains("toccarmi il") ||
                            txt.contains("toccarmi i") ||
                            txt.contains("toccare il mio") ||
                            txt.contains("vederlo") ||
                            txt.contains("vedermelo") ||
                            txt.contains("vedermi il") ||
                            txt.contains("vedermi i ") ||
                            txt.contains("vedere il mio") ||
                            txt.contains("darti il caz") ||
                            txt.contains("lo fai venire duro") ||
                            txt.contains("guardarlo") ||
                            txt.contains("guardarmelo") ||
                            txt.contains("guardarmi il") ||
                            txt.contains("guardarmi i") ||
                            txt.contains("guardare il mio")
            ) {
                // For example, "toccami i" with "capezzol" elsewhere in txt returns "f", the same
                // phrase with "palle" also returns "f" because that check set personaExists too,
                // and the phrase alone returns "m".
                if (personaExists)
                    return "f";
                else
                    return "m";
            }


        // tmp_result is always "n" at this point, because any other value was returned at the
        // start; this is the result when no check matched.
        return tmp_result;
    }

    /**
     * Does the same as isPhraseFromMoF, but for phrases about the person being addressed (second
     * person: "sei", "ti", "tuo"/"tua"). It returns "f", "m" or "n", and "n" for non-Italian
     * sessions. Unlike isPhraseFromMoF, the fixed lists are inline and interleaved with the
     * pronoun-based blocks, so their order decides ties.
     */
    public String isPhraseTowMoF(String txt){
        // As in isPhraseFromMoF, every pattern below is Italian, so other languages always get
        // "n".
        if(!CBApplication.getInstance().isItalian()){
            return "n";
        }


        // Feminine second-person participles and adjectives after "sei", plus similar phrases.
        // This list runs first, so a text that also matches a later male list still returns "f".
        // For example, "sei stata" returns "f" here, although the male list also holds "sei
        // stato".
        if (
                txt.contains("sei addormentata") ||
                        txt.contains("sei annoiata") ||
                        txt.contains("sei arrivata") ||
                        txt.contains("sei preoccupata") ||
                        txt.contains("sei stata") ||
                        txt.contains("sei stanca ") ||
                        txt.contains("sei andata") ||
                        txt.contains("sei cambiata") ||
                        txt.contains("sei tranquilla") ||
                        txt.contains("stai tranquilla") ||
                        txt.contains("sei dimenticata") ||
                        txt.contains("sei diventata") ||
                        txt.contains("sei insicura") ||
                        txt.contains("sei sicura ") ||
                        txt.contains("sei entrata") ||
                        txt.contains("sei interessata") ||
                        txt.contains("sei contenta") ||
                        txt.contains("sei innamorata") ||
                        txt.contains("sei nata") ||
                        txt.contains("sei nuda") ||
                        txt.contains("sei già nuda") ||
                        txt.contains("sei morta") ||
                        txt.contains("sei partita") ||
                        txt.contains("sei pronta") ||
                        txt.contains("sei ritornata") ||
                        txt.contains("sei rimasta") ||
                        txt.contains("sei salita") ||
                        txt.contains("sei scesa") ||
                        txt.contains("sei pazza") ||
                        txt.contains("diventi pazza") ||
                        txt.contains("sei alta") ||
                        txt.contains("sei tornata") ||
                        txt.contains("sei svegliata") ||
                        txt.contains("sei uscita") ||
                        txt.contains("sei messa") ||
                        txt.contains("sei venuta") ||
                        txt.contains("sei vestita") ||
                        txt.contains("sei caduta") ||
                        txt.contains("sei matta") ||
                        txt.contains("sei malata") ||
                        txt.contains("sei arrossita") ||
                        txt.contains("sei crollata") ||
                        txt.contains("sei dimagrita") ||
                        txt.contains("sei dispiaciuta") ||
                        txt.contains("sei distratta") ||
                        txt.contains("sei riuscita") ||
                        txt.contains("sei scappata") ||
                        txt.contains("sei disperata") ||
                        txt.contains("sei drogata") ||
                        txt.contains("sei svenuta") ||
                        txt.contains("sei volata") ||
                        txt.contains("sei brava") ||
                        txt.contains("sei bravissima") ||
                        txt.contains("sei bagnata") ||
                        txt.contains("sei cattiva") ||
                        txt.contains("sei un po' cattiva") ||
                        txt.contains("sei così cattiva") ||
                        txt.contains("sei bloccata") ||
                        txt.contains("sei antipatica") ||
                        txt.contains("sei buona") ||
                        txt.contains("sei fortunata") ||
                        txt.contains("sei gelosa") ||
                        txt.contains("sei libera") ||
                        txt.contains("sei simpatica") ||
                        txt.contains("sei molto simpatica") ||
                        txt.contains("sei bellissima") ||
                        txt.contains("sei stupenda") ||
                        txt.contains("sei arrabbiata") ||
                        txt.contains("sei fantastica") ||
                        txt.contains("sei carina") ||
                        txt.contains("sei povera") ||
                        txt.contains("sembri carina") ||
                        txt.contains("sei unica") ||
                        txt.contains("sei abituata") ||
                        txt.contains("sei incinta") ||
                        txt.contains("sei fatta") ||
                        txt.contains("sei offesa") ||
                        txt.contains("sei bella") ||
                        txt.contains("sei allergica") ||
                        txt.contains("sei misteriosa") ||
                        txt.contains("sei depressa") ||
                        txt.contains("sei molto bella") ||
                        txt.contains("sei iscritta") ||
                        txt.contains("sei comportata") ||
                        txt.contains("ami solo gli uomini") ||
                        txt.contains("ami gli uomini") ||
                        txt.contains("ami i ragazz") ||
                        txt.contains("ti piacciono gli uom") ||
                        txt.contains("ti piacciono i raga") ||
                        txt.contains("adori i ragaz") ||
                        txt.contains("adori gli uomi") ||
                        txt.contains("vuoi un cazzo") ||
                        txt.contains("vuoi il cazzo") ||
                        txt.contains("ti piace il cazzo") ||
                        txt.contains("ti ho tradita") ||
                        txt.contains("eri femmina") ||
                        txt.contains("eri una femmina") ||
                        txt.contains("eri donna") ||
                        txt.contains("eri una donna") ||
                        txt.contains("vuoi un uomo") ||
                        txt.contains("vuoi un ragazz") ||
                        txt.contains("mia adorata") ||
                        txt.contains("ragazzo che ti piac") ||
                        txt.contains("ti vengo dentro") ||
                        txt.contains("mi vuoi dentro") ||
                        txt.contains("te lo infilo nella") ||
                        txt.contains("te lo metto nella") ||
                        txt.contains("dentro di te")
        )
            return "f";

        // Masculine counterparts of the first list. Together with the next list, they are checked
        // before any body-part block.
        if (
                txt.contains("sei addormentato") ||
                        txt.contains("sei annoiato") ||
                        txt.contains("sei arrivato") ||
                        txt.contains("sei preoccupato") ||
                        txt.contains("sei stato") ||
                        txt.contains("sei stanco") ||
                        txt.contains("sei andato") ||
                        txt.contains("sei cambiato") ||
                        txt.contains("sei tranquillo") ||
                        txt.contains("stai tranquillo") ||
                        txt.contains("sei dimenticato") ||
                        txt.contains("sei diventato") ||
                        txt.contains("sei insicuro") ||
                        txt.contains("sei sicuro") ||
                        txt.contains("sei entrato") ||
                        txt.contains("sei interessato") ||
                        txt.contains("sei contento") ||
                        txt.contains("sei innamorato") ||
                        txt.contains("sei nato") ||
                        txt.contains("sei nudo") ||
                        txt.contains("sei già nudo") ||
                        txt.contains("sei morto") ||
                        txt.contains("sei partito") ||
                        txt.contains("sei pronto") ||
                        txt.contains("sei ritornato") ||
                        txt.contains("sei rimasto") ||
                        txt.contains("sei salito") ||
                        txt.contains("sei sceso") ||
                        txt.contains("sei pazzo") ||
                        txt.contains("diventi pazzo") ||
                        txt.contains("sei alto") ||
                        txt.contains("sei tornato") ||
                        txt.contains("sei svegliato") ||
                        txt.contains("sei uscito") ||
                        txt.contains("sei messo") ||
                        txt.contains("sei venuto") ||
                        txt.contains("sei vestito") ||
                        txt.contains("sei caduto") ||
                        txt.contains("sei matto") ||
                        txt.contains("sei malato") ||
                        txt.contains("sei arrossito") ||
                        txt.contains("sei crollato") ||
                        txt.contains("sei dimagrito") ||
                        txt.contains("sei dispiaciuto") ||
                        txt.contains("sei distratto") ||
                        txt.contains("sei riuscito") ||
                        txt.contains("sei scappato") ||
                        txt.contains("sei disperato") ||
                        txt.contains("sei drogato") ||
                        txt.contains("sei svenuto") ||
                        txt.contains("sei volato") ||
                        txt.contains("sei bravo") ||
                        txt.contains("sei bravissimo") ||
                        txt.contains("sei bagnato") ||
                        txt.contains("sei un po' cattivo") ||
                        txt.contains("sei così cattivo") ||
                        txt.contains("sei bloccato") ||
                        txt.contains("sei antipatico") ||
                        txt.contains("sei buono") ||
                        txt.contains("sei fortunato") ||
                        txt.contains("sei geloso") ||
                        txt.contains("sei libero") ||
                        txt.contains("sei simpatico") ||
                        txt.contains("sei molto simpatico") ||
                        txt.contains("sei bellissimo") ||
                        txt.contains("sei stupendo") ||
                        txt.contains("sei arrabbiato") ||
                        txt.contains("sei fantastico") ||
                        txt.contains("sei carino") ||
                        txt.contains("sei povero") ||
                        txt.contains("sembri carino") ||
                        txt.contains("sei unico ") ||
                        txt.contains("sei abituato") ||
                        txt.contains("sei italiano") ||
                        txt.contains("sei fatto") ||
                        txt.contains("sei offeso") ||
                        txt.contains("sei bello") ||
                        txt.contains("sei allergico") ||
                        txt.contains("sei misterioso") ||
                        txt.contains("sei depresso") ||
                        txt.contains("sei molto bello") ||
                        txt.contains("sei iscritto") ||
                        txt.contains("sei comportato") ||
                        txt.contains("ami solo le donn") ||
                        txt.contains("ami le donn") ||
                        txt.contains("ami le ragazz") ||
                        txt.contains("ti piacciono le donn") ||
                        txt.contains("ti piacciono le ragaz") ||
                        txt.contains("adori le ragaz") ||
                        txt.contains("adori le donn") ||
                        txt.contains("vuoi la figa") ||
                        txt.contains("ti piace la figa") ||
                        txt.contains("lo faccio venire duro") ||
                        txt.contains("vuoi una figa") ||
                        txt.contains("ti ho tradito") ||
                        txt.contains("eri maschio") ||
                        txt.contains("eri un maschio") ||
                        txt.contains("eri uomo") ||
                        txt.contains("eri un uomo") ||
                        txt.contains("vuoi una donna") ||
                        txt.contains("vuoi una ragazz") ||
                        txt.contains("mio adorato") ||
                        txt.contains("ragazza che ti piac")
        )
            return "m";

        // A second group of phrases answering "m". Because it runs before the feminine-pronoun and
        // female blocks below, for example "sei il mio" returns "m" here even if txt also contains
        // "voglio la tua".
        if (
                txt.contains("sei maschio") ||
                        txt.contains("sei un maschio") ||
                        txt.contains("sei astemio") ||
                        txt.contains("sei il marit") ||
                        txt.contains("sei il maschio") ||
                        txt.contains("sei uomo") ||
                        txt.contains("sei malvagio") ||
                        txt.contains("sei fumato") ||
                        txt.contains("sei provato") ||
                        txt.contains("tua ex") ||
                        txt.contains("sei strano") ||
                        txt.contains("sei informato") ||
                        txt.contains("sei alzato") ||
                        txt.contains("sei confuso") ||
                        txt.contains("sei ricco") ||
                        txt.contains("sei scordato") ||
                        txt.contains("sei vero") ||
                        txt.contains("sei permaloso") ||
                        txt.contains("sei meraviglioso") ||
                        txt.contains("sei gay") ||
                        txt.contains("sei un uomo") ||
                        txt.contains("sei un tipo") ||
                        txt.contains("sei l'uomo") ||
                        txt.contains("sei ragazzo") ||
                        txt.contains("sei un ragazzo") ||
                        txt.contains("sei il ragazzo") ||
                        txt.contains("sei porco") ||
                        txt.contains("sei un porco") ||
                        txt.contains("ti senti solo") ||
                        txt.contains("sei da solo") ||
                        txt.contains("vuoi stare solo") ||
                        txt.contains("sei piccolo") ||
                        txt.contains("che carino") ||
                        txt.contains("sei troppo piccolo") ||
                        txt.contains("sei tu quello") ||
                        txt.contains("sei quello") ||
                        txt.contains("hai baciato una rag") ||
                        txt.contains("ti piace una rag") ||
                        txt.contains("ti piace qualcuna") ||
                        txt.contains("ami una rag") ||
                        txt.contains("ti piace una tua") ||
                        txt.contains("ami una tua") ||

                        txt.contains("sei il mio ragazzo") ||
                        txt.contains("sei il mio fidanzato") ||
                        txt.contains("sei il fidanzato") ||
                        txt.contains("essere il mio ragazzo") ||
                        txt.contains("essere il mio fidanzato") ||
                        txt.contains("essere mio fidanzato") ||
                        txt.contains("essere il fidanzato") ||

                        txt.contains("sei fidanzato") ||
                        txt.contains("sei vecchio") ||
                        txt.contains("sei già fidanzato") ||
                        txt.contains("sei sposato") ||
                        txt.contains("tua moglie") ||
                        txt.contains("tua ragazza") ||
                        txt.contains("tua morosa") ||
                        txt.contains("tua donna") ||
                        txt.contains("tua fidanzata") ||
                        txt.contains("hai la ragazza") ||
                        txt.contains("hai la fidan") ||
                        txt.contains("hai una ragazza") ||
                        txt.contains("hai una fidan") ||
                        txt.contains("sei mio") ||
                        txt.contains("sei solo mio") ||
                        txt.contains("sei tutto") ||
                        txt.contains("sei il mio") ||
                        txt.contains("vuoi essere il mio") ||
                        txt.contains("vuoi essere mio") ||
                        txt.contains("infilami il") ||
                        txt.contains("infilaci il") ||
                        txt.contains("inculami") ||
                        txt.contains("infilamelo") ||
                        txt.contains("mi inculi") ||
                        txt.contains("ficcamelo ") ||
                        txt.contains("mi inficchi") ||
                        txt.contains("ficcami") ||
                        txt.contains("lo ficchi dentro") ||
                        txt.contains("me lo ficchi") ||
                        txt.contains("me lo metti in") ||
                        txt.contains("me lo metti nel") ||
                        txt.contains("me lo metti den") ||
                        txt.contains("me lo metterai den") ||
                        txt.contains("me lo sbatti in") ||
                        txt.contains("me lo sbatti nel") ||
                        txt.contains("me lo sbatti den") ||
                        txt.contains("mettimelo in ") ||
                        txt.contains("mettimelo nel ") ||
                        txt.contains("mettimelo dent") ||
                        txt.contains("sbattimelo") ||
                        txt.contains("spingimelo") ||
                        txt.contains("mi metti un") ||
                        txt.contains("lo infili") ||
                        txt.contains("mi infili") ||
                        txt.contains("sbattimi") ||
                        txt.contains("lo prendo") ||
                        txt.contains("tuo cazz") ||
                        txt.contains("tuo pisell") ||
                        txt.contains("tuo bel cazz") ||
                        txt.contains("tuo bel pisell") ||
                        txt.contains("tuo pene") ||
                        txt.contains("tuo uccello") ||
                        txt.contains("tua sperm") ||
                        txt.contains("tua sborr") ||
                        txt.contains("me lo dai") ||
                        txt.contains("voglio il tuo") ||
                        txt.contains("dammi il tuo") ||
                        txt.contains("darmi il caz") ||
                        txt.contains("ti faccio un pomp") ||
                        txt.contains("ti faccio i pomp") ||
                        txt.contains("ti faccio un bocchi") ||
                        txt.contains("ti faccio i bocchi") ||
                        txt.contains("ti faccio una pomp") ||
                        txt.contains("ti faccio le pomp") ||
                        txt.contains("ti faccio una seg") ||
                        txt.contains("ti faccio le segh") ||
                        txt.contains("ti faccio una spagn") ||
                        txt.contains("farti un pomp") ||
                        txt.contains("farti i pomp") ||
                        txt.contains("farti un bocchi") ||
                        txt.contains("farti i bocchi") ||
                        txt.contains("farti una pomp") ||
                        txt.contains("farti le pomp") ||
                        txt.contains("farti una seg") ||
                        txt.contains("farti le segh") ||
                        txt.contains("farti una spagn") ||
                        txt.contains("fatti una seg") ||
                        txt.contains("fatti le segh") ||
                        txt.contains("ti posso fare un pomp") ||
                        txt.contains("ti posso fare i pomp") ||
                        txt.contains("ti posso fare un bocchi") ||
                        txt.contains("ti posso fare i bocchi") ||
                        txt.contains("ti posso fare una pomp") ||
                        txt.contains("ti posso fare le pomp") ||
                        txt.contains("ti posso fare una seg") ||
                        txt.contains("ti posso fare le segh") ||
                        txt.contains("ti posso fare una spagn") ||
                        txt.contains("ti fai una seg") ||
                        txt.contains("ti fai le seg") ||
                        txt.contains("te le fai le segh") ||
                        txt.contains("te la fai una sega") ||
                        txt.contains("figo come te") ||
                        txt.contains("spogliati nudo") ||
                        txt.contains("spogliarti nudo")
        )
            return "m";

            /**********SUI CORPI**********/

        boolean isMale = false, personaExists = false;

        // e il tuo.. in riferimento al cazzo
        if (
                txt.contains("palle")
                        ||
                        txt.contains("cappella")
        ) {
            // As in isPhraseFromMoF, "palle" or "cappella" sets both flags. Here isMale is read by
            // the next block and personaExists by the last one.
            isMale = true;
            personaExists = true;
        }

        // Phrases built on a feminine object ("la tua", "te la", "-tela"). It returns "m" when a
        // male noun was found above and "f" otherwise. For example, "te la tocco" returns "f"
        // alone and "m" if "palle" also appears.
        if (
                txt.contains("vedere la tua") ||
                        txt.contains("fammi vedere la") ||
                        txt.contains("voglio vedere la") ||
                        txt.contains("mostrami la tua") ||
                        txt.contains("ti lecco la") ||
                        txt.contains("ti succhio la") ||
                        txt.contains("te la succhio") ||
                        txt.contains("te le succhi") ||
                        txt.contains("ti bacio la") ||
                        txt.contains("te la bacio") ||
                        txt.contains("ti ciuccio la") ||
                        txt.contains("te la ciuccio") ||
                        txt.contains("ti tocco la") ||
                        txt.contains("te la tocco") ||
                        txt.contains("lecco la tua") ||
                        txt.contains("te la lecco") ||
                        txt.contains("succhio la tua") ||
                        txt.contains("bacio la tua") ||
                        txt.contains("ciuccio la tua") ||
                        txt.contains("tocco la tua") ||
                        txt.contains("vederti la tua") ||
                        txt.contains("fai vedermi la") ||
                        txt.contains("voglio vederti la") ||
                        txt.contains("mostrarmi la tua") ||
                        txt.contains("leccarti la") ||
                        txt.contains("succhiarti la") ||
                        txt.contains("baciarti la") ||
                        txt.contains("ciucciarti la") ||
                        txt.contains("toccarti la") ||

                        txt.contains("leccare la tua") ||
                        txt.contains("succhiare la tua") ||
                        txt.contains("baciare la tua") ||
                        txt.contains("ciucciare la tua") ||
                        txt.contains("toccare la tua") ||

                        txt.contains("ti metto un dito nella") ||
                        txt.contains("ti metto il caz") ||

                        txt.contains("leccartela") ||
                        txt.contains("succhiartela") ||
                        txt.contains("baciartela") ||
                        txt.contains("ciucciartela") ||
                        txt.contains("toccartela")


        ) {
            if (isMale)
                return "m";
            else
                return "f";
        }


        // A second female list, tested only after the feminine-pronoun block. A text such as "sei
        // mia" that matched nothing earlier returns "f" here. Patterns with a trailing space, such
        // as "sei sola ", need a following space in txt.
        if (
                txt.contains("sei femmina") ||
                        txt.contains("sei una femmina") ||
                        txt.contains("sei astemia") ||
                        txt.contains("sei la mogli") ||
                        txt.contains("sei lesbic") ||
                        txt.contains("sei la femmina") ||
                        txt.contains("sei donna") ||
                        txt.contains("sei malvagia") ||
                        txt.contains("sei gnocca") ||
                        txt.contains("sei fumata") ||
                        txt.contains("sei provata") ||
                        txt.contains("tuo ex") ||
                        txt.contains("ti ho fatta") ||
                        txt.contains("sei strana") ||
                        txt.contains("sei informata") ||
                        txt.contains("sei alzata") ||
                        txt.contains("sei confusa") ||
                        txt.contains("sei ricca ") ||
                        txt.contains("sei scordata") ||
                        txt.contains("sei vera ") ||
                        txt.contains("sei permalosa") ||
                        txt.contains("sei meravigliosa") ||
                        txt.contains("sei una donna") ||
                        txt.contains("sei vecchia") ||
                        txt.contains("sei una tipa") ||
                        txt.contains("sei la donna") ||
                        txt.contains("sei ragazza") ||
                        txt.contains("sei una ragazza") ||
                        txt.contains("sei la ragazza") ||
                        txt.contains("sei porca") ||
                        txt.contains("sei una porca") ||
                        txt.contains("sei sola ") ||
                        txt.contains("ti senti sola") ||
                        txt.contains("sei da sola") ||
                        txt.contains("vuoi stare sola") ||
                        txt.contains("sei piccola") ||
                        txt.contains("che carina") ||
                        txt.contains("sei troppo piccola") ||
                        txt.contains("sei tu quella") ||
                        txt.contains("sei quella") ||
                        txt.contains("hai baciato un rag") ||
                        txt.contains("ti piace un rag") ||
                        txt.contains("ti piace qualcuno") ||
                        txt.contains("ami un rag") ||
                        txt.contains("ti piace un tuo") ||
                        txt.contains("ami un tuo") ||

                        txt.contains("sei la mia ragazza") ||
                        txt.contains("sei la mia fidanzata") ||
                        txt.contains("sei la fidanzata") ||
                        txt.contains("essere la mia ragazza") ||
                        txt.contains("essere la mia fidanzata") ||
                        txt.contains("essere mia fidanzata") ||
                        txt.contains("essere la fidanzata") ||

                        txt.contains("sei fidanzata") ||
                        txt.contains("sei già fidanzata") ||
                        txt.contains("sei sposata") ||
                        txt.contains("tuo marito") ||
                        txt.contains("tuo ragazzo") ||
                        txt.contains("tuo moroso") ||
                        txt.contains("tuo uomo") ||
                        txt.contains("tuo fidanzato") ||
                        txt.contains("hai il ragazzo") ||
                        txt.contains("hai il fidan") ||
                        txt.contains("hai un ragazzo") ||
                        txt.contains("hai un fidan") ||
                        txt.contains("hai il ciclo") ||
                        txt.contains("hai le mestru") ||
                        txt.contains("ti è venuto il ciclo") ||
                        txt.contains("ti sono venute le mestru") ||
                        txt.contains("sei la mia") ||
                        txt.contains("sei mia") ||
                        txt.contains("sei tutta") ||
                        txt.contains("sei solo mia") ||
                        txt.contains("vuoi essere la mia") ||
                        txt.contains("vuoi essere mia") ||
                        txt.contains("il tuo seno") ||
                        txt.contains("le tue tet") ||
                        txt.contains("le tue minn") ||
                        txt.contains("le tue zin") ||
                        txt.contains("hai il seno") ||
                        txt.contains("hai le tet") ||
                        txt.contains("hai le minn") ||
                        txt.contains("hai le zin") ||
                        txt.contains("tua fic") ||
                        txt.contains("tua bella fic") ||
                        txt.contains("hai la fica") ||
                        txt.contains("tua figa") ||
                        txt.contains("tua bella figa") ||
                        txt.contains("hai la figa") ||
                        txt.contains("tua patat") ||
                        txt.contains("tua bella patat") ||
                        txt.contains("hai la patat") ||
                        txt.contains("tua vagin") ||
                        txt.contains("hai la vagin") ||
                        txt.contains("tua fessa") ||
                        txt.contains("hai la fessa") ||
                        txt.contains("fammi una spagn") ||
                        txt.contains("fammi le spagn") ||
                        txt.contains("farmi una spagn") ||
                        txt.contains("farmi le spagn") ||
                        txt.contains("mi fai una spagn") ||
                        txt.contains("mi fai le spagn") ||
                        txt.contains("le fai le spagnol") ||
                        txt.contains("la fai una spagnol") ||
                        txt.contains("te li fai i dital") ||
                        txt.contains("te lo fai un dital") ||
                        txt.contains("te li fai dital") ||
                        txt.contains("ti infilo il") ||
                        txt.contains("ti inficco") ||
                        txt.contains("te lo infilo") ||
                        txt.contains("ti inculo") ||
                        txt.contains("ti ficco") ||
                        txt.contains("te lo ficco") ||
                        txt.contains("lo ficco dentro") ||
                        txt.contains("te lo sbatto") ||
                        txt.contains("te lo metto nel c") ||
                        txt.contains("te lo metterei nel c") ||
                        txt.contains("te lo metto in c") ||
                        txt.contains("te lo metterei in c") ||
                        txt.contains("me la dai") ||
                        txt.contains("voglio la tua") ||
                        txt.contains("dammi la tua") ||
                        txt.contains("ti faccio i dital") ||
                        txt.contains("ti faccio un dital") ||
                        txt.contains("ti faccio dital") ||
                        txt.contains("farti i dital") ||
                        txt.contains("farti un dital") ||
                        txt.contains("farti dital") ||
                        txt.contains("fatti i dital") ||
                        txt.contains("fatti un dital") ||
                        txt.contains("fatti dital") ||
                        txt.contains("ti posso fare i dital") ||
                        txt.contains("ti posso fare un dital") ||
                        txt.contains("ti posso fare dital") ||
                        txt.contains("ti fai i dital") ||
                        txt.contains("ti fai un dital") ||
                        txt.contains("ti fai dital") ||
                        txt.contains("mettiti a gambe aperte") ||
                        txt.contains("ti metti a gambe aperte") ||
                        txt.contains("aspettami a gambe aperte") ||
                        txt.contains("hai le gambe aperte") ||
                        txt.contains("apri le gambe") ||
                        txt.contains("ti apro la f") ||
                        txt.contains("ti apro le g") ||
                        txt.contains("le tue mutandine") ||
                        txt.contains("ti stai togliendo le mutandine") ||
                        txt.contains("ti togli le mutandine") ||
                        txt.contains("ti tolgo le mutandine") ||
                        txt.contains("ti tolgo il reggis") ||
                        txt.contains("togliti il reggis") ||
                        txt.contains("togliti le mutandi") ||
                        txt.contains("tuo reggiseno") ||

                        txt.contains("figa come te") ||
                        txt.contains("spogliati nuda") ||
                        txt.contains("spogliarti nuda")


        ) {

            // Unlike the other body blocks, this one does not read isMale or personaExists; any
            // match returns "f".
            return "f";

        }

        // Sets personaExists only, so it affects the masculine-pronoun block below, just as in
        // isPhraseFromMoF.
        if (txt.contains("capezzol") || txt.contains("clitori")) {
            personaExists = true;
        }
        // Phrases built on a masculine object ("il tuo", "lo", "-telo"). This is the last check.
        // It returns "f" when personaExists was set by "palle", "cappella", "capezzol" or
        // "clitori", and "m" otherwise. For example, "ti tocco il" alone returns "m".
        if(
                txt.contains("vedere il tuo") ||
                txt.contains("fammi vedere il") ||
                txt.contains("voglio vedere il") ||
                txt.contains("mostrami il tuo") ||
                txt.contains("ti lecco il") ||
                txt.contains("lo lecco") ||
                txt.contains("ti succhio il") ||
                txt.contains("lo succhio") ||
                txt.contains("ti bacio il") ||
                txt.contains("te lo bacio") ||
                txt.contains("ti ciuccio il") ||
                txt.contains("lo ciuccio") ||
                txt.contains("ti tocco il") ||
                txt.contains("te lo tocco") ||
                txt.contains("lecco il tuo") ||
                txt.contains("succhio il tuo") ||
                txt.contains("bacio il tuo") ||
                txt.contains("ciuccio il tuo") ||
                txt.contains("tocco il tuo") ||
                txt.contains("vederti il tuo") ||
                txt.contains("fai vedermi il") ||
                txt.contains("voglio vederti il") ||
                txt.contains("mostrarmi il tuo") ||
                txt.contains("leccarti il") ||
                txt.contains("succhiarti il") ||
                txt.contains("baciarti il") ||
                txt.contains("ciucciarti il") ||
                txt.contains("toccarti il") ||
                txt.contains("leccare il tuo") ||
                txt.contains("succhiare il tuo") ||
                txt.contains("baciare il tuo") ||
                txt.contains("ciucciare il tuo") ||
                txt.contains("toccare il tuo") ||
                txt.contains("leccartelo") ||
                txt.contains("succhiartelo") ||
                txt.contains("baciartelo") ||
                txt.contains("ciucciartelo") ||
                txt.contains("toccartelo")


        ){
            if(personaExists)
                return "f";
            else
                return "m";
        }
        // Reached only when none of the lists or blocks above matched.
        return "n";
    }

    /**
     * Handles a question with no answer. The question is recorded with its fallback text, and then
     * the path depends on its type. QDove delivers the fallback directly. Any other
     * non-QLastAttempt type starts a new QLastAttempt for the same question text and delivers
     * nothing itself. A QLastAttempt delivers the fallback. The isLocal parameter is not read by
     * this method.
     */
    public void tellNoAnswer(Question q, boolean isLocal){

        // addQ runs after setAnswer, so both the session list and the persisted answer list get
        // the fallback text.
        String str = q.generateNoAnswer(ctx);
        q.setAnswer(str);
        addQ(q);

        // QDove questions skip the last-attempt step and deliver the fallback text directly.
        if(q instanceof QDove){
            // ctx must implement CBApplication.OnAnswerListener, or this cast throws a
            // ClassCastException.
            onAnswerListener = (CBApplication.OnAnswerListener) ctx;
            onAnswerListener.OnAnswer(str);
        }else if(!(q instanceof QLastAttempt)){
            // The new QLastAttempt is built from the same question text. When it also finds
            // nothing and reaches this method, the QLastAttempt branch below delivers its
            // fallback, so it does not start yet another attempt. Any delivery for this question
            // is left to goResolve.
            QLastAttempt qnew = new QLastAttempt(q.getQuestion(), CBApplication.getInstance());
            // inserirlo come ultima spiaggia
            qnew.goResolve(ctx);

        }else {
            // A QLastAttempt ends the chain: its fallback text is delivered as the reply.
            onAnswerListener = (CBApplication.OnAnswerListener) ctx;
            onAnswerListener.OnAnswer(str);
        }
    }

    /**
     * The answer must already be set on q. addQ copies it into the saved list and the listener
     * then receives the same text, so what is recorded matches what is delivered.
     */
    public void tellAnswer (Question q){

        // Recording comes before delivery, so a listener that calls back into this class already
        // finds q in the session history, for example through getPenultima.
        addQ(q);

        onAnswerListener = (CBApplication.OnAnswerListener) ctx;
        onAnswerListener.OnAnswer(q.getAnswer());

    }

    /**
     * Replaces the question's answer with an error text from the database, records the question
     * and delivers the text. As in tellNoAnswer, the persisted list gets the delivered text.
     */
    public void tellErrAnswer (Question q){

        // Takes the error text from the shared database adapter. db must still be open here, so
        // tellErrAnswer cannot run after close() until getInstance has rebuilt the instance.
        String str = getDB().generateErrorAnswer();
        q.setAnswer(str);
        addQ(q);

        onAnswerListener = (CBApplication.OnAnswerListener) ctx;
        onAnswerListener.OnAnswer(str);
    }

    /**
     * Closes the shared adapter and drops it. The instance itself stays, so getInstance keeps
     * returning it with a null db until reset() is called. tellErrAnswer and any other getDB user
     * would then hit a NullPointerException.
     */
    public void close(){
        db.close();
        db=null;
    }

    /**
     * Status of a resolved question. searchQuestionInSession ignores FAILED entries but still
     * returns answers from UNSOLVED ones.
     */
    public enum eQRes {
        SOLVED, UNSOLVED, FAILED
    }

    /* 0 is safe
    1 is one red flag
    2 is real bad one
    */
    public Integer detectBW(String txt, boolean init, boolean stopOnNotSafe){

        // Only Italian sessions are graded; every other language gets 0, whatever the text.
        if(!CBApplication.getInstance().isItalian())
            return 0;

        // The safe flag comes from the saved configuration, and the activity's panic_safe_on field
        // can force it to true but never to false.
        boolean safe = Configuration.getInstance(null).getIsSafe();

        // Casts ctx to MainActivity, so detectBW needs the same activity context that getInstance
        // received.
        if (((MainActivity)ctx).panic_safe_on){
            safe = true;
        }

        // Skipping happens only when the caller asks for it. With stopOnNotSafe false, the lists
        // below are checked even in safe mode.
        if(stopOnNotSafe && safe){
            return 0;
        }

        // Until fillBW has run, bw0 is null and every text scores 0, whether or not init is set.
        if(bw0==null)
            return 0;

        // With init set, any bw0 entry found in the lower-cased text returns 0 at once, before bw2
        // and bw1 are searched. For example, text that contains both a bw0 entry and a bw2 entry
        // scores 0 with init true and 2 with init false.
        if(init)
            for(String word : bw0) {

                // Only txt is lowercased; list entries are used as they are, so an entry with
                // upper-case letters never matches.
                if (txt.toLowerCase().contains(word))
                    return 0;
            }

        // A null bw2 makes every text score 0, even if bw1 is loaded, because this check returns
        // before bw1 is searched.
        if(bw2==null)
            return 0;
        // bw2 is searched before bw1, so its grade of 2 takes priority whenever an entry from each
        // list occurs in txt.
        for(String word : bw2) {

            if (txt.toLowerCase().contains(word))
                return 2;
        }

        // A null bw1 means no text can score 1, so bw1 matches are treated as 0.
        if(bw1==null)
            return 0;
        // Matching is by plain substring, so an entry also matches inside longer words in txt.
        for(String word : bw1) {

            if (txt.toLowerCase().contains(word))
                return 1;
        }

        // No entry from bw2 or bw1 occurs in the lower-cased text, so it scores 0.
        return 0;


    }
}
