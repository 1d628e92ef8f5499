package prileto.com.depotcontrol.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import prileto.com.depotcontrol.T4SSMainActivity;
import prileto.com.depotcontrol.bean.ApiResponse;
import prileto.com.depotcontrol.global.APPEnvironment;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnApiServiceResponse;

/**
 * Helpers shared by the screens and controllers: navigation, toasts, dates, files and server calls.
 */
public class MyUtil {

    private static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Opens the screen in place of the calling activity.
     */
    public static void goToScreen(Context context, Bundle parameters, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (parameters != null) {
            intent.putExtras(parameters);
        }
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).finish();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Toasts go through the main thread, since server answers may come on a worker thread.
     */
    public static void showAShortToast(final Context context, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showAShortToast(Context context, int messageId) {
        showAShortToast(context, context.getString(messageId));
    }

    public static void showMyProgressDialog(Context context, String message) {
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).showProgressDialog(message);
        }
    }

    public static void hideMyProgressDialog(Context context) {
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).dismissProgressDialog();
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Every Button under the group, at any depth.
     */
    public static List<Button> getAllButtons(ViewGroup group) {
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                buttons.add((Button) child);
            } else if (child instanceof ViewGroup) {
                buttons.addAll(getAllButtons((ViewGroup) child));
            }
        }
        return buttons;
    }

    /**
     * The phone's device id, sent to the server as the device serial.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceImeiNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * The date part of a traffic's composite local key, e.g. 20261217153000.
     */
    public static String getFullDate(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Writes the bitmap as a JPEG file with that name in the app's cache folder.
     */
    public static File getAFileFromBitmap(Context context, String fileName, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Shows the progress dialog, then posts like postApiCallNonProgressDialog; the caller hides the
     * dialog. cancelable is kept for the callers and does not change the dialog.
     */
    public static void postApiCall(Context context, String url, JSONObject parameters,
                                   OnApiServiceResponse response, Type responseType, boolean cancelable) {
        showMyProgressDialog(context, "Please wait...");
        postApiCallNonProgressDialog(context, url, parameters, response, responseType);
    }

    /**
     * Posts the JSON and parses the answer into the given ApiResponse type: code 0 gives
     * onSuccess(data), another code onError(message), no connection NO_NETWORK_ERROR and any other
     * failure SERVER_ERROR.
     */
    public static void postApiCallNonProgressDialog(Context context, String url, JSONObject parameters,
                                                    OnApiServiceResponse response, Type responseType) {
        response.inProgress();
        StringEntity entity = new StringEntity(parameters.toString(), "UTF-8");
        getClient().post(context, url, entity, "application/json", getResponseHandler(response, responseType));
    }

    /**
     * Sends the parameters as multipart to the service, a path under the server's URL.
     */
    public static void multiPartHttpCall(Context context, String service, RequestParams parameters,
                                         OnApiServiceResponse response) {
        response.inProgress();
        parameters.setForceMultipartEntityContentType(true);
        getClient().post(context, APPEnvironment.createURL(service), parameters,
                getResponseHandler(response, ApiResponse.class));
    }

    private static AsyncHttpClient getClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(T4SSGlobalValues.TIME_OUT_SECONDS);
        return client;
    }

    /**
     * On a thread without a looper (SynchronizeService's timer) the answer comes on the client's own
     * thread.
     */
    private static AsyncHttpResponseHandler getResponseHandler(final OnApiServiceResponse response, final Type responseType) {
        return new AsyncHttpResponseHandler(Looper.myLooper() == null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                ApiResponse apiResponse;
                try {
                    apiResponse = JsonUtil.getGson().fromJson(new String(body, StandardCharsets.UTF_8), responseType);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Unreadable answer", e);
                    response.onError(T4SSGlobalValues.SERVER_ERROR);
                    return;
                }
                if (apiResponse != null && T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE.equals(apiResponse.getCode())) {
                    response.onSuccess(apiResponse.getData());
                } else {
                    response.onError(apiResponse == null ? T4SSGlobalValues.SERVER_ERROR : apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable throwable) {
                Log.e(TAG, "Server call failed with status " + statusCode, throwable);
                response.onError(statusCode == 0 ? T4SSGlobalValues.NO_NETWORK_ERROR : T4SSGlobalValues.SERVER_ERROR);
            }
        };
    }
}
