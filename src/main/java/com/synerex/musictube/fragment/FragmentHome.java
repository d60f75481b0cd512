/*
 * Hosts a five-tab screen and a country picker. Each tab click restyles the tab bar (focused icon
 * and text colour for one tab, plain ones for the rest), sets the title and swaps a child fragment
 * into R.id.rl_fragment. The static checkTab is shared by every instance: a top or genres click
 * stores 5 or 6 there, and an onViewCreated that still sees that value restores the same tab. The
 * flag button opens a dialog whose list comes from ReadWriteData, and typing filters it through
 * DailogFlagsAdapter's CustomFilter. Tapping a row saves the country and makes four ReadWriteData
 * getNew calls; 2000 ms later the dialog closes and a new FragmentHome replaces the content.
 */
package com.synerex.musictube.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.musictube.R;
import com.synerex.musictube.adapter.SimpleDividerItemDecoration;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.sharedpreference.TypeSearchSharePreFerence;
import com.synerex.musictube.utils.ReadWriteData;
import com.synerex.musictube.utils.RecyclerItemClickListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Registered as the click listener of all five tab layouts in onViewCreated; onClick tells them
 * apart by view id.
 */
public class FragmentHome extends Fragment implements View.OnClickListener {

    /**
     * Child chosen by onViewCreated from checkTab; onClick builds its own local fragment instead
     * of using this field.
     */
    private Fragment fragment;
    private ImageView ivTabTopFocused, ivTabTop;
    private ImageView ivTabGernesFocused, ivTabGernes;
    private ImageView ivTabSearchFocused, ivTabSearch;
    private ImageView ivTabPlaylistFocused, ivTabPlaylist;
    private ImageView ivTabMoreFocused, ivTabMore;
    private RelativeLayout mrlMore;
    private RelativeLayout mrlTop;
    private RelativeLayout mrlGernes;
    private RelativeLayout mrlSearch;
    private RelativeLayout mrlPlaylist;
    /**
     * Static, so every FragmentHome instance shares it. onClick sets 5 for the top tab and 6 for
     * the genres tab, the handler sets 0 or 1, and onViewCreated, onResume and onDestroy put it
     * back to 0. The delayed runnable after a country pick reads it to decide which message to
     * send.
     */
    private static int checkTab;
    private TextView tvTabTop;
    private TextView tvTabGernes;
    private TextView tvTabPlaylist;
    private TextView tvTabSearch;
    private TextView tvTabMore;
    private TextView tvTitle;
    /**
     * Public and static, so other code can post to it without a reference to this fragment. Each
     * onViewCreated replaces it with a fresh handler, and every one of them writes the same static
     * checkTab.
     */
    public static Handler handler;
    private LinearLayout btnRlFlags;
    private DialogPlus dialogPlus;
    private RecyclerView recyclerView;
    private EditText edtSearch;
    /**
     * Full parsed country list that CustomFilter reads on every query; countryList is the filtered
     * copy the adapter shows.
     */
    private List<Country> allCountryList;
    private DailogFlagsAdapter dailogFlagsAdapter;
    private CircularImageView cIvCountry;
    private List<Country> countryList;
    private ProgressBar progressBar;
    /**
     * Handler() with no looper binds to the looper of the thread that constructs the fragment. It
     * carries only the delayed dialog-closing runnable, which onDestroy removes.
     */
    private Handler delayHandler = new Handler();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //initUI
        ivTabTopFocused = (ImageView) view.findViewById(R.id.iv_tab_top_focused);
        ivTabTop = (ImageView) view.findViewById(R.id.iv_tab_top);
        ivTabGernesFocused = (ImageView) view.findViewById(R.id.iv_tab_gernes_focused);
        ivTabGernes = (ImageView) view.findViewById(R.id.iv_tab_gernes);
        ivTabSearchFocused = (ImageView) view.findViewById(R.id.iv_tab_search_focused);
        ivTabSearch = (ImageView) view.findViewById(R.id.iv_tab_search);
        ivTabPlaylistFocused = (ImageView) view.findViewById(R.id.iv_tab_playlist_focused);
        ivTabPlaylist = (ImageView) view.findViewById(R.id.iv_tab_playlist);
        ivTabMoreFocused = (ImageView) view.findViewById(R.id.iv_tab_more_focused);
        ivTabMore = (ImageView) view.findViewById(R.id.iv_tab_more);
        mrlMore = (RelativeLayout) view.findViewById(R.id.mrl_more);
        mrlTop = (RelativeLayout) view.findViewById(R.id.mrl_top);
        mrlGernes = (RelativeLayout) view.findViewById(R.id.mrl_gernes);
        mrlSearch = (RelativeLayout) view.findViewById(R.id.mrl_search);
        mrlPlaylist = (RelativeLayout) view.findViewById(R.id.mrl_playlist);
        tvTabTop = (TextView) view.findViewById(R.id.tv_tab_top);
        tvTabGernes = (TextView) view.findViewById(R.id.tv_tab_gernes);
        tvTabPlaylist = (TextView) view.findViewById(R.id.tv_tab_playlis);
        tvTabSearch = (TextView) view.findViewById(R.id.tv_tab_search);
        tvTabMore = (TextView) view.findViewById(R.id.tv_tab_more);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        btnRlFlags = (LinearLayout) view.findViewById(R.id.btn_rl_flags);
        cIvCountry = (CircularImageView) view.findViewById(R.id.image);
        //chang name
        tvTitle.setText(R.string.top_name);

