/*
 * Performs a blocking HTTP GET through Apache's DefaultHttpClient and parses the body with the
 * platform DOM parser, returning a normalised Document.
 */
package com.ixvatra.chatbot.weather;

import com.ixvatra.chatbot.util.Util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches a URL and parses the reply as XML, the way GoResolveWiki does.
 */
public class HttpConnectHelper {

    /**
     * Returns null when the status is not 200; network and parsing errors are thrown to the
     * caller.
     */
    public Document getDocumentFromURL(String url) throws Exception {
        HttpParams httpParameters = new BasicHttpParams();
        // Allows ten seconds for connecting and ten for waiting on data, so a dead server fails
        // instead of hanging.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        DefaultHttpClient client = new DefaultHttpClient();
        client.setParams(httpParameters);
        // The request goes to the URL that Util.endpointUrl builds from the given one.
        HttpResponse response = client.execute(new HttpGet(Util.endpointUrl(url)));
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
            return null;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity references are left unexpanded in the parsed tree.
        dbf.setExpandEntityReferences(false);
        // The try block closes the response stream even when parsing throws.
        try (InputStream inputStream = response.getEntity().getContent()) {
            Document doc = dbf.newDocumentBuilder().parse(inputStream);
            doc.normalize();
            return doc;
        }
    }
}
