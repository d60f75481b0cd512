/*
 * Shows the saved playlists in a list whose header row sums up the favorite and history stores,
 * and lets the user add, rename, delete and play playlists. onViewCreated creates the stores, adds
 * the header through setHead and loads the list through setPlaylist. A list item click opens the
 * dialogClickList menu, which leads to deletion, to openEditPlaylistDialog and editPlaylist, or to
 * PlayVideoMusicActivity. Each add, rename and delete changes both listPlaylist, which is handed
 * to the adapter, and SharedpreferencePlaylist, and the two are kept in step by position. onClick
 * handles the add button and the header rows.
 */
package com.synerex.musictube.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synerex.musictube.R;
import com.synerex.musictube.activity.PlayVideoMusicActivity;
import com.synerex.musictube.adapter.PlaylistApdater;
import com.synerex.musictube.data.FavoriteDB;
import com.synerex.musictube.data.HistoryDB;
import com.synerex.musictube.object.Playlist;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.sharedpreference.SharedpreferencePlaylist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Fragment playlist.
 */
public class FragmentPlaylist extends Fragment implements View.OnClickListener {
    /**
     * The constant TAG.
     */
    public static String TAG = FragmentPlaylist.class.getSimpleName();
    /**
     * Built in setPlaylist over listPlaylist; the add, rename and delete paths call
     * notifyDataSetChanged on it after changing that list.
     */
    private PlaylistApdater adapterPlaylist;
    private ImageView btnAdd;
    private TextView tvTitle;
    /**
     * Result of the latest duplicate-name check in the add dialog; it is only read right after
     * being set.
     */
    private boolean checkPlaylistExisted;


    private ListView lvPlaylist;
    private RelativeLayout llBtnHistory, llFavorite;
    private ImageView btnMoreHistory, btnMoreFavorite;
    private TextView tvCountFavorite, tvNameFavorite;
    private TextView tvCountHistory, tvNameHistory;
    private ImageView ivImageFavorite, ivImage;
    private HistoryDB historyDB;
    private FavoriteDB favoriteDB;
    private Videos videos;
    /**
     * In-memory playlists in the order the store returns them, so index i here matches stored item
     * i and list row i + 1.
     */
    private List<Playlist> listPlaylist;
    private SharedpreferencePlaylist sharePlaylist;
    /**
     * Name field of the rename dialog; the accept handler reads it when clicked. The add dialog
     * uses its own local field of the same name instead.
     */
    private EditText edtPlaylist;
    /**
     * Item menu dialog from dialogClickList, kept in a field so the button handlers can dismiss
     * it.
     */
    private Dialog dialog;
    /**
     * The name entered for a new playlist.
     */
    public static String namePlaylist;
    /**
     * The number of playlists.
     */
    private static int numPlaylists = 0;
    /**
     * The index of the playlist being edited.
     */
    public static int editPosition = 0;
    /**
     * Songs of the playlist chosen with View, replaced on each View click and passed whole to the
     * player.
     */
    private List<Videos> videosList;

