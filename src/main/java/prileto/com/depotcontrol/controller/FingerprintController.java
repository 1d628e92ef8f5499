/*
 * Drives a fingerprint reader through the Fingerprint device API and reports every outcome as a
 * FingerprintReaderData message to a MyHandler. Each message carries a process ID in the data and
 * MyHandler.SUCCESSFULLY or MyHandler.ERROR as its what. The expected order is
 * initializeFingerprintReader to get the device instance, then reopenTheFingerprintReader to run
 * init in the background, then one of the run* methods. Those run* methods start AsyncTasks, which
 * all share the single mFingerprint field and the buffers B1 and B2 on the device.
 * FingerprintReaderScanner makes one attempt behind a progress dialog.
 * AutomaticFingerprintReaderScanner polls every 500 ms until it succeeds, hits an exception or is
 * stopped through stopReader.
 */
package prileto.com.depotcontrol.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rscja.deviceapi.Fingerprint;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.bean.FingerprintReaderData;
import prileto.com.depotcontrol.handler.MyHandler;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;

/**
 * This class handle the main process to the fingerprint reader controller
 */
public class FingerprintController extends T4SSController {

    /**
     * Process IDs stored in FingerprintReaderData so handler code can tell which step produced a
     * message. READER_SCAN_AND_WRITE and READER_SCAN_AND_VALIDATE also select the branch inside
     * both scanner tasks.
     */
    public static final int READER_INITIALIZATION = 1;
    public static final int READER_SCAN_AND_WRITE = 2;
    public static final int READER_SCAN_AND_VALIDATE = 3;
    public static final int READER_SCAN_AND_VALIDATE_ERROR = 4;
    public static final int READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS = 5;
    public static final int READER_WORKING = 6;
    public static final int READER_SCAN_AND_WRITE_ERROR = 7;
    public static final int READER_INITIALIZATION_ERROR = 8;
    public static final int READER_SCAN_NO_FINGERPRINT = 10;

    private Context context;
    private ProgressDialog progressDialog;
    private MyHandler fingerprintHandler;
    private Fingerprint mFingerprint;
    private AutomaticFingerprintReaderScanner automaticFingerprintReaderScanner;
    private FingerprintReaderInitializer fingerprintReaderInitializer;
    private FingerprintReaderScanner fingerprintReaderScanner;

    public FingerprintController(Context context, MyHandler fingerprintHandler, OnControllerResponseListener listener) {
        super(context, listener);
        this.context = context;
        this.fingerprintHandler = fingerprintHandler;
    }

