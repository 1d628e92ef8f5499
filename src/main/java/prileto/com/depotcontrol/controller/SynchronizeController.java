/*
 * Replaces the locally stored reference data with the data from an access response, and pushes
 * traffic stored on the device to the server in two chained requests: first the traffic as JSON,
 * then the photos as one multipart request. storeTheAccessData empties and refills the user,
 * business, depot, reason and device tables, but keeps the dealers whenever unsent traffic exists.
 * synchronizeData gathers the unsent traffic with the connected user, configured device and depot,
 * posts them, and on success calls sendImagesToServer. Only when both requests succeed is the sent
 * traffic removed locally and SYNCHRONIZATION_ENDED reported. A failure in either step reports
 * SYNCHRONIZATION_FAILED and leaves the local data untouched.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import prileto.com.depotcontrol.bean.AccessResponse;
import prileto.com.depotcontrol.bean.ApiRequest;
import prileto.com.depotcontrol.bean.ApiResponse;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.Depot;
import prileto.com.depotcontrol.bean.DepotImages;
import prileto.com.depotcontrol.bean.Device;
import prileto.com.depotcontrol.bean.Synchronize;
import prileto.com.depotcontrol.bean.SynchronizeRequest;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.bean.User;
import prileto.com.depotcontrol.database.dao.BusinessDAO;
import prileto.com.depotcontrol.database.dao.DealerDAO;
import prileto.com.depotcontrol.database.dao.DepotDAO;
import prileto.com.depotcontrol.database.dao.DepotImageDAO;
import prileto.com.depotcontrol.database.dao.DeviceDAO;
import prileto.com.depotcontrol.database.dao.ReasonDAO;
import prileto.com.depotcontrol.database.dao.TrafficDAO;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.global.APPEnvironment;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnApiServiceResponse;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.JsonUtil;
import prileto.com.depotcontrol.util.MyUtil;

public class SynchronizeController extends T4SSController {

    /**
     * Each DAO is fetched by getInstance in setDAOS, using the context from the constructor, and
     * is never reassigned afterwards.
     */
    private BusinessDAO businessDAO;

    private DealerDAO dealerDAO;

    private ReasonDAO reasonDAO;

    private DepotDAO depotDAO;

    private DeviceDAO deviceDAO;

    private UserDAO userDAO;

    private TrafficDAO trafficDAO;

    private DepotImageDAO depotImageDAO;

    /**
     * Outcome codes given to onActivityDone; every call in this class passes null as the second
     * argument alongside them.
     */
    public static final int SYNCHRONIZATION_ENDED = 2001;
    public static final int SYNCHRONIZATION_FAILED = 2002;
    public static final int SYNCHRONIZATION_NOT_NEEDED = 2003;

    public SynchronizeController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // Every public method reads or writes through these DAOs, so they are set here before any
        // of them can run.
        setDAOS();
    }

    private void setDAOS() {

        businessDAO = BusinessDAO.getInstance(getActivity());
        dealerDAO = DealerDAO.getInstance(getActivity());
        reasonDAO = ReasonDAO.getInstance(getActivity());
        depotDAO = DepotDAO.getInstance(getActivity());
        deviceDAO = DeviceDAO.getInstance(getActivity());
        userDAO = UserDAO.getInstance(getActivity());
        trafficDAO = TrafficDAO.getInstance(getActivity());
        depotImageDAO = DepotImageDAO.getInstance(getActivity());
    }

    /**
     * Unsent traffic is read before anything is deleted because the dealer step depends on it. The
     * other tables are cleared and then refilled, so afterwards they hold only what this response
     * carries.
     */
    public void storeTheAccessData(AccessResponse accessResponse) {

        // 0. Traffic stored locally and not yet sent to the server
        List<Traffic> trafficsNotOnServer = trafficDAO.getAll("traffic_nu_order");

        // 1. User
        userDAO.deleteAllValues();
        userDAO.insertOne(accessResponse.getUser());

        // 2. Business
        businessDAO.deleteAllValues();
        businessDAO.insertOne(accessResponse.getUser().getBusiness());
        // 3. Depot
        depotDAO.deleteAllValues();
        depotDAO.insertOne(accessResponse.getDepot());
        // 4. Dealers
        if (trafficsNotOnServer.isEmpty()) {
            dealerDAO.deleteAllValues();
            if (accessResponse.getDepot().getDealers() != null) {
                dealerDAO.insertMany(accessResponse.getDepot().getDealers());
            }
        }

        // 5. Reasons
        reasonDAO.deleteAllValues();
        // A null reasons list leaves the reason table empty after the delete above.
        if (accessResponse.getDepot().getReasons() != null) {
            reasonDAO.insertMany(accessResponse.getDepot().getReasons());
        }

        // 6. Device
        deviceDAO.deleteAllValues();
        deviceDAO.insertOne(accessResponse.getDevice());
    }

    /**
     * The outcome is delivered only through the listener, never as a return value:
     * SYNCHRONIZATION_NOT_NEEDED, SYNCHRONIZATION_FAILED or SYNCHRONIZATION_ENDED.
     */
    public void synchronizeData() {
        // This list, ordered by traffic_nu_order, is captured by the callbacks below, and this
        // same list, not a fresh read, is what cleanDataAfterSync deletes.
        List<Traffic> trafficsNotOnServer = trafficDAO.getAll("traffic_nu_order");
        User userConnected = userDAO.getTheUserConnected();
        Device deviceConfigured = deviceDAO.getTheDeviceConfigured();
        Depot depot = depotDAO.getTheDepotConfigured();

        // Example: with two unsent traffic rows but no connected user, the listener gets
        // SYNCHRONIZATION_NOT_NEEDED and no request is made.
        if (trafficsNotOnServer.isEmpty() || userConnected == null || deviceConfigured == null) {
            onControllerResponseListener.onActivityDone(SYNCHRONIZATION_NOT_NEEDED, null);
            Log.i(TAG, "there is no traffic in the local store, no need to synchronize");
            return;
        }

        // The traffic request's success handler starts the image upload, so images go out only
        // after the server has accepted the traffic.
        OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {

            @Override
            public void onSuccess(List<AppBean> responseDataInServerFormat) {
                // Sync with the server done with
                // success
                // Now send the images
                sendImagesToServer(getActivity(), T4SSGlobalValues.SYNCHRONIZE_DEVICE_IMAGES, new OnApiServiceResponse() {
                    @Override
                    public void onSuccess(List<AppBean> responseDataInServerFormat) {
                        // Images sent to the server
                        // success
                        // delete all the data from the
                        // device
                        cleanDataAfterSync(trafficsNotOnServer);
                        // Cleanup runs before the listener is told, so the traffic sent is already
                        // gone from the local store when SYNCHRONIZATION_ENDED arrives.
                        onControllerResponseListener.onActivityDone(SYNCHRONIZATION_ENDED, null);
                    }

                    // Here the cleanup is skipped, so the traffic the server has already accepted
                    // stays in the local store and is included again in the next synchronization.
                    @Override
                    public void onError(String message) {
                        // Error while sending the
                        // images
                        onControllerResponseListener.onActivityDone(SYNCHRONIZATION_FAILED, null);
                    }

                    @Override
                    public void inProgress() {
                        // Images being send to the
                        // server
                    }
                });
            }

            // The message is only logged; the listener receives just the failure code.
            @Override
            public void onError(String message) {
                // Error while syncing with the server
                if (message != null) {
                    Log.e(TAG, message);
                }
                onControllerResponseListener.onActivityDone(SYNCHRONIZATION_FAILED, null);
            }

            @Override
            public void inProgress() {
                // Sync being made
            }

        };

        // A wildcard Gson type token, so the response envelope is parsed without a concrete
        // payload type.
        Type responseType = new TypeToken<ApiResponse<?>>() {
        }.getType();

        MyUtil.postApiCallNonProgressDialog(getActivity(),
                                            APPEnvironment.createURL(T4SSGlobalValues.SYNCHRONIZE_DEVICE),
                                            getSynchronizeRequestParameters(trafficsNotOnServer,
                                                                            userConnected,
                                                                            deviceConfigured,
                                                                            depot),
                                            onApiServiceResponse,
                                            responseType);

    }

    /**
     * Nests the inputs as Synchronize inside SynchronizeRequest inside ApiRequest and serialises
     * the result with JsonUtil. The user, device and depot are dereferenced directly for their
     * ids, so each must be non-null.
     */
    private JSONObject getSynchronizeRequestParameters(List<Traffic> traffics,
                                                       User userConnected,
                                                       Device deviceConfigured,
                                                       Depot depot) {
        ApiRequest apiRequest = new ApiRequest();
        SynchronizeRequest request = new SynchronizeRequest();
        Synchronize synchronize = new Synchronize();
        synchronize.setTraffics(traffics);
        synchronize.setDeviceId(deviceConfigured.getDeviceId());
        synchronize.setUserIdConnected(userConnected.getUserId());
        synchronize.setDepotId(depot.getDepotId());
        request.setSynchronize(synchronize);
        apiRequest.setPriletoParameters(request);
        JSONObject requestParameters = JsonUtil.getEntityFromJSON(apiRequest, context);
        // The whole request body, including every traffic record, is written to the debug log.
        Log.d(TAG, "SyncRequest: " + requestParameters.toString());
        return requestParameters;
    }

    /**
     * Uploads every stored image row, not only the images of the traffic being synchronised. With
     * no images, onSuccess(null) is called directly, so the chain completes without a request. Any
     * exception while building the parameters, including the IllegalStateException for an
     * unreadable image, becomes an onError call plus a toast.
     */
    public void sendImagesToServer(Context context, String urlToCall, OnApiServiceResponse internalServiceResponse) {
        try {
            List<DepotImages> images = depotImageDAO.getAll(null);
            if (!images.isEmpty()) {
                RequestParams requestParams = getImagesToBeSendAsARequestParameters(images);
                MyUtil.multiPartHttpCall(context, urlToCall, requestParams, internalServiceResponse);
            }
            else {
                internalServiceResponse.onSuccess(null);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "", e);
            internalServiceResponse.onError(e.getMessage());
            MyUtil.showAShortToast(context, e.getMessage());
        }
    }

    private RequestParams getImagesToBeSendAsARequestParameters(List<DepotImages> images) {
        RequestParams params = new RequestParams();

        // Obtain bitmap and put on parameters
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Android decodes each photo at one eighth of its width and height; for example, a
        // 4000×3000 photo becomes 500×375, about 1/64 of the pixels.
        options.inSampleSize = 8;
        try {
            Map<String, List<DepotImages>> mapImagesOfTraffics = getMapWithImages(images);
            // The summary field lists each traffic id with its image count, so the server knows
            // how many numbered image parts to expect per traffic.
            params.put("depot_control_images", buildTrafficImagesInfo(mapImagesOfTraffics));

            for (Map.Entry<String, List<DepotImages>> e : mapImagesOfTraffics.entrySet()) {
                int sizeListImages = e.getValue().size();
                for (int contPicture = 0; contPicture < sizeListImages; contPicture++) {
                    // Parts are named after the traffic id and the image's index within its group.
                    // Images 0 and 1 of traffic A become depot_image_A_0 and depot_image_A_1, sent
                    // as files with the same names plus .jpg, matching the count in the summary.
                    String keyMap = "depot_image_" + e.getKey() + "_" + contPicture;
                    String namePicture = "depot_image_" + e.getKey() + "_" + contPicture + ".jpg";
                    Bitmap capturedImage = BitmapFactory.decodeFile(e.getValue().get(contPicture).getImagePath(), options);
                    params.put(keyMap, MyUtil.getAFileFromBitmap(context, namePicture, capturedImage));
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "", e);
            // An image that cannot be read fails the synchronization, so no photo is deleted unsent.
            throw new IllegalStateException("Image not read: " + e.getMessage(), e);
        }
        Log.d(TAG, "ImageDataSynchRequest: " + params.toString());
        return params;
    }

    /**
     * Groups images by traffic id, keeping the input order within each group. The order of the
     * groups follows HashMap iteration and is not defined.
     */
    private static Map<String, List<DepotImages>> getMapWithImages(List<DepotImages> imageList) {
        Map<String, List<DepotImages>> mapImages = new HashMap<String, List<DepotImages>>();

        for (DepotImages depotImages : imageList) {
            String keyNumber = depotImages.getTrafficId();
            if (!mapImages.containsKey(keyNumber)) {
                List<DepotImages> listPut = getAListWithThisImage(depotImages);
                mapImages.put(keyNumber, listPut);
            }
            else {
                List<DepotImages> listPut = mapImages.get(keyNumber);
                listPut.add(depotImages);
                mapImages.put(keyNumber, listPut);
            }
        }
        return mapImages;
    }

    /**
     * Returns a mutable ArrayList so that later images of the same traffic can be appended to it.
     */
    private static List<DepotImages> getAListWithThisImage(DepotImages imageInfo) {
        List<DepotImages> listPut = new ArrayList<DepotImages>();
        listPut.add(imageInfo);
        return listPut;
    }

    /**
     * Example: traffic A with two images and B with one give "A:2;B:1;", in map iteration order.
     * An empty map gives an empty string.
     */
    private static String buildTrafficImagesInfo(Map<String, List<DepotImages>> mapImages) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<DepotImages>> e : mapImages.entrySet()) {
            sb.append(e.getKey());
            sb.append(":");
            sb.append("" + e.getValue().size());
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * Removes only the traffic sent and its images: what was stored while the calls ran waits for
     * the next synchronization. Files are deleted before their image rows. A file that no longer
     * exists is skipped.
     */
    private void cleanDataAfterSync(List<Traffic> trafficsSent) {
        for (Traffic trafficSent : trafficsSent) {
            // images stored in the image dao
            List<DepotImages> depotImages = trafficSent.getDepotImagesList();
            if (!depotImages.isEmpty()) {
                for (DepotImages depotImage : depotImages) {
                    // delete the image from the local file
                    File file = new File(depotImage.getImagePath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            // delete client data from the database traffic; the local id starts with the row id
            String localStoredId = trafficSent.getLocalStoredId();
            // Example: a local id of "15_x" deletes the image rows whose traffic_local_id is
            // "15_x" and the traffic row whose _id is "15".
            depotImageDAO.deleteBySelectedColumns(new String[]{"traffic_local_id"}, new String[]{localStoredId});
            trafficDAO.deleteBySelectedColumns(new String[]{"_id"}, new String[]{localStoredId.substring(0, localStoredId.indexOf('_'))});
        }
        Log.i(TAG, "Local data synchronized in server successfully and cleared successfulle too");
    }
}
