/*
 * Backs an AdapterView with Playlist names, one item_custom_playlist row each. getView sets only
 * the title text; the image view is looked up but keeps whatever the layout defines.
 */
package com.synerex.musictube.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerex.musictube.R;
import com.synerex.musictube.object.Playlist;

import java.util.List;

public class CustomPlaylistAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    private List<Playlist> listPlaylist;

    public CustomPlaylistAdapter(List<Playlist> list, Activity activity) {
        this.listPlaylist = list;

        this.activity = activity;
        // The inflater is fetched once from the activity and reused for every row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return listPlaylist.size();
    }

    @Override
    public Object getItem(int i) {
        return listPlaylist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Playlist playlist = listPlaylist.get(i);
        // Holder is a local that only gathers this row's views for the current call.
        Holder holder = new Holder();

        View rowView;
        // Each call builds a new row from the layout with no parent.
        rowView = inflater.inflate(R.layout.item_custom_playlist, null);

        holder.tvTitle = (TextView) rowView.findViewById(R.id.tv_title);
        holder.ivImage = (ImageView) rowView.findViewById(R.id.iv_image);

        holder.tvTitle.setText(playlist.getName());

        return rowView;
    }

    public class Holder {
        TextView tvTitle;
        ImageView ivImage;
    }
}
