/*
 * Shows the songs of one album and lets the user play them or act on each one. onCreate reads the
 * album's image, name, artist, genre, id and a return code from the arguments. onCreateView fills
 * the header views and starts a Volley request for up to 100 songs, and the response fills
 * listVideos and the RecyclerView adapter. Each row opens either a bottom-sheet menu (playlist,
 * share, favourite, cancel) or the player, which receives the whole listVideos. The back key and
 * the back button both use the check code to rebuild the previous screen through replaceFragment.
 */
package com.synerex.musictube.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.activity.PlayVideoMusicActivity;
import com.synerex.musictube.adapter.CustomPlaylistAdapter;
import com.synerex.musictube.adapter.VideoInAlbumAdapter;
import com.synerex.musictube.data.FavoriteDB;
import com.synerex.musictube.data.HistoryDB;
import com.synerex.musictube.object.Artist;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.object.Genre;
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

public class FragmentAlbumDetails extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onCreate; the return code uses the literal key "CHECK"
     * instead of a constant.
     */
    public static String IMAGE = "IMAGE";
    public static String NAME_ALBUM = "NAME_ALBUM";
    public static String ARTIST_ALBUM = "ARTIST_ALBUM";
    public static String GENRE_ALBUM = "GENRE_ALBUM";
    public static String ID_ALBUM = "ID_ALBUM";

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private VideoInAlbumAdapter adapterVideos;
    private Country country;
    private Context context;
    /**
     * Created empty in each onCreateView and only appended to by the response handler, so a
     * recreated view starts from an empty list and refetches.
     */
    private List<Videos> listVideos;
    private HistoryDB historyDB;
    /**
     * Rebuilt on every row tap; setViewDialogPLus binds the buttons of whichever sheet is current.
     */
    private DialogPlus dialogPlus;
    private LinearLayout btnAddPlaylist, btnMoreInfo, btnFavourite, btnShare, btnAddYoutobeAccount, btnCancel;
    private int idAlbum;
    private String genre, artist, image, nameAlbum;
    private Videos videos;
    private FavoriteDB saveFavorite;
    private Dialog dialogAddplaylist;
    private List<Playlist> listAddplaylist;
    private SharedpreferencePlaylist sharedpreferencePlaylist;
    private CustomPlaylistAdapter playlistAdapter;
    /**
     * Return target for back navigation: 0 goes to FragmentTop, 1 to FragmentArtistDetails, 2 to
     * FragmentGerneDetails; any other value leaves the screen in place.
     */
    private int check;

    /**
     * Builds a fresh fragment with all six values in its arguments; onCreate reads them back, so
     * the fragment must be created this way or getArguments() is null there. It is an instance
     * method, so callers write new FragmentAlbumDetails().newInstance(...).
     */
    public FragmentAlbumDetails newInstance(int check, String imageAlbum, int idAlbum, String nameAlbum, String artist, String genre) {
        FragmentAlbumDetails fragmentAlbumDetails = new FragmentAlbumDetails();
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE, imageAlbum);
        bundle.putInt(ID_ALBUM, idAlbum);
        bundle.putString(NAME_ALBUM, nameAlbum);
        bundle.putString(ARTIST_ALBUM, artist);
        bundle.putString(GENRE_ALBUM, genre);
        bundle.putInt("CHECK", check);
        fragmentAlbumDetails.setArguments(bundle);
        return fragmentAlbumDetails;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing string keys come back null and missing int keys come back 0, so an absent CHECK
        // behaves like a return to FragmentTop.
        image = getArguments().getString(IMAGE);
        nameAlbum = getArguments().getString(NAME_ALBUM);
        artist = getArguments().getString(ARTIST_ALBUM);
        genre = getArguments().getString(GENRE_ALBUM);
        idAlbum = getArguments().getInt(ID_ALBUM);
        check = getArguments().getInt("CHECK");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.context = context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The database helpers, playlist store and country are created per view; country supplies
        // the country and genre ids sent with the request.
        View v = inflater.inflate(R.layout.fragment_album_details, container, false);
        historyDB = new HistoryDB();
        saveFavorite = new FavoriteDB();
        sharedpreferencePlaylist = new SharedpreferencePlaylist();
        country = ShareObjectCountry.getObjectCountry(getActivity());
        listVideos = new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.rcy_song_album);
        try {
            // Fetches with type 0, start 0 and length 100. For album 12, country 3 and genre 5 the
            // query is type=0&albumId=12&countryId=3&genreId=5&start=0&lenght=100. progressBar is
            // assigned only a few lines later, which works because Volley delivers its callbacks
            // on the main thread after onCreateView has returned.
            getNewSongInAlbum(getActivity(), 0, idAlbum, country.getIdCountry(), country.getGenreIdCountry(), 0, 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressBar = (ProgressBar) v.findViewById(R.id.process);
        progressBar.setVisibility(View.VISIBLE);
        TextView tvNameAlbum = (TextView) v.findViewById(R.id.tv_name_album);
        TextView tvNameArtist = (TextView) v.findViewById(R.id.tv_name_artist);
        TextView tvGenre = (TextView) v.findViewById(R.id.tv_genre);
        ImageView imgAlbum = (ImageView) v.findViewById(R.id.img_album);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tvArlist = (TextView) v.findViewById(R.id.tv_arlist);
        LinearLayout btnBack = (LinearLayout) v.findViewById(R.id.btn_back);
        tvArlist.setText(artist);
        tvName.setText(nameAlbum);
        tvNameAlbum.setText(nameAlbum);
        tvNameArtist.setText(artist);
        tvGenre.setText(genre);
        // An empty image string skips loading, so the layout's default image stays; otherwise
        // Glide shows img_preload until the cropped image arrives.
        if (!image.isEmpty()) {
            Glide.with(context)
                    .load(image)
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(imgAlbum);
        }
        btnBack.setOnClickListener(this);

        //Su kien back man hinh
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // The BACK key-down is acted on and consumed here, so the activity's own back
                // handling does not run while this view has focus.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Same three-way choice as onClick for btn_back. Message 1 goes to the target
                    // fragment's static handler before the replacement. For artist and genre, the
                    // target's counts and name are read back from ShareObjectCountry, so they must
                    // have been saved there earlier.
                    if (check == 0) {
                        FragmentTop.handler.sendEmptyMessage(1);
                        replaceFragment(new FragmentTop());
                    } else if (check == 1) {
                        FragmentArtistDetails.handler.sendEmptyMessage(1);
                        Artist artist = ShareObjectCountry.getObjectArtist(getActivity());
                        replaceFragment(new FragmentArtistDetails().newInstance(artist.getTotalSongs(), artist.getTotalAlbums(), "", artist.getNameArtist(), ""));
                    } else if (check == 2) {
                        FragmentGerneDetails.handler.sendEmptyMessage(1);
                        Genre genre = ShareObjectCountry.getObjectGenre(getActivity());
                        replaceFragment(new FragmentGerneDetails().newInstance(genre.getNameGenre(), genre.getTotalSong(), genre.getTotalAlbum()));
                    }
                    handled = true;
                }
                return handled;
            }
        });
        return v;
    }

    /**
     * Binds the menu buttons of the sheet just created for one row, capturing that row's video.
     * Every button dismisses the sheet after acting.
     */
    public void setViewDialogPLus(final DialogPlus dialogPLus, final Videos videos) {
        btnAddPlaylist = (LinearLayout) dialogPLus.findViewById(R.id.btn_add_playlist);
        btnCancel = (LinearLayout) dialogPLus.findViewById(R.id.btn_Cancel);
        btnFavourite = (LinearLayout) dialogPLus.findViewById(R.id.btn_favourite);
        btnShare = (LinearLayout) dialogPLus.findViewById(R.id.btn_share);
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved playlists only a toast is shown; otherwise the picker dialog
                // opens. The sheet closes in both cases.
                if (SharedpreferencePlaylist.getPlaylistItems(getActivity()).size() == 0) {
                    Toast.makeText(getActivity(), "Bạn hãy tạo PLaylist cần thêm!", Toast.LENGTH_LONG).show();
                } else {

                    dialogAddplaylistMusic(videos);
                }
                dialogPLus.dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a fixed subject and a fixed text through the system chooser; nothing from
                // the selected video is included.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "http://store.vendor.example/market/";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Music Tube");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Choose one"));
                dialogPLus.dismiss();
            }
        });
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the row's video through FavoriteDB, then closes the sheet.
                saveFavorite.addFavoriteMusic(getActivity(), videos);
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
     * Modal list of saved playlists for adding one song. Tapping a row adds the song to that
     * playlist by name, re-reads the playlist's songs and writes their count back to the item at
     * the same position. Position and name both come from listAddplaylist, loaded from the same
     * store at open time.
     */
    public void dialogAddplaylistMusic(final Videos songitem) {
        dialogAddplaylist = new Dialog(getActivity());
        dialogAddplaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddplaylist.setContentView(R.layout.custion_dialog_addplaylistmusic_youtobe);
        TextView tv_btn_cancel = (TextView) dialogAddplaylist.findViewById(R.id.tv_btn_cancel);
        ListView lvAddPlaymusic = (ListView) dialogAddplaylist.findViewById(R.id.lv_addPlaymusic);
        listAddplaylist = SharedpreferencePlaylist.getPlaylistItems(getActivity());
        playlistAdapter = new CustomPlaylistAdapter(listAddplaylist, getActivity());
        lvAddPlaymusic.setAdapter(playlistAdapter);
        lvAddPlaymusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                sharedpreferencePlaylist.addSongToPlaylist(getActivity(), songitem, listAddplaylist.get(position).getName());
                List<Videos> listSongsInPlaylist = SharedpreferencePlaylist.getSongsInPlaylist(getActivity(), listAddplaylist.get(position).getName());
                // The count is taken after the add. A playlist holding 4 songs gets numTracks 5,
                // unless addSongToPlaylist declined the song.
                int numTracks = listSongsInPlaylist.size();
                sharedpreferencePlaylist.editPlaylistItemNumTracks(getActivity(), position, numTracks);
                dialogAddplaylist.dismiss();
            }
        });
        // Copies the window's current attributes and changes only width and height, so the dialog
        // wraps its content and keeps every other window setting.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialogAddplaylist.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        tv_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddplaylist.dismiss();
            }
        });
        dialogAddplaylist.show();
    }

    /**
     * Swaps whatever is in rl_fragment for the given fragment with the app's enter/exit and pop
     * animations. It is not added to the back stack, so the system back does not return here.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(
                R.anim.enter,
                R.anim.exit,
                R.anim.pop_enter,
                R.anim.pop_exit);

        ft.replace(R.id.rl_fragment, fragment);
        ft.commit();
    }

    /**
     * Builds a new RequestQueue per call and stops it in both callbacks, so its worker threads end
     * once this single request finishes.
     */
    public void getNewSongInAlbum(Activity activity, int type, int albumId, int countryId, int genreId, int start, int lenght) throws JSONException {
        String url = "http://api.vendor.example/music_tube/API/1.0/get_lists.php?type=" + type + "&albumId=" + albumId
                + "&countryId=" + countryId + "&genreId=" + genreId + "&start=" + start + "&lenght=" + lenght;
        Log.e("JSONSONGINALBUM", url);
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner is hidden before parsing, so it disappears even when parsing fails.
                requestQueue.stop();
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONArray list = response.getJSONArray("List");
                    Log.e("JSON", response.toString());
                    // With an empty List, no adapter is set.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject object = list.getJSONObject(i);
                        String idVideo = object.getString("videoId");
                        String artistVideo = object.getString("artist");
                        String genreVideo = object.getString("genre");
                        // songId is read and discarded, but getString still throws if it is
                        // missing. Like any other missing field, that ends the loop, keeping the
                        // songs parsed before it.
                        object.getString("songId");
                        String imageVideo = object.getString("image");
                        String albumVideo = object.getString("titleAlbum");
                        String nameVideo = object.getString("title");

                        listVideos.add(new Videos(idVideo, imageVideo, nameVideo, artistVideo, albumVideo, genreVideo));
                        // The layout manager and adapter are rebuilt on every pass, each over the
                        // same growing listVideos. With 3 items the third pass leaves an adapter
                        // showing all 3; with a parse error on item 2 the adapter from pass 1
                        // shows one song.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapterVideos = new VideoInAlbumAdapter(getActivity(), listVideos);
                        adapterVideos.delegate = new VideoInAlbumAdapter.AdapterDelegate() {
                            @Override
                            public void onClickRow(int position, Videos videos) {
                                Holder holder = new ViewHolder(R.layout.dialog_videos_more);
                                dialogPlus = DialogPlus.newDialog(getContext())
                                        .setContentHolder(holder)
                                        .setCancelable(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setExpanded(true, WindowManager.LayoutParams.WRAP_CONTENT)
                                        .create();
                                setViewDialogPLus(dialogPlus, videos);
                                dialogPlus.show();
                            }

                            @Override
                            public void onClickButton(int position, Videos videos) {
                                // Logs the play in history and saves the video through
                                // ShareObjectCountry before launching the player. The player gets
                                // the tapped video, its index and the full list; the cast works
                                // because listVideos is an ArrayList.
                                historyDB = new HistoryDB();
                                historyDB.addHistoryMusic(getActivity(), videos);
                                ShareObjectCountry.saveObjectVideos(getActivity(), videos);
                                Intent i = new Intent(getActivity(), PlayVideoMusicActivity.class);
                                i.putExtra("videoID", videos);
                                i.putExtra("position", position);
                                i.putExtra("listVideo", (Serializable) listVideos);
                                startActivity(i);
                            }
                        };
                        recyclerView.setAdapter(adapterVideos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // Errors are logged and the progress bar is hidden. The list stays empty.
                Log.e("error5", "tag that bai " + error.getMessage());
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        // Disables Volley's response cache, so each visit downloads the album list again.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    @Override
    public void onClick(View view) {
        // Only btn_back is registered here; its branches match the BACK key handler in
        // onCreateView.
        switch (view.getId()) {
            case R.id.btn_back:
                if (check == 0) {
                    FragmentTop.handler.sendEmptyMessage(1);
                    replaceFragment(new FragmentTop());
                } else if (check == 1) {
                    FragmentArtistDetails.handler.sendEmptyMessage(1);
                    Artist artist = ShareObjectCountry.getObjectArtist(getActivity());
                    replaceFragment(new FragmentArtistDetails().newInstance(artist.getTotalSongs(), artist.getTotalAlbums(), "", artist.getNameArtist(), ""));
                } else if (check == 2) {
                    FragmentGerneDetails.handler.sendEmptyMessage(1);
                    Genre genre = ShareObjectCountry.getObjectGenre(getActivity());
                    replaceFragment(new FragmentGerneDetails().newInstance(genre.getNameGenre(), genre.getTotalSong(), genre.getTotalAlbum()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds nothing to the base teardown; the Volley queues are already stopped in their own
     * callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
