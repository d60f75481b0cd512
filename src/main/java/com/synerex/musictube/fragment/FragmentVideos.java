/*
 * Shows a scrolling list of videos and the actions that can be taken on each one. newInstance
 * stores a raw data string and a mode number as arguments, and onCreate copies them into fields.
 * onViewCreated parses a data string into Videos and hands the list to setRecyclerView. The
 * adapter's delegate then does one of two things. It either opens a bottom sheet whose buttons
 * save a favourite, add to a playlist, share or close, or it records history and starts the
 * player. The mode also decides where the back key leads, through replaceFragment or the activity.
 */
package com.synerex.musictube.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.musictube.R;
import com.synerex.musictube.activity.PlayVideoMusicActivity;
import com.synerex.musictube.adapter.CustomPlaylistAdapter;
import com.synerex.musictube.adapter.VideosAdapter;
import com.synerex.musictube.data.FavoriteDB;
import com.synerex.musictube.data.HistoryDB;
import com.synerex.musictube.object.Playlist;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.sharedpreference.SharedpreferencePlaylist;
import com.synerex.musictube.utils.DataTemp;
import com.synerex.musictube.utils.ReadWriteData;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideos extends Fragment {
    public boolean check = false;
    /**
     * Public and filled with an empty Videos in onViewCreated; the callbacks below take their own
     * videos parameter, which hides this field.
     */
    public Videos videos = null;
    private VideosAdapter adapterVideos;
    private RecyclerView recyclerView;
    private List<Videos> listVideos;
    private List<Playlist> listAddplaylist;
    private CustomPlaylistAdapter playlistAdapter;

    private LinearLayout btnAddYoutobeAccount, btnAddPlaylist, btnFavourite, btnShare, btnCancel;

    private FavoriteDB saveFavorite;
    private Dialog dialogAddplaylist;
    private SharedpreferencePlaylist sharedpreferencePlaylist;
    private DialogPlus dialogPlus;
    private HistoryDB historyDB;
    /**
     * Raw video data passed in through the DATA argument; used directly in mode 0 and as the
     * fallback in modes 1 and 2.
     */
    private String data;
    /**
     * Mode from the CHECK argument. 1 and 2 load after a delay from a saved source, and any other
     * value parses data at once.
     */
    private int checkVideo;
    private String dataVideoInArtist;
    private String temp;
    private String name = null;
    private String image = null;
    private ProgressBar progressBar;
    private DataTemp dataTemp = new DataTemp();
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that constructs
     * the fragment, so the delayed loads run on that thread.
     */
    private Handler delayHandler = new Handler();
    public int t = 0;

    /**
     * Returns a new fragment rather than this one. The receiver is only used to reach the method,
     * and the result carries its inputs as arguments so they outlive re-creation.
     */
    public FragmentVideos newInstance(String data, int check) {
        FragmentVideos fragmentVideos = new FragmentVideos();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", data);
        bundle.putInt("CHECK", check);
        fragmentVideos.setArguments(bundle);
        return fragmentVideos;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the DATA and CHECK arguments that newInstance sets.
        data = getArguments().getString("DATA");
        checkVideo = getArguments().getInt("CHECK");
        temp = dataTemp.readTempData();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // parent itself.
        View view = inflater.inflate(R.layout.fragment_videos, parent, false);
        progressBar = (ProgressBar) view.findViewById(R.id.process);
        // The root must be focusable and hold focus, otherwise the key listener never receives the
        // BACK key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // A BACK key-down is always consumed, whatever checkVideo holds. Mode 0 hands it to the
                // activity, mode 1 returns to FragmentTop and mode 2 returns to FragmentGernes.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (checkVideo == 0) {
                        getActivity().onBackPressed();
                    } else if (checkVideo == 1) {
                        // Message 2 is sent to FragmentTop's static handler before the swap, so it
                        // is queued before the new FragmentTop is committed.
                        FragmentTop.handler.sendEmptyMessage(2);
                        replaceFragment(new FragmentTop());


                    } else if (checkVideo == 2) {
                        replaceFragment(new FragmentGernes());
                    }
                    result = true;
                }
                return result;
            }
        });
        return view;

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // All fields are rebuilt each time the view is created, so state from an earlier view is
        // dropped.
        listVideos = new ArrayList<>();
        videos = new Videos();
        saveFavorite = new FavoriteDB();
        sharedpreferencePlaylist = new SharedpreferencePlaylist();
        listAddplaylist = new ArrayList<>();
        historyDB = new HistoryDB();
        final ReadWriteData readWriteData = new ReadWriteData();
        if (checkVideo == 1) {
            progressBar.setVisibility(View.VISIBLE);
            // After 2000 ms the list is read from ReadWriteData; if that read is empty, the data
            // argument is parsed instead. The progress bar covers the wait and is hidden
            // afterwards.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataVideoInArtist = readWriteData.readVideoInArlists();
                    if (dataVideoInArtist.equalsIgnoreCase("")) {
                        dataVideoInArtist = data;
                    }
                    listVideos = readWriteData.parseDataVideo(dataVideoInArtist);
                    // recyclerView is looked up here, inside the delayed task, so setRecyclerView
                    // must not run before this line in modes 1 and 2.
                    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    setRecyclerView();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, 2000);
        } else if (checkVideo == 2) {
            progressBar.setVisibility(View.VISIBLE);
            // Same as mode 1, but it waits 1500 ms and reads from DataTemp instead of
            // ReadWriteData.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataVideoInArtist = dataTemp.readVideoData();
                    if (dataVideoInArtist.equalsIgnoreCase("")) {
                        dataVideoInArtist = data;
                    }
                    listVideos = readWriteData.parseDataVideo(dataVideoInArtist);
                    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    setRecyclerView();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, 1500);
        } else {
            listVideos = readWriteData.parseDataVideo(data);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            setRecyclerView();
        }
    }

    /**
     * Rebuilds the adapter from the current listVideos, so it must be called after listVideos is
     * assigned and recyclerView is found.
     */
    public void setRecyclerView() {
        adapterVideos = new VideosAdapter(getActivity(), listVideos);
        recyclerView.setAdapter(adapterVideos);
        adapterVideos.delegate = new VideosAdapter.AdapterDelegate() {
            @Override
            public void onClickRow(int position, final Videos videos) {
                Holder holder = new ViewHolder(R.layout.dialog_videos_more);
                // A new bottom sheet is built on every row tap, and dialogPlus keeps only the
                // latest one.
                dialogPlus = DialogPlus.newDialog(getContext())
                        .setContentHolder(holder)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                dialogPlus.show();
                // Buttons are wired after show(); their views are looked up inside the sheet's
                // content.
                setViewDialogPLusVideos(dialogPlus, videos);
            }

            @Override
            public void onClickButton(int position, Videos videos) {
                // History and the saved current video are written before the player starts.
                historyDB.addHistoryMusic(getActivity(), videos);
                ShareObjectCountry.saveObjectVideos(getActivity(), videos);
                Intent i = new Intent(getActivity(), PlayVideoMusicActivity.class);
                i.putExtra("videoID", videos);
                i.putExtra("position", position);
                // The cast succeeds only if the runtime list object is Serializable; otherwise a
                // ClassCastException is thrown here.
                i.putExtra("listVideo", (Serializable) listVideos);
                startActivity(i);
            }
        };
    }

    /**
     * Each button closes the sheet itself after its action. Add to playlist closes it even when
     * only a toast was shown.
     */
    public void setViewDialogPLusVideos(final DialogPlus dialogPLus, final Videos videos) {
        btnAddPlaylist = (LinearLayout) dialogPLus.findViewById(R.id.btn_add_playlist);
        btnCancel = (LinearLayout) dialogPLus.findViewById(R.id.btn_Cancel);
        btnFavourite = (LinearLayout) dialogPLus.findViewById(R.id.btn_favourite);
        btnShare = (LinearLayout) dialogPLus.findViewById(R.id.btn_share);
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Favourite", videos.getNameVideo());
                saveFavorite.addFavoriteMusic(getActivity(), videos);
                dialogPLus.dismiss();
            }
        });
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no playlists stored, a toast is shown instead of the picker, so the picker
                // never opens on an empty list.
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
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Only a fixed store link is shared, not the chosen video.
                String shareBody = "http://store.example/market/";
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
     * Opens a plain titleless dialog listing the stored playlists. Tapping a row adds the video to
     * the playlist with that name and updates its track count.
     */
    public void dialogAddplaylistMusic(final Videos videos) {
        dialogAddplaylist = new Dialog(getActivity());
        dialogAddplaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddplaylist.setContentView(R.layout.custion_dialog_addplaylistmusic_youtobe);
        TextView tv_btn_cancel = (TextView) dialogAddplaylist.findViewById(R.id.tv_btn_cancel);
        ListView lvAddPlaymusic = (ListView) dialogAddplaylist.findViewById(R.id.lv_addPlaymusic);
        // Reloaded on each open so the rows match the stored order that editPlaylistItemNumTracks
        // indexes by position.
        listAddplaylist = SharedpreferencePlaylist.getPlaylistItems(getActivity());
        playlistAdapter = new CustomPlaylistAdapter(listAddplaylist, getActivity());
        lvAddPlaymusic.setAdapter(playlistAdapter);
        lvAddPlaymusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sharedpreferencePlaylist.addSongToPlaylist(getActivity(), videos, listAddplaylist.get(position).getName());
                // The count is read back after the add rather than incremented. For example, if
                // the playlist at row 1 now holds 4 songs, 4 is written to item 1, whatever the
                // add did with duplicates.
                List<Videos> listSongsInPlaylist = SharedpreferencePlaylist.getSongsInPlaylist(getActivity(), listAddplaylist.get(position).getName());
                int numTracks = listSongsInPlaylist.size();
                sharedpreferencePlaylist.editPlaylistItemNumTracks(getActivity(), position, numTracks);
                dialogAddplaylist.dismiss();
            }
        });
        // Copying the window's attributes first keeps its other settings. Only the size is changed
        // to wrap the content, and it is applied before show().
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A delayed load still pending must not run on this fragment once it is gone.
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Swaps the content of rl_fragment with enter and exit animations. Nothing is put on the back
     * stack, so going back is handled by the key listener building a new fragment.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.rl_fragment, fragment);
        ft.commit();
    }
}
