package com.ixvatra.chatbot.weather;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reads the WOEID from a YQL geo.places document: the text of its first woeid element.
 */
public class YahooLocationHelper {
    private static final String TAG = "YahooLocationHelper";
    private static final String PARAM_YAHOO_WOEID = "woeid";

    /**
     * Returns null when the document holds no woeid element.
     */
    public static String parserWOEIDData(Document doc) {
        Node node = doc.getElementsByTagName(PARAM_YAHOO_WOEID).item(0);
        if (node == null) {
            Log.e(TAG, "No woeid in doc");
            return null;
        }
        return node.getTextContent();
    }
}
