/*
 * Abstract base for controllers of wizard-style views. It holds the context and listener given at
 * construction, plus the SharedPreferenceUtil for that context, and requires subclasses to handle
 * the next and back buttons with the bean in progress. Unlike the non-view base, getActivity
 * returns the context as the activity type parameter.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;

import prileto.com.depotcontrol.T4SSMainActivity;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.SharedPreferenceUtil;

/**
 * Base controller for views, with back and next button handling.
 *
 */
public abstract class T4SSViewController<ACTIVITY extends T4SSMainActivity> {

    protected static final String TAG = T4SSGlobalValues.TRACE_ID;

    protected Context context;

    protected OnControllerResponseListener onControllerResponseListener;

    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * Because of erasure, this method checks only against T4SSMainActivity; a context of the wrong
     * subclass fails with ClassCastException at the caller's use site instead.
     */
    @SuppressWarnings("unchecked")
    protected ACTIVITY getActivity() {
        return (ACTIVITY) context;
    }

    protected SharedPreferenceUtil getSharedPreferenceUtil() {
        return sharedPreferenceUtil;
    }

    public T4SSViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        this.context = context;
        this.onControllerResponseListener = onControllerResponseListener;
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
    }

    /**
     * Subclasses decide which step comes next and how the bean in progress is handed to it.
     */
    public abstract void handleNextButton(AppBean trafficInProgress);

    public abstract void handleBackButton(AppBean traffic);

}
