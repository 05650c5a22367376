package com.aldavo.rajagiri.cashhpointer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The logged-in user and the server pages. Pages are read from SERVER when an instance is made,
 * so setting SERVER points the screens opened after it at another server.
 */
public class ConstantVariables {
    public static String SERVER = "http://127.0.0.1:8080/";
    public static String USER;

    public String USER_TABLE = SERVER + "user_table";
    public String CHOOSE_HUB_MANAGER = SERVER + "choose_hub_manager";
    public String CHOOSE_ROUTE_PARTNER = SERVER + "choose_route_partner";
    public String ASSIGN_ROUTE_PARTNER = SERVER + "assign_route_partner";
    public String GENRATE_QR = SERVER + "genrate_qr";

    public boolean isnetwork_avl(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
