/*
 * Holds one weather reading as plain strings, for example city, country, temperature, humidity,
 * visibility, condition code and date. YahooWeatherHelper fills every field through the
 * nine-argument constructor; the no-arg constructor sets each field to a placeholder. Setters let
 * callers replace single values afterwards. getText does not return stored text; it derives an
 * Italian sentence from the condition code.
 */
package com.ixvatra.chatbot.weather;

public class WeatherInfo {
    /**
     * The no-arg constructor uses this placeholder for every field, including the code. A default
     * object's getText therefore matches no code and returns the fallback phrase.
     */
    private static final String DEFAULT_DATA = "No data";
    /**
     * These format constants are meant to be passed to getTemperature.
     */
    public static final int TEMPERATURE_FMT_CELSIUS = 1;
    public static final int TEMPERATURE_FMT_FAHRENHEIT = 2;

    private String m_City;
    private String m_Country;
    /**
     * Stores the value exactly as the parser delivered it, which is the wind-chill attribute. Its
     * unit is kept separately in m_TemperatureUnit.
     */
    private String m_Temperature;
    private String m_TemperatureUnit;
    private String m_Humidity;
    private String m_Visi;
    /**
     * The condition code, stored as a string, is the only input getText uses to pick its phrase.
     */
    private String m_Code;

    private String m_Date;
    private String m_Text;

    public WeatherInfo() {
        this(DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA
                , DEFAULT_DATA, DEFAULT_DATA);
    }
    /**
     * The parameter order differs from the field declaration order. Callers must pass city,
     * country, temperature, humidity, text, code, date, unit, visibility, as YahooWeatherHelper
     * does.
     */
    public WeatherInfo(String city,
                       String country,
                       String temperature,
                       String humidity,
                       String text,
                       String code,
                       String date,
                       String tempUnit,
                       String visi) {
        m_City = city;
        m_Country = country;
        m_Temperature = temperature;
        m_Humidity = humidity;
        m_Text = text;
        m_Code = code;
        m_Date = date;
        m_TemperatureUnit = tempUnit;
        m_Visi = visi;
    }
    public void setTemperature(String temperature) {
        m_Temperature = temperature;
    }
    /**
     * Returns the stored string for any tempFormat value, with no conversion. Fahrenheit text can
     * be produced separately with WeatherDataModel.convertC2F.
     */
    public String getTemperature(int tempFormat) {
        String temp = m_Temperature;
        if (tempFormat == TEMPERATURE_FMT_CELSIUS) {
            return temp;
        }
        return temp;
    }
    public void setTempUnit(String tempUnit) {
        m_TemperatureUnit = tempUnit;
    }
    public String getTempUnit() {
        return m_TemperatureUnit;
    }


    public void setCode(String code) {
        m_Code = code;
    }
    public String getCode() {
        return m_Code;
    }
    public String getCity() {
        return m_City;
    }
    public void setCity(String city) {
        m_City = city;
    }
    public String getDate() {
        return m_Date;
    }
    public void setDate(String date) {
        m_Date = date;
    }
    public String getCountry() {
        return m_Country;
    }
    public void setCountry(String country) {
        m_Country = country;
    }
    public String getHumidity() {
        return m_Humidity;
    }
    public void setHumidity(String humidity) {
        m_Humidity = humidity;
    }
    /**
     * Compares m_Code by exact string equality against "0" through "47", in order, and returns the
     * first match. A padded code such as "05" or " 5" therefore matches nothing. m_Code must not
     * be null, because equals is called on it. Several codes share one phrase; for example, 5, 6
     * and 7 all give the same sentence.
     */
    public String getText() {
        if (m_Code.equals("0"))
            return "c'è un tornado";
        if (m_Code.equals("1"))
            return "c'è una tempesta tropicale";
        if (m_Code.equals("2"))
            return "c'è un uragano";
        if (m_Code.equals("3"))
            return "c'è un violento temporale";
        if (m_Code.equals("4"))
            return "c'è un temporale";
        if (m_Code.equals("5"))
            return "c'è pioggia mista a neve";
        if (m_Code.equals("6"))
            return "c'è pioggia mista a neve";
        if (m_Code.equals("7"))
            return "c'è pioggia mista a neve";
        if (m_Code.equals("8"))
            return "c'è una pioggerella ghiacciata";
        if (m_Code.equals("9"))
            return "c'è una pioggerella";
        if (m_Code.equals("10"))
            return "c'è pioggia ghiacciata";
        if (m_Code.equals("11"))
            return "ci sono scrosci di pioggia";
        if (m_Code.equals("12"))
            return "ci sono scrosci di pioggia";
        if (m_Code.equals("13"))
            return "c'è una raffica di neve";
        if (m_Code.equals("14"))
            return "ci sono lievi raffiche di neve";
        if (m_Code.equals("15"))
            return "ci sono vento e neve";
        if (m_Code.equals("16"))
            return "c'è neve";
        if (m_Code.equals("17"))
            return "c'è grandine";
        if (m_Code.equals("18"))
            return "c'è nevischio";
        if (m_Code.equals("19"))
            return "c'è molta polvere";
        if (m_Code.equals("20"))
            return "è nebbioso";
        if (m_Code.equals("21"))
            return "c'è foschia";
        if (m_Code.equals("22"))
            return "c'è fumo";
        if (m_Code.equals("23"))
            return "c'è vento";
        if (m_Code.equals("24"))
            return "c'è vento";
        if (m_Code.equals("25"))
            return "è freddo";
        if (m_Code.equals("26"))
            return "è nuvoloso";
        if (m_Code.equals("27"))
            return "è una notte abbastanza nuvolosa";
        if (m_Code.equals("28"))
            return "è abbastanza nuvoloso";
        if (m_Code.equals("29"))
            return "è una notte un po' nuvolosa";
        if (m_Code.equals("30"))
            return "è un po' nuvoloso";
        if (m_Code.equals("31"))
            return "è una notte serena";
        if (m_Code.equals("32"))
            return "c'è il sole";
        if (m_Code.equals("33"))
            return "è una notte serena";
        if (m_Code.equals("34"))
            return "è sereno";
        if (m_Code.equals("35"))
            return "c'è pioggia mista a grandine";
        if (m_Code.equals("36"))
            return "è caldo";
        if (m_Code.equals("37"))
            return "ci sono temporali isolati";
        if (m_Code.equals("38"))
            return "ci sono temporali sparsi";
        if (m_Code.equals("39"))
            return "ci sono temporali sparsi";
        if (m_Code.equals("40"))
            return "ci sono rovesci sparsi";
        if (m_Code.equals("41"))
            return "c'è molta neve";
        if (m_Code.equals("42"))
            return "ci sono rovesci di neve sparsi";
        if (m_Code.equals("43"))
            return "c'è molta neve";
        if (m_Code.equals("44"))
            return "è un po' nuvoloso";
        if (m_Code.equals("45"))
            return "ci sono temporali";
        if (m_Code.equals("46"))
            return "ci sono nevicate a tratti";
        if (m_Code.equals("47"))
            return "ci sono temporali isolati";
        // Reached for anything above 47 and for any non-numeric code.
        return "c'è un tempo indefinito";
    }
    public void setText(String text) {
        m_Text = text;
    }
    public String getVisibility() {
        return m_Visi;
    }
    public void setVisibility(String visi) {
        m_Visi = visi;
    }
}
