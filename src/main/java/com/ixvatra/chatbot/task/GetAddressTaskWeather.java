/*
 * Resolves a location to an encoded "locality, country code" string for a weather lookup, on the
 * same background pattern as the address task. On success the string is stored as the question's
 * complement and a GoResolveWeather task is started, which takes over answering. An empty result
 * marks the question unsolved.
 */
package com.ixvatra.chatbot.task;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.ixvatra.chatbot.model.Question;

import java.util.List;
import java.util.Locale;

public class GetAddressTaskWeather extends AsyncTask<Location, Void, Boolean> {

	Context mContext;
	String answer, error;
	Question q;

	public GetAddressTaskWeather(Context context, Question q) {
		super();
		mContext = context;
		this.q = q;
	}

	@Override
	protected Boolean doInBackground(Location... params) {
		answer = "";
		error = "";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Geocoder.isPresent()) {
			Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

			Location loc = params[0];
			List<Address> addresses = null;
			try {
				addresses = geocoder.getFromLocation(
						loc.getLatitude(), loc.getLongitude(), 1);
			} catch (Exception e2) {
				// A geocoder error leaves the answer empty, which onPostExecute treats as
				// unsolved.
				return true;
			}

			// An address without a locality leaves the answer empty.
			if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
				Address address = addresses.get(0);
				// The encoded locality and the country code are joined by a URL-encoded ", " so the
				// value can go straight into a query string, e.g. "Reggio%20Emilia%2C%20IT".
				answer = Uri.encode(address.getLocality()) + "%2C%20" + address.getCountryCode();
			}
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {      
		if (!result) {
			q.setError(error);
			q.manageFailed();
		}
		else {
			if(answer.equals("")) {
				q.setCappello("");
				q.manageUnsolved();
			}
			else {
				q.setComplemento(answer);
				// Because this is started from onPostExecute, the weather task runs only after the
				// complement has been set on the question.
				new GoResolveWeather(q).execute();
			}
		}
	}

}
