/*
 * Starts an external scan as soon as the screen is created. When the scan returns, the text is
 * parsed as a JSON object and its five fields are written into the result view. A cancelled scan
 * closes the screen, while text that is not such an object gives only a toast.
 */
package com.aldavo.rajagiri.cashhpointer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.aldavo.rajagiri.cashhpointer.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a barcode scanner app for a scan and shows the bag data that Generate QR encoded.
 */
public class QRScanerActivity extends AppCompatActivity {
    /**
     * Passed with the scan request. onActivityResult treats every result the same way, whatever
     * its request code.
     */
    private static final int SCAN_REQUEST = 1;
    Toolbar toolbar;
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qr_scanner);
        toolbar = findViewById(R.id.qr_scanner_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Scan QR");
        result = findViewById(R.id.scan_result);
        // Called from onCreate, so every new instance of this screen asks for a fresh scan.
        startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK closes the screen before data is read, including a
        // cancel with null data.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // The text is the single-quoted key/value data that GenerateQRActivity encodes.
        try {
            // The JSON parser accepts single-quoted keys and values, so text like
            // {'bagid':'B7',...} parses. A missing key also throws and gives the toast.
            JSONObject set = new JSONObject(data.getStringExtra("SCAN_RESULT"));
            result.setText("Bag ID: " + set.getString("bagid")
                    + "\nAmount: " + set.getString("amount")
                    + "\nRoute ID: " + set.getString("routeid")
                    + "\nTrip ID: " + set.getString("tripid")
                    + "\nPartner: " + set.getString("partner"));
        } catch (JSONException e) {
            Toast.makeText(this, "Not a bag QR code", Toast.LENGTH_SHORT).show();
        }
    }
}