    /**
     * The view is inflated without attaching to container, because the fragment manager attaches
     * the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnAdd = (ImageView) view.findViewById(R.id.btn_add);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        lvPlaylist = (ListView) view.findViewById(R.id.lv_playlist);
        // The stores must exist before setHead and setPlaylist, since both read from them straight
        // away.
        sharePlaylist = new SharedpreferencePlaylist();
        listPlaylist = new ArrayList<>();
        videosList = new ArrayList<>();
        favoriteDB = new FavoriteDB();
        historyDB = new HistoryDB();
        videos = new Videos();
        tvTitle.setText(R.string.playlist_name);
        // setHead runs before setPlaylist so the header is added to the ListView before its
        // adapter is set, which older Android versions require.
        setHead();
        setPlaylist();
        btnAdd.setOnClickListener(this);
        lvPlaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view, so shift the position by one
                int i = position - 1;
                dialogClickList(i);
            }
        });

    }

    /**
     * Dialog click list.
     *
     * @param i the playlist index
     */
    public void dialogClickList(final int i) {

        // Each click builds a new menu dialog and stores it in the dialog field, replacing any
        // earlier one.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_playlist);
        final LinearLayout ll_btn_menu_Rename = (LinearLayout) dialog.findViewById(R.id.ll_btn_menu_Rename);
        final LinearLayout ll_btn_menu_view = (LinearLayout) dialog.findViewById(R.id.ll_btn_menu_View);
        final LinearLayout ll_btn_menu_cancel = (LinearLayout) dialog.findViewById(R.id.ll_btn_menu_cancel);
        final LinearLayout ll_btn_menu_Delete = (LinearLayout) dialog.findViewById(R.id.ll_btn_menu_Delete);
        // The layout params are copied from the window and widened after setContentView so the
        // menu spans the full screen width and is only as tall as its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ll_btn_menu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ll_btn_menu_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored item is removed by index, and the songs are removed by the name still
                // held at index i, so the name must be read before listPlaylist.remove(i) shifts
                // later entries down.
                sharePlaylist.removePlaylistItem(getActivity(), i);
                sharePlaylist.removeAllSongInPlaylist(getActivity(), listPlaylist.get(i).getName());
                listPlaylist.remove(i);
                adapterPlaylist.notifyDataSetChanged();
                dialog.dismiss();
                // The fragment is then replaced by a fresh FragmentPlaylist, which reloads
                // everything from storage; unlike the header navigation, this is not added to the
                // back stack.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = new FragmentPlaylist();
                fragmentTransaction.replace(R.id.rl_fragment, fragment);
                fragmentTransaction.commit();
            }
        });
        ll_btn_menu_Rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditPlaylistDialog(i);
                dialog.dismiss();
            }
        });
        ll_btn_menu_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String listName = listPlaylist.get(i).getName();
                    // A null result from the store is treated as an empty playlist, so the size
                    // check below covers both cases.
                    if (sharePlaylist.getSongsInPlaylist(getActivity(), listName) == null) {
                        videosList = new ArrayList<>();
                    } else {
                        videosList = sharePlaylist.getSongsInPlaylist(getActivity(), listName);
                    }
                    if (videosList.size() == 0) {
                        Toast.makeText(getActivity(), "Không có data", Toast.LENGTH_LONG).show();
                        dialog.dismiss();

                    } else {
                        // Playback starts at the first song: the player gets that song, position 0
                        // and the whole list, which must be cast to Serializable to go into the
                        // Intent.
                        videos = videosList.get(0);
                        Intent intent = new Intent(getActivity(), PlayVideoMusicActivity.class);
                        intent.putExtra("videoID", videos);
                        intent.putExtra("position", 0);
                        intent.putExtra("listVideo", (Serializable) videosList);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                        dialog.dismiss();
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Check playlist name is existed boolean.
     *
     * @param playlistName the playlist name
     * @return the boolean
     */
    public boolean checkPlaylistNameIsExisted(String playlistName) {
        // The match ignores case, so with "Rock" stored, "rock" or "ROCK" returns true; an empty
        // list returns false.
        for (int i = 0; i < listPlaylist.size(); i++) {
            if (listPlaylist.get(i).getName().equalsIgnoreCase(playlistName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Open edit playlist dialog.
     *
     * @param i the playlist index
     */
    public void openEditPlaylistDialog(int i) {
        // editPosition is static and shared by every instance; the accept handler reads it when
        // clicked, not when the dialog opened.
        editPosition = i;
        // This local dialog hides the menu dialog field, so dismissing it here does not touch the
        // menu.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.cumtion_dialog_addplaylist);
        dialog.setTitle("Edit Playlist");
        edtPlaylist = (EditText) dialog.findViewById(R.id.edt_nameMusic);
        // editPosition must be a valid index into listPlaylist or get throws.
        edtPlaylist.setText(listPlaylist.get(editPosition).getName());

        TextView tvAccept = (TextView) dialog.findViewById(R.id.tv_btn_accept);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_btn_cancel);
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playlistName = edtPlaylist.getText().toString();
                editPlaylist(playlistName, editPosition);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Edit playlist.
     *
     * @param playlistName the playlist name
     * @param position     the playlist index
     */
    public void editPlaylist(String playlistName, int position) {
        // The in-memory entry and the stored entry are renamed at the same index position.
        listPlaylist.get(position).setName(playlistName);
        // The store is renamed by position, so position must still match the same entry in both
        // lists; the name is not checked against other playlists here.
        sharePlaylist.editPlaylistItemName(getActivity(), position, playlistName);
        adapterPlaylist.notifyDataSetChanged();
    }


    /**
     * Sets playlist.
     */
    public void setPlaylist() {
        // A null result from the store gives an empty list, so the adapter and the add path always
        // have a list to work with.
        if (sharePlaylist.getPlaylistItems(getActivity()) != null) {
            listPlaylist = sharePlaylist.getPlaylistItems(getActivity());
            adapterPlaylist = new PlaylistApdater(listPlaylist, getActivity());
            lvPlaylist.setAdapter(adapterPlaylist);
        } else {
            listPlaylist = new ArrayList<>();
            adapterPlaylist = new PlaylistApdater(listPlaylist, getActivity());
            lvPlaylist.setAdapter(adapterPlaylist);
        }

        // numPlaylists is only set here, so adds and deletes after loading leave it unchanged.
        numPlaylists = listPlaylist.size();
    }

    /**
     * Sets head.
     */
    public void setHead() {
        // The header is inflated with no parent because addHeaderView below supplies its place in
        // the list.
        View v = getActivity().getLayoutInflater().inflate(R.layout.head, null);

        llBtnHistory = (RelativeLayout) v.findViewById(R.id.ll_btn_history);
        llFavorite = (RelativeLayout) v.findViewById(R.id.ll_favorite);
        btnMoreHistory = (ImageView) v.findViewById(R.id.btn_more_history);
        btnMoreFavorite = (ImageView) v.findViewById(R.id.btn_more_favorite);
        tvCountFavorite = (TextView) v.findViewById(R.id.tv_count_favorite);
        ivImageFavorite = (ImageView) v.findViewById(R.id.iv_image_favorite);
        tvNameFavorite = (TextView) v.findViewById(R.id.tv_name_favorite);
        tvCountHistory = (TextView) v.findViewById(R.id.tv_count_history);
        tvNameHistory = (TextView) v.findViewById(R.id.tv_name_history);
        ivImage = (ImageView) v.findViewById(R.id.iv_image);
        // The header takes list position 0, which is why the item click listener subtracts one
        // from the position. It is not selectable, so the list never reports it as an item click.
        lvPlaylist.addHeaderView(v, null, false);

        llFavorite.setOnClickListener(this);
        llBtnHistory.setOnClickListener(this);
        btnMoreHistory.setOnClickListener(this);
        btnMoreFavorite.setOnClickListener(this);

        // Each row is filled when its store has an entry; otherwise it keeps its layout defaults.
        if (favoriteDB.getObject(getContext()) != null) {
            // Only the one entry returned by getObject is shown for each store, with the store's
            // count beside it, e.g. a count of 3 reads "3 videos".
            Videos videos = favoriteDB.getObject(getContext());
            Glide.with(getContext()).load(videos.getImage()).thumbnail(0.6f).centerCrop().into(ivImageFavorite);
            tvNameFavorite.setText(videos.getNameVideo());
            tvCountFavorite.setText(favoriteDB.count(getActivity()) + " videos");
        }
        if (historyDB.getObject(getContext()) != null) {
            Videos videosHistory = historyDB.getObject(getContext());
            Glide.with(getContext()).load(videosHistory.getImage()).thumbnail(0.6f).centerCrop().into(ivImage);
            tvNameHistory.setText(videosHistory.getNameVideo());
            tvCountHistory.setText(historyDB.count(getActivity()) + " videos");

        }

    }


    @Override
    public void onClick(View v) {
        // Each case is chosen by the clicked view's id: the add button opens the create dialog,
        // and the header rows open other screens.
        switch (v.getId()) {
            case R.id.btn_add:
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_playlist, null);
                final EditText edtPlaylist = (EditText) dialogView.findViewById(R.id.edt_playlist);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                // The dialog cannot be cancelled by tapping outside or pressing back, so only
                // ACCEPT or CANCEL closes it.
                alertDialog.setCancelable(false);
                alertDialog.setView(dialogView);

                AlertDialog.Builder builder = alertDialog.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        namePlaylist = edtPlaylist.getText().toString();
                        // An empty name only shows a toast and skips dismiss, but as a positive
                        // button of an AlertDialog, ACCEPT still closes the dialog.
                        if (namePlaylist.isEmpty() || namePlaylist == null) {
                            Toast.makeText(getActivity(), "Điền thông tin!", Toast.LENGTH_LONG).show();
                        } else {
                            // The duplicate check runs on the raw text, but it ignores case, so it
                            // also catches the capitalised form stored below.
                            checkPlaylistExisted = checkPlaylistNameIsExisted(namePlaylist);
                            if (checkPlaylistExisted) {
                                Toast.makeText(getActivity(), "Playlist name is existed!", Toast.LENGTH_SHORT).show();
                            } else {
                                String image = "R.drawable.ic";
                                // Only the first character is upper-cased, so "my songs" is saved
                                // as "My songs"; the empty case has already been ruled out, so
                                // substring(0, 1) has a character to take.
                                String output = namePlaylist.substring(0, 1).toUpperCase() + namePlaylist.substring(1);
                                Playlist playlist = new Playlist(output, 0, image, "0 ");
                                // The new playlist is appended both to storage and to the
                                // in-memory list, which keeps the indexes of the two lists
                                // aligned.
                                sharePlaylist.addPlaylistItem(getActivity(), playlist);
                                listPlaylist.add(playlist);
                                adapterPlaylist.notifyDataSetChanged();
                            }
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The positive button exists only after show, so it is fetched and recoloured
                // after the dialog is on screen.
                AlertDialog shownDialog = builder.show();
                Button button = shownDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                break;

            case R.id.ll_btn_history:
                // The history and favorite rows replace this fragment and add the change to the
                // back stack, so Back returns to the playlist screen.
                Fragment fragmentHistory = new FragmentHistory();
                FragmentTransaction fragmentHistoryTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentHistoryTransaction.replace(R.id.rl_fragment, fragmentHistory);
                fragmentHistoryTransaction.addToBackStack("a");
                fragmentHistoryTransaction.commit();

                break;

            case R.id.btn_more_history:
                // The two more buttons only write a log line.
                Log.e("1", "3");

                break;

            case R.id.ll_favorite:
                // Same navigation as the history row, but to the favorite screen and with its own
                // back stack name.
                Fragment fragmentFavorite = new FragmentFavorite();
                FragmentTransaction fragmentFavoriteTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentFavoriteTransaction.replace(R.id.rl_fragment, fragmentFavorite);
                fragmentFavoriteTransaction.addToBackStack("b");
                fragmentFavoriteTransaction.commit();
                break;

            case R.id.btn_more_favorite:
                Log.e("1", "4");

                break;

        }


    }


}
