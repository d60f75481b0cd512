/*
 * Runs the search screen: a text box over a three-tab pager for Videos, Albums and Artists, where
 * each tab's result list is filled by a broadcast. Choosing a tab writes its name under
 * "Temporary_Variable" and a search type under "TYPE_SEARCH_SINGER" in shared preferences.
 * Submitting a query reads that name back, broadcasts the query to the matching tab's action and
 * saves it per tab. Once a search has been submitted, each resume refills the box and re-sends the
 * current tab's saved query. A receiver for "updateSeach" maps the stored tab name back to the
 * static positionScroll, which picks the opening page the next time the view is created.
 */
package com.synerex.musictube.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.musictube.R;
import com.synerex.musictube.data.SearchDB;
import com.synerex.musictube.object.Search;
import com.synerex.musictube.sharedpreference.TypeSearchSharePreFerence;
import com.synerex.musictube.utils.BroadCast;
import com.synerex.musictube.utils.KyPad;
import com.synerex.musictube.views.tabs.SlidingTabLayout;
import com.synerex.musictube.views.tabs.ViewPagerAdapterSearch;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearch extends Fragment implements View.OnClickListener {
    /**
     * Tab order here must match onPageSelected, which maps position 0, 1 and 2 to "Videos",
     * "Albums" and "Artists".
     */
    private CharSequence Titles[] = {"Videos", "Albums", "Artists"};
    private int Numboftabs = 3;
    private ViewPagerAdapterSearch adapter;
    private ViewPager pager;
    private ImageView btnExitSearch;
    private EditText edtSearch;
    private BroadcastReceiver broadcastReceiver;
    private String edtTextSearch = null;

    private List<Search> searchList;
    private SearchDB searchDB;
    private SlidingTabLayout tabs;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Static, so it outlives this fragment instance; onViewCreated opens the pager on this page.
     */
    public static int positionScroll = 0;
    /**
     * Static; it is read from preferences in onViewCreated, and onResume re-sends the saved query
     * only when it holds non-empty text.
     */
    public static String checkUpdateSearch = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The page fragments are managed by the activity's fragment manager, not by this
        // fragment's child manager.
        adapter = new ViewPagerAdapterSearch(getActivity(), getActivity().getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) view.findViewById(R.id.viewpager1);
        tabs = (SlidingTabLayout) view.findViewById(R.id.tabs);
        edtSearch = (EditText) view.findViewById(R.id.edt_search);
        btnExitSearch = (ImageView) view.findViewById(R.id.btn_exit_search);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        searchList = new ArrayList<>();
        // The box starts empty on every view creation; onResume may refill it afterwards.
        edtSearch.setText("");

        pager.setAdapter(adapter);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The indicator uses the same color for every tab, so the position is ignored.
                return getResources().getColor(R.color.colorTextTabFocused);
            }
        });

        searchDB = new SearchDB(getActivity());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The stored tab name is what search submit, updateDataRV and the "updateSeach"
                // receiver branch on. Videos and Albums store type 1 and Artists stores type 2;
                // FragmentSearchAlbums reads this type back for its request.
                switch (position) {
                    case 0:
                        positionScroll = position;
                        TypeSearchSharePreFerence.setIntValue(getActivity(), "TYPE_SEARCH_SINGER", 1);
                        TypeSearchSharePreFerence.setStringValue(getActivity(), "Temporary_Variable", "Videos");
                        break;
                    case 1:
                        positionScroll = position;
                        TypeSearchSharePreFerence.setIntValue(getActivity(), "TYPE_SEARCH_SINGER", 1);
                        TypeSearchSharePreFerence.setStringValue(getActivity(), "Temporary_Variable", "Albums");
                        break;
                    case 2:
                        positionScroll = position;
                        TypeSearchSharePreFerence.setIntValue(getActivity(), "TYPE_SEARCH_SINGER", 2);
                        TypeSearchSharePreFerence.setStringValue(getActivity(), "Temporary_Variable", "Artists");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Restores the last remembered tab before the tab strip is bound to the pager.
        pager.setCurrentItem(positionScroll);
        tabs.setViewPager(pager);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false so
                // it keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    edtTextSearch = edtSearch.getText().toString();
                    // Set before the empty check, so even an empty submit turns on the re-send in
                    // later onResume calls.
                    TypeSearchSharePreFerence.setStringValue(getActivity(), "CHECK_UPDATE_SAERCH", "CHECK_UPDATE_SAERCH");
                    // An empty pattern matches only the empty string, so a query of spaces is
                    // still sent.
                    if (edtTextSearch.matches("")) {
                        Toast.makeText(getActivity(), "Nhập từ cần tìm kiếm!", Toast.LENGTH_SHORT).show();
                    } else {
                        // If no tab was ever selected, the default "Null" matches none of the
                        // branches below, and nothing is broadcast or saved.
                        final String checkFragmentSearch = TypeSearchSharePreFerence.getStringValue(getActivity(), "Temporary_Variable", "Null");
                        // These names contain no regex metacharacters, so matches() acts as an
                        // exact comparison here.
                        if (checkFragmentSearch.matches("Videos")) {
                            BroadCast.sendBroadCast(getActivity(), "android.intent.action.MAINVIDEOS", edtTextSearch);
                            TypeSearchSharePreFerence.setStringValue(getActivity(), "textSearchVideos", edtTextSearch);
                        } else if (checkFragmentSearch.matches("Albums")) {
                            BroadCast.sendBroadCast(getActivity(), "android.intent.action.MAINALBUMS", edtTextSearch);
                            TypeSearchSharePreFerence.setStringValue(getActivity(), "textSearchAlbums", edtTextSearch);
                        } else if (checkFragmentSearch.matches("Artists")) {
                            BroadCast.sendBroadCast(getActivity(), "android.intent.action.MAINARTISTS", edtTextSearch);
                            TypeSearchSharePreFerence.setStringValue(getActivity(), "textSearchArtists", edtTextSearch);
                        }
                    }
                    // The keyboard is hidden whether or not a query was sent.
                    KyPad.disableKyPad(getActivity(), edtSearch);
                    handled = true;
                }
                return handled;
            }
        });
        btnExitSearch.setOnClickListener(this);
        // Read once per view creation; onResume uses this value, not a fresh preference read.
        checkUpdateSearch = TypeSearchSharePreFerence.getStringValue(getActivity(), "CHECK_UPDATE_SAERCH");
        // The task does no background work. Its onPostExecute runs later on the main thread, so
        // the receiver is registered once, after this method returns; onDestroy unregisters it.
        new UpdateViewTask().execute();
    }

    @Override
    public void onClick(View view) {
        // Clears only the text box; the per-tab queries stay in preferences.
        switch (view.getId()) {
            case R.id.btn_exit_search:
                edtSearch.setText("");
                break;
        }
    }

    /**
     * Each call builds a new receiver and stores it in the field that onDestroy unregisters. The
     * receiver only updates positionScroll and does not move the pager, so the change shows on the
     * next onViewCreated.
     */
    public void setUpdatePositionViewPager() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only an "action" extra equal to "0" triggers the update; any other value is
                // ignored.
                if (intent.getExtras().getString("action").equals("0")) {
                    final String checkFragmentSearch = TypeSearchSharePreFerence.getStringValue(getActivity(), "Temporary_Variable", "Null");
                    if (checkFragmentSearch.matches("Videos")) {
                        // The tab name maps back to its page index: Videos 0, Albums 1, Artists 2.
                        // With the default "Null", positionScroll keeps its value.
                        positionScroll = 0;
                    } else if (checkFragmentSearch.matches("Albums")) {
                        positionScroll = 1;
                    } else if (checkFragmentSearch.matches("Artists")) {
                        positionScroll = 2;
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("android.intent.action.updateSeach");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first submitted search, every resume repeats the current tab's last query.
        if (checkUpdateSearch != null && !checkUpdateSearch.isEmpty()) {
            // The box is refilled with the current tab's query (textSearchVideos, textSearchAlbums
            // or textSearchArtists), the one updateDataRV re-sends.
            String textSearch = TypeSearchSharePreFerence.getStringValue(getActivity(), "textSearch" + TypeSearchSharePreFerence.getStringValue(getActivity(), "Temporary_Variable", "Null"));
            edtSearch.setText(textSearch);
            // The broadcast is deferred to updateData's onPostExecute on the main thread, not sent
            // inline.
            new updateData().execute();
        }
    }

    /**
     * Does nothing in the background; it exists only to call updateDataRV from onPostExecute.
     */
    public class updateData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            updateDataRV();
        }
    }

    public class UpdateViewTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        /**
         * Adds nothing beyond the superclass call.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setUpdatePositionViewPager();
        }
    }

    /**
     * Reads all three saved queries but broadcasts only the one for the tab named in
     * "Temporary_Variable"; with no tab stored, nothing is sent.
     */
    public void updateDataRV() {
        String textSearchVideos = TypeSearchSharePreFerence.getStringValue(getActivity(), "textSearchVideos");
        String textSearchAlbums = TypeSearchSharePreFerence.getStringValue(getActivity(), "textSearchAlbums");
        String textSearchArtists = TypeSearchSharePreFerence.getStringValue(getActivity(), "textSearchArtists");
        final String checkFragmentSearch = TypeSearchSharePreFerence.getStringValue(getActivity(), "Temporary_Variable", "Null");
        if (checkFragmentSearch.matches("Videos")) {
            BroadCast.sendBroadCast(getActivity(), "android.intent.action.MAINVIDEOS", textSearchVideos);
        } else if (checkFragmentSearch.matches("Albums")) {
            BroadCast.sendBroadCast(getActivity(), "android.intent.action.MAINALBUMS", textSearchAlbums);
        } else if (checkFragmentSearch.matches("Artists")) {
            BroadCast.sendBroadCast(getActivity(), "android.intent.action.MAINARTISTS", textSearchArtists);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so destruction always completes.
        try {
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
        }

    }
}
