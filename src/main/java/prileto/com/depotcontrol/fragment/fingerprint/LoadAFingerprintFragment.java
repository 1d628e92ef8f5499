/*
 * Screen that scans one fingerprint and stores it, driven by reader events sent back through a
 * controller listener. setViews sets up the host activity's wizard bar, finds the views, builds
 * the controller and starts reader initialization. Each event then moves the flow on: a finished
 * initialization starts the scan-and-write step, a working event shows the loading animation, and
 * success or error events update the screen. onResume reopens the reader and onPause stops and
 * closes it, both through the controller built in setViews.
 */
package prileto.com.depotcontrol.fragment.fingerprint;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;
import prileto.com.depotcontrol.activity.FingerprintLoaderActivity;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.FingerprintReaderData;
import prileto.com.depotcontrol.controller.FingerprintController;
import prileto.com.depotcontrol.controller.FingerprintLoaderViewController;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.MyUtil;
import prileto.com.depotcontrol.util.SuccessfulAccessPlayerSingleton;

/**
 *   Fragment encargado de escanear y almacenar una huella dactilar.
 *   ----------------------------------------------------------
 */

public class LoadAFingerprintFragment extends T4SSMainFragment {

    /**
     * Created in setViews; onResume, onPause and onBackPressed all use it, so they depend on
     * setViews having run first.
     */
    private FingerprintLoaderViewController fingerprintLoaderViewController;

    //  --------------------------------------------------------
    //      Component Views
    //  --------------------------------------------------------

    private ImageView fingerprintImage;

    private LinearLayout fingerPrintScreen;

    private TextView fingerprintMessage;

    private GifImageView fingerprintLoadingImage;

    private FingerprintWizardBar fingerprintWizardBar;

    @Override
    public String getMyTag() {
        return LoadAFingerprintFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.app_name;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.fingerprint_loader_fragment;
    }

    /**
     * Back presses are handed to the controller with a null argument, and the method always
     * returns TRUE.
     */
    @Override
    public Boolean onBackPressed() {
        fingerprintLoaderViewController.handleBackButton(null);
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View rootView) {

        ((FingerprintLoaderActivity) getActivity()).showBackButton();

        // The host activity must be a FingerprintLoaderActivity; the cast throws otherwise.
        this.fingerprintWizardBar = ((FingerprintLoaderActivity) getActivity()).getFingerprintWizardBar();

        // Step 1 shows the bar with the load-fingerprint title.
        this.fingerprintWizardBar.setStep(1);

        this.fingerprintMessage = (TextView) rootView.findViewById(R.id.fingerprint_message);
        this.fingerprintImage = (ImageView) rootView.findViewById(R.id.fingerprint_image);
        this.fingerPrintScreen = (LinearLayout) rootView.findViewById(R.id.fingerprint_screen_container);
        this.fingerprintLoadingImage = (GifImageView) rootView.findViewById(R.id.fingerprint_image_loading);

        this.fingerprintLoaderViewController = new FingerprintLoaderViewController(getActivity(), new OnControllerResponseListener() {

            @Override
            public void onActivityDone(int idAction, AppBean bean) {

                // The cast runs for every event, so each bean delivered must be a
                // FingerprintReaderData or null.
                FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) bean;

                //  Codigos de respuesta del lector de huellas
                switch (idAction){

                    // Initialization only prepares the reader; the scan starts once this event
                    // arrives, which links the two steps in order.
                    case FingerprintController.READER_INITIALIZATION:
                        fingerprintLoaderViewController.runTheScanAndWriteProcess();
                        break;
                    case FingerprintController.READER_SCAN_AND_WRITE:
                        handleScanningProcessSuccessfulEnd(fingerprintReaderData);
                        break;
                    case FingerprintController.READER_WORKING:
                        handleScanningProcess();

                        break;
                    case FingerprintController.READER_SCAN_AND_WRITE_ERROR:
                        handleScanningProcessError();
                        break;
                    case FingerprintController.READER_INITIALIZATION_ERROR:
                        // An initialization failure shows only a toast and starts no scan.
                        MyUtil.showAShortToast(getActivity(), "Problems Initializing the fingerprint reader, please restart the app.");
                        break;

                }

            }

        });

        // Starts the event chain; the listener above must be in place before this call.
        this.fingerprintLoaderViewController.getReaderController().initializeFingerprintReader();

    }//End of the method


    @Override
    protected void setViewsEvents() {

    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;

    }

    @Override
    public void clearAllViewComponents() {

    }

    @Override
    public void onResume() {

        super.onResume();

        // Reopens the reader when the screen comes back to the front.
        this.fingerprintLoaderViewController.getReaderController().reopenTheFingerprintReader();

    }

    @Override
    public void onPause() {

        super.onPause();

        // The reader is stopped before it is closed.
        this.fingerprintLoaderViewController.getReaderController().stopReader();

        this.fingerprintLoaderViewController.getReaderController().closeTheFingerprintReader();

    }

    private void handleScanningProcess() {

        // The static image is hidden so that only the loading animation shows while the finger is
        // read.
        this.fingerprintImage.setVisibility(View.GONE);

        this.fingerprintLoadingImage.setVisibility(View.VISIBLE);

        this.fingerPrintScreen.setBackgroundColor(getResources().getColor(R.color.white));

        this.fingerprintMessage.setText("Scanning...Do not remove your finger.");

    }

    private void handleScanningProcessSuccessfulEnd(FingerprintReaderData fingerprintReaderData) {

        // create ringtone object for notification sound

        SuccessfulAccessPlayerSingleton.getInstance(getActivity()).initRingTone();

        this.fingerPrintScreen.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));

        // The scanned data is stored through the controller before the screen shows the success
        // state.
        this.fingerprintLoaderViewController.storeFingerprintSequence(fingerprintReaderData);

        this.fingerprintLoadingImage.setVisibility(View.GONE);

        this.fingerprintImage.setVisibility(View.VISIBLE);

        this.fingerprintImage.setImageResource(R.drawable.fingerprint_checked);

        this.fingerprintMessage.setText("Your fingerprint was stored successfully!");

        MyUtil.showAShortToast(getActivity(), "Fingerprint created successfully");

    }

    private void handleScanningProcessError() {

        // On error the loading animation is replaced by the static image and a message asking the
        // user to keep the finger still; no retry is started from here.
        this.fingerprintMessage.setText("Error, please do not remove the finger during the process");

        this.fingerPrintScreen.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));

        this.fingerprintLoadingImage.setVisibility(View.GONE);

        this.fingerprintImage.setVisibility(View.VISIBLE);

        this.fingerprintImage.setImageResource(R.drawable.fingerprint_1);

        MyUtil.showAShortToast(getActivity(), "Problems saving the fingerprint, please try it again.");

    }

}//End of the class
