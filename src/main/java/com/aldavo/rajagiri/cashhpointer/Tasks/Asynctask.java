package com.aldavo.rajagiri.cashhpointer.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * POSTs its execute(...) arguments, in order, as param1, param2, ... to the page, and hands the
 * reply body to the handler as msg.obj, or "" when the request fails.
 */
public class Asynctask extends AsyncTask<String, Void, String> {
    private String page;
    private Handler handler;

    public Asynctask(Context context, String page, Handler handler) {
        this.page = page;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i++) {
                body.append(i == 0 ? "" : "&").append("param").append(i + 1).append("=")
                        .append(URLEncoder.encode(params[i], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // The whole reply as one token; an empty reply throws and counts as a failure.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handler.sendMessage(handler.obtainMessage(0, result));
    }
}
