/*
 * Serves the login screen along two paths. The credential path posts the access data to the
 * device-validation endpoint, stores the first access record returned through
 * SynchronizeController, and reports SUCCESS_LOGIN. The fingerprint path has FingerprintController
 * scan and validate, and the inner handler forwards the reader's outcomes to the listener.
 * Credential errors hide the progress dialog and show a toast instead of notifying the listener.
 * getFingerprintSequenceDataInSystem lets the activity look up a locally stored sequence by id,
 * for example one the reader has matched.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.activity.LoginActivity;
import prileto.com.depotcontrol.bean.Access;
import prileto.com.depotcontrol.bean.AccessRequest;
import prileto.com.depotcontrol.bean.AccessResponse;
import prileto.com.depotcontrol.bean.ApiRequest;
import prileto.com.depotcontrol.bean.ApiResponse;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.FingerprintReaderData;
import prileto.com.depotcontrol.bean.FingerprintSequence;
import prileto.com.depotcontrol.database.dao.FingerprintSequenceDAO;
import prileto.com.depotcontrol.global.APPEnvironment;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.handler.MyHandler;
import prileto.com.depotcontrol.listener.OnApiServiceResponse;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.JsonUtil;
import prileto.com.depotcontrol.util.MyUtil;

public class LoginViewController extends T4SSViewController<LoginActivity> {
    /**
     * Request code given to onActivityDone after a credential login succeeds, and also by
     * fakeLogin.
     */
    public static final int SUCCESS_LOGIN = 1001;
    private SynchronizeController synchronizeController;
    private FingerprintController fingerprintController;
    private FingerprintSequenceDAO fingerprintSequenceDAO;
    /**
     * Built during field initialization, so it exists before the constructor gives it to
     * FingerprintController.
     */
    private FingerprintHandler fingerprintHandler = new FingerprintHandler();

    public LoginViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        synchronizeController = new SynchronizeController(getActivity(), onControllerResponseListener);
        fingerprintController = new FingerprintController(getActivity(), fingerprintHandler, onControllerResponseListener);
        fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
    }

    @Override
    public void handleNextButton(AppBean object) {

    }

    @Override
    public void handleBackButton(AppBean object) {

    }

    /**
     * Ignores the access data: it reports success at once, with no server call and nothing stored.
     */
    public void fakeLogin(Access access) {


        onControllerResponseListener.onActivityDone(SUCCESS_LOGIN, null);
    }


    public void login(Access access) {

        try {
            //Creamos los paremetros que se enviaran al servicio para el Login
            ApiRequest apiRequest = getLoginParameters(access);
            JSONObject requestParameters = JsonUtil.getEntityFromJSON(apiRequest, context);

            // On success only the first access response is stored; a null or empty list is told to
            // the user as a server error.
            OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {
                @Override
                public void onSuccess(List<AppBean> responseObject) {
                    // This raw cast relies on the parser having built AccessResponse elements, as
                    // requested by responseType.
                    List<AccessResponse> accessResponseList = (List) responseObject;

                    if (accessResponseList != null && !accessResponseList.isEmpty()) {


                        //Debe salvarse la información recibida en la base de datos local
                        synchronizeController.storeTheAccessData(accessResponseList.get(0));
                        //Final debe notificarse al activity que se ha efectuado con exito el login
                        MyUtil.hideMyProgressDialog(getActivity());
                        onControllerResponseListener.onActivityDone(SUCCESS_LOGIN, null);
                    } else {
                        // An empty or null list goes through the same onError path, so the dialog
                        // is hidden and the SERVER_ERROR text is shown as a toast.
                        onError(T4SSGlobalValues.SERVER_ERROR);
                    }
                }

                // Progress updates are ignored.
                @Override
                public void inProgress() {
                }

                @Override
                public void onError(String message) {
                    MyUtil.hideMyProgressDialog(getActivity());
                    // The constant is the receiver of equals, so a null message does not throw
                    // here; it goes to the else branch.
                    if (T4SSGlobalValues.NO_NETWORK_ERROR.equals(message)) {
                        MyUtil.showAShortToast(getActivity(), R.string.no_network_available);
                    } else {
                        MyUtil.showAShortToast(getActivity(), message);
                    }
                }
            };

            // The anonymous TypeToken subclass keeps the full generic type
            // ApiResponse<AccessResponse> at runtime, which Gson needs to build typed list
            // elements.
            Type responseType = new TypeToken<ApiResponse<AccessResponse>>() {
            }.getType();

            MyUtil.postApiCall(
                    getActivity(),
                    APPEnvironment.createURL(T4SSGlobalValues.VALIDATE_ACCESS_FROM_A_DEVICE),
                    requestParameters,
                    onApiServiceResponse,
                    responseType,
                    false);

        } catch (Exception e) {
            MyUtil.hideMyProgressDialog(getActivity());
            Log.e(TAG, "Error in login", e);
        }

    }

    private ApiRequest getLoginParameters(Access access) {

        ApiRequest apiRequest = new ApiRequest();
        AccessRequest accessRequest = new AccessRequest();
        accessRequest.setAccess(access);
        apiRequest.setPriletoParameters(accessRequest);

        return apiRequest;
    }


    public FingerprintController getReaderController() {
        return fingerprintController;
    }

    /**
     * FingerprintLoaderViewController treats a null from this same DAO method as "no stored row",
     * so callers should expect null for unknown ids.
     */
    public FingerprintSequence getFingerprintSequenceDataInSystem(int sequenceId) {
        return fingerprintSequenceDAO.getSequenceIDInformation(sequenceId);
    }

    /**
     * Unlike enrolment, no sequence id is passed; the result arrives later in fingerprintHandler.
     */
    public void runTheScanAndValidateProcess() {
        getReaderController().runAutomaticScanAndValidateProcess();
    }

    private class FingerprintHandler extends MyHandler {

        @Override
        protected void onSuccessfulResponse(AppBean result) {
            FingerprintReaderData data = (FingerprintReaderData) result;
            // Only initialization, scan-and-validate and working reach the listener, each with its
            // own id as the request code; any other success id is dropped.
            switch (data.getProcessID()) {
                case FingerprintController.READER_INITIALIZATION:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION, data);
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
            // Each recognised error id, including invalid credentials and no fingerprint, is
            // forwarded unchanged; any other id is dropped without telling the listener.
            switch (data.getProcessID()) {

                case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_ERROR, data);
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS, data);
                    break;
                case FingerprintController.READER_INITIALIZATION_ERROR:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION_ERROR, data);
                    break;
                case FingerprintController.READER_SCAN_NO_FINGERPRINT:
                    onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_NO_FINGERPRINT, data);
                    break;
                default:
                    break;
            }
        }
    }


}
