/*
 * Turns a device location into a short "address line, locality" answer on a background thread and
 * reports it to the Question on the UI thread. doInBackground fills the answer field, which
 * onPostExecute then reads. An empty answer marks the question unsolved; a filled one marks it
 * solved.
 */
package com.ixvatra.chatbot.task;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;

import com.ixvatra.chatbot.model.Question;

import java.util.List;
import java.util.Locale;

public class GetAddressTask extends AsyncTask<Location, Void, Boolean> {

	Context mContext;
	String answer, error;
	Question q;

	public GetAddressTask(Context context, Question q) {
		super();
		mContext = context;
		this.q = q;
	}

	@Override
	protected Boolean doInBackground(Location... params) {
		answer = "";
		error = "";
		
		// Without a usable geocoder the answer stays empty, and the question ends unsolved.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Geocoder.isPresent()) {
			Geocoder geocoder =
					new Geocoder(mContext, Locale.getDefault());

			Location loc = params[0];
			List<Address> addresses = null;
			try {
				addresses = geocoder.getFromLocation(
						loc.getLatitude(), loc.getLongitude(), 1);
			} catch (Exception e2) {
				// A geocoder error returns true with an empty answer, so it counts as unsolved
				// rather than failed.
				return true;
			}

			// An address without a locality leaves the answer empty.
			if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
				Address address = addresses.get(0);
				// The first address line is used only when the address has at least two lines;
				// otherwise the text before the comma is blank.
				answer = String.format("%s, %s",
						address.getMaxAddressLineIndex() > 0 ?
								address.getAddressLine(0) : "",
								address.getLocality());
			}
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {      
		if (!result) {
			q.setError("GetAddressTask: " + error);
			q.manageFailed();
		}
		else {
			if(answer.equals("")) {
				q.setCappello("");
				q.manageUnsolved();
			}
			else {
				q.setAnswer(answer);
				q.manageSolved();
			}
		}
	}

}