        //check tab Focused
        ivTabTopFocused.setVisibility(View.VISIBLE);
        // Default state before checkTab is examined: only the top tab's focused icon and text
        // colour are set, and the unfocused icons keep their layout visibility.
        ivTabMoreFocused.setVisibility(View.GONE);
        ivTabPlaylistFocused.setVisibility(View.GONE);
        ivTabSearchFocused.setVisibility(View.GONE);
        ivTabGernesFocused.setVisibility(View.GONE);
        tvTabTop.setTextColor(getActivity().getResources().getColor(R.color.colorTextTabFocused));
        tvTabGernes.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
        tvTabSearch.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
        tvTabPlaylist.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
        tvTabMore.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
        //initClick
        mrlMore.setOnClickListener(this);
        mrlTop.setOnClickListener(this);
        mrlGernes.setOnClickListener(this);
        mrlSearch.setOnClickListener(this);
        mrlPlaylist.setOnClickListener(this);

        // Created before any tab can be clicked or country picked, so messages sent through it
        // after this point reach a handler on the main looper.
        handler = createHandler();
        // A value of 5 or 6 restores the top or genres tab, title and flag button. For example, a
        // top-tab click sets 5, and a country pick then builds a new FragmentHome; if checkTab is
        // still 5 when that view is created, this branch shows FragmentTop with the top tab
        // focused.
        if(checkTab == 5) {
            tvTitle.setText(R.string.top_name);
            ivTabTopFocused.setVisibility(View.VISIBLE);
            ivTabTop.setVisibility(View.GONE);
            ivTabGernesFocused.setVisibility(View.GONE);
            ivTabGernes.setVisibility(View.VISIBLE);
            ivTabSearchFocused.setVisibility(View.GONE);
            ivTabSearch.setVisibility(View.VISIBLE);
            ivTabPlaylistFocused.setVisibility(View.GONE);
            ivTabPlaylist.setVisibility(View.VISIBLE);
            ivTabMoreFocused.setVisibility(View.GONE);
            ivTabMore.setVisibility(View.VISIBLE);
            tvTabTop.setTextColor(getActivity().getResources().getColor(R.color.colorTextTabFocused));
            tvTabGernes.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
            tvTabSearch.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
            tvTabPlaylist.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
            tvTabMore.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
            btnRlFlags.setVisibility(View.VISIBLE);
            fragment = new FragmentTop();
        }else if(checkTab == 6){
            tvTitle.setText(R.string.garnes_name);
            ivTabTopFocused.setVisibility(View.GONE);
            ivTabTop.setVisibility(View.VISIBLE);
            ivTabGernesFocused.setVisibility(View.VISIBLE);
            ivTabGernes.setVisibility(View.GONE);
            ivTabSearchFocused.setVisibility(View.GONE);
            ivTabSearch.setVisibility(View.VISIBLE);
            ivTabPlaylistFocused.setVisibility(View.GONE);
            ivTabPlaylist.setVisibility(View.VISIBLE);
            ivTabMoreFocused.setVisibility(View.GONE);
            ivTabMore.setVisibility(View.VISIBLE);
            tvTabTop.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
            tvTabGernes.setTextColor(getActivity().getResources().getColor(R.color.colorTextTabFocused));
            tvTabSearch.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
            tvTabPlaylist.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
            tvTabMore.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
            btnRlFlags.setVisibility(View.VISIBLE);
            fragment = new FragmentGernes();
        }
        else {
            // Any other value, including 0 and 1, keeps the default styling set above, with the
            // title left as top_name.
            fragment = new FragmentTop();
        }

