/*
 * Walks the traffic wizard hosted by DepotControlActivity. It runs from the in/out choice through
 * order and dealer info, VIN numbers, photos and summary to the saved traffic, and checks the
 * validation each step applies. Input comes from several sources: barcodes handed to the scanner
 * library followed by the scan key, spinner choices, text fields, RecyclerView rows, and a camera
 * result the test supplies. Helpers idle the main looper after each action so that posted fragment
 * transactions and toasts are visible before assertions. Each test starts on the main screen after
 * a login.
 */
package prileto.com.depotcontrol.fragment.wizard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zebra.adc.decoder.Barcode2DWithSoft;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import prileto.com.depotcontrol.AppTestSupport;
import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.bean.OrderReason;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.database.dao.DealerDAO;
import prileto.com.depotcontrol.database.dao.TrafficDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrafficWizardTest extends AppTestSupport {

    /**
     * A licence barcode from which the wizard is expected to fill the dealer's document number and
     * names checked in the first test.
     */
    private static final String MARIA_LICENCE = "@\n\u001e\rANSI 636014040002DL00410278ZC03190008DLDAQD7654321\nDCSGOMEZ\nDDEN\nDACMARIA\n";

    private DepotControlActivity main;

    @Before
    public void openTheMainScreen() throws Exception {
        main = start(logIn("operator", "depot2024"));
    }

    /**
     * Idling first commits pending fragment transactions before the container is looked up.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the scanner to open, then hands it the barcode and presses the scan key until the
     * screen took it.
     */
    private void scan(String barcode, java.util.function.BooleanSupplier taken) throws Exception {
        // Expects a dialog to have been shown while the scanner opens, and waits until it is
        // closed before any barcode is handed in.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Barcode2DWithSoft.handIn(barcode);
        idleUntil(() -> {
            // The key is sent straight to the activity's onKeyDown and repeated until taken
            // reports that the screen handled the barcode.
            main.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139));
            shadowOf(Looper.getMainLooper()).idle();
            return taken.getAsBoolean();
        });
    }

    private void chooseReason(int reasonId) {
        Spinner spinner = (Spinner) main.findViewById(R.id.order_reason);
        // Selects by reason id rather than position, since the adapter's order comes from the
        // stored reasons. If no item has the id, the selection is left as it was.
        for (int position = 0; position < spinner.getCount(); position++) {
            if (((OrderReason) spinner.getItemAtPosition(position)).getReasonId() == reasonId) {
                spinner.setSelection(position);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView.ViewHolder row(int recyclerId, int position) {
        RecyclerView recycler = (RecyclerView) main.findViewById(recyclerId);
        // A RecyclerView creates no view holders until laid out, so it is measured and laid out at
        // 480 by 1600 first. A row below that height would come back null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aTrafficGoesThroughEveryStepAndIsSaved() throws Exception {
        assertTrue(shown() instanceof InOrOutFragment);
        click(R.id.inButton);
        assertTrue(shown() instanceof OrderInfoFragment);

        scan(MARIA_LICENCE, () -> text(R.id.dealerFirstName).length() > 0);
        assertEquals("D7654321", text(R.id.dealerInfoText));
        assertEquals("Gomez", text(R.id.dealerLastNameText));
        ((EditText) main.findViewById(R.id.orderInfoText)).setText("A7");
        // Reason 5 makes the extra comment field visible, which is checked next.
        chooseReason(5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.orderAdditionalInfoInputLayout).getVisibility());
        ((EditText) main.findViewById(R.id.orderAdditionalInfoText)).setText("Paint check");
        click(R.id.order_and_dealer_next_button);
        assertTrue(shown() instanceof VinNumberRegistryFragment);

        // Each scan must add one VIN row before the next barcode is handed in.
        scan("1HGCM82633A004352", () -> ((RecyclerView) main.findViewById(R.id.vinNumbersRecycler)).getAdapter().getItemCount() == 1);
        scan("JH4KA7561PC008269", () -> ((RecyclerView) main.findViewById(R.id.vinNumbersRecycler)).getAdapter().getItemCount() == 2);
        click(R.id.vim_number_next_button);
        assertTrue(shown() instanceof OrderMediaFragment);

        // The first row of the capture list launches the camera intent.
        row(R.id.cameraCaptureRecyclerView, 0).itemView.performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app chooses the output file. The test writes a 64 by 48 JPEG there, as the camera
        // app would.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The screen is recreated while the camera app is open.
        main = recreate(main);
        // After recreation the wizard must still be on the photo step, so the result reaches it.
        assertTrue(shown() instanceof OrderMediaFragment);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // Two rows after one received photo.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.cameraCaptureRecyclerView)).getAdapter().getItemCount());
        click(R.id.citation_media_next_btn);
        assertTrue(shown() instanceof SummaryFragment);

        assertEquals("A7", text(R.id.order_number));
        // IN comes from the in button pressed at the first step.
        assertEquals("IN", text(R.id.order_type));
        // With reason 5, the summary shows the typed comment as the reason.
        assertEquals("Paint check", text(R.id.order_reason));
        assertEquals("Maria Gomez", text(R.id.dealer_name));
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.vim_numbers_list_container)).getChildCount());
        click(R.id.summary_next_btn);
        assertTrue(shown() instanceof SuccessFragment);

        List<Traffic> traffics = TrafficDAO.getInstance(app).getAll(null);
        assertEquals(1, traffics.size());
        Traffic saved = traffics.get(0);
        assertEquals("A7", saved.getOrderNumber());
        assertEquals(5, saved.getOrderReason().getReasonId());
        assertEquals("Paint check", saved.getOrderReason().getOtherReasonComment());
        assertEquals(DealerDAO.getInstance(app).getDealerByLicenseNumber("D7654321").getDealerLocalId(), saved.getDealer().getDealerLocalId());
        // Still three dealers: the scanned licence matches a dealer already stored, so none is
        // added.
        assertEquals(3, DealerDAO.getInstance(app).getCount());
        assertEquals("JH4KA7561PC008269", saved.getVinNumberList().get(1).getVinNumber());
        // The first stored image is the file the test wrote for the camera.
        assertEquals(photo.getPath(), saved.getDepotImagesList().get(0).getImagePath());

        // The success screen opens the main screen after a delay that one second of looper time
        // covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DepotControlActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    private int vinRows() {
        return ((RecyclerView) main.findViewById(R.id.vinNumbersRecycler)).getAdapter().getItemCount();
    }

    private void toastSays(String text) throws Exception {
        // Waits for exactly this toast text, then resets it so the next check cannot see a stale
        // toast.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void eachStepChecksItsDataAndBackKeepsTheTraffic() throws Exception {
        click(R.id.outButton);
        // Nothing has been scanned or typed yet, so the step refuses to advance.
        click(R.id.order_and_dealer_next_button);
        toastSays(main.getString(R.string.all_data_are_required));

        // A barcode that is not a licence is rejected with a toast and fills nothing.
        scan("not a licence", () -> main.getString(R.string.invalid_barcode_data).equals(ShadowToast.getTextOfLatestToast()));
        scan("@\n\u001e\rANSI 636014040002DL00410278ZC03190008DLDAQD9990001\nDCSLOPEZ\nDACROSA\n",
                () -> text(R.id.dealerFirstName).length() > 0);
        // For this licence the last name is shown as scanned, in capitals.
        assertEquals("LOPEZ", text(R.id.dealerLastNameText));
        ((EditText) main.findViewById(R.id.orderInfoText)).setText("B2");
        // Reason 5 needs a comment, which is left empty, so the step refuses again.
        chooseReason(5);
        click(R.id.order_and_dealer_next_button);
        toastSays(main.getString(R.string.all_data_are_required));
        // Reason 2 needs no comment, so the step advances.
        chooseReason(2);
        click(R.id.order_and_dealer_next_button);

        // An empty VIN list cannot advance.
        click(R.id.vim_number_next_button);
        toastSays("Please add at least one vin number to continue.");
        scan("1HGCM82633A004352", () -> vinRows() == 1);
        // A lower-case copy of the first VIN counts as a duplicate, so VINs are compared without
        // regard to case.
        scan("1hgcm82633a004352", () -> ShadowToast.getLatestToast() != null);
        toastSays("The vin number 1hgcm82633a004352 is already on the list");
        assertEquals(1, vinRows());
        // A long click asks to remove the row, and the positive button confirms it.
        row(R.id.vinNumbersRecycler, 0).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, vinRows());

        // Going back returns to order info with the reason and order number kept.
        main.onBackPressed();
        assertTrue(shown() instanceof OrderInfoFragment);
        assertEquals(2, ((OrderReason) ((Spinner) main.findViewById(R.id.order_reason)).getSelectedItem()).getReasonId());
        assertEquals("B2", text(R.id.orderInfoText));
        click(R.id.order_and_dealer_next_button);
        scan("JH4KA7561PC008269", () -> vinRows() == 1);
        click(R.id.vim_number_next_button);

        // The photo folder cannot be made: its name leads under a file.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File photoFolder = new File(pictures, "depot control");
        // A symbolic link that points under a regular file makes the photo folder impossible to
        // create, so capture fails with a toast. The link is removed afterwards so the next
        // capture can proceed.
        Files.createSymbolicLink(photoFolder.toPath(), folder.newFile().toPath().resolve("photos"));
        row(R.id.cameraCaptureRecyclerView, 0).itemView.performClick();
        toastSays(main.getString(R.string.sorry_image_not_captured));
        assertTrue(photoFolder.delete());

        row(R.id.cameraCaptureRecyclerView, 0).itemView.performClick();
        // A cancelled camera result shows its own toast and adds no photo.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        toastSays(main.getString(R.string.user_cancelled_image_capture));
        // Going back keeps the one VIN, and nothing has been saved at any step.
        main.onBackPressed();
        assertTrue(shown() instanceof VinNumberRegistryFragment);
        assertEquals(1, vinRows());
        assertEquals(0, TrafficDAO.getInstance(app).getCount());
    }
}
