/*
 * Converts a parsed Yahoo weather RSS Document into a WeatherInfo. It reads the first element of
 * five yweather tags in turn (location, units, atmosphere, condition, wind) and takes named
 * attributes from each. If any element or attribute is absent, a NullPointerException is caught,
 * so the result is either a complete WeatherInfo or null, never a partial one. The class has no
 * state, and its method can be called from anywhere.
 */
package com.ixvatra.chatbot.weather;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class YahooWeatherHelper {
    private static final String TAG = "YahooWeatherHelper";
    private static final String ATT_YAHOO_CITY = "city";
    private static final String ATT_YAHOO_COUNTRY = "country";
    /**
     * Constants prefixed PARAM_ are element tag names searched in the document, and those prefixed
     * ATT_ are attribute names read from those elements.
     */
    private static final String PARAM_YAHOO_UNIT = "yweather:units";
    private static final String ATT_YAHOO_TEMP_UNIT = "temperature";

    private static final String PARAM_YAHOO_LOCATION = "yweather:location";
    private static final String PARAM_YAHOO_ATMOSPHERE = "yweather:atmosphere";
    private static final String PARAM_YAHOO_CONDITION = "yweather:condition";
    private static final String ATT_YAHOO_HUMIDITY = "humidity";
    private static final String ATT_YAHOO_VISI = "visibility";

    private static final String ATT_YAHOO_CODE = "code";
    private static final String ATT_YAHOO_DATE = "date";
    private static final String ATT_YAHOO_TEXT = "text";
    private static final String PARAM_YAHOO_WIND = "yweather:wind";
    /**
     * The temperature comes from the "chill" attribute of the wind element, not from the condition
     * element.
     */
    private static final String ATT_YAHOO_TEMP = "chill";

    public static WeatherInfo parserYahooWeatherInfo(Document doc) {
        if (doc == null) {
            Log.e(TAG, "Invalid doc weatehr");
            return null;
        }
        String city = null;
        String country = null;
        String tempUnit = null;

        String visi = null;
        String humi = null;
        String temp = null;

        String text = null;
        String code = null;
        String date = null;
        WeatherInfo w_Data = null;
        try {
            //get data root
            Element rootEl = doc.getDocumentElement();
            // Merges adjacent text nodes under the root before searching; only attributes are read
            // afterwards.
            rootEl.normalize();
            //parser local
            NodeList prsNodes = rootEl.getElementsByTagName(PARAM_YAHOO_LOCATION);
            // NodeList.item(0) returns null on an empty list, so a missing tag makes the next line
            // throw and sends control to the catch.
            Node node = prsNodes.item(0);
            NamedNodeMap itemAtt = node.getAttributes();
            if (itemAtt != null) {
                Node cityNode = itemAtt.getNamedItem(ATT_YAHOO_CITY);
                // getNamedItem returns null for an absent attribute, so this call throws, and the
                // whole parse yields null.
                city = cityNode.getNodeValue();
                Node countryNode = itemAtt.getNamedItem(ATT_YAHOO_COUNTRY);
                country = countryNode.getNodeValue();
            }
            //get unit
            prsNodes = rootEl.getElementsByTagName(PARAM_YAHOO_UNIT);
            node = prsNodes.item(0);
            itemAtt = node.getAttributes();
            if (itemAtt != null) {
                Node tempUnitNode = itemAtt.getNamedItem(ATT_YAHOO_TEMP_UNIT);
                tempUnit = tempUnitNode.getNodeValue();
            }

            //atmosphere
            prsNodes = rootEl.getElementsByTagName(PARAM_YAHOO_ATMOSPHERE);
            node = prsNodes.item(0);
            itemAtt = node.getAttributes();
            if (itemAtt != null) {
                Node humiNode = itemAtt.getNamedItem(ATT_YAHOO_HUMIDITY);
                humi = humiNode.getNodeValue();
                Node visiNode = itemAtt.getNamedItem(ATT_YAHOO_VISI);
                visi = visiNode.getNodeValue();
            }
            //condition
            prsNodes = rootEl.getElementsByTagName(PARAM_YAHOO_CONDITION);
            node = prsNodes.item(0);
            itemAtt = node.getAttributes();
            if (itemAtt != null) {
                Node textNode = itemAtt.getNamedItem(ATT_YAHOO_TEXT);
                text = textNode.getNodeValue();
                Node codeNode = itemAtt.getNamedItem(ATT_YAHOO_CODE);
                code = codeNode.getNodeValue();
                Node dateNode = itemAtt.getNamedItem(ATT_YAHOO_DATE);
                date = dateNode.getNodeValue();
            }
            //temperature from wind chill
            prsNodes = rootEl.getElementsByTagName(PARAM_YAHOO_WIND);
            node = prsNodes.item(0);
            itemAtt = node.getAttributes();
            if (itemAtt != null) {
                Node tempNode = itemAtt.getNamedItem(ATT_YAHOO_TEMP);
                temp = tempNode.getNodeValue();
            }

            // The arguments follow the WeatherInfo constructor's order, where temp comes before
            // humi and the unit comes after the date, not the order in which the values were read.
            w_Data = new WeatherInfo(city, country, temp, humi, text, code, date, tempUnit, visi);
        } catch (Exception ex) {
            // The exception detail is not logged, and w_Data is still null, so null is returned.
            Log.e(TAG, "Something wroing with parser data");
        }
        return w_Data;
    }
 }
