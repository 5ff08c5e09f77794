package app.callbacks;

import android.content.Context;

import model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the house ads from assets/fakeAds.json, a JSON array of objects with name, description,
 * button_text, color (RRGGBB), image (a file in assets/fakeAds_images/), link, can_close and
 * time_seconds.
 */
public final class AdsListLoader {

    public final ArrayList load(Context context) throws Exception {
        InputStream stream = context.getAssets().open("fakeAds.json");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        stream.close();

        JSONArray array = new JSONArray(bytes.toString("UTF-8"));
        ArrayList<AdItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.add(new AdItem(item.getString("name"), item.getString("description"),
                    item.getString("button_text"), item.getString("color"), item.getString("image"),
                    item.getString("link"), item.getBoolean("can_close"), item.getInt("time_seconds")));
        }
        return list;
    }
}
