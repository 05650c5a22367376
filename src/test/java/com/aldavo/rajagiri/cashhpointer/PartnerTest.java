/*
 * Checks the partner flow: log in as "partner", open the QR generator from the dashboard, then
 * check what the generator sends, shows and hides. One test fills all four fields and waits for
 * the image. It then compares the text the server received and presses back twice, once to the
 * editor and once to leave. The other clicks generate with each field empty in turn and expects a
 * toast and focus each time, with no request to the QR page.
 */
package com.aldavo.rajagiri.cashhpointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldavo.rajagiri.cashhpointer.Activities.GenerateQRActivity;
import com.aldavo.rajagiri.cashhpointer.Activities.PartnerDashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PartnerTest extends AppTest {
    /**
     * Editor fields in the order the generator checks them: bag ID, amount, route ID, trip ID.
     */
    private static final int[] FIELDS = {R.id.bagIdEdit, R.id.amountEdit, R.id.routeIdEdit, R.id.tripIdEdit};

    private static GenerateQRActivity openGenerateQR() throws Exception {
        // The title shows that the "user" extra reached ConstantVariables.USER.
        PartnerDashboardActivity dashboard = loginAndOpen("partner", "pa123");
        assertEquals("partner", dashboard.getSupportActionBar().getTitle());
        dashboard.findViewById(R.id.dashboard_generate_qr_btn).performClick();
        return start(assertOpens(dashboard, GenerateQRActivity.class));
    }

    @Test
    public void generatedQrIsShownAndBackReturnsToEditorThenLeaves() throws Exception {
        GenerateQRActivity qr = openGenerateQR();
        String[] values = {"B7", "5000", "R2", "T9"};
        for (int i = 0; i < FIELDS.length; i++) {
            fill(qr, FIELDS[i], values[i]);
        }
        qr.findViewById(R.id.genrate_qr_btn).performClick();
        ImageView image = qr.findViewById(R.id.qr_image);
        waitFor(() -> image.getDrawable() != null);
        // The text sent to the server holds the four field values plus the partner name from
        // ConstantVariables.USER, in the single-quoted format the scan screen parses.
        assertEquals("{'bagid':'B7','amount':'5000','routeid':'R2','tripid':'T9','partner':'partner'}", server.qrData);
        // The image set on the view is 350 pixels wide.
        assertEquals(350, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, qr.findViewById(R.id.editor_layout).getVisibility());
        // The first back press hides the image and shows the editor with its values kept. Only the
        // second press leaves.
        qr.onBackPressed();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.editor_layout).getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        assertEquals("T9", ((EditText) qr.findViewById(R.id.tripIdEdit)).getText().toString());
        assertFalse(qr.isFinishing());
        qr.onBackPressed();
        assertTrue(qr.isFinishing());
    }

    @Test
    public void emptyFieldsGetToastAndFocusInOrder() throws Exception {
        GenerateQRActivity qr = openGenerateQR();
        String[] toasts = {"Please Enter Bag ID", "Please Enter Amount", "Please Enter Route ID", "Please Enter Trip ID"};
        // Two spaces still count as an empty bag ID.
        fill(qr, R.id.bagIdEdit, "  ");
        for (int i = 0; i < FIELDS.length; i++) {
            qr.findViewById(R.id.genrate_qr_btn).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(qr.findViewById(FIELDS[i]).isFocused());
            // Filling each field in turn lets the next click reach the following check.
            fill(qr, FIELDS[i], "1");
        }
        Thread.sleep(300);
        // Only the QR page is checked, because the login request is also recorded.
        assertFalse(server.requests.contains("/genrate_qr"));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.editor_layout).getVisibility());
    }
}
