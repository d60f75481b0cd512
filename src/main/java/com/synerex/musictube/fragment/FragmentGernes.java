/*
 * Shows music genres in a three-column grid and opens a genre detail screen on tap. onCreateView
 * reads the genre data through ReadWriteData, parses it into a list and binds it to a
 * GenreAdapter. A touch listener on the grid reacts to taps. On a tap it reads the saved country,
 * asks DataTemp for that genre's videos and albums, and then replaces the current content with
 * FragmentGerneDetails. All setup happens in onCreateView, and onViewCreated is empty.
 */
package com.synerex.musictube.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerex.musictube.R;
import com.synerex.musictube.adapter.GenreAdapter;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.object.Genre;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.utils.DataTemp;
import com.synerex.musictube.utils.ReadWriteData;
import com.synerex.musictube.utils.RecyclerItemClickListener;

import java.util.List;

import org.json.JSONException;

public class FragmentGernes extends Fragment{
    private View view;
    private RecyclerView recyclerView;
    private GenreAdapter genreAdapter;
    private Context context;
    /**
     * Parsed genres in grid order; the item listener indexes it by adapter position.
     */
    private List<Genre> genreList;
    public FragmentGernes() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads and parses the genre data synchronously while the view is created.
        view = inflater.inflate(R.layout.fragment_gernes,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcl_genre);
        ReadWriteData readWriteData = new ReadWriteData();
        String data = readWriteData.readGenreData();
        genreList = readWriteData.parseDataGenre(data);
        // The grid uses three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(layoutManager);
        genreAdapter= new GenreAdapter(getActivity(),genreList);
        recyclerView.setAdapter(genreAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Maps the tapped grid position back to its genre; this works because the adapter
                // is built from the same list.
                Genre genre = genreList.get(position);
                try {
                    Country country = ShareObjectCountry.getObjectCountry(getActivity());
                    DataTemp dataTemp = new DataTemp();
                    // Integer.parseInt requires the genre id to be a decimal integer string. The
                    // video request and the album request receive the same country, genre and
                    // trailing arguments and differ only in their second argument.
                    dataTemp.getNewVideoGenre(getActivity(),0,country.getIdCountry(),Integer.parseInt(genre.getIdGenre()),1,100);
                    dataTemp.getNewAlbumGenre(getActivity(),1,country.getIdCountry(),Integer.parseInt(genre.getIdGenre()),1,100);
                    // Replaces the content only after both data calls return without a
                    // JSONException; if one throws, the trace is printed and the tap leaves the
                    // screen unchanged.
                    replaceFragment(new FragmentGerneDetails().newInstance(genre.getNameGenre(),genre.getTotalSong(),genre.getTotalAlbum()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }
    /**
     * Swaps the given fragment into rl_fragment using the fragment manager this fragment belongs
     * to. Custom animations must be set before replace for them to apply to this transaction.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter,R.anim.exit, R.anim.pop_enter,R.anim.pop_exit);
        ft.replace(R.id.rl_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }
}
