/*
 * Lazily created singleton that beeps a negative-acknowledge tone on the notification stream at
 * full volume.
 */
package prileto.com.depotcontrol.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the short failure tone of a scan or an access.
 */
public class FailureAccessPlayerSingleton {

    private static FailureAccessPlayerSingleton instance;

    /**
     * The one ToneGenerator is held by the static instance, so it lives as long as the process.
     */
    private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);

    public static FailureAccessPlayerSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new FailureAccessPlayerSingleton();
        }
        return instance;
    }

    public void initRingTone() {
        // startTone returns at once, and the tone stops by itself after 200 ms.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK, 200);
    }
}
