/*
 * Exercises the two barcode scanner controllers and the fingerprint controller against the device
 * library classes. The static helpers placeFinger and handIn on those classes supply their input.
 * Every controller reports to one RecordingHandler, and each check triggers an operation and then
 * waits in next() until a success or error callback has filled in a bean. The fingerprint test
 * builds state in a fixed order: open the reader, scan with no finger, enrol a finger on page 60,
 * validate it, then validate a different finger.
 */
package prileto.com.depotcontrol.controller;

import com.rscja.deviceapi.Barcode2D;
import com.rscja.deviceapi.Fingerprint;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import prileto.com.depotcontrol.AppTestSupport;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.FingerprintReaderData;
import prileto.com.depotcontrol.bean.ScannerData;
import prileto.com.depotcontrol.handler.MyHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The barcode scanners' and the fingerprint reader's outcomes, as their handlers receive them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControllersTest extends AppTestSupport {

    /**
     * Keeps the last answer: the bean, and whether it came as a success.
     */
    static class RecordingHandler extends MyHandler {
        /**
         * Set by the callbacks when the main looper delivers an answer, and cleared by next();
         * null means no answer has arrived yet.
         */
        AppBean last;
        /**
         * True only when last came through onSuccessfulResponse.
         */
        boolean success;

        @Override
        protected void onErrorResponse(AppBean appBean) {
            last = appBean;
            success = false;
        }

        @Override
        protected void onSuccessfulResponse(AppBean appBean) {
            last = appBean;
            success = true;
        }

        /**
         * For operations that post their answer once started: it waits without repeating any
         * action.
         */
        AppBean next() throws InterruptedException {
            return next(() -> { });
        }

        /**
         * Repeats the action until an answer came: a scanner takes scans only once it opened.
         */
        AppBean next(Runnable action) throws InterruptedException {
            // Cleared first so that the previous step's answer cannot satisfy this wait.
            last = null;
            idleUntil(() -> {
                action.run();
                // Answers arrive as messages on the main looper, so idling it delivers them before
                // last is checked.
                shadowOf(Looper.getMainLooper()).idle();
                return last != null;
            });
            return last;
        }
    }

    /**
     * Shared by every call within a test; each next() clears its last answer.
     */
    private final RecordingHandler handler = new RecordingHandler();

    @Test
    public void scannersAnswerAnEmptyReadAsAnErrorAndAReadAsData() throws Exception {
        BarcodeScannerController scanner = new BarcodeScannerController(app, handler);
        scanner.initScanner();
        scanner.startScanner();
        // The scan is repeated until the scanner answers. With nothing handed in, it reports an
        // error bean with this text.
        assertEquals("No data to read", ((ScannerData) handler.next(scanner::scan)).getData());
        assertEquals(false, handler.success);

        BarcodeScannerApi15Controller api15 = new BarcodeScannerApi15Controller(app, handler);
        api15.initScanner();
        api15.startScanner();
        api15.scan();
        assertEquals("No data read", ((ScannerData) handler.next()).getData());
        // Resets the isScanning flag left by the previous scan before scanning again.
        api15.isScanning = false;
        // Gives the next read a VIN barcode, which must come back as successful data.
        Barcode2D.handIn("1HGCM82633A004352");
        api15.scan();
        assertEquals("1HGCM82633A004352", ((ScannerData) handler.next()).getData());
        assertEquals(true, handler.success);
        // handIn is static, so the barcode held by Barcode2DWithSoft is reset to null to keep it
        // out of later tests.
        Barcode2DWithSoft.handIn(null);
    }

    @Test
    public void theReaderEnrolsAFingerAndTellsMatchStrangerAndNoFinger() throws Exception {
        FingerprintController reader = new FingerprintController(app, handler, null);
        reader.initializeFingerprintReader();
        // Reopening must answer with the initialization process id.
        reader.reopenTheFingerprintReader();
        assertEquals(FingerprintController.READER_INITIALIZATION, ((FingerprintReaderData) handler.next()).getProcessID());

        reader.runScanAndValidateProcess();
        // No finger has been placed yet, so validation reports that no fingerprint was found.
        assertEquals(FingerprintController.READER_SCAN_NO_FINGERPRINT, ((FingerprintReaderData) handler.next()).getProcessID());

        Fingerprint.placeFinger("ana-right-index");
        // Enrols the placed finger at page 60. The answer must carry that page and the path of a
        // non-empty image file written from the scan.
        reader.runScanAndStoreProcess(60);
        FingerprintReaderData enrolled = (FingerprintReaderData) handler.next();
        assertEquals(FingerprintController.READER_SCAN_AND_WRITE, enrolled.getProcessID());
        assertTrue(handler.success);
        assertEquals(60, enrolled.getPageId());
        assertTrue(new File(enrolled.getFingerprintImagePath()).length() > 0);

        // The same finger is still placed, so validation must find page 60.
        reader.runScanAndValidateProcess();
        FingerprintReaderData match = (FingerprintReaderData) handler.next();
        assertEquals(FingerprintController.READER_SCAN_AND_VALIDATE, match.getProcessID());
        assertEquals(60, match.getPageId());

        // A finger that was never enrolled fails validation with invalid credentials, delivered as
        // an error.
        Fingerprint.placeFinger("somebody-else");
        reader.runScanAndValidateProcess();
        assertEquals(FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS,
                ((FingerprintReaderData) handler.next()).getProcessID());
        assertEquals(false, handler.success);
        reader.closeTheFingerprintReader();
    }
}
