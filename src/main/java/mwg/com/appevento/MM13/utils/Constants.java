package mwg.com.appevento.MM13.utils;

/**
 * The Constants class has the constants used in the app
 */
public class Constants {

    // Event API Endpoint (a setting: a run or a test points it at another server)
    public static String ENDPOINT = "http://api.example/Api";
    // Event API Token
    public static final String TOKEN = "YOUR_API_TOKEN";
    // Internet connection type
    public static int INTERNET_TYPE;
    // News Endpoint
    public static final String NEWS_URL = "http://news.example/ww13fg11-noticias/";
    // Event name and ID
    public static String EVENT_NAME = "WW13/FG11";
    /**
     * EVENT_NAME, ID_EVENT and LOGGED_USER are not final, so any code may reassign them while the
     * app runs.
     */
    public static String ID_EVENT = "13";
    public static String LOGGED_USER = "USER_LOGIN";
}
