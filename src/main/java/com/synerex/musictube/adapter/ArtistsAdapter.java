/*
 * Lists Artist entries in a RecyclerView using item_artist rows that show a trimmed name and a
 * Glide-loaded picture. ViewHolder finds the two views once per row. onBindViewHolder refills them
 * whenever RecyclerView reuses the row for a new position.
 */
package com.synerex.musictube.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.musictube.R;
import com.synerex.musictube.object.Artist;

import java.util.List;

public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.ViewHolder> {


    private List<Artist> listArtist;
    private Context context;

    public ArtistsAdapter(Context context, List<Artist> listArtist) {
        this.listArtist = listArtist;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_artist, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Artist artist = listArtist.get(position);
        // The two regexes strip leading and trailing whitespace, so "  The Band  " is shown as
        // "The Band"; inner spaces stay.
        holder.nameArtist.setText(artist.getNameArtist().replaceAll("^\\s+",""). replaceAll("\\s+$",""));

        // Null or empty picture URLs are not loaded. A real one shows img_preload, then a 60%-size
        // thumbnail, then cross-fades to the full image.
        if (artist.getArtistImage() != null && !artist.getArtistImage().isEmpty()) {
            Glide.with(context).load(artist.getArtistImage())
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(holder.imgArtist);

        } else {
            // Clears any request left from the row's previous artist so that artist's picture
            // doesn't linger.
            Glide.clear(holder.imgArtist);
        }

    }

    @Override
    public int getItemCount() {
        return listArtist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgArtist;
        private TextView nameArtist;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgArtist = (ImageView) itemView.findViewById(R.id.iv_image);
            this.nameArtist = (TextView) itemView.findViewById(R.id.tv_name_artist);
        }
    }

}
