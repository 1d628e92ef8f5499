package prileto.com.depotcontrol.util;

import android.content.Context;

/**
 * Access to the app's preferences (T4SSGlobalValues.PREFERENCE_FOLDER). getInstance only keeps the
 * context: a service builds its controllers before it has one.
 */
public class SharedPreferenceUtil {

    private static SharedPreferenceUtil instance;

    private final Context context;

    private SharedPreferenceUtil(Context context) {
        this.context = context;
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtil(context);
        }
        return instance;
    }
}
