/*
 * Finds a named place near the user. It reads the activity's last known location, then asks the
 * Places autocomplete service for establishments matching the question's complement within 30 km,
 * and keeps the first prediction's description. onPostExecute geocodes that description through
 * MainActivity and reports its distance from the current position. The context must be a
 * MainActivity, since both steps cast it.
 */
package com.ixvatra.chatbot.task;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.ixvatra.chatbot.MainActivity;
import com.ixvatra.chatbot.model.Question;
import com.ixvatra.chatbot.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPOITask extends AsyncTask<Void, Void, Boolean> {

	String error, answer;
	Question q;
	Context mContext;

	public GetPOITask(Question q, Context mContext) {
		super();
		this.mContext = mContext;
		this.q = q;
	} 

	@Override
	protected Boolean doInBackground(Void... params) {
		answer = "";
		error = "";

		try {

			Location loc = ((MainActivity) mContext).mLastLocation;

			// When no location is known yet, the answer stays empty and the question ends
			// unsolved.
			if(loc == null) return true;

			URL url = new URL(Util.endpointUrl("https://maps.googleapis.com/maps/api/place/autocomplete/json?input="+ q.getUrlComplemento() + "&type=establishment&language=it&location=" + loc.getLatitude() + "," + loc.getLongitude()+"&radius=30000&sensor=true&key=YOUR_API_KEY"));

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// This setter is static, so it changes redirect handling for every HttpURLConnection
			// created afterwards.
			HttpURLConnection.setFollowRedirects(false);
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			conn.connect();

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;

			final StringBuffer buffer = new StringBuffer();

			while((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			JSONObject respJSON = new JSONObject(buffer.toString());
			JSONArray arr = new JSONArray(respJSON.getString("predictions"));

			if(arr.length() != 0) {
				JSONObject first = (JSONObject) arr.get(0);
				// The country suffix is stripped to keep the answer short, e.g. "Colosseo, Roma,
				// Italia" becomes "Colosseo, Roma".
				answer = first.getString("description").replace(", Italia", "");
			}

			return true;


		} 
		catch(Exception e) {
			// Network, parse and cast errors all mark the question failed, with the exception text
			// as the error.
			error = e.toString();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!result) {
			q.setError("GetPOITask: " + error);
			q.manageFailed();
		}
		else {
			if(answer.equals("")) {
				q.setCappello("");
				q.manageUnsolved();
			}
			else {
				LatLng ll = ((MainActivity) mContext).latLngFromAddress(answer);
				LatLng curr = ((MainActivity) mContext).getCurrentLl();
				long km = ((MainActivity) mContext).kmBetweenLl(ll, curr);

				// A distance of 0 from kmBetweenLl is phrased as "nearby" instead of giving a
				// number of kilometres.
				if(km == 0) {
					q.setAnswer("Ho trovato " + answer + " qui vicino.");
					q.manageSolved();
				}
				else {
					q.setAnswer("Ho trovato " + answer + " a " + km + " chilometri da qui.");
					q.manageSolved();
				}
			}
		}
	}

}
