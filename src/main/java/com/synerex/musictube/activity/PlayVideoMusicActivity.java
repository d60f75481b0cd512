/*
 * Plays one video and lists the videos it came with. onCreate reads the video, its index and the
 * list from the intent, shows the first video through playVideo, then binds the list with a
 * delegate that either switches the playing video or saves a favourite. playVideo is the single
 * place that changes the current video, the header texts and the WebView page, so each tap loads a
 * new page rather than driving the player already shown.
 */
package com.synerex.musictube.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synerex.musictube.R;
import com.synerex.musictube.adapter.PlayVideoAdapter;
import com.synerex.musictube.data.FavoriteDB;
import com.synerex.musictube.data.HistoryDB;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.serverads.AdsManager;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;

import java.util.List;

/**
 * Player screen. Extras: "videoID" (the Videos to play), "position" (its index in the list) and
 * "listVideo" (the list it came from). The video plays in a WebView on the YouTube embed page of
 * its id; the list below plays a tapped row, and a row's more button adds it to favourites.
 */
public class PlayVideoMusicActivity extends AppCompatActivity {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    private WebView webView;
    private TextView tvNameVideo;
    private TextView tvArtist;
    private RecyclerView recyclerView;
    private PlayVideoAdapter adapter;
    private List<Videos> listVideo;
    private Videos videos;
    private int position;
    private HistoryDB historyDB;
    private FavoriteDB favoriteDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_music);
        // Shows the interstitial each time the player opens, whichever screen started it.
        AdsManager.sharedInstance().show();

        historyDB = new HistoryDB();
        favoriteDB = new FavoriteDB();
        videos = (Videos) getIntent().getSerializableExtra("videoID");
        position = getIntent().getIntExtra("position", 0);
        // Unchecked cast; a missing extra leaves listVideo null, and it is handed to the adapter
        // as it is.
        listVideo = (List<Videos>) getIntent().getSerializableExtra("listVideo");

        webView = (WebView) findViewById(R.id.wv_play_video);
        tvNameVideo = (TextView) findViewById(R.id.tv_play_name_video);
        tvArtist = (TextView) findViewById(R.id.tv_play_artist);
        recyclerView = (RecyclerView) findViewById(R.id.rv_play_list);

        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the embed page's own navigation inside the WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());

        // Called only after the views are found and the WebView is set up, because playVideo
        // writes to all of them.
        playVideo(videos);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlayVideoAdapter(this, listVideo);
        // PlayVideoAdapter maps the whole row to onClickButton and the more button to onClickRow.
        adapter.delegate = new PlayVideoAdapter.AdapterDelegate() {
            @Override
            public void onClickButton(int position, Videos video) {
                // Keeps the field in step with the row now playing.
                PlayVideoMusicActivity.this.position = position;
                // Only a tapped row is added to history and saved as the last video; the video
                // opened from the intent is not.
                historyDB.addHistoryMusic(PlayVideoMusicActivity.this, video);
                ShareObjectCountry.saveObjectVideos(PlayVideoMusicActivity.this, video);
                playVideo(video);
            }

            @Override
            public void onClickRow(int position, Videos video) {
                favoriteDB.addFavoriteMusic(PlayVideoMusicActivity.this, video);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the video's name and artist and loads its embed page.
     */
    public void playVideo(Videos video) {
        videos = video;
        tvNameVideo.setText(video.getNameVideo());
        tvArtist.setText(video.getArtists());
        // An id such as abc123 loads EMBED_URL followed by abc123, replacing whatever page played
        // before.
        webView.loadUrl(EMBED_URL + video.getIdVideo());
    }

    @Override
    protected void onDestroy() {
        // Stops the playing page with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
