package prileto.com.depotcontrol.global;

import java.io.Serializable;

public class APPEnvironment implements Serializable {
    private static final String DEVELOPMENT_URL  = "https://203.0.113.10/depotControlCloud/";
    private static final String PRODUCTION = "https://203.0.113.20/depotControlCloud/";
    private static final String Environment = DEVELOPMENT_URL;

    /**
     * The system property depotcontrol.server.url, when set, points the app at another server.
     */
    public static String createURL(String serviceName){
        return System.getProperty("depotcontrol.server.url", Environment) + serviceName;
    }
}
