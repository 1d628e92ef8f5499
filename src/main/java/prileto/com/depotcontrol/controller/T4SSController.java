/*
 * Abstract base for controllers that are not views. It keeps the Context and the listener given at
 * construction and fetches the SharedPreferenceUtil for that context. The progress-dialog methods
 * act only when the context is a T4SSMainActivity and otherwise do nothing.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;

import prileto.com.depotcontrol.T4SSMainActivity;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.SharedPreferenceUtil;

/**
 * Base controller holding the context and the response listener.
 *
 */
public abstract class T4SSController {

    protected static final String TAG = T4SSGlobalValues.TRACE_ID;

    protected Context context;

    protected OnControllerResponseListener onControllerResponseListener;

    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * Returns the stored Context as is, with no cast, so subclasses get only the Context type.
     */
    protected Context getActivity() {
        return context;
    }

    protected SharedPreferenceUtil getSharedPreferenceUtil() {
        return sharedPreferenceUtil;
    }

    public T4SSController(Context context, OnControllerResponseListener onControllerResponseListener) {
        this.context = context;
        this.onControllerResponseListener = onControllerResponseListener;
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
    }

    /**
     * Any other kind of Context, such as a service or an application context, makes this call a
     * no-op.
     */
    public void showProgressDialog(String message) {
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).showProgressDialog(message);
        }
    }

    public void dismissProgressDialog() {
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).dismissProgressDialog();
        }
    }
}
