/*
 * Builds a QR image for a cash bag from four entered fields. The button checks the fields and,
 * with a network, has DownloadImageTask load the image from the GENRATE_QR address into QRImage,
 * then swaps the editor for the image. Back then returns to the editor instead of leaving, so one
 * screen holds both states.
 */
package com.aldavo.rajagiri.cashhpointer.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aldavo.rajagiri.cashhpointer.R;
import com.aldavo.rajagiri.cashhpointer.Tasks.DownloadImageTask;
import com.aldavo.rajagiri.cashhpointer.Utils.ConstantVariables;

public class GenerateQRActivity extends AppCompatActivity {
    Toolbar toolbar;
    Button generateQR;
    EditText amount,bagId, tripId, routeId;
    ImageView QRImage;
    ConstantVariables variables;
    private String page;
    private RelativeLayout editorLayout;
    /**
     * Fade-in played on the QR image each time a code is generated.
     */
    private Animation animation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_generate_qr);
        variables = new ConstantVariables();
        page = variables.GENRATE_QR;
        toolbar = findViewById(R.id.generate_qr_toolbar);
        QRImage = findViewById(R.id.qr_image);
        editorLayout = findViewById(R.id.editor_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Generate QR");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        generateQR = findViewById(R.id.genrate_qr_btn);
        bagId = findViewById(R.id.bagIdEdit);
        amount = findViewById(R.id.amountEdit);
        tripId = findViewById(R.id.tripIdEdit);
        routeId = findViewById(R.id.routeIdEdit);
        animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        generateQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order bag, amount, route, trip. The first one that is
                // empty after trimming gets a toast and focus, and nothing is sent, so a field of
                // only spaces counts as empty.
                if (bagId.getText().toString().trim().equals("")){
                    Toast.makeText(GenerateQRActivity.this, "Please Enter Bag ID", Toast.LENGTH_SHORT).show();
                    bagId.requestFocus();
                }else if (amount.getText().toString().trim().equals("")){
                    Toast.makeText(GenerateQRActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    amount.requestFocus();
                }else if (routeId.getText().toString().trim().equals("")){
                    Toast.makeText(GenerateQRActivity.this, "Please Enter Route ID", Toast.LENGTH_SHORT).show();
                    routeId.requestFocus();
                }else if (tripId.getText().toString().trim().equals("")){
                    Toast.makeText(GenerateQRActivity.this, "Please Enter Trip ID", Toast.LENGTH_SHORT).show();
                    tripId.requestFocus();
                }else{
                    // Without a network the click does nothing and shows no message.
                    if (variables.isnetwork_avl(GenerateQRActivity.this)) {
                        // page is the base URL. The data parameter holds URL-encoded single-quoted
                        // key/value text; for bag "B1" and amount "500" it begins
                        // {'bagid':'B1','amount':'500',. If USER was never set, concatenation
                        // writes null as the partner value.
                        new DownloadImageTask(QRImage).execute(page+
                                "?size=350x350&data="+Uri.encode("{'bagid':'"+bagId.getText().toString().trim()+"',"+
                                "'amount':'"+amount.getText().toString().trim()+"',"+
                                "'routeid':'"+routeId.getText().toString().trim()+"',"+
                                "'tripid':'"+tripId.getText().toString().trim()+"',"+
                                "'partner':'"+ConstantVariables.USER+"'}"));
                        // The image is shown at once while the download runs, and the editor is
                        // hidden. onBackPressed uses the editor's GONE state to tell that the QR
                        // is on screen.
                        QRImage.setVisibility(View.VISIBLE);
                        editorLayout.setVisibility(View.GONE);
                        // Resetting and clearing the animation first lets the fade play again on a
                        // second generation.
                        animation.reset();
                        QRImage.clearAnimation();
                        QRImage.startAnimation(animation);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // While the QR is shown, back restores the editor and hides the image but keeps the
        // entered text, so another code can be generated.
        if (editorLayout.getVisibility() == View.GONE) {
            editorLayout.setVisibility(View.VISIBLE);
            QRImage.setVisibility(View.GONE);
        }else {
            // finish is called after the default back handling.
            super.onBackPressed();
            finish();
        }
    }
}
