/*
 * Shows one album's header and its song list. onCreate reads the image, name, artist, genre and
 * album id from the arguments that newInstance packs. onViewCreated then starts a GET for the
 * album's songs, binds the views and fills the header through setData. Each row of the JSON reply
 * becomes a Videos appended to listVideos, which the RecyclerView adapter shows. Tapping a row
 * opens a bottom sheet for playlist, favourite, share or cancel, while a row's button records
 * history and starts the player with the whole list. The back button and the Back key both replace
 * this screen with a new FragmentSearch in the rl_fragment container.
 */
package com.synerex.musictube.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.synerex.musictube.R;
import com.synerex.musictube.activity.PlayVideoMusicActivity;
import com.synerex.musictube.adapter.CustomPlaylistAdapter;
import com.synerex.musictube.adapter.VideoInSearchAlbumAdapter;
import com.synerex.musictube.data.FavoriteDB;
import com.synerex.musictube.data.HistoryDB;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.object.Playlist;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.sharedpreference.SharedpreferencePlaylist;
import com.synerex.musictube.utils.CustomRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchAlbumsDetails extends Fragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back by onCreate, so both sides must use these
     * same constants.
     */
    public static String IMAGE = "IMAGE";
    public static String NAME_ALBUM = "NAME_ALBUM";
    public static String ARTIST_ALBUM = "ARTIST_ALBUM";
    public static String GENRE_ALBUM = "GENRE_ALBUM";
    public static String ID_ALBUM = "ID_ALBUM";

    private RecyclerView rvSearchAlbumsDelails;
    private VideoInSearchAlbumAdapter adapterVideos;
    /**
     * Grows by one entry per reply row. The same list object backs the adapter and is handed to
     * the player.
     */
    private List<Videos> listVideos;
    private ImageView imgAlbum;
    private TextView tvNameAlbum;
    private TextView tvNameArtist;
    private TextView tvGenre;
    private ProgressBar mProgressBar;
    private TextView tvName;
    private TextView tvArlist;
    private String image;
    private String nameAlbum;
    private String artist;
    private String genre;
    private LinearLayout rl_fragment;
    private LinearLayout btnBack;
    private int idAlbum;
    private Country country;
    private Videos videos;
    private LinearLayout btnMoreInfo;
    private LinearLayout btnAddPlaylist;
    private LinearLayout btnCancel;
    private LinearLayout btnFavourite;
    private LinearLayout btnShare;
    private LinearLayout btnAddYoutobeAccount;
    /**
     * Holds the latest bottom sheet; each row tap builds a new one and overwrites this field.
     */
    private DialogPlus dialogPlus;
    /**
     * Playlists loaded when the add dialog opens; the item click indexes into this list by the
     * tapped position.
     */
    private List<Playlist> listAddplaylist;
    private SharedpreferencePlaylist sharedpreferencePlaylist;
    private Dialog dialogAddplaylist;
    private CustomPlaylistAdapter playlistAdapter;
    private HistoryDB historyDB;
    private FavoriteDB saveFavorite;

    /**
     * Packs the five album values under the key constants and returns a new fragment, not this
     * one, with those arguments set.
     */
    public FragmentSearchAlbumsDetails newInstance(String imageAlbum, int idAlbum, String nameAlbum, String artistAlbum, String genreAlbum) {
        FragmentSearchAlbumsDetails fragment = new FragmentSearchAlbumsDetails();
        Bundle args = new Bundle();
        args.putString(IMAGE, imageAlbum);
        args.putInt(ID_ALBUM, idAlbum);
        args.putString(NAME_ALBUM, nameAlbum);
        args.putString(ARTIST_ALBUM, artistAlbum);
        args.putString(GENRE_ALBUM, genreAlbum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_albums_delails, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with arguments,
        // as newInstance does.
        image = getArguments().getString(IMAGE);
        nameAlbum = getArguments().getString(NAME_ALBUM);
        artist = getArguments().getString(ARTIST_ALBUM);
        genre = getArguments().getString(GENRE_ALBUM);
        // Bundle.getInt returns 0 when the key is missing, so an album id that was never set
        // reaches the request as 0.
        idAlbum = getArguments().getInt(ID_ALBUM);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        listVideos = new ArrayList<>();
        historyDB = new HistoryDB();
        saveFavorite = new FavoriteDB();
        sharedpreferencePlaylist = new SharedpreferencePlaylist();
        // Country and genre ids for the request come from the country saved in shared preferences.
        country = ShareObjectCountry.getObjectCountry(getActivity());
        try {
            // The request starts before the views below are looked up. Volley delivers the reply
            // later on the main thread, after this method has returned, so mProgressBar and the
            // RecyclerView are set by the time the listener uses them. Type 0 asks for 20 songs
            // starting at index 0.
            getNewSongInAlbum(getActivity(), 0, idAlbum, country.getIdCountry(), country.getGenreIdCountry(), 0, 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        rvSearchAlbumsDelails = (RecyclerView) view.findViewById(R.id.rv_search_albums_delails);
        mProgressBar = (ProgressBar) view.findViewById(R.id.process);
        // The progress bar stays visible until the reply comes or the request fails.
        mProgressBar.setVisibility(View.VISIBLE);
        tvNameAlbum = (TextView) view.findViewById(R.id.tv_name_album);
        tvNameArtist = (TextView) view.findViewById(R.id.tv_name_artist);
        tvGenre = (TextView) view.findViewById(R.id.tv_genre);
        imgAlbum = (ImageView) view.findViewById(R.id.img_album);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvArlist = (TextView) view.findViewById(R.id.tv_arlist);
        btnBack = (LinearLayout) view.findViewById(R.id.btn_back);
        rl_fragment = (LinearLayout) view.findViewById(R.id.rl_fragment);
        btnBack.setOnClickListener(this);
        // Must run after the text and image views above are found, since it writes into all of
        // them.
        setData();

        // The root view must take focus, or the key listener below never receives the Back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back swaps in a new FragmentSearch rather than popping the back stack. Returning
                // true consumes the key-down.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    replaceFragment(new FragmentSearch());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Copies the argument values into the header views. image must be non-null, since isEmpty is
     * called on it.
     */
    public void setData() {
        tvArlist.setText(artist);
        tvName.setText(nameAlbum);
        tvNameAlbum.setText(nameAlbum);
        tvNameArtist.setText(artist);
        tvGenre.setText(genre);
        // An empty image string skips loading and leaves the ImageView as the layout defines it.
        if (!image.isEmpty()) {
            // thumbnail(.6f) makes Glide show a copy at 60% of the target size first, then swap in
            // the full load.
            Glide.with(getActivity()).load(image).thumbnail(.6f).centerCrop().into(imgAlbum);
        }
    }

    /**
     * Builds a GET query from the six values, turns caching off and queues the request on a new
     * RequestQueue. Either listener stops that queue once the single request finishes.
     */
    public void getNewSongInAlbum(Activity activity, int type, int albumId, int countryId, int genreId, int start,
                                  int lenght) throws JSONException {
        String url = "http://api.musicapp.example/music_tube/API/1.0/get_lists.php" +
                "?type=" + type + "&albumId=" + albumId + "&countryId=" + countryId + "&genreId=" + genreId + "&start=" + start + "&lenght=" + lenght;
        // A fresh queue per call, which is why both callbacks stop it rather than leaving its
        // threads running.
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        // INVISIBLE keeps the bar's space in the layout, unlike the GONE used on
                        // error.
                        mProgressBar.setVisibility(View.INVISIBLE);
                        try {
                            // A missing "List" array or field throws JSONException. That ends the
                            // loop and keeps the rows added so far.
                            JSONArray requestArray = response.getJSONArray("List");
                            for (int i = 0; i < requestArray.length(); i++) {
                                JSONObject jsonObject = requestArray.getJSONObject(i);
                                String idVideos = jsonObject.getString("videoId");
                                String artistVideo = jsonObject.getString("artist");
                                String genreVideo = jsonObject.getString("genre");
                                String songId = jsonObject.getString("songId");
                                String imageVideo = jsonObject.getString("image");
                                String albumVideo = jsonObject.getString("titleAlbum");
                                String nameVideo = jsonObject.getString("title");
                                // The Videos constructor takes id, image, title, artist, album and
                                // genre in that order, which differs from the order the fields are
                                // read above.
                                listVideos.add(new Videos(idVideos, imageVideo, nameVideo, artistVideo, albumVideo, genreVideo));
                                // The layout manager, adapter and callbacks are set inside the
                                // loop, so rows show from the first one on. An empty List never
                                // sets an adapter.
                                rvSearchAlbumsDelails.setLayoutManager(new LinearLayoutManager(getActivity()));
                                adapterVideos = new VideoInSearchAlbumAdapter(getActivity(), listVideos);
                                // Each loop pass replaces the adapter and its delegate, so the one
                                // set on the last pass handles clicks for every row.
                                adapterVideos.delegate = new VideoInSearchAlbumAdapter.AdapterDelegate() {
                                    @Override
                                    public void onClickRow(int position, Videos videos) {
                                        // The sheet's layout is inflated fresh on each tap, and
                                        // setViewDialogPLus must wire its buttons before show().
                                        Holder holder = new ViewHolder(R.layout.dialog_videos_more);
                                        dialogPlus = DialogPlus.newDialog(getContext())
                                                .setContentHolder(holder)
                                                .setCancelable(true)
                                                .setGravity(Gravity.BOTTOM)
                                                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                                                .create();
                                        setViewDialogPLus(dialogPlus, videos);
                                        dialogPlus.show();

                                    }

                                    @Override
                                    public void onClickButton(int position, Videos videos) {
                                        // The tapped song is stored in history before the player
                                        // opens.
                                        historyDB.addHistoryMusic(getActivity(), videos);
                                        Intent intent = new Intent(getActivity(), PlayVideoMusicActivity.class);
                                        intent.putExtra("videoID", videos);
                                        intent.putExtra("position", position);
                                        // The cast holds because listVideos is an ArrayList. The
                                        // player gets the whole list plus the tapped position, so
                                        // it can move to other songs of the album.
                                        intent.putExtra("listVideo", (Serializable) listVideos);
                                        startActivity(intent);
                                    }
                                };
                                rvSearchAlbumsDelails.setAdapter(adapterVideos);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
        // Caching is off, so each visit fetches the list again instead of reusing a stored reply.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    /**
     * Wires four buttons of the sheet to the given song. Every action, including the
     * empty-playlist case, ends by dismissing the sheet.
     */
    public void setViewDialogPLus(final DialogPlus dialogPLus, final Videos videos) {
        btnAddPlaylist = (LinearLayout) dialogPLus.findViewById(R.id.btn_add_playlist);
        btnCancel = (LinearLayout) dialogPLus.findViewById(R.id.btn_Cancel);
        btnFavourite = (LinearLayout) dialogPLus.findViewById(R.id.btn_favourite);
        btnShare = (LinearLayout) dialogPLus.findViewById(R.id.btn_share);
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved playlists, a long toast is shown instead of the picker dialog.
                if (SharedpreferencePlaylist.getPlaylistItems(getActivity()).size() == 0) {
                    Toast.makeText(getActivity(), "Bạn hãy tạo PLaylist cần thêm!", Toast.LENGTH_LONG).show();
                } else {
                    dialogAddplaylistMusic(videos);
                }
                dialogPLus.dismiss();
            }
        });

        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song is stored through FavoriteDB and the sheet closes with no further
                // feedback.
                saveFavorite.addFavoriteMusic(getActivity(), videos);
                dialogPLus.dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares fixed text with a subject through the system chooser; nothing about the
                // chosen song goes into the intent.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "http://store.musicapp.example/market/";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Music Tube");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Choose one"));
                dialogPLus.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPLus.dismiss();
            }
        });

    }

    /**
     * Swaps the fragment in the rl_fragment container. commitAllowingStateLoss does not throw if
     * the activity state is already saved, but the change can then be lost on restore.
     */
    public void replaceFragment(Fragment fr) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.rl_fragment, fr);
        ft.commitAllowingStateLoss();
    }

    /**
     * Lists saved playlists in a title-less dialog. Tapping one adds songitem to that playlist by
     * name, updates its track count and closes the dialog.
     */
    public void dialogAddplaylistMusic(final Videos songitem) {
        dialogAddplaylist = new Dialog(getActivity());
        dialogAddplaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddplaylist.setContentView(R.layout.custion_dialog_addplaylistmusic_youtobe);
        final TextView tv_btn_cancel = (TextView) dialogAddplaylist.findViewById(R.id.tv_btn_cancel);
        final ListView lvAddPlaymusic = (ListView) dialogAddplaylist.findViewById(R.id.lv_addPlaymusic);
        listAddplaylist = sharedpreferencePlaylist.getPlaylistItems(getActivity());
        playlistAdapter = new CustomPlaylistAdapter(listAddplaylist, getActivity());
        lvAddPlaymusic.setAdapter(playlistAdapter);
        lvAddPlaymusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Playlists are addressed by name for the song list but by position for the count
                // edit, so both rely on listAddplaylist matching the stored order.
                sharedpreferencePlaylist.addSongToPlaylist(getActivity(), songitem, listAddplaylist.get(position).getName());
                List<Videos> listSongsInPlaylist = sharedpreferencePlaylist.getSongsInPlaylist(getActivity(), listAddplaylist.get(position).getName());
                // The count is read back after the add rather than incremented. For example, a
                // playlist holding 3 songs stores whatever size getSongsInPlaylist now returns,
                // such as 4.
                int numTracks =listSongsInPlaylist.size();
                sharedpreferencePlaylist.editPlaylistItemNumTracks(getActivity(),position,numTracks);
                dialogAddplaylist.dismiss();
            }
        });
        // Starts from the window's current attributes and sets width and height to wrap content,
        // so the dialog sizes itself to its list.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialogAddplaylist.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        tv_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddplaylist.dismiss();
            }
        });
        dialogAddplaylist.show();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_back: {
                replaceFragment(new FragmentSearch());
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
