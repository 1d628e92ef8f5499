package prileto.com.depotcontrol.fragment.wizard;

import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.adapter.OrderReasonAdapter;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.Dealer;
import prileto.com.depotcontrol.bean.OrderReason;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.controller.OrderInfoViewController;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.FailureAccessPlayerSingleton;
import prileto.com.depotcontrol.util.MyUtil;

/**
 * <p>
 * Logica para la interfaz de registro de la orden de carga/descarga y el repartidor
 * </p>
 *
 * <li>{@link Traffic}</li><li>{@link Dealer}</li>
 */
public class OrderInfoFragment extends T4SSMainFragment {

  /**
   * Referencia al controller asociado a la orden de carga/descarga y al repartidor.
   */
  private OrderInfoViewController   orderInfoViewController;

  /**
   * Componente de la interfaz para en número de la orden de carga/descarga.
   */
  private EditText                  orderNumber;

  /**
   * Componente de la interfaz para el número de documento del repartidor.
   */
  private EditText                  dealerDocumentNumber;

  /**
   * Componente de la interfaz para el nombre(s) del repartidor.
   */
  private EditText                  dealerFirstName;

  /**
   * Componente de la interfaz para el apellido(s) del repartidor.
   */
  private EditText                  dealerLastName;

  /**
   * Componente de la interfaz para el campo de texto opcional en la orden de carga/despacho.
   */
  private EditText                  otherReasonText;

  /**
   * Componente de la interfaz para el campo de texto opcional en la orden de carga/despacho.
   */
  private TextInputLayout           otherReasonContainer;

  /**
   * Componente de la interfaz para elegir la razón de la orden de carga/despacho.
   */
  private Spinner                   orderReason;

  /**
   * Botón para avanzar al siguiente paso del wizard.
   */
  private Button                    nextButton;

  /**
   * Referencia del componente de la interfaz del wizard asociado con el caso para registrar el ingreso y la salida.
   */
  private DepotInOutWizardBar       depotInOutWizardBar;

  /**
   * Adaptador con las razones de la orden de carga/descarga.
   */
  private OrderReasonAdapter        orderReasonAdapter;

  /**
   * Lista con las diferentes razones de la orden de carga/descarga.
   */
  private List<OrderReason>         orderReasonList;

  /**
   * Repartidor encontrado por el lector de código de barras o creado con los datos ingresados.
   */
  private Dealer                    dealer;

  /**
   * Referencia al objeto administrado por esta clase.
   */
  private Traffic                   trafficInProgress;

  /**
   * Receives results from the controller's barcode handling. Only ids 1 and 2 are acted on; any
   * other id is ignored.
   */
  private OnControllerResponseListener onControllerResponseListener = new OnControllerResponseListener() {
                                                                      @Override
                                                                      public void onActivityDone(int activityID, AppBean object) {
                                                                        switch (activityID) {
                                                                          // dealer found by the barcode scanner
                                                                          case OrderInfoViewController.SCANNER_READ_COMPLETE:
                                                                            // Keeping the scanned dealer makes the Next button
                                                                            // use this object instead of building a provisional
                                                                            // one from the text fields. Later edits to those
                                                                            // fields do not replace it.
                                                                            dealer = (Dealer) object;
                                                                            dealerDocumentNumber.setText(dealer.getDocumentId());
                                                                            dealerFirstName.setText(dealer.getFirstName());
                                                                            dealerLastName.setText(dealer.getLastName());
                                                                            break;
                                                                          // invalid barcode data
                                                                          case OrderInfoViewController.SCANNER_READ_ERROR:
                                                                            // The failure tone and the toast both signal an
                                                                            // unreadable scan. The fields keep whatever they
                                                                            // held before.
                                                                            FailureAccessPlayerSingleton
                                                                                .getInstance(getActivity())
                                                                                .initRingTone();
                                                                            MyUtil
                                                                                .showAShortToast(
                                                                                    getActivity(),
                                                                                    R.string.invalid_barcode_data);
                                                                            break;
                                                                          default:
                                                                            break;
                                                                        }
                                                                      }
                                                                    };

  /*
   * ****************************************************************
   * FRAGMENT DECLARATIONS
   * *****************************************************************
   */
  @Override
  public String getMyTag() {
    return OrderInfoFragment.class.getName();
  }

  @Override
  public Integer getToolbarTitle() {
    return R.string.app_name;
  }

  @Override
  protected Integer getFragmentLayout() {
    return R.layout.order_and_dealer_view_fragment;
  }

  /**
   * Back navigation is delegated to the controller with the current traffic. Returning true marks
   * the press as handled here.
   */
  @Override
  public Boolean onBackPressed() {
    orderInfoViewController.handleBackButton(trafficInProgress);
    return true;
  }

