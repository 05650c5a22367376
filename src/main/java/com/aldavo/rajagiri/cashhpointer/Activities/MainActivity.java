/*
 * Login screen. The button checks both fields and sends the trimmed user name and password through
 * an Asynctask for the USER_TABLE page. loginHandler reads the JSON reply and shows its message in
 * a dialog. On "Login Success" the role picks the next screen, which gets the user name as the
 * "user" extra.
 */
package com.aldavo.rajagiri.cashhpointer.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.aldavo.rajagiri.cashhpointer.R;
import com.aldavo.rajagiri.cashhpointer.Tasks.Asynctask;
import com.aldavo.rajagiri.cashhpointer.Utils.ConstantVariables;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    Button login;
    EditText username, password;
    ConstantVariables variables;
    private Intent i;
    private String role;
    private JSONObject set;

    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("Message", ">>>>>>>"+msg.obj);
            if (msg.obj != "") {
                try {
                    // The reply must be a JSON object with a "message" entry; a parse failure is
                    // only logged.
                    set = new JSONObject(msg.obj.toString());
                    // The message is shown for failed logins as well as successful ones.
                    displayAlert((String) set.get("message"));
                    if (set.get("message").equals("Login Success")){
                        role = set.get("role").toString().trim();
                        // Only "routpartner" and "routeoperator" lead to another screen. The other
                        // listed roles, and any unknown role, keep the user here with only the
                        // dialog.
                        switch (role){
                            case "adminsupervisorr":

                                break;
                            case "routpartner":
                                i = new Intent(MainActivity.this, PartnerDashboardActivity.class);
                                i.putExtra("user",username.getText().toString().trim());
                                startActivity(i);
                                // finish removes the login screen, so back does not return to it.
                                finish();
                                break;
                            case "adminmaker":

                                break;
                            case "hubmanager":

                                break;
                            case "routeoperator":
                                // Route operators go to the hub map, which stores this name in
                                // ConstantVariables.USER.
                                i = new Intent(MainActivity.this, ChooseHubManagerActivity.class);
                                i.putExtra("user",username.getText().toString().trim());
                                startActivity(i);
                                finish();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
    String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        variables = new ConstantVariables();
        username = findViewById(R.id.user_login);
        password = findViewById(R.id.pass_login);
        page = variables.USER_TABLE;
        login = findViewById(R.id.login_btn);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty checks use the untrimmed text, so a name made only of spaces passes
                // here and is sent as an empty string after trimming.
                if (username.getText().toString().equals("")){
                    Toast.makeText(MainActivity.this, "Please Enter UserName", Toast.LENGTH_SHORT).show();
                    username.requestFocus();
                }else if (password.getText().toString().equals("")){
                    Toast.makeText(MainActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                    password.requestFocus();
                }else{
                    // Without a network the click does nothing.
                    if (variables.isnetwork_avl(MainActivity.this.getBaseContext())) {
                        Asynctask asyncTask = new Asynctask(MainActivity.this, page, loginHandler);
                        asyncTask.execute(username.getText().toString().trim(), password.getText().toString().trim());
                        Log.e("Sended to Async Task", ">>>>>");
                    }
                }
            }
        });

    }


    /**
     * Shows the message in a dialog with no buttons, closed with back or by touching outside it.
     */
    private void displayAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                .setCancelable(true)
                .setMessage(message);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

}
