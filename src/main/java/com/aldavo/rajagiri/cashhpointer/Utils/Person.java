package com.aldavo.rajagiri.cashhpointer.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Person {
    private String id, name, address;

    public Person(String id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    /**
     * Each array item becomes a Person; an id, name or location missing from the item stays null.
     * If a JSONException occurs partway through, the entries added before it remain.
     */
    public static void addFromJson(ArrayList<Person> persons, String json) throws JSONException {
        JSONArray setArray = new JSONArray(json);
        for (int i = 0; i < setArray.length(); i++) {
            String id = null;
            String name = null;
            String address = null;
            JSONObject set = setArray.getJSONObject(i);
            if (set.has("id")) {
                id = set.getString("id");
            }
            if (set.has("name")) {
                name = set.getString("name");
            }
            if (set.has("location")) {
                address = set.getString("location");
            }
            persons.add(new Person(id, name, address));
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