    /**
     * Only obtains the device instance and does not power or init the reader. Returns false when
     * getInstance throws, and mFingerprint then keeps its earlier value.
     */
    public boolean initializeFingerprintReader() {
        boolean result = Boolean.FALSE;

        try {
            mFingerprint = Fingerprint.getInstance();
            result = Boolean.TRUE;
            Log.i(TAG, "The fingerprint reader was successfully initialized");
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * Frees the device at once, whatever task may be running. Does nothing if
     * initializeFingerprintReader never set mFingerprint.
     */
    public void closeTheFingerprintReader() {

        if (mFingerprint != null) {
            mFingerprint.free();
            Log.i(TAG, "The fingerprint reader was successfully released");
        }

    }

    /**
     * Frees the device only after the last init task has finished, so free never overlaps init.
     * Precondition: reopenTheFingerprintReader must have run at least once, because
     * fingerprintReaderInitializer is dereferenced without a null check.
     */
    public void releaseFingerprintReader() {
        if(this.fingerprintReaderInitializer.getStatus() == AsyncTask.Status.FINISHED) {
            if(mFingerprint != null)
            { mFingerprint.free(); Log.i(TAG, "The fingerprint reader was successfully released"); }
        }
    }

    /**
     * An AsyncTask can execute only once, so each reopen builds a new initializer. Replacing the
     * field lets releaseFingerprintReader check the latest one. The result arrives as
     * READER_INITIALIZATION or READER_INITIALIZATION_ERROR.
     */
    public void reopenTheFingerprintReader(){
        fingerprintReaderInitializer = new FingerprintReaderInitializer(context, fingerprintHandler);
        fingerprintReaderInitializer.execute();
    }

    /**
     * Method to detect is there a finger laid on reader
     * @return true if the reader could take an image of a finger
     */
    private boolean thereIsAFingerOnTheReader(){
        // getImage both tests for a finger and captures its image on the device. The genChar calls
        // that follow it work on that capture.
        return mFingerprint.getImage();
    }

    /**
     * Method to generate the fingerprint on the reader
     *
     * @param pageId is the id to associate with the stored fingerprint.
     * @return true if the fingerprint was generated.
     */
    private boolean generateTheFingerprint(int pageId) {
        // Enrolment needs two captures of the same finger. The first goes to buffer B1 and the
        // second to B2. regModel then combines them and storChar saves the template from B1 under
        // pageId. Each step runs only if the previous returned true. For example, if the second
        // getImage fails, the method returns false and nothing is stored.
        boolean result = mFingerprint.getImage();

        if (result) {
            result = mFingerprint.genChar(Fingerprint.BufferEnum.B1);

            if (result) {
                result = mFingerprint.getImage();

                if (result) {
                    result = mFingerprint.genChar(Fingerprint.BufferEnum.B2);

                    if (result) {
                        result = mFingerprint.regModel();

                        if (result) { result = mFingerprint.storChar(Fingerprint.BufferEnum.B1, pageId); }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Method that try to get the scanned fingerprint in an String encoded in hex format.
     *
     * @param pageId is the id to associate with the stored fingerprint.
     */
    private FingerprintReaderData getTheGeneratedFingerprint(int pageId){
        // Run right after generateTheFingerprint, so upChar reads the template left in B1. A fresh
        // image is saved as a bitmap in the app files dir; pageId 7 gives "/finger_7.bmp". The
        // path is recorded only when upImage does not return -1. Success is set true even when the
        // image save fails.
        String hexID;
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();

        fingerprintReaderData.setPageId(pageId);
        fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE);
        hexID = mFingerprint.upChar(Fingerprint.BufferEnum.B1);

        if (mFingerprint.getImage()){
            String fingerprintName = "/finger_" + pageId + ".bmp";
            String path = context.getFilesDir() + fingerprintName;
            int updateImageResult = mFingerprint.upImage(1, path);
            if(updateImageResult != -1)
            { fingerprintReaderData.setFingerprintImagePath(path); }
        }

        fingerprintReaderData.setSuccess(Boolean.TRUE);
        fingerprintReaderData.setHexId(hexID);

        return  fingerprintReaderData;
    }

    /**
     * Method to search a pattern in the data base
     */
    private FingerprintReaderData validateTheFingerprint() {
        // Returns one of four process IDs. READER_SCAN_NO_FINGERPRINT means no finger was present,
        // and READER_SCAN_AND_VALIDATE_ERROR means genChar failed.
        // READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS means there was no match after the retries.
        // READER_SCAN_AND_VALIDATE means a match, and only this path sets success true.
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();

        if(thereIsAFingerOnTheReader()){

            boolean genCharResult = mFingerprint.genChar(Fingerprint.BufferEnum.B1);

            if (genCharResult) {

                int[] result;

                int validationIntentsCounter = 0;
                int maxNumValidationIntents = 3;
                int max_page_id = 100;

                // search is retried until it returns non-null, up to 3 calls, each over page IDs 0
                // to 100 against the template in B1.
                do {
                    validationIntentsCounter++;
                    result = mFingerprint.search(Fingerprint.BufferEnum.B1, 0, max_page_id);
                } while (result == null && validationIntentsCounter < maxNumValidationIntents);

                if (result != null) {
                    fingerprintReaderData = new FingerprintReaderData();
                    fingerprintReaderData.setProcessID(READER_SCAN_AND_VALIDATE);
                    // A non-null search result holds the matched page ID at index 0 and the match
                    // score at index 1.
                    fingerprintReaderData.setPageId(result[0]);
                    fingerprintReaderData.setValidationScore(result[1]);
                    fingerprintReaderData.setSuccess(Boolean.TRUE);
                } else {
                    fingerprintReaderData.setProcessID(READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS);
                    Log.d(TAG, "this fingerprint do not match with any stored");
                }

            } else {
                fingerprintReaderData.setProcessID(READER_SCAN_AND_VALIDATE_ERROR);
                Log.d(TAG, "the system fail trying to generate the hex char value of the fingerprint image ");
            }

        } else {
            fingerprintReaderData.setProcessID(READER_SCAN_NO_FINGERPRINT);
            Log.d(TAG, "There is no fingerprint over the scanner");
        }

        return fingerprintReaderData;
    }

    /**
     * This method import data to the fingerprint scanner. The data in the byte array param must be in
     * the specified format as a parameter in the method.
     *
     * @param fingerprintReaderDataList is the fingerprint list to import
     */
    private List<FingerprintReaderData> importFingerprints(List<FingerprintReaderData> fingerprintReaderDataList) {
        // Returns null for a null or empty list. Otherwise it returns a new list with the same
        // input objects in input order, each marked with storedSuccessfully. For each entry the
        // hex template is loaded into B1, and storChar is tried only if that load succeeded.
        // Entries run one after another, so a failed entry does not stop later ones.
        boolean operationResult = Boolean.FALSE;
        List<FingerprintReaderData> importedFingerPrintsStatusList = null;

        if (fingerprintReaderDataList != null && ! fingerprintReaderDataList.isEmpty()) {

            importedFingerPrintsStatusList = new ArrayList<FingerprintReaderData>();

            for(FingerprintReaderData fingerprintReaderData:fingerprintReaderDataList){

                operationResult = mFingerprint.downChar(Fingerprint.BufferEnum.B1, fingerprintReaderData.getHexId());

                if (operationResult) {
                    operationResult = mFingerprint.storChar(Fingerprint.BufferEnum.B1, fingerprintReaderData.getPageId());
                }

                fingerprintReaderData.setStoredSuccessfully(operationResult);
                importedFingerPrintsStatusList.add(fingerprintReaderData);

            }

        }

        return importedFingerPrintsStatusList;
    }

    /**
     * This method executes the FingerprintReaderScanner Async task to scan and store a fingerprint.
     */
    public void runScanAndStoreProcess(int pageId) {
        // pageId reaches the task as params[0], the slot where the enrolled template will be
        // stored.
        fingerprintReaderScanner = new FingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_WRITE);
        fingerprintReaderScanner.execute(pageId);
    }

    /**
     * This method executes the FingerprintReaderScanner Async task to scan and validate a fingerprint.
     */
    public void runScanAndValidateProcess() {
        // Runs with no parameters because the validate branch never reads params.
        fingerprintReaderScanner = new FingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_VALIDATE);
        fingerprintReaderScanner.execute();
    }

    /**
     * Unlike runScanAndStoreProcess, this shows no dialog and keeps polling for a finger. It
     * retries after each failed enrolment until one succeeds or stopReader is called.
     */
    public void runAutomaticScanAndStoreProcess(int pageId) {
        automaticFingerprintReaderScanner = new AutomaticFingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_WRITE);
        automaticFingerprintReaderScanner.execute(pageId);
    }

    /**
     * Polls until a fingerprint matches. Each non-matching attempt is reported as an ERROR message
     * and the loop carries on.
     */
    public void runAutomaticScanAndValidateProcess() {
        automaticFingerprintReaderScanner = new AutomaticFingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_VALIDATE);
        automaticFingerprintReaderScanner.execute();
    }

    /**
     * Affects only the automatic task, by raising its stop flag. The loop ends after its current
     * pass, which can include the 500 ms sleep. A FingerprintReaderScanner that is running is not
     * touched.
     */
    public void stopReader(){
        if(this.automaticFingerprintReaderScanner != null) {
            this.automaticFingerprintReaderScanner.stopThread();
        }
    }

    /**
     * This method send a message to the handler that envolves the scanner object
     * indicating that the scanner is working
     */
    private void notifyThatTheScannerIsWorking(){
        // Called from the background loop. Handler.sendMessage can be called from any thread, and
        // the message is handled on the handler's own thread. It goes as SUCCESSFULLY even though
        // the process is not yet complete.
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
        fingerprintReaderData.setProcessID(READER_WORKING);
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
    }

    /**
     * This method send a message to the handler that envolves the scanner object
     * indicating an unsuccessful process
     */
    private void notifyThatTheScannerFailsGeneratingTheFingerprint(){
        // Sent on every failed enrolment pass of the automatic task, which then keeps polling.
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
        fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE_ERROR);
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
    }

    /**
     * This method send a message to the handler that envolves the scanner object
     * indicating an unsuccessful process
     */
    private void notifyFingerprintValidationErrorResult(FingerprintReaderData fingerprintReaderData) {
        // Forwards the data from validateTheFingerprint unchanged, so its process ID tells which
        // validation step failed.
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
    }

    /**
     * Inner class to execute the reader scanning process
     */

    private class FingerprintReaderScanner extends AsyncTask<Integer, Integer, FingerprintReaderData> {

        /**
         * One-shot task: it makes a single scan attempt behind a progress dialog, and the caller
         * must start a new task to try again.
         */
        protected Context context;
        private MyHandler myHandler;
        private int actionType;

        public FingerprintReaderScanner(Context context, MyHandler myHandler, int actionType) {
            this.context = context;
            this.myHandler = myHandler;
            this.actionType = actionType;
        }

        @Override
        protected FingerprintReaderData doInBackground(Integer... params) {

            FingerprintReaderData fingerprintReaderData = null;

            // Only the two action types passed by runScanAndStoreProcess and
            // runScanAndValidateProcess are handled.
            switch (actionType){

                case READER_SCAN_AND_WRITE:
                    fingerprintReaderData = new FingerprintReaderData();
                    fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE);

                    // If generation fails, the bare data with only READER_SCAN_AND_WRITE set is
                    // returned. onPostExecute then routes it as an ERROR because success was never
                    // set.
                    if (generateTheFingerprint(params[0]))
                    { fingerprintReaderData = getTheGeneratedFingerprint(params[0]); }

                    break;

                case READER_SCAN_AND_VALIDATE:
                    fingerprintReaderData = validateTheFingerprint();
                    break;

            }

            return fingerprintReaderData;
        }

        /**
         * onPostExecute does not run after a cancel, so the dialog must be dismissed here as well.
         */
        @Override
        protected void onCancelled(FingerprintReaderData fingerprintReaderData) {
            super.onCancelled(fingerprintReaderData);
            dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(FingerprintReaderData fingerprintReaderData) {
            super.onPostExecute(fingerprintReaderData);
            dismissProgressDialog();
            // Runs on the main thread. The success flag alone decides whether the handler gets
            // SUCCESSFULLY or ERROR.
            if (fingerprintReaderData.isSuccess()) {
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
            } else {
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground starts and dismissed in onPostExecute or onCancelled.
            showProgressDialog(context.getString(R.string.fingerprint_capturing_message));
        }

    }

    /**
     * Runs until a scan succeeds, an exception occurs or stopThread is called. Failed attempts are
     * reported during the loop rather than at the end.
     */
    private class AutomaticFingerprintReaderScanner extends AsyncTask<Integer, Integer, FingerprintReaderData> {

        /**
         * This is the type of action performed when the process is launched. This field accepts the
         * values READER_SCAN_AND_WRITE or READER_SCAN_AND_VALIDATE. This are the constants of this class.
         *
         */
        private int actionType;

        /**
         * This is the android context
         */
        protected Context context;

        /**
         * Loop exit flag. It is set on success, on any exception, or through stopThread(), which
         * runs on another thread.
         */
        private volatile boolean stop;

        private MyHandler myHandler;

        public AutomaticFingerprintReaderScanner(Context context, MyHandler myHandler, int actionType) {
            this.context = context;
            this.myHandler = myHandler;
            this.actionType = actionType;
        }

        @Override
        protected FingerprintReaderData doInBackground(Integer... pageId) {
            FingerprintReaderData fingerprintReaderData = null;

            // Each pass does nothing but sleep when no finger is present. That lets the task wait
            // for a user without ending.
            do{

                try {

                    if(thereIsAFingerOnTheReader()) {

                        notifyThatTheScannerIsWorking();

                        switch (actionType) {
                            case READER_SCAN_AND_WRITE:

                                // A failed enrolment leaves stop false, so the next pass tries
                                // again with the same pageId.
                                if (generateTheFingerprint(pageId[0])) {
                                    fingerprintReaderData = getTheGeneratedFingerprint(pageId[0]);

                                    if(fingerprintReaderData.isSuccess()){
                                        // Setting stop is the only exit on success, and the last
                                        // data is then handed to onPostExecute.
                                        stop = Boolean.TRUE;
                                    } else {
                                        notifyThatTheScannerFailsGeneratingTheFingerprint();
                                    }

                                } else {
                                    notifyThatTheScannerFailsGeneratingTheFingerprint();
                                }

                                break;

                            case READER_SCAN_AND_VALIDATE:

                                Log.i(TAG, "Validating the fingerprint");

                                fingerprintReaderData = validateTheFingerprint();

                                Log.i(TAG, "fingerprintReaderData getHexId: " + fingerprintReaderData.getHexId());
                                Log.i(TAG, "fingerprintReaderData getPageId: " + fingerprintReaderData.getPageId());
                                Log.i(TAG, "fingerprintReaderData getValidationScore: " + fingerprintReaderData.getValidationScore());
                                Log.i(TAG, "fingerprintReaderData RESULT: " + fingerprintReaderData.isSuccess());

                                if(fingerprintReaderData.isSuccess()){
                                    stop = Boolean.TRUE;
                                } else {
                                    // A non-match, a missing finger or a genChar failure is
                                    // reported and the loop polls again.
                                    notifyFingerprintValidationErrorResult(fingerprintReaderData);
                                }

                                break;

                            default:
                                break;
                        }

                    }

                    // Paces polling to about twice a second. An interrupt during the sleep is
                    // caught below and ends the loop.
                    Thread.sleep(500);

                } catch (Exception e){
                    // Any exception ends the loop, and the caller is told that the reader failed.
                    // The returned data may then be null or from an earlier failed pass.
                    Log.e(TAG, "handled error", e);
                    FingerprintReaderData readerFailure = new FingerprintReaderData();
                    readerFailure.setProcessID(READER_INITIALIZATION_ERROR);
                    myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, readerFailure));
                    stopThread();
                }

            }while(stop == Boolean.FALSE);

            // After a success this is the winning result. After stopReader or an exception it is
            // null or the last failed attempt.
            return fingerprintReaderData;

        }

        @Override
        protected void onCancelled(FingerprintReaderData fingerprintReaderData) {
            super.onCancelled(fingerprintReaderData);
        }

        @Override
        protected void onPostExecute(FingerprintReaderData fingerprintReaderData) {
            super.onPostExecute(fingerprintReaderData);

            Log.i(TAG, "Fingerprint reader proccess completed: " + fingerprintReaderData);
            // Only a success is sent here, because failures were already reported inside the loop.
            if (fingerprintReaderData != null ) {
                if(fingerprintReaderData.isSuccess()) {
                    myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        /**
         * Can be called from any thread. Because stop is volatile, the loop sees the change on its
         * next check.
         */
        public void stopThread(){ stop = Boolean.TRUE; }
    }

    /**
     * Async task to initialize the reader
     */
    private class FingerprintReaderInitializer extends AsyncTask<String,Integer,Boolean> {

        protected Context context;

        private MyHandler myHandler;

        public FingerprintReaderInitializer(Context context, MyHandler myHandler){
            this.context = context;
            this.myHandler = myHandler;
        }

        /**
         * init runs off the main thread. The result is false when mFingerprint is null, so
         * initializeFingerprintReader must succeed first.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;

            if(mFingerprint != null){
                result = mFingerprint.init();
            }

            return result;
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();

            // Runs on the main thread and turns the init result into a READER_INITIALIZATION or
            // READER_INITIALIZATION_ERROR message.
            if (result) {
                fingerprintReaderData.setProcessID(READER_INITIALIZATION);
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
            } else {
                fingerprintReaderData.setProcessID(READER_INITIALIZATION_ERROR);
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
