/*
 * Lets the operator pair a hub manager with a route partner. onCreate reads the manager name from
 * the intent, puts it in the toolbar title and, if a network is up, posts it to the partner-list
 * page. partnersHandler parses the reply into the shared partners list and sets an adapter on that
 * list. The adapter's row taps post the manager and the tapped partner's id to the assign page.
 * assignHandler then toasts the server's "message" field and closes the screen.
 */
package com.aldavo.rajagiri.cashhpointer.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.aldavo.rajagiri.cashhpointer.Interfaces.OnItemClickListener;
import com.aldavo.rajagiri.cashhpointer.R;
import com.aldavo.rajagiri.cashhpointer.Tasks.Asynctask;
import com.aldavo.rajagiri.cashhpointer.Utils.ConstantVariables;
import com.aldavo.rajagiri.cashhpointer.Utils.Person;
import com.aldavo.rajagiri.cashhpointer.Utils.RecyclerAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the route partners for the hub manager in the "manager" extra; a tap sends the pair to
 * the server, shows its message and closes.
 */
public class ChooseRoutePartnerActivity extends AppCompatActivity {
    /**
     * Filled by partnersHandler. The adapter holds this same list, and the tap callback indexes it
     * by row position.
     */
    private ArrayList<Person> partners = new ArrayList<>();
    private RecyclerView recyclerView;
    ConstantVariables variables;
    private Toolbar toolbar;
    private String manager;

    /**
     * Runs on the main thread with the reply body, or "" when the request failed. The adapter is
     * set even when parsing throws, so the list shows whatever entries were added before the
     * error, possibly none.
     */
    private Handler partnersHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != "") {
                try {
                    Person.addFromJson(partners, msg.obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            recyclerView.setAdapter(new RecyclerAdapter(ChooseRoutePartnerActivity.this, partners, new OnItemClickListener() {
                @Override
                public void onClick(int position, int id) {
                    // Without a network the tap does nothing and shows no toast.
                    if (variables.isnetwork_avl(ChooseRoutePartnerActivity.this)) {
                        Asynctask asyncTask = new Asynctask(ChooseRoutePartnerActivity.this, variables.ASSIGN_ROUTE_PARTNER, assignHandler);
                        // Sent as param1 = manager name and param2 = partner id. For example,
                        // tapping the second row sends the id of the second parsed partner.
                        asyncTask.execute(manager, partners.get(position).getId());
                    }
                }
            }));
        }
    };

    private Handler assignHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != "") {
                try {
                    // The screen closes only when the reply parses as JSON with a "message" key.
                    // Otherwise it stays open and the exception is only printed.
                    Toast.makeText(ChooseRoutePartnerActivity.this, new JSONObject(msg.obj.toString()).getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hub_detail);
        variables = new ConstantVariables();
        // Null when the extra is absent. This name is both the title and param1 of both requests.
        manager = getIntent().getStringExtra("manager");
        toolbar = findViewById(R.id.hub_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(manager);
        recyclerView = findViewById(R.id.hub_detail_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without a network no request is sent, so partnersHandler never runs and no adapter is
        // set.
        if (variables.isnetwork_avl(this)) {
            Asynctask asyncTask = new Asynctask(this, variables.CHOOSE_ROUTE_PARTNER, partnersHandler);
            asyncTask.execute(manager);
        } else {
            Toast.makeText(this, "Please check network", Toast.LENGTH_SHORT).show();
        }
    }
}
