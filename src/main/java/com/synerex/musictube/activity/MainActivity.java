/*
 * Runs the app's start: onCreate settles the country, starts the four country fetches and
 * schedules the home screen on the main thread, while LoadConfigTask loads the server config off
 * that thread. The two paths share nothing but the activity, so the home screen may appear before
 * or after the interstitial is prepared. showHome and onDestroy share the handler, which is the
 * only thing that keeps the delayed transaction from running on a destroyed activity.
 */
package com.synerex.musictube.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.synerex.musictube.R;
import com.synerex.musictube.fragment.FragmentHome;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.serverads.AdsManager;
import com.synerex.musictube.serverads.ServerConfig;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.utils.ReadWriteData;

import org.json.JSONException;

import java.util.List;

/**
 * Launcher. Loads the server config in the background and then prepares the interstitial, makes
 * sure a country is saved, starts the same four fetches the country picker starts, and shows
 * FragmentHome in R.id.container after the same 2000 ms the picker waits.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Created on the main thread, so it posts to the main looper and showHome runs there.
     */
    private Handler handler = new Handler();
    private Runnable showHome = new Runnable() {
        @Override
        public void run() {
            // Skips the transaction when the activity is already closing, for example when BACK
            // was pressed during the 2000 ms.
            if (isFinishing()) {
                return;
            }
            // Allowing state loss: if the activity was stopped within the 2000 ms, the home
            // screen is still shown when it comes back.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new FragmentHome())
                    .commitAllowingStateLoss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Started before the country work, so the config load overlaps the fetches and the delay
        // below.
        new LoadConfigTask().execute();

        // On a first run no country is saved yet: the first one of the shipped country list is
        // used.
        ReadWriteData readWriteData = new ReadWriteData();
        Country country = ShareObjectCountry.getObjectCountry(this);
        if (country == null) {
            List<Country> countryList = readWriteData.parseDataCountry(readWriteData.readCountryData());
            // With an empty country list this get throws IndexOutOfBoundsException and onCreate
            // fails.
            country = countryList.get(0);
            ShareObjectCountry.saveObjectCountry(this, country);
        }

        // The four calls run in order inside one try, so a JSONException from one skips the calls
        // after it and is only printed.
        try {
            readWriteData.getNewVideo(this, 0, country.getIdCountry(), country.getGenreIdCountry(), 1, 10);
            readWriteData.getNewAlbum(this, 1, country.getIdCountry(), country.getGenreIdCountry(), 1, 10);
            readWriteData.getNewArtist(this, 2, country.getIdCountry(), country.getGenreIdCountry(), 1, 10);
            readWriteData.getNewGenre(this, 1, 10, country.getIdCountry());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        handler.postDelayed(showHome, 2000);
    }

    @Override
    protected void onDestroy() {
        // A destroyed activity must not show the home screen any more.
        handler.removeCallbacks(showHome);
        super.onDestroy();
    }

    /**
     * Fetches the config off the main thread; the interstitial is prepared on the main thread
     * with the type and id the config gives (AdsManager skips a null type).
     */
    public class LoadConfigTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return ServerConfig.loadConfigFromServer(MainActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The result is not checked: init runs after a failed load too, with whatever
            // ServerConfig.item holds at that point.
            AdsManager.sharedInstance().init(MainActivity.this, ServerConfig.item.sInterstitialType, ServerConfig.item.sInterstitialId);
        }
    }
}
