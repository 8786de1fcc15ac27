/*
 * Looks up the current weather for the place named in the question's complement and turns it into
 * an Italian reply sentence. doInBackground runs off the UI thread: it sends a YQL query to the
 * Yahoo weather service and parses the XML reply into a DOM document. YahooWeatherHelper then
 * extracts the city, the condition text and the Fahrenheit temperature, which is converted to
 * Celsius. The answer and error fields carry the outcome to onPostExecute, which runs on the UI
 * thread afterwards. There it marks the Question as failed, unsolved or solved.
 */
package com.ixvatra.chatbot.task;

import android.os.AsyncTask;

import com.ixvatra.chatbot.model.Question;
import com.ixvatra.chatbot.util.Util;
import com.ixvatra.chatbot.weather.WeatherInfo;
import com.ixvatra.chatbot.weather.YahooWeatherHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class GoResolveWeather extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Written by doInBackground and read by onPostExecute, so they must be set before the
	 * background method returns.
	 */
	Question question;
	String error;
	String answer;
	
	public GoResolveWeather(Question question) {
		this.question = question;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// Stays true unless a non-200 status or an exception occurs, so a parsed reply that yields
		// no answer still counts as success.
		Boolean result = true;
        // Cleared so that an empty answer reaches onPostExecute as the unsolved case rather than
        // as a stale value.
        answer = "";
        error = "";
        StringBuilder builder = new StringBuilder();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity references are kept as nodes in the DOM instead of being replaced by their
        // expansion.
        dbf.setExpandEntityReferences(false);
		try {
			// The place text goes between the encoded quotes (%22) of the text= condition, and
			// Util.endpointUrl may redirect the whole request to another host.
			String serviceUrl=Util.endpointUrl("https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22"+question.getComplemento()+"%22)&format=xml&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys");
			
	    	HttpParams httpParameters = new BasicHttpParams();
	    	// Both the connect and the read wait are capped at 10 seconds; a timeout throws and
	    	// ends in the catch below as a failure.
	    	HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
	    	HttpConnectionParams.setSoTimeout(httpParameters, 10000);
	        DefaultHttpClient client = new DefaultHttpClient();
	        client.setParams(httpParameters);
	        HttpGet request = new HttpGet(serviceUrl);
	        HttpResponse response = client.execute(request);
	        int statusCode = response.getStatusLine().getStatusCode();
			// regular message
			if (statusCode == HttpStatus.SC_OK) {
				// get result 
				InputStream inputStream = response.getEntity().getContent();
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		        String line = "";
		        // readLine strips line terminators, so the XML is rebuilt as one line before
		        // parsing.
		        while ((line = reader.readLine()) != null) {
		            builder.append(line);
		        }
		        DocumentBuilder db = dbf.newDocumentBuilder();
		        InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(builder.toString()));
		        Document doc = db.parse(is);
		        doc.normalize();
		        // parse
		        if (doc!=null){
					WeatherInfo info=YahooWeatherHelper.parserYahooWeatherInfo(doc);
					// Divided as a float, so Math.round rounds to the nearest degree: 44°F gives
					// 60/9 = 6.67, so 7. A non-numeric temperature throws and is reported as a
					// failure.
					int degrees = Math.round((Integer.parseInt(info.getTemperature(WeatherInfo.TEMPERATURE_FMT_FAHRENHEIT))-32) * 5 / 9f);
					answer = "A "+info.getCity()+" "+info.getText()+" e ci sono "+degrees+" gradi.";
				}
		    } else {
		    	// Any status other than 200 is a failure, and the code text becomes the error
		    	// shown to the Question.
		    	error = "statusCode " + statusCode;
		    	result = false;
		    }
		} 
		catch (Exception e) {
			// Network, XML and number-format errors all end here, and the exception text becomes
			// the error.
			error = e.toString();
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
        if (!result) {
        	question.setError(error);
        	question.manageFailed();
        } else if (answer.equals("")){
        	question.setCappello("");
        	question.manageUnsolved();
        } else  {
        	question.setAnswer(answer);
        	question.manageSolved();
        }
	}
}
