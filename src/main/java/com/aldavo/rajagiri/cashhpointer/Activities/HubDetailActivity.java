/*
 * Lists either hubs or route partners, chosen by the "for" extra. onCreate picks the matching page
 * and title and starts an Asynctask with the fixed managerId. The reply reaches listHandler, which
 * adds Person entries parsed from the JSON to persons and shows them through a RecyclerAdapter.
 */
package com.aldavo.rajagiri.cashhpointer.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.aldavo.rajagiri.cashhpointer.Interfaces.OnItemClickListener;
import com.aldavo.rajagiri.cashhpointer.R;
import com.aldavo.rajagiri.cashhpointer.Tasks.Asynctask;
import com.aldavo.rajagiri.cashhpointer.Utils.ConstantVariables;
import com.aldavo.rajagiri.cashhpointer.Utils.Person;
import com.aldavo.rajagiri.cashhpointer.Utils.RecyclerAdapter;

import java.util.ArrayList;

import org.json.JSONException;

public class HubDetailActivity extends AppCompatActivity {
    private ArrayList<Person> persons;
    private Bundle bundle;
    private RecyclerView recyclerView;
    ConstantVariables variables;
    private Toolbar toolbar;
    /**
     * Passed as the single task argument for both kinds of list.
     */
    private String managerId = "2";
    private String page;
    private LinearLayoutManager lm;

    /**
     * The adapter is set even when the response is empty or unparsed, which shows an empty list.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("Message", ">>>>>>>" + msg.obj);
            if (msg.obj != "") {
                try {
                    // Person.addFromJson adds entries to persons, the list created in onCreate.
                    Person.addFromJson(persons, msg.obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is built for each message, and tapping a row does nothing.
            RecyclerAdapter adapter = new RecyclerAdapter(HubDetailActivity.this, persons, new OnItemClickListener() {
                @Override
                public void onClick(int position, int id) {
                }
            });
            recyclerView.setAdapter(adapter);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hub_detail);
        variables = new ConstantVariables();
        bundle = getIntent().getExtras();
        toolbar = findViewById(R.id.hub_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The intent must carry a "for" extra. A value other than "hub" or "partner" leaves page
        // null and sets no title.
        if (bundle.get("for").equals("hub")){
            page = variables.CHOOSE_HUB_MANAGER;
            getSupportActionBar().setTitle("Hub Details");
        }else if (bundle.get("for").equals("partner")){
            page = variables.CHOOSE_ROUTE_PARTNER;
            getSupportActionBar().setTitle("Partner Details");
        }
        recyclerView = findViewById(R.id.hub_detail_recycler);
        lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        persons = new ArrayList<>();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Without a network only a toast appears, and the list never gets an adapter.
        if (variables.isnetwork_avl(HubDetailActivity.this)){
            Asynctask asyncTask = new Asynctask(HubDetailActivity.this, page, listHandler);
            asyncTask.execute(managerId);
        }else{
            Toast.makeText(HubDetailActivity.this, "Please check network", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
