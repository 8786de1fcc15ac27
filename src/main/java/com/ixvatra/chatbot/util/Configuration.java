/*
 * Keeps the app's user settings in the default SharedPreferences behind one shared instance that
 * holds a read-through cache. Each getter reads its key from preferences only while the matching
 * field is null and keeps the value in that field. Each setter writes the preference and then
 * updates the field, so later reads come from memory. Word lists are stored as JSON arrays through
 * Gson, and every get decodes a new list from the cached string. The static message-list helpers
 * work on a named preferences file and neither use nor touch the singleton or its cache.
 */
package com.ixvatra.chatbot.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvatra.chatbot.model.mex.Message;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Configuration {
	/**
	 * Public and mutable; reset clears it, and the next getInstance then builds a new object whose
	 * fields start empty and reload from storage.
	 */
	public static Configuration instance;
	
	private Context context;
	private SharedPreferences prefs;

	/**
	 * A null in any of these cache fields means the key has not been read yet, which is why they
	 * are boxed types rather than primitives.
	 */
	private Boolean tmof = null; //talbot è maschio?
	private Integer theme = null;//tema selezionato
	private Boolean umof = null; //user è maschio?
	private Boolean voice = null; //voice input abilitato o meno
	private Boolean safe=null; //safe ?
	private String lang=null; //lingua
	private Boolean intro=null;
	private Boolean okSendQuestion=null;
	private Long lastbw=null;//ultima volta che ho visto l'elenco esteso delle parole da bloccare
	private String avoid_json=null;
	private String bw2_json=null;
	private String bw1_json=null;
	private String bw0_json=null;
	private String questions_json=null;

	public static final String LASTBW = "lastbw";
	public static final String VOICE = "voice"; 	//Boolean
	public static final String UMOF = "umof";		//Boolean
	public static final String TMOF = "tmof";		//Boolean
	public static final String SAFE = "safe";		//Boolean
	public static final String LANG = "lang";		//String
	public static final String INTRO = "intro";		//Boolean
	public static final String OKSENDQUESTION = "oksend";//Boolean
	public static final String AVOID_JSON = "avoid_json";//String
	/**
	 * The stored key is "bw_json" rather than "bw2_json"; changing it would hide lists saved under
	 * the old key.
	 */
	public static final String BW2_JSON = "bw_json";//String
	public static final String BW1_JSON = "bw1_json";//String
	public static final String BW0_JSON = "bw0_json";//String
	public static final String QUESTIONS_JSON = "questions_json";//String
	
	private Configuration(Context context) {
		this.context=context;
		// The same SharedPreferences file is used by every instance getter and setter.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public static void reset() {
		instance = null;
	}
	
	public static synchronized Configuration getInstance(Context context) {
		// The context passed on the first call is the one kept; contexts passed later are ignored
		// until reset.
		if (instance == null)
			instance = new Configuration(context);

		return instance;
	}

	public Long getLASTBW(){
		if (lastbw==null){
			// Defaults to 0 when the key has never been saved.
			this.lastbw=prefs.getLong(Configuration.LASTBW, 0);
		}
		return lastbw;
	}
	
	public void setLASTBW(Long lastbw2){
		// commit writes synchronously before the cache is updated, so the cache never runs ahead
		// of storage.
		prefs.edit().putLong(Configuration.LASTBW, lastbw2).commit();
		this.lastbw=lastbw2;
	}
	
	public Boolean getVOICE(){
		if (voice==null){
			this.voice=prefs.getBoolean(Configuration.VOICE, false);
		}
		return voice;
	}
	
	public void setVOICE(Boolean voice2){
		prefs.edit().putBoolean(Configuration.VOICE, voice2).commit();
		this.voice=voice2;
	}
	
	public Boolean getIsSafe(){
		if (safe==null){
			// Unlike voice and intro, this flag defaults to true when the key is absent.
			this.safe=prefs.getBoolean(Configuration.SAFE, true);
		}
		return safe;
	}
	
	public void setSAFE(Boolean safe2){
		prefs.edit().putBoolean(Configuration.SAFE, safe2).commit();
		this.safe=safe2;
	}
	
	public Boolean getIntro(){
		if (intro==null){
			this.intro=prefs.getBoolean(Configuration.INTRO, false);
		}
		return intro;
	}
	
	public void setINTRO(Boolean intro){
		prefs.edit().putBoolean(Configuration.INTRO, intro).commit();
		this.intro=intro;
	}
	
	public Boolean getIsOkSendQuestion(){
		if (okSendQuestion==null){
			this.okSendQuestion=prefs.getBoolean(Configuration.OKSENDQUESTION, false);
		}
		return okSendQuestion;
	}
	
	public void setOkSendQuestion(Boolean oksend){
		prefs.edit().putBoolean(Configuration.OKSENDQUESTION, oksend).commit();
		this.okSendQuestion=oksend;
	}
	
	public Boolean getIsTalbotMale(){
		if (tmof==null){
			// When nothing is stored, both gender flags default to true.
			this.tmof=prefs.getBoolean(Configuration.TMOF, true);
		}
		return tmof;
	}
	
	public void setIsTalbotMale(Boolean tmof){
		prefs.edit().putBoolean(Configuration.TMOF, tmof).commit();
		this.tmof=tmof;
	}
	
	public Integer getTheme() {
		if (theme==null){
			// Uses the literal key "THEME" with no constant, and defaults to 0.
			this.theme=prefs.getInt("THEME", 0);
		}
		return theme;
	}
	
	public void setTheme(Integer theme) {
		prefs.edit().putInt("THEME", theme).commit();
		this.theme=theme;
	}
	
	public Boolean getIsUserMale(){
		if (umof==null){
			this.umof=prefs.getBoolean(Configuration.UMOF, true);
		}
		return umof;
	}
	
	public void setIsUserMale(Boolean umof){
		prefs.edit().putBoolean(Configuration.UMOF, umof).commit();
		this.umof=umof;
	}
	
	/**
	 * An empty stored string yields a new empty list; otherwise Gson decodes a new list, so edits
	 * to the returned list are saved only by passing it to the setter.
	 */
	public List<String> getBWords2_json(){
		Gson gson = new Gson();
		if (bw2_json==null){
			this.bw2_json=prefs.getString(Configuration.BW2_JSON, "");
		}
		Type type = new TypeToken<ArrayList<String>>(){}.getType();
		List<String> empty = new ArrayList<String>();
		if (!bw2_json.equals("")) empty=gson.fromJson(bw2_json, type);
		return empty;
	}
	
	public void setBWords2_json(List<String> words){
		// Serialising first means the cache holds exactly the string that was stored.
		String json_string=new Gson().toJson(words);
		prefs.edit().putString(Configuration.BW2_JSON, json_string).commit();
		this.bw2_json=json_string;
	}
		
	/**
	 * Same lazy decode as the word lists, but stored under the questions_json key.
	 */
	public List<String> getStringAnswers_json(){
		Gson gson = new Gson();
		if (questions_json==null){
			this.questions_json=prefs.getString(Configuration.QUESTIONS_JSON, "");
		}
		Type type = new TypeToken<ArrayList<String>>(){}.getType();
		List<String> empty = new ArrayList<String>();
		if (!questions_json.equals("")) empty=gson.fromJson(questions_json, type);
		return empty;
	}
	
	public void setStringAnswers_json(List<String> words){
		String json_string=new Gson().toJson(words);
		prefs.edit().putString(Configuration.QUESTIONS_JSON, json_string).commit();
		this.questions_json=json_string;
	}
	
	public List<String> getBWords1_json(){
		Gson gson = new Gson();
		if (bw1_json==null){
			this.bw1_json=prefs.getString(Configuration.BW1_JSON, "");
		}
		Type type = new TypeToken<ArrayList<String>>(){}.getType();
		List<String> empty = new ArrayList<String>();
		if (!bw1_json.equals("")) empty=gson.fromJson(bw1_json, type);
		return empty;
	}

	public List<String> getBWords0_json(){
		Gson gson = new Gson();
		if (bw0_json==null){
			this.bw0_json=prefs.getString(Configuration.BW0_JSON, "");
		}
		Type type = new TypeToken<ArrayList<String>>(){}.getType();
		List<String> empty = new ArrayList<String>();
		if (!bw0_json.equals("")) empty=gson.fromJson(bw0_json, type);
		return empty;
	}
	
	public void setBWords1_json(List<String> words){
		String json_string=new Gson().toJson(words);
		prefs.edit().putString(Configuration.BW1_JSON, json_string).commit();
		this.bw1_json=json_string;
	}
	
	public void setBWords0_json(List<String> words){
		String json_string=new Gson().toJson(words);
		prefs.edit().putString(Configuration.BW0_JSON, json_string).commit();
		this.bw0_json=json_string;
	}
	
	public List<String> getAvoid_json(){
		Gson gson = new Gson();
		if (avoid_json==null){
			this.avoid_json=prefs.getString(Configuration.AVOID_JSON, "");
		}
		Type type = new TypeToken<ArrayList<String>>(){}.getType();
		List<String> empty = new ArrayList<String>();
		if (!avoid_json.equals("")) empty=gson.fromJson(avoid_json, type);
		return empty;
	}
	
	public void setAvoid_json(List<String> words){
		String json_string=new Gson().toJson(words);
		prefs.edit().putString(Configuration.AVOID_JSON, json_string).commit();
		this.avoid_json=json_string;
	}
	
	/**
	 * Defaults to the empty string when no language has been saved.
	 */
	public String getLanguage(){
		if (lang==null){
			this.lang=prefs.getString(Configuration.LANG, "");
		}
		return lang;
	}
	
	public void setLanguage(String lang2){
		// Unlike the other setters, this uses apply, which writes asynchronously; the cache is
		// updated at once either way.
		prefs.edit().putString(Configuration.LANG, lang2).apply();
		this.lang=lang2;
	}
	
	/**
	 * The name argument selects a private preferences file, separate from the default one used by
	 * the instance settings.
	 */
	public static <T> void setMessageList(String name, String key, List<T> list, Context context) {
		Gson gson = new Gson();
		String json = gson.toJson(list);
		setString(name, key, json,context);
	}

	/**
	 * Returns null rather than an empty list when the key is absent, and the JSON is always
	 * decoded as Message elements, whatever type was saved.
	 */
	public static List<Message> getMessageList(String name, String key, Context context) {
		List <Message> list=null;
		SharedPreferences settings = context.getSharedPreferences(name,Context.MODE_PRIVATE);
		String json = settings.getString(key, null);

		if (json != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<Message>>(){}.getType();
			list = gson.fromJson(json, type);
		}

		return list;
	}

	/**
	 * Writes with apply, so the value is in memory at once and reaches disk later.
	 */
	private static void setString(String name, String key, String value,Context context) {
		SharedPreferences settings = context.getSharedPreferences(name,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.apply();
	}
}
