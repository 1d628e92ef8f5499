/*
 * Drives a five-step progress bar for the depot in/out flow, held in a LinearLayout that is passed
 * in together with the app resources. The constructor looks up each step's container, icon and
 * label and the title, registers itself as the containers' click listener, and ends hidden by
 * calling hideWizard. Callers move through the flow with setStep. It first clears every step
 * background; then, for steps 1 to 5, it sets the title and highlights that step with full
 * opacity, a dark background and its active icon, while step 0 hides and dims the whole bar. Only
 * step 1 makes the bar visible, so the later steps depend on it having been shown before.
 */
package prileto.com.depotcontrol.fragment.wizard;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.depotcontrol.R;

public class DepotInOutWizardBar implements View.OnClickListener {

    LinearLayout step1;
    LinearLayout step2;
    LinearLayout step3;
    LinearLayout step4;
    LinearLayout step5;
    ImageView iv1;
    ImageView iv2;
    ImageView iv3;
    ImageView iv4;
    ImageView iv5;
    TextView textStep1;
    TextView textStep2;
    TextView textStep3;
    TextView textStep4;
    TextView textStep5;
    private LinearLayout layout;

    private TextView wizardStepTitle;

    /**
     * Last value passed to setStep, stored without any range check.
     */
    private int step;
    private Resources resources;

    public DepotInOutWizardBar(LinearLayout layout, Resources resources) {
        this.layout = layout;
        this.resources = resources;

        // Each lookup expects the layout to contain these IDs; if a step container is missing, the
        // next setOnClickListener call throws.
        wizardStepTitle = (TextView) layout.findViewById(R.id.wizardTitle);
        this.step1 = (LinearLayout) layout.findViewById(R.id.wizardStep1);
        this.step1.setOnClickListener(this);

        this.step2 = (LinearLayout) layout.findViewById(R.id.wizardStep2);
        this.step2.setOnClickListener(this);

        this.step3 = (LinearLayout) layout.findViewById(R.id.wizardStep3);
        this.step3.setOnClickListener(this);

        this.step4 = (LinearLayout) layout.findViewById(R.id.wizardStep4);
        this.step4.setOnClickListener(this);

        this.step5 = (LinearLayout) layout.findViewById(R.id.wizardStep5);
        this.step5.setOnClickListener(this);

        iv1 = (ImageView) step1.findViewById(R.id.imageWizardStep1);
        iv2 = (ImageView) step2.findViewById(R.id.imageWizardStep2);
        iv3 = (ImageView) step3.findViewById(R.id.imageWizardStep3);
        iv4 = (ImageView) step4.findViewById(R.id.imageWizardStep4);
        iv5 = (ImageView) step5.findViewById(R.id.imageWizardStep5);

        textStep1 = (TextView) step1.findViewById(R.id.textWizard1);
        textStep2 = (TextView) step2.findViewById(R.id.textWizard2);
        textStep3 = (TextView) step3.findViewById(R.id.textWizard3);
        textStep4 = (TextView) step4.findViewById(R.id.textWizard4);
        textStep5 = (TextView) step5.findViewById(R.id.textWizard5);

        // The bar starts hidden, dimmed to 0.3 alpha and with inactive icons until setStep(1) or
        // showWizard is called.
        this.hideWizard();
    }

    public void showWizard() {
        layout.setVisibility(View.VISIBLE);
    }

    public void hideWizard() {

        // Hiding also dims all five steps and restores their inactive icons, so a later setStep(1)
        // starts from a uniform look; the step backgrounds are not cleared here.
        this.layout.setVisibility(View.GONE);

        this.step1.setAlpha(0.3f);
        this.step2.setAlpha(0.3f);
        this.step3.setAlpha(0.3f);
        this.step4.setAlpha(0.3f);
        this.step5.setAlpha(0.3f);

        this.iv1.setImageResource(R.drawable.arrow_circle_grey);
        this.iv2.setImageResource(R.drawable.extra_details_inactive);
        this.iv3.setImageResource(R.drawable.barcode_inactive);
        this.iv4.setImageResource(R.drawable.camera_inactive);
        this.iv5.setImageResource(R.drawable.forms_inactive);
    }

    /**
     * Unlike hideWizard(), this leaves the bar's visibility and the step backgrounds
     * untouched.
     */
    public void reset() {
        this.step1.setAlpha(0.3f);
        this.step2.setAlpha(0.3f);
        this.step3.setAlpha(0.3f);
        this.step4.setAlpha(0.3f);
        this.step5.setAlpha(0.3f);

        // Step one gets the normal arrow_circle icon here, while hideWizard uses the grey variant.
        this.iv1.setImageResource(R.drawable.arrow_circle);
        this.iv2.setImageResource(R.drawable.extra_details_inactive);
        this.iv3.setImageResource(R.drawable.barcode_inactive);
        this.iv4.setImageResource(R.drawable.camera_inactive);
        this.iv5.setImageResource(R.drawable.forms_inactive);
    }

    public void setStep(int step) {

        this.step = step;
        // Backgrounds are cleared first so that only the chosen step keeps the dark highlight.
        // Alpha and icons of steps highlighted earlier are not reset, so moving from step 2 to
        // step 3 leaves step 2 at full opacity with its active icon.
        this.unselectAll();

        // A value outside 0 to 5 only clears the backgrounds and updates the stored step.
        switch (step) {
            case 0:
                // hideWizard runs after unselectAll, so step 0 leaves the bar hidden and fully
                // dimmed, with no step background.
                hideWizard();
                break;
            case 1:
                showWizard();
                wizardStepTitle.setText(R.string.int_or_out_view_fragment);
                step1.setAlpha(1.0f);
                step1.setBackgroundResource( R.color.black0_1 );
                iv1.setImageResource(R.drawable.arrow_circle);
                break;
            case 2:
                // Cases 2 to 5 do not change visibility; if the bar is hidden, they update it
                // while it stays out of sight.
                wizardStepTitle.setText(R.string.nu_order_view_fragment);
                step2.setAlpha(1.0f);
                step2.setBackgroundResource( R.color.black0_1 );
                iv2.setImageResource(R.drawable.extra_details);
                break;
            case 3:
                wizardStepTitle.setText(R.string.vim_number_view_fragment);
                step3.setAlpha(1.0f);
                step3.setBackgroundResource( R.color.black0_1 );
                iv3.setImageResource(R.drawable.barcode);
                break;
            case 4:
                wizardStepTitle.setText(R.string.wizard_titles_media_capture);
                step4.setAlpha(1.0f);
                step4.setBackgroundResource( R.color.black0_1 );
                iv4.setImageResource(R.drawable.camera);
                break;
            case 5:
                wizardStepTitle.setText(R.string.summary_view_fragment);
                step5.setAlpha(1.0f);
                step5.setBackgroundResource( R.color.black0_1 );
                iv5.setImageResource(R.drawable.forms);
                break;
        }

    }

    public void unselectAll() {
        // A resource ID of 0 removes the background entirely instead of setting a colour.
        this.step1.setBackgroundResource(0);
        this.step2.setBackgroundResource(0);
        this.step3.setBackgroundResource(0);
        this.step4.setBackgroundResource(0);
        this.step5.setBackgroundResource(0);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                return;
        }
    }
}
