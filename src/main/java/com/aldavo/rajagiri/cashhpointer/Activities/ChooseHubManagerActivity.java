/*
 * Shows a map of hubs for the signed-in user, colours each hub marker by its amount and adds the
 * device's own position. onCreate stores the "user" extra in ConstantVariables.USER, schedules the
 * Alarm and requests the map. onMapReady then starts an Asynctask, whose reply reaches
 * hubsHandler, and starts network location updates. Hub markers and location fixes both feed the
 * shared latLngBuild, which the handler turns into the camera bounds. Tapping a red hub opens
 * ChooseRoutePartnerActivity for that hub.
 */
package com.aldavo.rajagiri.cashhpointer.Activities;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.aldavo.rajagiri.cashhpointer.R;
import com.aldavo.rajagiri.cashhpointer.Services.Alarm;
import com.aldavo.rajagiri.cashhpointer.Tasks.Asynctask;
import com.aldavo.rajagiri.cashhpointer.Utils.ConstantVariables;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.math.BigInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseHubManagerActivity extends AppCompatActivity implements OnMapReadyCallback {
    private String page;
    ConstantVariables constantVariables;
    private GoogleMap mMap;
    Toolbar toolbar;
    private LatLngBounds.Builder latLngBuild;
    private LocationManager locationManager;
    private LocationListener locationListener;
    Bundle bundle;
    private LatLng myLocation;
    private JSONObject set;
    private JSONArray setArray;

    /**
     * Receives the hub list as JSON array text in msg.obj and runs on the thread that created the
     * activity. mMap is already set when a message arrives, because the task is started only from
     * onMapReady, after mMap is assigned.
     */
    private Handler hubsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("Message", ">>>>>>>" + msg.obj);
            if (msg.obj != "") {
                try {
                    setArray = new JSONArray(msg.obj.toString());
                    for (int i = 0; i < setArray.length(); i++) {
                        set = setArray.getJSONObject(i);
                        if (set.has("location")) {
                            String locat = String.valueOf(set.get("location"));
                            // The location text is split at its first comma, so "10.5,76.2" gives
                            // latitude 10.5 and longitude 76.2.
                            LatLng loc = new LatLng(Double.valueOf(locat.substring(0,locat.indexOf(","))), Double.valueOf(locat.substring(locat.indexOf(",")+1)));
                            MarkerOptions marker;
                            // Marker colour reflects the hub's amount: red below LOW_AMOUNT, yellow up to HIGH_AMOUNT, green otherwise
                            if (BigInteger.valueOf(Long.parseLong(String.valueOf(set.get("amount")))).compareTo(LOW_AMOUNT) == -1) {
                                // The amount is parsed as a long before the comparison, so an
                                // amount of 2000000000, below LOW_AMOUNT, gets a red marker.
                                marker = new MarkerOptions().position(loc).title(String.valueOf(set.get("name"))).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).snippet(String.valueOf(set.get("amount")));
                            }else if (BigInteger.valueOf(Long.parseLong(String.valueOf(set.get("amount")))).compareTo(LOW_AMOUNT) != -1 && BigInteger.valueOf(Long.parseLong(String.valueOf(set.get("amount")))).compareTo(HIGH_AMOUNT) != 1) {
                                // Amounts from LOW_AMOUNT up to and including HIGH_AMOUNT get
                                // yellow, so both 5000000000 and exactly 10000000000 land here.
                                marker = new MarkerOptions().position(loc).title(String.valueOf(set.get("name"))).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)).snippet(String.valueOf(set.get("amount")));

                            }else{
                                // Only amounts above HIGH_AMOUNT, such as 12000000000, reach
                                // green. The snippet keeps the raw amount text, which the click
                                // listener parses again.
                                marker = new MarkerOptions().position(loc).title(String.valueOf(set.get("name"))).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).snippet(String.valueOf(set.get("amount")));

                            }
                            mMap.addMarker(marker);
                            // Each hub position widens the shared bounds, which may already hold
                            // location fixes.
                            latLngBuild.include(marker.getPosition());
                            // Each hub replaces the listener with an identical one, so a single
                            // listener ends up serving every marker.
                            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener(){
                                @Override
                                public boolean onMarkerClick(Marker marker){
                                    // The "My Location" marker has no snippet, so the null check
                                    // keeps it from being parsed. Only red hubs, below LOW_AMOUNT,
                                    // open the partner screen, and the hub name goes with it as
                                    // the "manager" extra.
                                    if (marker.getSnippet() != null && BigInteger.valueOf(Long.parseLong(marker.getSnippet())).compareTo(LOW_AMOUNT) == -1) {
                                        Intent i = new Intent(ChooseHubManagerActivity.this, ChooseRoutePartnerActivity.class);
                                        i.putExtra("manager", marker.getTitle());
                                        startActivity(i);
                                    }
                                    // Returning false keeps the map's default marker handling,
                                    // which centres the marker and opens its info window.
                                    return false;
                                }
                            });
                        }
                    }
                    // build() throws IllegalStateException if no point was included, for example
                    // when no hub had a location and no fix has arrived yet; the camera then stays.
                    LatLngBounds bounds = latLngBuild.build();
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    // Padding is 10% of the screen width, for example 108 px on a screen 1080 px
                    // wide, so markers at the edge stay off the border.
                    int padding = (int) (width * 0.10);
                    // Move camera
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    mMap.animateCamera(cu);

                } catch (JSONException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Thresholds for the marker colours are 3,000,000,000 and 10,000,000,000. They are read only
     * when a message is handled, and field initialisers have finished by then, so declaring them
     * after the handler does not matter.
     */
    private BigInteger LOW_AMOUNT = new BigInteger("3000000000");
    private BigInteger HIGH_AMOUNT = new BigInteger("10000000000");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_hub_manager);
        bundle = getIntent().getExtras();
        toolbar = findViewById(R.id.choose_hub_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // USER is static, so the name stays visible to other screens; GenerateQRActivity writes it
        // into the QR data as the partner. The intent must carry extras, because getExtras returns
        // null without them and this line then throws.
        ConstantVariables.USER = bundle.getString("user");
        constantVariables = new ConstantVariables();
        getSupportActionBar().setTitle(ConstantVariables.USER);
        // The builder is created before the map is requested, so the handler and the location
        // listener can both add points to it.
        latLngBuild = new LatLngBounds.Builder();
        page = constantVariables.CHOOSE_HUB_MANAGER;

        // The alarm is scheduled again each time onCreate runs.
        Alarm alarm = new Alarm();
        alarm.setAlarm(ChooseHubManagerActivity.this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called once the map is ready, and nothing touches mMap before then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_route_manager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.scan_qr:
                Intent i = new Intent(this, QRScanerActivity.class);
                startActivity(i);
                break;
            case R.id.hub_detail:
                Intent iu = new Intent(this, HubDetailActivity.class);
                iu.putExtra("for","hub");
                startActivity(iu);
                break;
            case R.id.partner_detail:
                Intent iut = new Intent(this, HubDetailActivity.class);
                iut.putExtra("for","partner");
                startActivity(iut);
                break;
            case R.id.transport_logout:
                Intent ui = new Intent(this, MainActivity.class);
                startActivity(ui);
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Hubs are fetched only when a network is available, but location updates start either
        // way.
        if (constantVariables.isnetwork_avl(getBaseContext())) {

            Asynctask asyncTask = new Asynctask(ChooseHubManagerActivity.this, page, hubsHandler);
            asyncTask.execute();
            Log.e("Sended to Async Task", ">>>>>");
        }
        getLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationListener != null) {
            // Stops location callbacks so the listener no longer adds markers to the map after the
            // activity is destroyed.
            locationManager.removeUpdates(locationListener);
        }
    }

    private void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Requests network-provider fixes at most every 5000 ms and only after a move of at
            // least 1 m. The listener is assigned to the field inside this call, so onDestroy can
            // remove it.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 1, locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Each fix adds a new violet marker, so markers pile up as the device moves.
                    // The camera then jumps to the fix without animation.
                    myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    MarkerOptions marker = new MarkerOptions().position(myLocation).title("My Location").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET));
                    mMap.addMarker(marker);
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
                    // A fix only affects the bounds when they are built next, which happens when a
                    // hub reply arrives.
                    latLngBuild.include(marker.getPosition());
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {
                    // Shown when the network location provider is switched off.
                    Toast.makeText(getApplicationContext(), "Please Enable GPS and Internet", Toast.LENGTH_SHORT).show();
                }

            });
        }catch (SecurityException e){
            // Thrown when location permission has not been granted; no updates are delivered then.
            e.printStackTrace();
        }
    }
}
