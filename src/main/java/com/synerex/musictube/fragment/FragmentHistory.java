/*
 * Shows the user's play history as a list, showing first the entry stored last, with per-row
 * actions. onViewCreated creates the HistoryDB, FavoriteDB and playlist helpers and calls
 * setDataRecyclerView, which loads history and attaches a VideosAdapter with a delegate. A row tap
 * stores the chosen video in the videos field and opens a bottom sheet offering add-to-playlist,
 * share, add-to-favorites and cancel. A button tap logs the video to history again and starts
 * PlayVideoMusicActivity with the whole list. The hardware back key pops the back stack, and the
 * on-screen back button replaces this fragment with FragmentPlaylist.
 */
package com.synerex.musictube.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.synerex.musictube.sharedpreference.SharedpreferencePlaylist;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class FragmentHistory extends Fragment implements View.OnClickListener {
    private RecyclerView rvHistory;
    private LinearLayoutManager linearLayoutManager;
    private VideosAdapter videosAdapter;
    /**
     * History entries in display order after the in-place reverse; handed whole to the player
     * together with the tapped position.
     */
    private List<Videos> videosList;
    private ImageView btnBack;
    private HistoryDB historyDB;
    private FavoriteDB favoriteDB;
    private LinearLayout btnFavourite, btnShare, btnCancel, btnMoreInfo, btnAddPlaylist, btnAddYoutobeAccount;
    private BroadcastReceiver broadcastReceiver;
    private CustomPlaylistAdapter playlistAdapter;
    private List<Playlist> listAddplaylist;
    /**
     * Video chosen by the last row tap; the add-to-playlist and favorite options act on this value
     * when tapped.
     */
    private Videos videos;
    private DialogPlus dialogPlus;
    private Dialog dialogAddplaylist;
    private SharedpreferencePlaylist sharedpreferencePlaylist;
    public FragmentHistory() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    /**
     * The helpers are created before setDataRecyclerView because the callbacks and dialog
     * listeners it installs rely on them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        historyDB = new HistoryDB();
        favoriteDB = new FavoriteDB();
        btnBack = (ImageView) view.findViewById(R.id.btn_back);
        rvHistory = (RecyclerView) view.findViewById(R.id.rv_history);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        sharedpreferencePlaylist = new SharedpreferencePlaylist();
        rvHistory.setLayoutManager(linearLayoutManager);
        setDataRecyclerView();
        btnBack.setOnClickListener(this);
    }

    /**
     * Loads history and wires the adapter; with a null result nothing is attached and the back key
     * handler is not installed.
     */
    public void setDataRecyclerView() {
        if (historyDB.getHistoryMusic(getActivity()) != null) {
            videosList = historyDB.getHistoryMusic(getActivity());
            // Shows the most recently stored entry first; stored [A, B, C] appears as C, B, A.
            Collections.reverse(videosList);
            videosAdapter = new VideosAdapter(getActivity(), videosList);
            videosAdapter.delegate = new VideosAdapter.AdapterDelegate() {
                @Override
                public void onClickRow(int position, Videos videos) {
                    // remember the selected video for the dialog actions
                    FragmentHistory.this.videos = videos;
                    // Builds a fresh bottom sheet on each row tap from the history-dialog layout,
                    // which includes an add-to-favorites row.
                    Holder holder = new ViewHolder(R.layout.item_dialog_history);
                    dialogPlus = DialogPlus.newDialog(getContext())
                            .setContentHolder(holder)
                            .setCancelable(true)
                            .setGravity(Gravity.BOTTOM)
                            .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)    // This will enable the expand feature
                            .create();
                    // Listeners are attached before show so the sheet works on its first display.
                    setViewDialogPLus(dialogPlus);
                    Log.e("FragmentHistory", "FragmentHistory");
                    dialogPlus.show();
                }

                @Override
                public void onClickButton(int position, Videos videos) {
                    // Adds the played video to history again. The list on screen is not reloaded
                    // here, so the new entry appears only after the list is rebuilt.
                    historyDB.addHistoryMusic(getActivity(), videos);
                    Intent i = new Intent(getActivity(), PlayVideoMusicActivity.class);
                    i.putExtra("videoID", videos);
                    i.putExtra("position", position);
                    // The cast satisfies the Serializable putExtra overload; the position refers
                    // to the reversed list shown on screen.
                    i.putExtra("listVideo", (Serializable) videosList);
                    startActivity(i);
                }
            };

            rvHistory.setAdapter(videosAdapter);
            backButtonPress();
        }
    }

    /**
     * Wires the four sheet rows. Each listener dismisses the DialogPlus passed in, which is the
     * instance just created in onClickRow.
     */
    public void setViewDialogPLus(final DialogPlus dialogPLus) {
        // find the views below
        btnAddPlaylist = (LinearLayout) dialogPLus.findViewById(R.id.btn_add_playlist);
        btnCancel = (LinearLayout) dialogPLus.findViewById(R.id.btn_Cancel);
        btnShare = (LinearLayout) dialogPLus.findViewById(R.id.btn_share);
        btnFavourite = (LinearLayout) dialogPLus.findViewById(R.id.btn_add_favorite);
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playlists are read fresh each time. When none exist, a long toast replaces the
                // picker.
                if (sharedpreferencePlaylist.getPlaylistItems(getActivity()).size() == 0) {
                    Toast.makeText(getActivity(), "Bạn hãy tạo PLaylist cần thêm!", Toast.LENGTH_LONG).show();
                } else {
                    dialogAddplaylistMusic(videos);
                }
                // Closes the sheet in both branches.
                dialogPLus.dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a fixed plain-text subject and body through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "http://store.example/market/";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Music Tube");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Choose one"));
                dialogPLus.dismiss();
            }
        });
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the selected video through FavoriteDB; whatever duplicate handling applies
                // is decided there.
                favoriteDB.addFavoriteMusic(getActivity(), videos);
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
     * Title-less picker of saved playlists; tapping a row adds songitem to that playlist and
     * refreshes its stored track count.
     */
    public void dialogAddplaylistMusic(final Videos songitem) {
        dialogAddplaylist = new Dialog(getActivity());
        dialogAddplaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddplaylist.setContentView(R.layout.custion_dialog_addplaylistmusic_youtobe);
        TextView tv_btn_cancel = (TextView) dialogAddplaylist.findViewById(R.id.tv_btn_cancel);
        final ListView lvAddPlaymusic = (ListView) dialogAddplaylist.findViewById(R.id.lv_addPlaymusic);
        listAddplaylist = sharedpreferencePlaylist.getPlaylistItems(getActivity());
        playlistAdapter = new CustomPlaylistAdapter(listAddplaylist, getActivity());
        lvAddPlaymusic.setAdapter(playlistAdapter);
        lvAddPlaymusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Adds the song, then re-reads that playlist so the stored count matches the size
                // read back, for example 5 for a playlist read back with 5 songs.
                sharedpreferencePlaylist.addSongToPlaylist(getActivity(), songitem, listAddplaylist.get(i).getName());
                List<Videos> listSongs = sharedpreferencePlaylist.getSongsInPlaylist(getActivity(), listAddplaylist.get(i).getName());
                int numtrack = listSongs.size();
                // The tapped row index i is used as the playlist index, so the picker must list
                // playlists in getPlaylistItems order.
                sharedpreferencePlaylist.editPlaylistItemNumTracks(getActivity(), i, numtrack);
                dialogAddplaylist.dismiss();
            }
        });
        // Keeps the window's existing attributes and changes only width and height to wrap
        // content.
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
    /**
     * The root view is made focusable and focused so that its OnKeyListener receives hardware key
     * events.
     */
    public void backButtonPress() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only the down event so one press pops once, and consumes it by returning
                // true.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * The on-screen back control replaces the content with FragmentPlaylist and adds no back stack
     * entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                Fragment fragment = new FragmentPlaylist();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.rl_fragment, fragment);
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no receiver has been assigned.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }
}
