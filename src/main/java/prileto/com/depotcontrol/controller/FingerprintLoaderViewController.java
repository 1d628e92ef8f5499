/*
 * Drives fingerprint enrolment for the connected user. A sequence id is chosen first: the user's
 * assigned one, or a new count-based one. FingerprintController then scans and stores under that
 * id, and the inner handler passes the reader's outcomes to the activity through
 * onControllerResponseListener.onActivityDone. storeFingerprintSequence turns the reader's result
 * into a local FingerprintSequence owned by the connected user. It inserts a new row or updates
 * the existing one with the same sequence id. Both DAOs and the reader controller are created in
 * the constructor, so every method can rely on them.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;

import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.activity.FingerprintLoaderActivity;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.FingerprintReaderData;
import prileto.com.depotcontrol.bean.FingerprintSequence;
import prileto.com.depotcontrol.bean.User;
import prileto.com.depotcontrol.database.dao.FingerprintSequenceDAO;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.handler.MyHandler;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.MyUtil;

public class FingerprintLoaderViewController extends T4SSViewController<FingerprintLoaderActivity> {

    private FingerprintController fingerprintController;
    /**
     * Field initializers run after super() and before the rest of the constructor body, so this
     * handler already exists when the constructor passes it to FingerprintController.
     */
    private FingerprintHandler fingerprintHandler = new FingerprintHandler();
    private FingerprintSequenceDAO fingerprintSequenceDAO;
    private UserDAO userDAO;

    public FingerprintLoaderViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // The reader controller reports through fingerprintHandler and also gets the same listener
        // this controller uses.
        fingerprintController = new FingerprintController(getActivity(), fingerprintHandler, onControllerResponseListener);
        fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
        userDAO = UserDAO.getInstance(getActivity());
    }

    /**
     * On this screen Next does nothing; leaving the screen happens only through Back.
     */
    @Override
    public void handleNextButton(AppBean object) {

    }

    @Override
    public void handleBackButton(AppBean object) {
        // Opens the main depot screen with null extras.
        MyUtil.goToScreen(getActivity(), null, DepotControlActivity.class);
    }


    public FingerprintController getReaderController() {
        return fingerprintController;
    }

    /**
     * Método que lleva a cabo un proceso automatico de lectura del fingerprint
     */
    public void runTheScanAndWriteProcess() {
        // The id is settled before the scan starts, so a user who already has a sequence is
        // scanned again into that same id rather than into a new one.
        int sequenceId = getTheFingerprintSequence();
        getReaderController().runAutomaticScanAndStoreProcess(sequenceId);
    }

    /**
     * Works as an upsert keyed on the reader's page id. It looks the id up, inserts when nothing
     * is found, and otherwise updates by id. For example, page id 5 with a stored row for 5
     * overwrites that row; with no row it adds one.
     */
    public void storeFingerprintSequence(FingerprintReaderData fingerprintReaderData) {
        FingerprintSequence actualSequence = getFingerprintSequenceFromReaderData(fingerprintReaderData);
        FingerprintSequence fingerprintSequenceInfoFound = fingerprintSequenceDAO.getSequenceIDInformation(actualSequence.getSequenceId());
        if (fingerprintSequenceInfoFound == null) {
            fingerprintSequenceDAO.insertOne(actualSequence);
        } else {
            fingerprintSequenceDAO.updateByID(actualSequence);
        }
    }

    /**
     * Needs a connected user: if getTheUserConnected returns null, user.getUserId() throws a
     * NullPointerException and nothing is stored.
     */
    private FingerprintSequence getFingerprintSequenceFromReaderData(FingerprintReaderData fingerprintReaderData) {

        FingerprintSequence fingerprintSequence = new FingerprintSequence();
        fingerprintSequence.setSequenceId(fingerprintReaderData.getPageId());
        fingerprintSequence.setHexId(fingerprintReaderData.getHexId());
        // Both the insert and the update path write the record with mergedInSync set to false.
        fingerprintSequence.setMergedInSync(false);
        fingerprintSequence.setImagePath(fingerprintReaderData.getFingerprintImagePath());
        //Relacionamos el FingerprintSequence con el user conectado en ese momento
        User user = userDAO.getTheUserConnected();
        fingerprintSequence.setOwnerId(user.getUserId());

        return fingerprintSequence;
    }

    /**
     * Example: the user has no assigned sequence and the table holds 4 rows, so the id is 4 + 1 =
     * 5. If the user already owns sequence 2, the id is 2. This also throws a NullPointerException
     * when no user is connected.
     */
    private int getTheFingerprintSequence() {
        User user = userDAO.getTheUserConnected();

        FingerprintSequence fingerprintSequence = fingerprintSequenceDAO.getSequenceIDAssignedToTheUser(user.getUserId());
        int sequenceId;
        if (fingerprintSequence != null)
            sequenceId = fingerprintSequence.getSequenceId();
        else
            sequenceId = fingerprintSequenceDAO.getCount() + 1;
        return sequenceId;

    }

    /**
     * As a non-static inner class it reads the enclosing controller's
     * onControllerResponseListener. It casts every result to FingerprintReaderData, so any other
     * AppBean would throw a ClassCastException.
     */
    private class FingerprintHandler extends MyHandler {
        @Override
        protected void onSuccessfulResponse(AppBean result) {

            FingerprintReaderData data = (FingerprintReaderData) result;
            // Each recognised success id goes to the listener as the request code, unchanged,
            // together with the reader data; any other id is ignored.
            switch (data.getProcessID()) {
                case FingerprintController.READER_INITIALIZATION:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION, data);
                    break;
                case FingerprintController.READER_SCAN_AND_WRITE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_WRITE, data);
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE, data);
                    break;
                case FingerprintController.READER_WORKING:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_WORKING, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onErrorResponse(AppBean result) {

            FingerprintReaderData data = (FingerprintReaderData) result;
            // The reader's errors come as their own process ids: 8 (initialization) and 7 (scan and
            // write) reach the listener unchanged, 3 becomes 4; other ids are dropped.
            switch (data.getProcessID()) {
                case FingerprintController.READER_INITIALIZATION_ERROR:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION_ERROR, data);
                    break;
                case FingerprintController.READER_SCAN_AND_WRITE_ERROR:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_WRITE_ERROR, data);
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_ERROR, data);
                    break;
                default:
                    break;
            }
        }
    }
}
