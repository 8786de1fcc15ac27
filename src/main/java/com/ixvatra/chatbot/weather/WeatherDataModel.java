/*
 * Looks up weather through Yahoo's public web services and returns it as a WeatherInfo. A single
 * shared instance owns one HttpConnectHelper, which every request uses to fetch an XML Document.
 * getWeatherData takes a WOEID, builds the forecast URL through createURL, fetches the document
 * and hands it to YahooWeatherHelper for parsing. getWOEIDByLocation builds a YQL query from free
 * text and hands the fetched document to YahooLocationHelper. Failures are logged and reported to
 * the caller as null, never as an exception.
 */
package com.ixvatra.chatbot.weather;

import android.net.Uri;
import android.util.Log;

import org.w3c.dom.Document;

public class WeatherDataModel {
    private static final String TAG = "WeatherDataModel";

    private static final String URL_YAHOO_API_WEATHER =
            "http://weather.yahooapis.com/forecastrss?w=%s&u=c";

    private static final String GET_LOCATION_WOEID =
            "http://query.yahooapis.com/v1/public/yql?"+"q=select%20*%20from%20"+
                    "geo.places%20where%20text%3D%22";
    private static final int REG_GET_WEATHER = 1;

    private static WeatherDataModel m_Instance;
    /**
     * Created once in the private constructor and reused by every call made through the singleton.
     */
    private HttpConnectHelper m_ConnectHelper;

    private WeatherDataModel() {
        m_ConnectHelper = new HttpConnectHelper();
    }
    /**
     * The method is synchronized, so concurrent first callers still create exactly one instance.
     */
    public synchronized static WeatherDataModel getInstance() {
        if (m_Instance == null) {
            m_Instance = new WeatherDataModel();
        }
        return m_Instance;
    }

    /**
     * Returns null when woeid is null, or when fetching or parsing fails inside
     * getYahooWeatherInfo.
     */
    public WeatherInfo getWeatherData(String woeid) {
        if (woeid == null) {
            Log.e(TAG, "Input is invalid");
            return null;
        }

        return getYahooWeatherInfo(woeid);
    }

    /**
     * Get Yahoo Weather data by input location data
     */
    private WeatherInfo getYahooWeatherInfo(String location) {
        if (location == null) {
            Log.e(TAG, "Invalid location");
            return null;
        }
        String url = createURL(REG_GET_WEATHER, location);
        if (url == null) {
            Log.e(TAG, "Reg URL error");
            return null;
        }
        WeatherInfo w_Info = null;
        // Any exception from the fetch or the parse is caught and logged here, so w_Info stays
        // null rather than the error reaching the caller.
        try {
            //get doc
            Document doc = m_ConnectHelper.getDocumentFromURL(url);
            if (doc != null) {
                w_Info = YahooWeatherHelper.parserYahooWeatherInfo(doc);
            }
        } catch (Exception ex) {
            Log.e(TAG, "XML Pasing error:" + ex);
        }
        return w_Info;
    }

    /**
     * The location is percent-encoded between the encoded quotes (%22), so it becomes the text
     * filter of the YQL query. Only a null location yields null.
     */
    public static String createQuerryGetWoeid(String location) {
        if (location == null) {
            return null;
        }
        StringBuffer sbResultURL = new StringBuffer(GET_LOCATION_WOEID);
        sbResultURL.append(Uri.encode(location));
        sbResultURL.append("%22&format=xml");
        return sbResultURL.toString();
    }

    /**
     * Returns null when location is null, when the fetch throws, or when no document comes back;
     * otherwise it returns whatever YahooLocationHelper.parserWOEIDData extracts.
     */
    public String getWOEIDByLocation(String location) {
        String woeidLocation = null;
        String _url = createQuerryGetWoeid(location);
        if (_url == null) {
            Log.e(TAG,"Can not create WOEID");
            return woeidLocation;
        }
        // create doc
        try {
            Document doc = m_ConnectHelper.getDocumentFromURL(_url);
            woeidLocation = (doc != null ?
                    YahooLocationHelper.parserWOEIDData(doc) : woeidLocation);

        } catch (Exception ex) {
            Log.e(TAG,"XML Pasing error:" + ex);
        }
        return woeidLocation;
    }

    private String createURL(int request, String location) {
        if (location == null) {
            Log.e(TAG, "Invalid input data");
            return null;
        }

        String url = null;
        switch (request) {
            case REG_GET_WEATHER:
                // The WOEID is inserted without encoding, unlike the text in createQuerryGetWoeid;
                // for example, "12345" gives ...forecastrss?w=12345&u=c.
                url = String.format(URL_YAHOO_API_WEATHER, location);
                break;
            // Any request code other than REG_GET_WEATHER yields a null URL.
            default:
                Log.e(TAG, "Not support this request:"+request);
                break;
        }
        return url;
    }

    /**
     * Uses integer arithmetic, so the result truncates toward zero; for example, "25" gives
     * 9*25/5+32 = 77 and "-3" gives -27/5 = -5, so 27. A null input gives "". Non-integer text
     * such as "25.5" makes Integer.parseInt throw NumberFormatException.
     */
    public static String convertC2F(String temperatureC) {
        if (temperatureC == null) {
            return "";
        }
        return Integer.toString(9*Integer.parseInt(temperatureC)/5+32);
    }

}
