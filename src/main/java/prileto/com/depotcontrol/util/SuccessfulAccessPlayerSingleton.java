/*
 * Lazily created singleton that beeps an acknowledge tone on the notification stream at full
 * volume; the failure player does the same with the negative tone.
 */
package prileto.com.depotcontrol.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the short success tone of a scan or an access.
 */
public class SuccessfulAccessPlayerSingleton {

    private static SuccessfulAccessPlayerSingleton instance;

    private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);

    public static SuccessfulAccessPlayerSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new SuccessfulAccessPlayerSingleton();
        }
        return instance;
    }

    /**
     * Returns at once, and the tone ends by itself after 200 ms.
     */
    public void initRingTone() {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, 200);
    }
}
