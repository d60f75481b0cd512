/*
 * Shows one album's header and its song list, using the image, id, name, artist and genre packed
 * into the arguments bundle by newInstance. onCreate copies those arguments into fields.
 * onViewCreated then starts a request for the album's songs, binds the header views and hooks the
 * back key, which replaces the fragment with FragmentSearchArlistsDetails. The request is issued
 * before mProgressBar and the RecyclerView are looked up; this works because Volley delivers the
 * response later on the main thread, after onViewCreated has returned. Tapping a song row opens a
 * bottom sheet of actions (playlist, favourite, share, cancel), while its play button records
 * history and starts the player with the whole list.
 */
package com.synerex.musictube.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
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

public class FragmentSearchArtistAlbumsDetails extends Fragment implements View.OnClickListener {
    private TextView tvNameAlbum, tvNameArtist, tvGenre, tvName, tvArlist;
    private ImageView imgAlbum;
    private String image, nameAlbum, artist, genre;
    private int idAlbum;
    /**
     * Keys of the arguments bundle, shared by newInstance (writer) and onCreate (reader); they
     * must stay identical on both sides.
     */
    public static String IMAGE = "IMAGE";
    public static String NAME_ALBUM = "NAME_ALBUM";
    public static String ARTIST_ALBUM = "ARTIST_ALBUM";
    public static String GENRE_ALBUM = "GENRE_ALBUM";
    public static String ID_ALBUM = "ID_ALBUM";
    /**
     * Called on an instance but returns a separate new fragment that carries the five values as
     * arguments; the receiving instance is not changed.
     */
    public FragmentSearchArtistAlbumsDetails newInstance(String image, int idAlbum, String nameAlbum, String artistAlbum, String genreAlbum) {
        FragmentSearchArtistAlbumsDetails fragmentAlbumDetails = new FragmentSearchArtistAlbumsDetails();
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE, image);
        bundle.putInt(ID_ALBUM, idAlbum);
        bundle.putString(NAME_ALBUM, nameAlbum);
        bundle.putString(ARTIST_ALBUM, artistAlbum);
        bundle.putString(GENRE_ALBUM,genreAlbum );
        fragmentAlbumDetails.setArguments(bundle);
        return fragmentAlbumDetails;
    }

    private List<Videos> listVideos;
    private RecyclerView rvSearchAlbumsDelails;
    private ProgressBar mProgressBar;
    private LinearLayout btnBack, rl_fragment;
    private VideoInSearchAlbumAdapter adapterVideos;
    private Videos videos;
    private Dialog dialogAddplaylist;
    private LinearLayout btnAddPlaylist, btnCancel, btnFavourite, btnShare, btnMoreInfo, btnAddYoutobeAccount;
    private FavoriteDB saveFavorite;
    private List<Playlist> listAddplaylist;
    private CustomPlaylistAdapter playlistAdapter;
    private HistoryDB historyDB;
    private SharedpreferencePlaylist sharedpreferencePlaylist;
    private BroadcastReceiver broadcastReceiver;
    private DialogPlus dialogPlus;
    private Country country;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search_albums_delails, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance, since getArguments() is otherwise null; a
        // missing ID_ALBUM entry reads back as 0.
        image = getArguments().getString(IMAGE);
        nameAlbum = getArguments().getString(NAME_ALBUM);
        artist = getArguments().getString(ARTIST_ALBUM);
        genre = getArguments().getString(GENRE_ALBUM);
        idAlbum = getArguments().getInt(ID_ALBUM);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The same list object is filled by the response, shown by the adapter and passed whole to
        // the player, so it must not be replaced after the request starts.
        listVideos = new ArrayList<>();
        historyDB = new HistoryDB();
        saveFavorite = new FavoriteDB();
        sharedpreferencePlaylist = new SharedpreferencePlaylist();
        country = ShareObjectCountry.getObjectCountry(getActivity());
        try {
            // Asks for type 0 entries of this album from offset 0, at most 20; for example idAlbum
            // 7 with country ids 1 and 3 produces a query ending in
            // type=0&albumId=7&countryId=1&genreId=3&start=0&lenght=20.
            getNewSongInAlbum(getActivity(), 0, idAlbum, country.getIdCountry(), country.getGenreIdCountry(), 0, 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rvSearchAlbumsDelails = (RecyclerView) view.findViewById(R.id.rv_search_albums_delails);
        mProgressBar = (ProgressBar) view.findViewById(R.id.process);
        // Stays visible until the request either succeeds or fails.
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
        // Must run after the header views above are looked up, because setData writes straight
        // into them.
        setData();
        // The root view has to be focusable and hold focus, or its key listener never receives the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean isFragmentBack = false;
                // Returning true consumes the back key-down, so the activity does not also pop its
                // own back stack. Every other key event falls through with false.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The new fragment goes into the same rl_fragment container through
                    // replaceFragment, which uses no back stack.
                    replaceFragment(new FragmentSearchArlistsDetails());
                    isFragmentBack = true;
                }
                return isFragmentBack;
            }
        });
    }

    /**
     * tvName and tvNameAlbum both show the album name. Glide is skipped for an empty image string,
     * so imgAlbum keeps whatever the layout gives it.
     */
    public void setData() {
        tvArlist.setText(artist);
        tvName.setText(nameAlbum);
        tvNameAlbum.setText(nameAlbum);
        tvNameArtist.setText(artist);
        tvGenre.setText(genre);
        if (!image.isEmpty()) {
            // thumbnail(0.6f) first shows a copy at 60% of the full size, then swaps in the full
            // image, center-cropped to the view.
            Glide.with(getActivity())
                    .load(image)
                    .thumbnail(0.6f)
                    .centerCrop()
                    .into(imgAlbum);
        }

    }

    /**
     * Sends a GET request with the given filters and paging; the reply must be an object whose
     * "List" array holds entries with the keys read below. A missing key throws JSONException and
     * stops the loop, but the entries parsed before it remain on screen, because the adapter is
     * reset after each entry.
     */
    public void getNewSongInAlbum(final Activity activity, int type, int idAlbum, int idCountry, int genreId, int start, int length) throws JSONException {
        String url = "http://music-api.example/music_tube/API/1.0/get_lists.php?type=" + type + "&albumId=" + idAlbum + "&countryId=" + idCountry + "&genreId=" + genreId + "&start=" + start + "&lenght=" + length;
        // A new request queue is created on every call and stopped when its one request ends.
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestQueue.stop();
                // INVISIBLE keeps the bar's layout space, whereas the error path uses GONE and
                // frees it.
                mProgressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONArray jsonArray = response.getJSONArray("List");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String videoId = jsonObject.getString("videoId");
                        String artist = jsonObject.getString("artist");
                        String genre = jsonObject.getString("genre");
                        // read only so that an entry without a song id fails like the others
                        jsonObject.getString("songId");
                        String image = jsonObject.getString("image");
                        String titleAlbum = jsonObject.getString("titleAlbum");
                        String title = jsonObject.getString("title");

                        // Argument order is videoId, image, title, artist, album title, genre.
                        listVideos.add(new Videos(videoId, image, title, artist, titleAlbum, genre));
                        // The layout manager and adapter are rebuilt for every entry, so after n
                        // entries the last adapter shows all n; an empty "List" leaves the
                        // RecyclerView with no adapter.
                        rvSearchAlbumsDelails.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapterVideos = new VideoInSearchAlbumAdapter(getActivity(), listVideos);
                        // Row taps open the action sheet for that video, and taps on the row's
                        // button play it.
                        adapterVideos.delegate = new VideoInSearchAlbumAdapter.AdapterDelegate() {
                            @Override
                            public void onClickRow(int position, Videos video) {
                                // Builds a fresh bottom sheet on every tap; it wraps its content
                                // and can be dismissed by touching outside it.
                                Holder holder = new ViewHolder(R.layout.dialog_videos_more);
                                dialogPlus = DialogPlus.newDialog(getContext())
                                        .setContentHolder(holder)
                                        .setCancelable(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .create();
                                // The buttons are wired before show(), so the sheet is never
                                // visible without its handlers.
                                setViewDialogPLus(dialogPlus, video);
                                dialogPlus.show();
                            }

                            @Override
                            public void onClickButton(int position, Videos videos) {
                                // The play is recorded in history before the player starts.
                                historyDB.addHistoryMusic(getActivity(), videos);
                                Intent i = new Intent(getActivity(), PlayVideoMusicActivity.class);
                                // The player receives the chosen video, its index and the whole
                                // list; the ArrayList created in onViewCreated is Serializable,
                                // which is what the cast depends on.
                                i.putExtra("videoID", videos);
                                i.putExtra("position", position);
                                i.putExtra("listVideo", (Serializable) listVideos);
                                startActivity(i);
                            }
                        };
                        rvSearchAlbumsDelails.setAdapter(adapterVideos);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // On failure only the spinner is hidden; no message is shown and the list stays
                // empty.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // With caching off, every opening of the screen fetches the list again.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    /**
     * Looks up the sheet's buttons and stores them in fields, which are overwritten each time a
     * sheet opens. Each action dismisses the sheet once it is done.
     */
    public void setViewDialogPLus(final DialogPlus dialogPLus, final Videos videos) {
        btnAddPlaylist = (LinearLayout) dialogPLus.findViewById(R.id.btn_add_playlist);
        btnCancel = (LinearLayout) dialogPLus.findViewById(R.id.btn_Cancel);
        btnFavourite = (LinearLayout) dialogPLus.findViewById(R.id.btn_favourite);
        btnShare = (LinearLayout) dialogPLus.findViewById(R.id.btn_share);
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved playlists a toast is shown instead of the picker; the sheet is
                // dismissed in both cases.
                int size_list = SharedpreferencePlaylist.getPlaylistItems(getActivity()).size();
                if (size_list == 0) {
                    Toast.makeText(getActivity(), "Bạn hãy tạo PLaylist cần thêm!", Toast.LENGTH_LONG).show();
                } else {
                    dialogAddplaylistMusic(videos);
                }
                dialogPLus.dismiss();
            }
        });
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFavorite.addFavoriteMusic(getActivity(), videos);
                dialogPLus.dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text is a fixed store link with the subject "Music Tube"; nothing
                // about the chosen video is included.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "http://store.example/market/";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Music Tube");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Choose one"));
                dialogPLus.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPLus.dismiss();
            }
        });
    }

    /**
     * commitAllowingStateLoss lets this run even after the activity has saved its state, for
     * example from the back key, at the cost of the change being lost if the activity is restored.
     * The transaction is not added to the back stack.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.rl_fragment, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Lists saved playlists in a plain dialog; tapping one adds the song to the playlist with that
     * name and then stores the playlist's track count. The count is re-read from the store rather
     * than incremented, and it is written by list index i, so the stored playlist order must match
     * the order shown here.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sharedpreferencePlaylist.addSongToPlaylist(getActivity(), songitem, listAddplaylist.get(i).getName());
                List<Videos> listSongsInPlaylist = SharedpreferencePlaylist.getSongsInPlaylist(getActivity(), listAddplaylist.get(i).getName());
                int numTracks = listSongsInPlaylist.size();
                sharedpreferencePlaylist.editPlaylistItemNumTracks(getActivity(), i, numTracks);
                dialogAddplaylist.dismiss();
            }
        });

        // Copies the window's current attributes and then sets both width and height to wrap
        // content, so the dialog sizes itself to its list.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialogAddplaylist.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        tv_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAddplaylist.dismiss();
            }
        });
        dialogAddplaylist.show();
    }


    /********************
     * Set button back
     ********************/
    @Override
    public void onClick(View view) {
        // Only btn_back is registered with this listener; it performs the same replacement as the
        // back key.
        switch (view.getId()) {
            case R.id.btn_back:
                replaceFragment(new FragmentSearchArlistsDetails());
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; any exception is ignored so
        // that destruction always completes.
        try {
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        }catch (Exception e){

        }
    }
}