  @Override
  protected void setViews(View view) {
    // The controller must exist before the reason list is read from it and before the scanner is
    // initialised. The listener field is already assigned, because field initialisers run before
    // this method.
    orderInfoViewController = new OrderInfoViewController(getActivity(), onControllerResponseListener);
    orderInfoViewController.initBarcodeScanner();
    nextButton = (Button) view.findViewById(R.id.order_and_dealer_next_button);
    orderNumber = (EditText) view.findViewById(R.id.orderInfoText);
    dealerDocumentNumber = (EditText) view.findViewById(R.id.dealerInfoText);
    dealerFirstName = (EditText) view.findViewById(R.id.dealerFirstName);
    dealerLastName = (EditText) view.findViewById(R.id.dealerLastNameText);
    otherReasonContainer = (TextInputLayout) view.findViewById(R.id.orderAdditionalInfoInputLayout);
    otherReasonText = (EditText) view.findViewById(R.id.orderAdditionalInfoText);
    orderReason = (Spinner) view.findViewById(R.id.order_reason);
    orderReasonList = orderInfoViewController.getOrderReasonList();
    orderReasonAdapter = new OrderReasonAdapter(getActivity(), R.layout.order_reason_spinner_item, orderReasonList);
    orderReason.setAdapter(orderReasonAdapter);
    depotInOutWizardBar = ((DepotControlActivity) getActivity()).getDepotControlWizardBar();
    // This screen is step 2 of the wizard bar.
    depotInOutWizardBar.setStep(2);
    ((DepotControlActivity) getActivity()).showBackButton();
  }

  @Override
  protected void setViewsEvents() {
    // With arguments, the fields are refilled from the traffic carried between steps, so coming
    // back to this step shows what was entered before. Without arguments, trafficInProgress stays
    // null.
    if (getArguments() != null) {
      trafficInProgress = (Traffic) getArguments().getSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS);
      if (trafficInProgress.getOrderNumber() != null) {
        orderNumber.setText(trafficInProgress.getOrderNumber());
      }
      if (trafficInProgress.getDealer() != null) {
        dealerDocumentNumber.setText(trafficInProgress.getDealer().getDocumentId());
        dealerFirstName.setText(trafficInProgress.getDealer().getFirstName());
        dealerLastName.setText(trafficInProgress.getDealer().getLastName());
      }
      if (trafficInProgress.getOrderReason() != null) {
        // The spinner lists the placeholder and then the reasons by name, so the position whose
        // reason has the stored id is selected.
        for (int position = 0; position < orderReasonList.size(); position++) {
          if (orderReasonList.get(position).getReasonId() == trafficInProgress.getOrderReason().getReasonId()) {
            orderReason.setSelection(position);
          }
        }
        // show the comment of the other reason
        if (trafficInProgress.getOrderReason().getOtherReasonComment() != null) {
          // The comment field is shown whenever a stored comment exists, whatever the reason id.
          otherReasonContainer.setVisibility(View.VISIBLE);
          otherReasonText.setText(trafficInProgress.getOrderReason().getOtherReasonComment());
        }
      }
    }

    orderReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // change the view when is another reason
        OrderReason orderReason = orderReasonAdapter.getItem(position);
        // Reason id 5 is the one that needs the free-text comment; every other id hides the field.
        if (orderReason.getReasonId() == 5) {
          otherReasonContainer.setVisibility(View.VISIBLE);
        } else {
          otherReasonContainer.setVisibility(View.GONE);
        }
        // The selection is written straight to the traffic, so the Next checks read the reason
        // currently chosen in the spinner.
        trafficInProgress.setOrderReason(orderReasonAdapter.getItem(position));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each check stops at the first empty value with the same toast. Reason id 0 counts as no
        // reason chosen, and id 5 also needs a non-empty comment.
        if (orderNumber.getText().toString().equals("")) {
          MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
        } else if (dealerDocumentNumber.getText().toString().equals("")) {
          MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
        } else if (dealerFirstName.getText().toString().equals("")) {
          MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
        } else if (dealerLastName.getText().toString().equals("")) {
          MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
        } else if (trafficInProgress.getOrderReason() == null || trafficInProgress.getOrderReason().getReasonId() == 0) {
          MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
        } else if (trafficInProgress.getOrderReason().getReasonId() == 5
            && otherReasonText.getText().toString().equals("")) {
          MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
        } else {
          // A dealer from a scan takes precedence. Otherwise a provisional one is built from the
          // three typed fields, which the checks above guarantee are non-empty.
          if (dealer == null) {
            dealer = orderInfoViewController.getProvisionalDealer(dealerDocumentNumber.getText().toString(),
                dealerFirstName.getText().toString(), dealerLastName.getText().toString());
          }
          trafficInProgress.setDealer(dealer);
          trafficInProgress.setOrderNumber(orderNumber.getText().toString());
          // Only reason 5 takes the comment. An empty comment field leaves any comment already
          // stored on the reason unchanged.
          if (trafficInProgress.getOrderReason().getReasonId() == 5
              && !otherReasonText.getText().toString().equals("")) {
            trafficInProgress.getOrderReason().setOtherReasonComment(otherReasonText.getText().toString());
          }
          orderInfoViewController.handleNextButton(trafficInProgress);
        }
      }
    });
  }

  /**
   * To handle the barcode scanner.
   */
  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first event of the scan key starts a scan. Repeats while the key is held are
    // ignored, so one press gives one scan. Every key is reported as handled.
    if (keyCode == T4SSGlobalValues.KEYCODE_SCAN && event.getRepeatCount() == 0) {
      orderInfoViewController.scan();
    }
    return true;
  }

  @Override
  public void clearAllViewComponents() {

  }

  @Override
  public void onResume() {
    super.onResume();
    // The scanner runs only while the fragment is resumed and is stopped in onPause, so the two
    // calls must stay paired.
    orderInfoViewController.startScanner();
  }

  @Override
  public void onPause() {
    super.onPause();
    orderInfoViewController.stopScanner();
  }

}
