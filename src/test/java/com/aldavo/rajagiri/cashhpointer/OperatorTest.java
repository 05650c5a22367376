/*
 * Drives the route operator's screens after logging in as "operator". It covers the hub map's
 * markers, colours and camera bounds, the own-location marker and removing its listener on
 * destroy, and the repeating alarm. It also covers the hub and partner lists, the partner chooser
 * opened from a red hub, the scan screen and logout. openMap grants the location permission, opens
 * the map and waits for its camera, and rows lays out a list screen and reads each visible row.
 */
package com.aldavo.rajagiri.cashhpointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import android.location.Location;
import android.location.LocationManager;

import com.aldavo.rajagiri.cashhpointer.Activities.ChooseHubManagerActivity;
import com.aldavo.rajagiri.cashhpointer.Activities.ChooseRoutePartnerActivity;
import com.aldavo.rajagiri.cashhpointer.Activities.HubDetailActivity;
import com.aldavo.rajagiri.cashhpointer.Activities.MainActivity;
import com.aldavo.rajagiri.cashhpointer.Activities.QRScanerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OperatorTest extends AppTest {
    /**
     * Set by getMapAsync. The tests read its markers, camera and marker click listener as fields.
     */
    private GoogleMap map;

    private ChooseHubManagerActivity openMap() throws Exception {
        // Granted before login so that the map screen created afterwards may request location
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.ACCESS_FINE_LOCATION);
        ChooseHubManagerActivity activity = loginAndOpen("operator", "op123");
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // Waits until the screen has moved the camera. The bounds assertions below show this
        // happens once the hubs are placed.
        waitFor(() -> map.camera != null);
        return activity;
    }

    /**
     * The hue of the default-marker icon that the given marker was created with.
     */
    private float hue(int marker) {
        return map.markers.get(marker).options.icon.hue;
    }

    @Test
    public void hubsBecomeMarkersColouredByAmountAndFramed() throws Exception {
        assertEquals("operator", openMap().getSupportActionBar().getTitle());
        // The server's three hubs become markers in reply order. Their hues run red, yellow and
        // green.
        assertEquals(3, map.markers.size());
        assertEquals("Kakkanad Hub", map.markers.get(0).getTitle());
        assertEquals(BitmapDescriptorFactory.HUE_RED, hue(0), 0);
        assertEquals(BitmapDescriptorFactory.HUE_YELLOW, hue(1), 0);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, hue(2), 0);
        // The bounds are the smallest box around the three hubs. South-west takes Vyttila's
        // 9.9658, 76.3183, the lowest latitude and longitude. North-east takes Aluva's 10.1004,
        // 76.357, the highest of both. These match the coordinates in the hub list test.
        assertEquals(9.9658, map.camera.bounds.southwest.latitude, 0);
        assertEquals(76.3183, map.camera.bounds.southwest.longitude, 0);
        assertEquals(10.1004, map.camera.bounds.northeast.latitude, 0);
        assertEquals(76.357, map.camera.bounds.northeast.longitude, 0);
    }

    @Test
    public void locationFixAddsVioletMarkerUntilTheMapCloses() throws Exception {
        ChooseHubManagerActivity activity = openMap();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(10.05);
        fix.setLongitude(76.33);
        // A network-provider fix at 10.05, 76.33 adds a fourth marker after the three hubs and
        // moves the camera target onto it.
        shadowOf(manager).simulateLocation(fix);
        waitFor(() -> map.markers.size() == 4);
        assertEquals("My Location", map.markers.get(3).getTitle());
        assertEquals(BitmapDescriptorFactory.HUE_VIOLET, hue(3), 0);
        assertEquals(10.05, map.camera.target.latitude, 0);
        map.markerClickListener.onMarkerClick(map.markers.get(3));
        // Destroying the screen must remove its location listener, which the empty listener list
        // confirms.
        new Instrumentation().callActivityOnDestroy(activity);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void emptyHubListBeforeAnyFixLeavesTheMapAsItIs() throws Exception {
        // An empty array replaces the hub data, so the map screen gets no hubs to place or frame.
        server.data.put("hubs", new JSONArray());
        // Tasks run at once, so the reply is handled as the map opens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Passes if opening the map with no hubs and no location fix completes without an
        // exception.
        loginAndOpen("operator", "op123");
    }

    @Test
    public void alarmIsScheduledAndItsReceiverToasts() throws Exception {
        openMap();
        // The map screen schedules the alarm as it opens, so the next scheduled alarm is the
        // repeating reminder.
        ScheduledAlarm alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.interval);
        // Sending the PendingIntent delivers the broadcast to Alarm. The wait then looks for
        // Alarm's toast.
        alarm.operation.send();
        waitFor(() -> "Please check the hubs".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays out the screen's list and returns its rows as "name, location". */
    private static List<String> rows(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.hub_detail_recycler);
        // The adapter is set only once the server's reply is handled, so layout waits for that.
        waitFor(() -> list.getAdapter() != null);
        // Measured and laid out at 480 by 800 so the list creates its row views. Only rows that
        // fit in that height are read.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.person_name)).getText() + ", "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.person_address)).getText());
        }
        return rows;
    }

    @Test
    public void hubAndPartnerListsShowTheServersItems() throws Exception {
        ChooseHubManagerActivity activity = openMap();
        // The hub_detail item opens HubDetailActivity. Its title and rows show hubs with their
        // coordinates as the address, in server order.
        shadowOf(activity).clickMenuItem(R.id.hub_detail);
        HubDetailActivity hubs = start(assertOpens(activity, HubDetailActivity.class));
        assertEquals("Hub Details", hubs.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Kakkanad Hub, 10.0159,76.3419", "Aluva Hub, 10.1004,76.357", "Vyttila Hub, 9.9658,76.3183"), rows(hubs));
        // The partner_detail item opens the same activity, this time titled Partner Details and
        // listing partners with their locations.
        shadowOf(activity).clickMenuItem(R.id.partner_detail);
        HubDetailActivity partners = start(assertOpens(activity, HubDetailActivity.class));
        assertEquals("Partner Details", partners.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Anil, Edappally", "Bindu, Kaloor"), rows(partners));
    }

    @Test
    public void listWithoutNetworkGivesToast() throws Exception {
        // With no active network, isnetwork_avl returns false for every screen.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The "for" extra selects the hub list. Without a network the screen shows a toast instead
        // of a list.
        start(new Intent(RuntimeEnvironment.getApplication(), HubDetailActivity.class).putExtra("for", "hub"));
        assertEquals("Please check network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyRedHubOpensPartnerChooserWhichRecordsThePair() throws Exception {
        ChooseHubManagerActivity activity = openMap();
        // The yellow and green hubs open nothing.
        map.markerClickListener.onMarkerClick(map.markers.get(1));
        map.markerClickListener.onMarkerClick(map.markers.get(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The red hub opens the chooser and passes its marker title as the "manager" extra.
        map.markerClickListener.onMarkerClick(map.markers.get(0));
        Intent choose = assertOpens(activity, ChooseRoutePartnerActivity.class);
        assertEquals("Kakkanad Hub", choose.getStringExtra("manager"));
        ChooseRoutePartnerActivity chooser = start(choose);
        assertEquals("Kakkanad Hub", chooser.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Anil, Edappally", "Bindu, Kaloor"), rows(chooser));
        ((RecyclerView) chooser.findViewById(R.id.hub_detail_recycler)).getChildAt(1).performClick();
        waitFor(chooser::isFinishing);
        // The server recorded the pair as the manager name, a bar and the tapped partner's id,
        // which is 8 for the second partner.
        assertEquals(Arrays.asList("Kakkanad Hub|8"), server.assigned);
        // The toast is the "message" field of the assign reply, shown just before the chooser
        // finishes.
        assertEquals("Bindu is assigned to Kakkanad Hub", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanShowsTheBagOrToastsOrCloses() throws Exception {
        ChooseHubManagerActivity activity = openMap();
        shadowOf(activity).clickMenuItem(R.id.scan_qr);
        QRScanerActivity scan = start(assertOpens(activity, QRScanerActivity.class));
        // The scan screen asks for a scan as soon as it is created. The test reads that request
        // and answers it directly.
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
        // Text in the generator's single-quoted format fills all five lines of the result view.
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "{'bagid':'B7','amount':'5000','routeid':'R2','tripid':'T9','partner':'partner'}"));
        assertEquals("Bag ID: B7\nAmount: 5000\nRoute ID: R2\nTrip ID: T9\nPartner: partner",
                ((TextView) scan.findViewById(R.id.scan_result)).getText().toString());
        // Text that is not a JSON object gives the toast, and the screen stays open.
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
        assertEquals("Not a bag QR code", ShadowToast.getTextOfLatestToast());
        // A cancelled scan with no data closes the screen.
        shadowOf(scan).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void logoutOpensLogin() throws Exception {
        ChooseHubManagerActivity activity = openMap();
        // The logout menu item opens the login screen.
        shadowOf(activity).clickMenuItem(R.id.transport_logout);
        assertOpens(activity, MainActivity.class);
    }
}
