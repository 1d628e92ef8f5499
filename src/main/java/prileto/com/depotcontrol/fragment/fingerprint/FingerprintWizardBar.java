/*
 * Drives a one-step wizard bar shown above the fingerprint loading screen. The constructor looks
 * up the bar's views inside the given layout and starts the bar hidden and dimmed. setStep is the
 * main entry point: it first clears the step highlight and then hides the bar for step 0 or shows
 * and highlights step 1. A click listener is attached to the step view.
 */
package prileto.com.depotcontrol.fragment.fingerprint;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.depotcontrol.R;

/**
 *   Encargado de manejar el wizard de carga de huella dactilar junto
 *   con sus funcionalidades relacionadas.
 *   --------------------------------------------------------------------
 */

public class FingerprintWizardBar implements View.OnClickListener{

    //  --------------------------------------------------------------------
    //      Elementos del wizard
    //  --------------------------------------------------------------------

    private LinearLayout layout;

    /**
     * Package-private, so classes in this package can reach the step view and its icon directly.
     */
    LinearLayout step1;

    ImageView iv1;

    TextView textStep1;

    private TextView wizardStepTitle;

    private Resources resources;


    //  --------------------------------------------------------------------
    //      Variables de control
    //  --------------------------------------------------------------------

    private int step;


    //  --------------------------------------------------------------------
    //      Constructor
    //  --------------------------------------------------------------------

    public FingerprintWizardBar(LinearLayout layout, Resources resources) {

        //  ------------------------------------------------
        //  Inicializacio d elas variables de control
        //  ------------------------------------------------

        this.layout = layout;

        this.resources = resources;

        // The title view is found in the outer layout, while the icon and label are found inside
        // the step view.
        this.wizardStepTitle = (TextView) this.layout.findViewById(R.id.wizardTitle);

        //  ------------------------------------------------
        //  Inicializacion de componentes de UI
        //  ------------------------------------------------

        this.step1 = (LinearLayout)this.layout.findViewById(R.id.wizardStep1);
        // The bar itself receives the step's clicks through onClick.
        this.step1.setOnClickListener(this);

        this.iv1 = (ImageView)this.step1.findViewById(R.id.imageWizardStep1);

        this.textStep1 = (TextView)this.step1.findViewById(R.id.textWizard1);

        // The bar starts hidden, with the step dimmed and its default icon.
        this.hideWizard();

    }


    //  --------------------------------------------------------------------
    //      Metodos publicos para el control del wizard
    //  --------------------------------------------------------------------

    public void showWizard() {

        this.layout.setVisibility(View.VISIBLE);

    }

    public void hideWizard() {

        // GONE also frees the bar's space in the layout; the steps below restore the dim 0.3 alpha
        // and the default icon.
        this.layout.setVisibility(View.GONE);

        //  ------------------------------------
        //  Se regresa todo al punto original
        //  ------------------------------------

        this.step1.setAlpha(0.3f);
        this.iv1.setImageResource(R.drawable.fingerprint_icon);

    }

    /**
     * Same restore as hideWizard but leaves the bar's visibility unchanged.
     */
    public void reset(){

        this.step1.setAlpha(0.3f);
        this.iv1.setImageResource(R.drawable.fingerprint_icon);

    }

    public void setStep(int step) {

        // The requested step is kept before the views change.
        this.step = step;

        // The highlight is cleared first, so a value other than 0 or 1 leaves no step highlighted
        // and changes nothing else.
        this.unselectAll();

        switch (step) {

            // Step 0 hides and resets the bar.
            case 0:
                this.hideWizard();
                break;

            // Step 1 shows the bar, sets its title, raises alpha to fully opaque and applies the
            // highlight background.
            case 1:
                this.showWizard();
                this.wizardStepTitle.setText(R.string.load_fingerprint_fragment_title);
                step1.setAlpha(1);
                this.step1.setBackgroundResource(R.color.black0_1);
                this.iv1.setImageResource(R.drawable.fingerprint_icon);
                break;


        }

    }

    /**
     * Resource id 0 removes the background that step 1 applied.
     */
    public void unselectAll() {
        this.step1.setBackgroundResource(0);
    }


    //  --------------------------------------------------------------------
    //      Eventos de click de una vista
    //  --------------------------------------------------------------------

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

}//End of the class