        // Goes through the activity's support fragment manager into R.id.rl_fragment with no back
        // stack entry, so Back does not return to a previous child.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment, fragment).commit();

        // Shows the flag of the country saved in preferences; updateCountry does nothing when it
        // gets null or an empty image URL.
        Country countryUpdate = ShareObjectCountry.getObjectCountry(getActivity());
        updateCountry(countryUpdate);
        // Each click builds a new dialog with a fresh content holder, so initDialogPlus re-reads
        // and re-parses the country data every time the picker opens.
        btnRlFlags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Holder holder = new ViewHolder(R.layout.list_dialog_flags);
                dialogPlus = DialogPlus.newDialog(getActivity())
                        .setContentHolder(holder)
                        .setCancelable(true)
                        .setGravity(Gravity.CENTER)
                        .setExpanded(true,ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                dialogPlus.show();

                // Runs after create() and show(), and finds the list, search box and progress bar
                // through holder.getInflatedView().
                initDialogPlus(holder);
            }
        });
        // Cleared only after the branch above has read it, so the restored tab is applied once;
        // later onViewCreated calls fall back to the top tab unless a click sets it again.
        checkTab = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any 5 or 6 still set when the fragment resumes, so a value left from an earlier
        // tab click does not steer a later restore.
        checkTab = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checkTab = 0;
        // Passing null removes every pending callback and message on delayHandler, including the
        // 2000 ms runnable, so it cannot dismiss the dialog or replace fragments after this
        // fragment is destroyed.
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the country picker inside an open dialog. allCountryList keeps the full parsed list,
     * and countryList is the filtered view shown in the RecyclerView.
     */
    public void initDialogPlus(Holder holder) {
        // Final because the item click listener below reuses this instance for the four getNew
        // calls.
        final ReadWriteData readWriteData = new ReadWriteData();
        allCountryList = new ArrayList<Country>();
        // The adapter gets this separate copy because filtering clears and refills the adapter's
        // list. If allCountryList were passed in directly, the first clear() would wipe the
        // source the filter copies from.
        countryList = new ArrayList<Country>();
        // The country data is read and parsed on the calling thread, which is the UI thread when
        // the flag button is clicked.
        String data = readWriteData.readCountryData();
        allCountryList = readWriteData.parseDataCountry(data);
        // These lookups need the dialog's inflated content; the ids come from the
        // list_dialog_flags layout the holder was built with.
        recyclerView = (RecyclerView) holder.getInflatedView().findViewById(R.id.lv_flags);
        edtSearch = (EditText) holder.getInflatedView().findViewById(R.id.edt_search_flags);
        progressBar = (ProgressBar) holder.getInflatedView().findViewById(R.id.process);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts the displayed list with every parsed country, so an empty search box shows them
        // all.
        countryList.addAll(allCountryList);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        dailogFlagsAdapter = new DailogFlagsAdapter(getActivity(), countryList);
        recyclerView.setAdapter(dailogFlagsAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Shown while the dialog waits out its 2000 ms delay; the dialog is dismissed
                // rather than the bar being hidden.
                progressBar.setVisibility(View.VISIBLE);
                // position refers to the rows currently shown, which after filtering are not in
                // allCountryList order; for example, with vi typed, position 0 is the first
                // country whose name starts with vi.
                Country country = countryList.get(position);

                //save data country
                ShareObjectCountry.saveObjectCountry(getActivity(), country);
                // The flag is refreshed from the value read back from preferences, so the image
                // shown matches what was stored.
                Country countryUpdate = ShareObjectCountry.getObjectCountry(getActivity());
                updateCountry(countryUpdate);

                try {
                    // Each call gets the chosen country's id and genre id. The four calls run one
                    // after another, and a JSONException from any of them skips the rest, though
                    // the delayed close below is still scheduled.
                    readWriteData.getNewVideo(getActivity(), 0, country.getIdCountry(), country.getGenreIdCountry(),1,10);
                    readWriteData.getNewAlbum(getActivity(), 1, country.getIdCountry(), country.getGenreIdCountry(),1,10);
                    readWriteData.getNewArtist(getActivity(), 2, country.getIdCountry(), country.getGenreIdCountry(),1,10);
                    readWriteData.getNewGenre(getActivity(), 1, 10, country.getIdCountry());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dialog stays open with the progress bar for 2000 ms before it closes.
                // delayHandler was created with this fragment on the main thread, so the runnable
                // runs there too; onDestroy drops it if this fragment goes first.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogPlus.dismiss();
                        // checkTab is read when the runnable runs, not when the row was tapped. 5
                        // and 6 go to the static handler, which leaves checkTab as it is, and any
                        // other value sends nothing.
                        if (checkTab == 5) {
                            handler.sendEmptyMessage(5);
                        } else if (checkTab == 6) {
                            handler.sendEmptyMessage(6);
                        }
                        // A new FragmentHome replaces the content of R.id.rl_fragment; its
                        // onViewCreated reads checkTab to pick the tab.
                        replaceFragment(new FragmentHome());
                    }
                }, 2000);

            }
        }));
            // Must follow the adapter assignment: the watcher calls dailogFlagsAdapter.getFilter()
            // on every change, and edtSearch is the box found above in this dialog.
            addTextListener();
    }

    /**
     * Bound explicitly to the main looper, so handleMessage runs on the UI thread whichever thread
     * sends the message.
     */
    private Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the values 0 and 1 change checkTab. Any other value, including the 5 and 6
                // sent after a country pick, leaves it unchanged.
                switch (msg.what) {
                    case 0:
                        checkTab = 0;
                        break;
                    case 1:
                        checkTab = 1;
                        break;
                }
            }
        };
    }

    /**
     * Loads the country's image into the circular flag view with Glide; the request is tied to
     * this fragment, so Glide follows the fragment's lifecycle.
     */
    public void updateCountry(Country country) {
        // A null country or an empty image string leaves the view as it was, so the previous flag
        // stays.
        if (country != null && !(country.getImageCountry().isEmpty())) {
            // thumbnail(0.6f) first loads a copy at 60 percent of the target size while the full
            // image loads; img_preload shows until either arrives.
            Glide.with(this)
                    .load(country.getImageCountry())
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(cIvCountry);
        }
    }

    /**
     * Used by the delayed runnable after a country pick; unlike onClick, it goes through
     * getFragmentManager(), the manager holding this fragment.
     */
    public void replaceFragment(Fragment fragment)
    {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.rl_fragment, fragment);
        // commit() schedules the swap rather than doing it at once, and no back stack entry is
        // added.
        ft.commit();
    }

    /**
     * Adds one watcher to the current dialog's search box; each dialog open calls it again for the
     * new box.
     */
    public void addTextListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // The whole current text is sent each time. Filter.filter runs performFiltering
                // off the UI thread and drops earlier requests that have not started, so fast
                // typing ends with the latest text.
                dailogFlagsAdapter.getFilter().filter(str.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Inner rather than static, so CustomFilter can read the fragment's allCountryList while the
     * adapter itself holds only the displayed list.
     */
    public class DailogFlagsAdapter extends RecyclerView.Adapter<DailogFlagsAdapter.MyViewHolder> implements Filterable{

        /**
         * The same list object as the fragment's countryList; publishResults clears and refills it
         * in place.
         */
        private List<Country> listCountry;
        private Context context;
        /**
         * Created once per adapter, so getFilter returns the same filter for every query.
         */
        private CustomFilter mFilter;

        /**
         * Caches the name and flag views once per inflated row so that onBindViewHolder can reuse
         * them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvNameCountry;
            ImageView imgFlag;
            LinearLayout llItemCountry;

            public MyViewHolder(View view) {
                super(view);
                tvNameCountry = (TextView) view.findViewById(R.id.tv_name_flags);
                imgFlag = (ImageView) view.findViewById(R.id.iv_flags);
                llItemCountry = (LinearLayout)view.findViewById(R.id.ll_item_country);
            }
        }

        public DailogFlagsAdapter(Context context, List<Country> countryList) {
            this.context = context;
            this.listCountry = countryList;
            // The filter keeps this adapter so that publishResults can notify it.
            this.mFilter = new CustomFilter(DailogFlagsAdapter.this);
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with parent for its layout params but not attached; RecyclerView attaches
            // the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dialog_flags, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * A row with a null or empty image URL gets no Glide load. Only the name is set, and the
         * recycled row's earlier flag (or its pending load) is cleared.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            Country country = listCountry.get(position);
            holder.tvNameCountry.setText(country.getNameCountry());
            if (country.getImageCountry() != null && !(country.getImageCountry().isEmpty())) {
                // Uses the same thumbnail and placeholder settings as updateCountry, so list flags
                // load the same way as the header flag.
                Glide.with(context)
                        .load(country.getImageCountry())
                        .thumbnail(0.6f)
                        .centerCrop()
                        .placeholder(R.drawable.img_preload)
                        .crossFade()
                        .into(holder.imgFlag);
            } else {
                Glide.clear(holder.imgFlag);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the displayed list, so the count follows each publishResults refill.
            return listCountry.size();
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Rebuilds listCountry from allCountryList on each query, then notifies the adapter.
         */
        public class CustomFilter extends Filter {
            /**
             * Kept so that publishResults can call notifyDataSetChanged on the adapter that owns
             * listCountry.
             */
            private DailogFlagsAdapter mAdapter;
            private CustomFilter(DailogFlagsAdapter mAdapter) {
                super();
                this.mAdapter = mAdapter;
            }
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's own thread: the matches go into a new list, and listCountry,
                // which the rows show, is left alone until publishResults.
                List<Country> filtered = new ArrayList<Country>();
                Filter.FilterResults results = new Filter.FilterResults();
                // The emptiness test uses the untrimmed text: a single space has length 1, goes to
                // the else branch and trims to nothing, and every name then passes the prefix
                // test, so all countries show.
                if (constraint.length() == 0) {
                    filtered.addAll(allCountryList);
                } else {
                    // Both the query and, below, each name are lowercased, so the match ignores
                    // case; only the query is trimmed.
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    for (final Country country : allCountryList) {
                        // Prefix match, not substring: the query vi keeps a name like Vietnam but
                        // drops Bolivia, whose vi is in the middle.
                        if (country.getNameCountry().toLowerCase().startsWith(filterPattern)) {
                            filtered.add(country);
                        }
                    }
                }
                // count is set from the new list, though publishResults reads only values.
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // On the UI thread. listCountry is the same object as countryList, so refilling it
                // here also changes what onItemClick reads: a tapped position indexes the rows shown.
                listCountry.clear();
                // The unchecked cast holds because performFiltering stores an ArrayList of Country
                // in values.
                listCountry.addAll((List<Country>) results.values);
                // Full refresh: every visible row is rebound after each query.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Default used only if the id matches no case; each case assigns its own fragment.
        Fragment fragment = new FragmentTop();
        switch (v.getId()) {
            // Top and genres set checkTab, so a country picked while one of them is selected
            // restores that tab.
            case R.id.mrl_top:
                checkTab = 5;
                tvTitle.setText(R.string.top_name);
                ivTabTopFocused.setVisibility(View.VISIBLE);
                ivTabTop.setVisibility(View.GONE);
                ivTabGernesFocused.setVisibility(View.GONE);
                ivTabGernes.setVisibility(View.VISIBLE);
                ivTabSearchFocused.setVisibility(View.GONE);
                ivTabSearch.setVisibility(View.VISIBLE);
                ivTabPlaylistFocused.setVisibility(View.GONE);
                ivTabPlaylist.setVisibility(View.VISIBLE);
                ivTabMoreFocused.setVisibility(View.GONE);
                ivTabMore.setVisibility(View.VISIBLE);
                tvTabTop.setTextColor(getActivity().getResources().getColor(R.color.colorTextTabFocused));
                tvTabGernes.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabSearch.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabPlaylist.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabMore.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                btnRlFlags.setVisibility(View.VISIBLE);
                fragment = new FragmentTop();
                break;
            case R.id.mrl_gernes:
                checkTab = 6;
                tvTitle.setText(R.string.garnes_name);
                ivTabTopFocused.setVisibility(View.GONE);
                ivTabTop.setVisibility(View.VISIBLE);
                ivTabGernesFocused.setVisibility(View.VISIBLE);
                ivTabGernes.setVisibility(View.GONE);
                ivTabSearchFocused.setVisibility(View.GONE);
                ivTabSearch.setVisibility(View.VISIBLE);
                ivTabPlaylistFocused.setVisibility(View.GONE);
                ivTabPlaylist.setVisibility(View.VISIBLE);
                ivTabMoreFocused.setVisibility(View.GONE);
                ivTabMore.setVisibility(View.VISIBLE);
                tvTabTop.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabGernes.setTextColor(getActivity().getResources().getColor(R.color.colorTextTabFocused));
                tvTabSearch.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabPlaylist.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabMore.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                btnRlFlags.setVisibility(View.VISIBLE);
                fragment = new FragmentGernes();
                break;
            // Search leaves the title, checkTab and the flag button's visibility as they were;
            // after Top, for example, the flag button stays visible and checkTab stays 5.
            case R.id.mrl_search:
                ivTabTopFocused.setVisibility(View.GONE);
                ivTabTop.setVisibility(View.VISIBLE);
                ivTabGernesFocused.setVisibility(View.GONE);
                ivTabGernes.setVisibility(View.VISIBLE);
                ivTabSearchFocused.setVisibility(View.VISIBLE);
                ivTabSearch.setVisibility(View.GONE);
                ivTabPlaylistFocused.setVisibility(View.GONE);
                ivTabPlaylist.setVisibility(View.VISIBLE);
                ivTabMoreFocused.setVisibility(View.GONE);
                ivTabMore.setVisibility(View.VISIBLE);
                tvTabTop.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabGernes.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabSearch.setTextColor(getActivity().getResources().getColor(R.color.colorTextTabFocused));
                tvTabPlaylist.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabMore.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                // Stores 1 under TYPE_SEARCH_SINGER and Videos under Temporary_Variable before the
                // search fragment is created and committed.
                TypeSearchSharePreFerence.setIntValue(getActivity(), "TYPE_SEARCH_SINGER", 1);
                TypeSearchSharePreFerence.setStringValue(getActivity(), "Temporary_Variable", "Videos");
                fragment = new FragmentSearch();
                break;
            // Playlist, like search, keeps the current title, checkTab and flag button visibility.
            case R.id.mrl_playlist:
                ivTabTopFocused.setVisibility(View.GONE);
                ivTabTop.setVisibility(View.VISIBLE);
                ivTabGernesFocused.setVisibility(View.GONE);
                ivTabGernes.setVisibility(View.VISIBLE);
                ivTabSearchFocused.setVisibility(View.GONE);
                ivTabSearch.setVisibility(View.VISIBLE);
                ivTabPlaylistFocused.setVisibility(View.VISIBLE);
                ivTabPlaylist.setVisibility(View.GONE);
                ivTabMoreFocused.setVisibility(View.GONE);
                ivTabMore.setVisibility(View.VISIBLE);
                tvTabTop.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabGernes.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabSearch.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabPlaylist.setTextColor(getActivity().getResources().getColor(R.color.colorTextTabFocused));
                tvTabMore.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                fragment = new FragmentPlaylist();
                break;
            case R.id.mrl_more:
                tvTitle.setText(R.string.more_name);
                ivTabTopFocused.setVisibility(View.GONE);
                ivTabTop.setVisibility(View.VISIBLE);
                ivTabGernesFocused.setVisibility(View.GONE);
                ivTabGernes.setVisibility(View.VISIBLE);
                ivTabSearchFocused.setVisibility(View.GONE);
                ivTabSearch.setVisibility(View.VISIBLE);
                ivTabPlaylistFocused.setVisibility(View.GONE);
                ivTabPlaylist.setVisibility(View.VISIBLE);
                ivTabMoreFocused.setVisibility(View.VISIBLE);
                ivTabMore.setVisibility(View.GONE);
                tvTabTop.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabGernes.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabSearch.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabPlaylist.setTextColor(getActivity().getResources().getColor(R.color.colorTextTab));
                tvTabMore.setTextColor(getActivity().getResources().getColor(R.color.colorTextTabFocused));
                // More is the only tab here that hides the flag button; top and genres show it
                // again.
                btnRlFlags.setVisibility(View.GONE);
                fragment = new FragmentMore();
                break;
        }
        // Same container and manager as onViewCreated. Each commit replaces the child without a
        // back stack entry, and a newly built fragment is used even when the tab tapped is already
        // selected.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rl_fragment, fragment);
        transaction.commit();
    }

}
