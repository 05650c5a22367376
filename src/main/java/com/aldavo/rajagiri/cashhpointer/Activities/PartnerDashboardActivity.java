/*
 * Home screen for a route partner. It stores the "user" extra in the static
 * ConstantVariables.USER, shows it as the toolbar title and opens the QR generator when the button
 * is tapped.
 */
package com.aldavo.rajagiri.cashhpointer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.aldavo.rajagiri.cashhpointer.R;
import com.aldavo.rajagiri.cashhpointer.Utils.ConstantVariables;

/**
 * Route partner's home. The "user" extra is stored in ConstantVariables.USER, which Generate QR
 * sends as the partner.
 */
public class PartnerDashboardActivity extends AppCompatActivity {
    Toolbar toolbar;
    Button generateQR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_partner_dashboard);
        // Static and shared across screens. It is overwritten each time this screen is created, so
        // the generator reads whichever user opened the dashboard last.
        ConstantVariables.USER = getIntent().getStringExtra("user");
        toolbar = findViewById(R.id.partner_dashboard_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(ConstantVariables.USER);
        generateQR = findViewById(R.id.dashboard_generate_qr_btn);
        generateQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, so the next screen depends on the static USER set above.
                startActivity(new Intent(PartnerDashboardActivity.this, GenerateQRActivity.class));
            }
        });
    }
}
