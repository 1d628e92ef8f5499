/*
 * Checks that LogService splits long messages into chunks of 4048 chars, logs them in order
 * through android.util.Log, and returns the total that Log reports. CountingLog makes Log.d return
 * the written length so the sum can be checked. Log.e keeps Robolectric's return of 0, which acts
 * as a failed write.
 */
package com.fenvilia.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    /** Log.d returning the logged length as the device's does; Robolectric's returns 0. */
    @Implements(Log.class)
    public static class CountingLog extends ShadowLog {
        @Implementation
        protected static int d(String tag, String msg) {
            ShadowLog.d(tag, msg);
            return msg.length();
        }
    }

    private static List<String> logged(String tag) {
        // Returns the messages logged under the tag, in order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    @Config(shadows = CountingLog.class)
    public void logsLongMessagesInChunks() {
        // 4048 + 4048 + 1904 = 10000 chars, with a different letter in each chunk so a wrong split
        // shows.
        String msg = String.join("", Collections.nCopies(4048, "a")) + String.join("", Collections.nCopies(4048, "b"))
                + String.join("", Collections.nCopies(1904, "c"));
        // The return value is the sum of the three chunk lengths.
        assertEquals(10000, LogService.d("long", msg));
        assertEquals(Arrays.asList(msg.substring(0, 4048), msg.substring(4048, 8096), msg.substring(8096)), logged("long"));
        assertEquals(5, LogService.d("short", "short"));
        assertEquals(Arrays.asList("short"), logged("short"));
    }

    @Test
    public void stopsAtAChunkThatLogDoesNotWrite() {
        // Robolectric's Log.e returns 0, as a failed write does.
        assertEquals(0, LogService.e("failed", String.join("", Collections.nCopies(5000, "x"))));
        // 5000 chars would need two chunks, but the first returns 0, so the second is never
        // logged.
        assertEquals(1, logged("failed").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("failed").get(0).type);
    }
}
