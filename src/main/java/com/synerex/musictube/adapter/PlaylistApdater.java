/*
 * Fills an AdapterView with Playlist rows from item_listview_playlist, each showing a name, a
 * count line and a cover. getView builds each row with the inflater taken from the activity. The
 * same activity drives Glide and the resource lookup.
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

import com.bumptech.glide.Glide;
import com.synerex.musictube.R;
import com.synerex.musictube.object.Playlist;

import java.util.List;

public class PlaylistApdater extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    private List<Playlist> listPlaylist;

    public PlaylistApdater(List<Playlist> list, Activity activity) {
        this.listPlaylist = list;

        this.activity = activity;
        // Fetched once; every getView call reuses this inflater.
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Playlist playlist = listPlaylist.get(i);
        Holder holder = new Holder();

        View rowView;
        // A new row is inflated for every call.
        rowView = inflater.inflate(R.layout.item_listview_playlist, null);

        holder.tvTitle = (TextView) rowView.findViewById(R.id.tv_title);
        holder.tvCountHistory = (TextView) rowView.findViewById(R.id.tv_count_history);
        holder.ivImage = (ImageView) rowView.findViewById(R.id.iv_image);

        holder.tvTitle.setText(playlist.getName());

        // String concatenation turns a count of 3 into "3 videos".
        holder.tvCountHistory.setText(playlist.getCount() + " videos");

        // A non-empty image is loaded through Glide with a 60%-size thumbnail and a cross-fade. A
        // null or empty one sets img_preload directly.
        if (playlist.getImage() != null && !playlist.getImage().isEmpty()) {
            Glide.with(activity).load(playlist.getImage())
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(holder.ivImage);

        } else {
            // Setting img_preload here makes rows without a cover look the same as rows still
            // loading.
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_preload));
        }
        return rowView;
    }

    public class Holder {
        TextView tvTitle;
        TextView tvCountHistory;
        ImageView ivImage;
    }
}
