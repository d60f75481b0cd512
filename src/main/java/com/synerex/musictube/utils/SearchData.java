/*
 * Builds a suggestions query URL and sends it as a one-off GET through a new Volley queue. The
 * JSON reply or the error is only logged, and nothing is returned to the caller.
 */
package com.synerex.musictube.utils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class SearchData {

    public void searchAlbum(Activity activity, final int type, final int countryId, final int genreId, final int start, final int length, final String temp) {
        // Values are appended without URL encoding, so `temp` must not contain characters such as
        // spaces or '&'.
        String url = "http://api.example/music_tube/API/1.0/get_suggests.php?" +
                "type=" + type +
                "&countryId=" + countryId +
                "&genreId=" + genreId +
                "&start=" + start +
                "&length=" + length +
                "&temp=" + temp;
        // Each call creates a fresh queue, and whichever callback fires stops it, so its threads
        // end after this single request.
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);

        // prepare the Request
        CustomRequest jsObjRequest = new CustomRequest(Method.GET
                , url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        Log.e("@@@@@@@@@@@@",response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        Log.e("error1", "Request Error!" + error.getMessage());
                    }
                });

        // With caching off, every call goes to the network instead of reusing a stored reply.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

}
