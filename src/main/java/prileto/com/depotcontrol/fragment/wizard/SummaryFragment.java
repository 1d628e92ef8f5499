package prileto.com.depotcontrol.fragment.wizard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.bean.VinNumber;
import prileto.com.depotcontrol.controller.SummaryViewController;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.util.MyUtil;

/**
 * Shows the summary of the traffic in progress.
 */
public class SummaryFragment extends T4SSMainFragment {

  /**
   * Referencia al controller de la interfaz.
   */
  private SummaryViewController summaryViewController;

  /**
   * Filled from the arguments in setViewsEvents; it stays null without them.
   */
  private Traffic                trafficInProgress;

  /*
   * ****************************************************************
   * FRAGMENT DECLARATIONS
   * *****************************************************************
   */
  @Override
  public String getMyTag() {
    return SummaryFragment.class.getName();
  }

  @Override
  public Integer getToolbarTitle() {
    return R.string.app_name;
  }

  @Override
  protected Integer getFragmentLayout() {
    return R.layout.summary_view_fragment;
  }

  @Override
  public Boolean onBackPressed() {
    summaryViewController.handleBackButton(trafficInProgress);
    return true;
  }

  @Override
  protected void setViews(View view) {
    // No response listener is passed to this controller.
    summaryViewController = new SummaryViewController(getActivity(), null);
    depotInOutWizardBar = ((DepotControlActivity) getActivity()).getDepotControlWizardBar();
    // This screen is step 5 of the wizard bar.
    depotInOutWizardBar.setStep(5);
    orderNumberText = (TextView) view.findViewById(R.id.order_number);
    orderDateText = (TextView) view.findViewById(R.id.order_date);
    orderTypeText = (TextView) view.findViewById(R.id.order_type);
    orderReasonText = (TextView) view.findViewById(R.id.order_reason);
    dealerDocumentNumber = (TextView) view.findViewById(R.id.dealer_document);
    nextButton = (Button) view.findViewById(R.id.summary_next_btn);
    dealerFullNameText = (TextView) view.findViewById(R.id.dealer_name);
    vinNumberContainer = (LinearLayout) view.findViewById(R.id.vim_numbers_list_container);
    ((DepotControlActivity) getActivity()).showBackButton();
  }

  @Override
  protected void setViewsEvents() {
    View vinNumberView;
    if (getArguments() != null) {
      // Order reason, dealer, traffic type and date are read without null checks, so earlier steps
      // must have set them.
      trafficInProgress = (Traffic) getArguments().getSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS);
      // set the order data
      orderNumberText.setText(trafficInProgress.getOrderNumber());
      orderDateText.setText(MyUtil.formatDate(trafficInProgress.getTrafficDate()));
      orderTypeText.setText(trafficInProgress.getTrafficType().getTrafficTypeName());
      // A non-empty comment is shown in place of the reason name, so a reason that needed free
      // text shows what the user typed.
      if (trafficInProgress.getOrderReason().getOtherReasonComment() != null
          && !trafficInProgress.getOrderReason().getOtherReasonComment().equals("")) {
        orderReasonText.setText(trafficInProgress.getOrderReason().getOtherReasonComment());
      } else {
        orderReasonText.setText(trafficInProgress.getOrderReason().getReasonName());
      }
      // Set the dealer data
      dealerFullNameText.setText(trafficInProgress.getDealer().getFirstName() + " "
          + trafficInProgress.getDealer().getLastName());
      dealerDocumentNumber.setText(trafficInProgress.getDealer().getDocumentId());
      // Load the vin number data
      if (trafficInProgress.getVinNumberList() != null && !trafficInProgress.getVinNumberList().isEmpty()) {
        // Sequence numbers start at 1, so three VIN numbers are listed as 1, 2 and 3 in list
        // order.
        int sequence = 1;
        TextView vinNumberSequence;
        TextView vinNumberText;
        for (VinNumber vinNumber : trafficInProgress.getVinNumberList()) {
          // One row per VIN number is inflated without a parent and appended to the container in
          // list order.
          vinNumberView = getLayoutInflater(null).inflate(R.layout.vin_number_item, null);
          vinNumberSequence = (TextView) vinNumberView.findViewById(R.id.vinNumberSequence);
          vinNumberText = (TextView) vinNumberView.findViewById(R.id.vinNumberText);
          vinNumberSequence.setText(new StringBuilder().append(sequence++).toString());
          vinNumberText.setText(vinNumber.getVinNumber());
          vinNumberContainer.addView(vinNumberView);
        }
      }
    }

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The controller receives the traffic exactly as shown on this screen.
        summaryViewController.handleNextButton(trafficInProgress);
      }
    });
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    // Unlike the other steps, this returns false, so keys are not reported as handled here.
    return false;
  }

  /**
   * Referencia al botón para avanzar al siguiente paso del wizard.
   */
  private Button                    nextButton;

  /**
   * Referencia al contenedor del número de orden de carga/descarga o nota de entrega.
   */
  private TextView                  orderNumberText;

  /**
   * Referencia al contenedor de la fecha de la orden de carga/descarga o nota de entrega.
   */
  private TextView                  orderDateText;

  /**
   * Referencia al contenedor del tipo de la orden de carga/descarga o nota de entrega.
   */
  private TextView                  orderTypeText;

  /**
   * Referencia al contenedor de la razón de la orden de carga/descarga o nota de entrega.
   */
  private TextView                  orderReasonText;

  /**
   * Referencia al contenedor del número de documento del repartidor que llegó a recoger/entregar moto(s).
   */
  private TextView                  dealerDocumentNumber;

  /**
   * Referencia al contenedor del nombre completo del repartidor que llegó a recoger/entregar moto(s).
   */
  private TextView                  dealerFullNameText;

  /**
   * Contenedor de los vin number del tráfico en curso.
   */
  private LinearLayout              vinNumberContainer;

  /**
   * Referencia del componente de la interfaz del wizard asociado con el caso para registrar el ingreso y la salida.
   */
  private DepotInOutWizardBar       depotInOutWizardBar;

  @Override
  public void clearAllViewComponents() {

  }
}
