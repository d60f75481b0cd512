/*
 * Shows the user's saved favorite videos as a list, newest last-stored entry first, and offers
 * per-row actions. onViewCreated creates the storage helpers and calls setDataRecyclerView, which
 * loads favorites from FavoriteDB and attaches a VideosAdapter whose delegate handles two kinds of
 * tap. A row tap records the chosen video in the shared videos field and opens a bottom DialogPlus
 * sheet, whose add-to-playlist action later reads that field. A button tap logs the video to
 * history and starts PlayVideoMusicActivity with the whole list. Back navigation uses two routes:
 * the hardware back key pops the back stack, while the on-screen back button replaces this
 * fragment with FragmentPlaylist.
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

public class FragmentFavorite extends Fragment implements View.OnClickListener{
    private RecyclerView rvFavorite;
    private LinearLayoutManager linearLayoutManager;
    private VideosAdapter videosAdapter;
    /**
     * Holds the favorites in display order, reversed in place after loading; the same list is
     * passed whole to the player, so positions from the adapter index into it directly.
     */
    private List<Videos> videosList;
    private ImageView btnBack;
    private FavoriteDB saveFavorite;
    /**
     * Reassigned on every setDataRecyclerView call.
     */
    private FavoriteDB favoriteDB;
    private HistoryDB historyDB;
    private LinearLayout btnFavourite,btnShare,btnCancel,btnMoreInfo,btnAddPlaylist;
    private BroadcastReceiver broadcastReceiver;
    private List<Playlist> listAddplaylist;
    private SharedpreferencePlaylist sharedpreferencePlaylist;
    private CustomPlaylistAdapter playlistAdapter;
    /**
     * Video picked by the last row tap; set before the dialog opens and read when the
     * add-to-playlist option is tapped.
     */
    private Videos videos;
    private DialogPlus dialogPlus;
    private Dialog dialogAddplaylist;
    public FragmentFavorite() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite,container,false);
    }

    /**
     * The history and playlist helpers must exist before setDataRecyclerView, because the adapter
     * callbacks and dialog listeners it installs use them. The layout manager is set before the
     * adapter is attached.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        historyDB = new HistoryDB();
        saveFavorite = new FavoriteDB();
        sharedpreferencePlaylist = new SharedpreferencePlaylist();
        btnBack = (ImageView) view.findViewById(R.id.btn_back);
        rvFavorite = (RecyclerView) view.findViewById(R.id.rv_favorite);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvFavorite.setLayoutManager(linearLayoutManager);
        setDataRecyclerView();
        btnBack.setOnClickListener(this);
    }

    /**
     * Loads favorites and wires the adapter callbacks; does nothing when FavoriteDB returns null.
     */
    public void setDataRecyclerView() {

        favoriteDB = new FavoriteDB();
        // When this is null, no adapter is attached and backButtonPress is never called, so the
        // hardware back key handler is not installed.
        if (favoriteDB.getFavoriteMusic(getActivity()) != null) {
            videosList = favoriteDB.getFavoriteMusic(getActivity());
            // Reverses the stored order, so the last stored favorite shows at position 0; for a
            // stored list [A, B, C] the screen shows C, B, A.
            Collections.reverse(videosList);
            videosAdapter = new VideosAdapter(getActivity(), videosList);
            videosAdapter.delegate = new VideosAdapter.AdapterDelegate() {
                @Override
                public void onClickRow(int position, Videos videos) {
                    // remember the selected video for the dialog actions
                    FragmentFavorite.this.videos = videos;
                    // Builds a new bottom sheet on each row tap from the favorite-dialog layout,
                    // expanded to wrap its content.
                    Holder holder = new ViewHolder(R.layout.item_dialog_favorite);
                    dialogPlus = DialogPlus.newDialog(getContext())
                            .setContentHolder(holder)
                            .setCancelable(true)
                            .setGravity(Gravity.BOTTOM)
                            .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)    // This will enable the expand feature
                            .create();
                    // Listeners must be attached before show so the sheet's buttons act on the
                    // first tap.
                    setViewDialogPLus(dialogPlus);
                    dialogPlus.show();
                }

                @Override
                public void onClickButton(int position, Videos videos) {
                    // Records the video in history before playback starts.
                    historyDB.addHistoryMusic(getActivity(), videos);
                    Intent i = new Intent(getActivity(), PlayVideoMusicActivity.class);
                    i.putExtra("videoID", videos);
                    i.putExtra("position", position);
                    // The cast is needed because putExtra takes a Serializable here; the position
                    // sent matches the reversed list, so for the C, B, A example tapping B sends
                    // position 1.
                    i.putExtra("listVideo", (Serializable) videosList);
                    startActivity(i);
                }
            };

            rvFavorite.setAdapter(videosAdapter);
            backButtonPress();
        }
    }
    /**
     * Wires the sheet's add-to-playlist, share and cancel rows. Each listener dismisses the
     * parameter passed in, not the dialogPlus field. The favorite layout has no add-to-favorites
     * row here.
     */
    public void setViewDialogPLus(final DialogPlus dialogPLus){
        // find the views below
        btnAddPlaylist = (LinearLayout) dialogPLus.findViewById(R.id.btn_add_playlist);
        btnCancel = (LinearLayout) dialogPLus.findViewById(R.id.btn_Cancel);
        btnShare = (LinearLayout) dialogPLus.findViewById(R.id.btn_share);

        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playlists are re-read on every tap. When none exist, a long toast is shown
                // instead of the picker.
                if (sharedpreferencePlaylist.getPlaylistItems(getActivity()).size() == 0){
                    Toast.makeText(getActivity(),"Bạn hãy tạo PLaylist cần thêm!",Toast.LENGTH_LONG).show();
                }else {
                    dialogAddplaylistMusic(videos);
                }
                // Runs in both branches, so the sheet closes whether or not the picker opens.
                dialogPLus.dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a plain-text share with a fixed subject and body through the system
                // chooser.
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
     * The root view must be focusable and focused for its OnKeyListener to receive key events.
     */
    public void backButtonPress(){
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on ACTION_DOWN only, so one press pops the back stack once and not again on
                // key up; returning true consumes the event.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Shows a title-less dialog listing saved playlists; tapping one adds songitem to it and
     * updates that playlist's stored track count.
     */
    public void dialogAddplaylistMusic(final Videos songitem) {
        dialogAddplaylist = new Dialog(getActivity());
        dialogAddplaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddplaylist.setContentView(R.layout.custion_dialog_addplaylistmusic_youtobe);
        TextView tv_btn_cancel = (TextView) dialogAddplaylist.findViewById(R.id.tv_btn_cancel);
        final ListView lvAddPlaymusic = (ListView) dialogAddplaylist.findViewById(R.id.lv_addPlaymusic);
        // Kept in a field so the item listener can map the tapped row index back to a playlist
        // name.
        listAddplaylist = sharedpreferencePlaylist.getPlaylistItems(getActivity());
        playlistAdapter = new CustomPlaylistAdapter(listAddplaylist, getActivity());
        lvAddPlaymusic.setAdapter(playlistAdapter);
        lvAddPlaymusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Adds the song and then re-reads the playlist, so the stored count is whatever
                // size the saved playlist has after the add; a playlist read back with 5 songs
                // gets count 5.
                sharedpreferencePlaylist.addSongToPlaylist(getActivity(),songitem, listAddplaylist.get(i).getName());
                List<Videos> listSongs = sharedpreferencePlaylist.getSongsInPlaylist(getActivity(), listAddplaylist.get(i).getName());
                int numtrack = listSongs.size();
                // Uses the row index i as the playlist index, relying on the picker showing
                // playlists in the same order getPlaylistItems returns them.
                sharedpreferencePlaylist.editPlaylistItemNumTracks(getActivity(),i,numtrack);
                dialogAddplaylist.dismiss();
            }
        });
        // Copies the window's current attributes and changes only width and height to wrap
        // content, keeping the other settings.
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
     * The on-screen back button swaps in FragmentPlaylist in rl_fragment without adding a back
     * stack entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                Fragment fragment = new FragmentPlaylist();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.rl_fragment,fragment);
                fragmentTransaction.commit();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver has been assigned.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }
}
