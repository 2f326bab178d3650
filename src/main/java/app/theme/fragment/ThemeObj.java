/*
 * Reads the theme JSON array from raw resources into ThemeData objects, building a fresh list on
 * every load.
 */
package app.theme.fragment;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.theme.the.road.not.taken.traintravel.R;

/**
 * The theme list shipped in res/raw/themes.json: package (n), title (t), category (c) and a
 * new flag (f, 1 for new).
 */
public class ThemeObj {

    public static class ThemeData {
        public String n;
        public String t;
        public int c;
        /**
         * Package-private, so outside code reads it through getNewFlag and clears it with
         * cancelFlag.
         */
        int f;

        public int getNewFlag() {
            return f;
        }

        public void cancelFlag() {
            // Changes only this object, so the next load brings back the value from the resource.
            f = 0;
        }
    }

    public static List<ThemeData> load(Context context) {
        List<ThemeData> list = new ArrayList<ThemeData>();
        InputStream in = context.getResources().openRawResource(R.raw.themes);
        try {
            // The \A delimiter makes the whole stream a single token, so the JSON is parsed in one
            // piece.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ThemeData data = new ThemeData();
                // Each of n, t, c and f is required; one missing key fails the whole load with
                // IllegalStateException, and no partial list is returned.
                data.n = o.getString("n");
                data.t = o.getString("t");
                data.c = o.getInt("c");
                data.f = o.getInt("f");
                list.add(data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad theme list", e);
        }
        return list;
    }
}
