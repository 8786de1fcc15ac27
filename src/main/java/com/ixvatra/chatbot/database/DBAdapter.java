/*
 * Keeps a small SQLite database of canned Italian fallback replies, each tagged with a category in
 * the Type column, and hands out one reply at random per category on request. The nested helper
 * creates the single table and seeds it the first time the file is opened. It rebuilds the table
 * from scratch whenever the stored schema version is older than the one declared here. Callers
 * construct the adapter, call open() to get the writable handle that every lookup reads through,
 * then call the per-category getters, and finally call close().
 */
package com.ixvatra.chatbot.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
    /**
     * Used only for the warning logged when the table is rebuilt.
     */
    private static final String TAG = "DBAdapter";
    /**
     * Name of the database file the helper opens, or creates if it is missing.
     */
    private static final String DATABASE_NAME = "CBDB";
    /**
     * Raising this number makes the helper run onUpgrade on devices that hold an older file, which
     * drops and reseeds the table. Lowering it below a stored version makes the default
     * SQLiteOpenHelper refuse to open the file, because onDowngrade is not overridden here.
     */
    private static final int DATABASE_VERSION = 23;
    private static final String DATABASE_TABLE = "SpecialAnswers";
    /**
     * Answer is the primary key, so every seeded reply text must be unique across all categories.
     * Two identical strings, even under different Type values, would make the second insert in
     * onCreate throw and abort creation.
     */
    private static final String DATABASE_CREATE =
            "CREATE TABLE \"" + DATABASE_TABLE + "\" (\"Type\" TEXT NOT NULL," +
                    "\"Answer\" TEXT PRIMARY KEY NOT NULL)";
    private final Context context;
    private DatabaseHelper DBHelper;
    /**
     * Set only by open() and null until then, so any getter called before open() fails with a
     * NullPointerException.
     */
    private SQLiteDatabase db;
    public DBAdapter(Context ctx)
    {
        this.context = ctx;
        // Building the helper does not touch the file; creation or upgrade happens on the first
        // getWritableDatabase call in open().
        DBHelper = new DatabaseHelper(context);
    }
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Runs once for a file that does not exist yet, and again from onUpgrade after the
            // drop. The table must exist before the seed inserts below.
            db.execSQL(DATABASE_CREATE);
            // The number of rows per category sets the odds for each getter: CHI 4, COSA 5, DOVE
            // 3, DOVEPOI 4, QUANDO 8, PERCHE 7, MATH 2, QUALE 3, COME 3, WEATHER 3, SCHOOL 7,
            // ERROR 2.
            db.execSQL("insert into " + DATABASE_TABLE + " values ('CHI', 'Mi dispiace, non lo conosco proprio.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('CHI', 'Mmm... mai sentito nominare.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('CHI', 'No, non lo conosco.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('CHI', 'Non lo so.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('COSA', 'Mi dispiace, mai sentito dire.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('COSA', 'Mmm... non trovo nulla con quel nome.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('COSA', 'Proprio non lo so.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('COSA', 'Non saprei.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('COSA', 'Non ne ho idea.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('DOVE', 'Non riesco ad orientarmi, è tutto buio qui dentro.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('DOVE', 'Non so, non riesco a vedere bene.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('DOVE', 'Sono disorientato :(');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('DOVEPOI', 'Non trovo nessun posto con quel nome. Non deve essere granchè.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('DOVEPOI', 'Non so, non riesco a trovarlo sulle mie mappe.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('DOVEPOI', 'Non trovo nulla sulla mappa.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('DOVEPOI', 'Sono disorientato, non lo trovo sulla mappa.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUANDO', 'Quando? Non so.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUANDO', 'Già, quando? Non saprei.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUANDO', 'Quando? Dimmelo tu.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUANDO', 'Oggi? Domani? Chissà...');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUANDO', 'Non oggi, di sicuro.');");
            // The doubled single quote is SQL's escape for an apostrophe inside a literal, so the
            // stored text holds one quote before the period.
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUANDO', 'Tra un bel po''.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUANDO', 'Non era ieri?');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUANDO', 'Eh, aspetta e spera.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('PERCHE', 'Perchè? Una bella domanda.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('PERCHE', 'Già, perchè?');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('PERCHE', 'Perchè? Dimmelo tu.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('PERCHE', 'Mi dispiace, non so perchè.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('PERCHE', 'Perchè? Non so.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('PERCHE', 'Perchè? Mmm.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('PERCHE', 'Eh, magari lo sapessi.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('MATH', 'Tutti questi numeri mi confondono...');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('MATH', 'Non riesco a risolverlo :(');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUALE', 'Quale proprio non lo so.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUALE', 'Ah, una volta lo sapevo. Dannazione.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('QUALE', 'Non so qual è, mi dispiace.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('COME', 'Non credo di saperlo.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('COME', 'Una volta lo sapevo. Acc...');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('COME', 'Non so, mi dispiace.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('WEATHER', 'Meglio vestirsi a strati.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('WEATHER', 'Sole? Pioggia? Entrambi?');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('WEATHER', 'Resta in casa che è meglio.');");
            // SCHOOL replies contain a literal percent sign. This class stores and returns it
            // unchanged, so any substitution is left to the caller.
            db.execSQL("insert into " + DATABASE_TABLE + " values ('SCHOOL', 'Non ti preoccupare, % andrà bene (se studi).');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('SCHOOL', 'Hai studiato? Allora % andrà bene.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('SCHOOL', 'Non ti preoccupare, chiede Foscolo.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('SCHOOL', 'Studia a pag 138 e % andrà bene.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('SCHOOL', 'Nel dubbio tu studia tutto.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('SCHOOL', 'Non so come andrà, ma io ripasserei i capitoli 4 e 5.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('SCHOOL', 'Non ti preoccupare, % andrà bene. Però qualche bigliettino me lo farei.');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('ERROR', 'La verità? Non ci capisco più niente... riprova');");
            db.execSQL("insert into " + DATABASE_TABLE + " values ('ERROR', 'Boh, è venuto fuori un errore strano, riprova');");
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // An upgrade keeps nothing. For example, a file stored at version 22 and opened with
            // version 23 loses every row and comes back with exactly the seed set.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // IF EXISTS lets the drop succeed even when the older file never had the table.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }
    //---opens the database---
    public DBAdapter open() throws SQLException
    {
        // The first call may create or upgrade the file, so it can be slow and can throw
        // SQLException. Returning this allows new DBAdapter(ctx).open() in one expression.
        db = DBHelper.getWritableDatabase();
        return this;
    }
    //---closes the database---
    public void close()
    {
        // Closing the helper also closes the handle held in db, so any getter called after this
        // needs another open() first.
        DBHelper.close();
    }
    /**
     * The throws clause is informational only, because android.database.SQLException is unchecked.
     */
    public String getCHINoAnswer() throws SQLException
    {
        // This empty string is what the caller gets when no row has the requested type.
        String answer = "";
        // The arguments are: distinct, table, the single Answer column, a fixed where clause, no
        // selection args, no group or having, order by RANDOM(), and limit 1. SQLite gives each
        // row a random key, sorts by it, and keeps the first row, so each of the four CHI rows is
        // returned with probability 1/4. DISTINCT changes nothing here because Answer values are
        // already unique.
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='CHI'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            // Only one row can be present, and column 0 is Answer because it is the only column
            // requested.
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        // The cursor is closed on both the found and the empty path, so the query leaves no cursor
        // open.
        cursor.close();
        return answer;
    }
    /**
     * Same random pick, limited to the five COSA rows, so each has a 1/5 chance.
     */
    public String getCOSANoAnswer() throws SQLException
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='COSA'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }
    /**
     * Picks between the two ERROR rows, each returned half the time. It has no throws clause but
     * can still throw the unchecked SQLException.
     */
    public String generateErrorAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='ERROR'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

    /**
     * QUANDO has the most rows, eight, so each reply comes back with probability 1/8.
     */
    public String getQUANDONoAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='QUANDO'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

    /**
     * Picks one of the seven PERCHE rows.
     */
    public String getPERCHENoAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='PERCHE'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

    /**
     * The where clause tests Type for equality, not for a prefix, so 'DOVE' never matches the
     * DOVEPOI rows; this returns one of three.
     */
    public String getDOVENoAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='DOVE'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

    /**
     * Only two MATH rows exist, so repeated calls often return the same text.
     */
    public String getMATHNoAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='MATH'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

    /**
     * Draws from the four DOVEPOI rows, kept apart from the plain DOVE category.
     */
    public String getDOVEPOINoAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='DOVEPOI'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

    /**
     * Picks one of the three WEATHER rows.
     */
    public String getWEATHERNoAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='WEATHER'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

    /**
     * Returns one of the seven SCHOOL rows, with any percent sign left in place.
     */
    public String getSCHOOLAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='SCHOOL'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

    /**
     * Picks one of the three QUALE rows.
     */
    public String getQUALENoAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='QUALE'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

    /**
     * Picks one of the three COME rows; it returns the empty string only if the table was emptied
     * outside onCreate.
     */
    public String getCOMENoAnswer()
    {
        String answer = "";
        Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { "Answer" }, "Type='COME'", null, null, null,"RANDOM()", "1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(0);
        }
        cursor.close();
        return answer;
    }

}
