/*
 * Answers a question with a short wiki extract. The lookup URL comes from CBApplication, built
 * from the question's URL complement. doInBackground fetches and parses the XML reply on a
 * background thread and writes the answer straight into the Question. It sets error only when
 * something throws. onPostExecute then reads the Question's answer back to choose between failed,
 * unsolved and solved. The Question is therefore the state the two methods share, and the answer
 * must be set before the background method returns.
 */
package com.ixvatra.chatbot.task;

import android.os.AsyncTask;

import com.ixvatra.chatbot.CBApplication;
import com.ixvatra.chatbot.model.Question;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GoResolveWiki extends AsyncTask<Void, Void, Boolean> {
	private Question question;
	/**
	 * Set only on a caught exception; onPostExecute reads it only when result is false.
	 */
	String error;
	
	
	public GoResolveWiki(Question question) {
		this.question = question;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = true;
		StringBuilder builder = new StringBuilder();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setExpandEntityReferences(false);
		try {
			// The URL is built inside the try, so exceptions from building it are handled like the
			// network errors below.
			String serviceUrl = buildUrl();
			
			HttpParams httpParameters = new BasicHttpParams();
			// A 5-second cap on both connecting and reading, half the weather task's limit.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);    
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
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(builder.toString()));
				Document doc = db.parse(is);
				doc.normalize();
				// parse
		        try {
		            // Only the first extract element is used; with none, the answer is set to the
		            // empty string.
		            NodeList aNodes = doc.getElementsByTagName("extract");
                    String message = "";
                    if (aNodes.getLength() != 0) {
                        // If the extract element has no child node, item(0) returns null and the
                        // NullPointerException is caught below as a failure.
                        message = aNodes.item(0).getChildNodes().item(0).getNodeValue();
                        // Any extract containing "==" is discarded as empty, which leads to the
                        // unsolved path.
                        if (message.contains("==")) message = "";
                    }
					question.setAnswer(message);
		        } catch (Exception e) {
		        	e.printStackTrace();
		        	error = e.toString();
		        	result = false;
		        }
		    }
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			error = e.toString();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			error = e.toString();
			result = false;
		} catch (SAXException e) {
			e.printStackTrace();
			error = e.toString();
			result = false;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			error = e.toString();
			result = false;
		}
		return result;
	}
	
	private String buildUrl() {
        // Delegates the whole URL layout to the application object, which receives only the
        // question's URL complement.
        return CBApplication.getInstance().getWikiUrl(question.getUrlComplemento());
    }
	
	@Override
	protected void onPostExecute(Boolean result) {
		if (!result) {
			question.setError(error);
			question.manageFailed();
		} else if (question.getAnswer().equals("")) {
			question.setCappello("");
			question.manageUnsolved();
        } else {
            question.manageSolved();
        }
	}
}
