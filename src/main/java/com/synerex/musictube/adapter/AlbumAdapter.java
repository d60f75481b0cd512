/*
 * Fills a RecyclerView with Album rows built from item_album. onCreateViewHolder inflates a row
 * and its ViewHolder finds the views once; onBindViewHolder writes the name, artist and genre,
 * then loads the cover with Glide. Binding and the item count read the caller's list directly.
 */
package com.synerex.musictube.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.musictube.R;
import com.synerex.musictube.object.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    /**
     * The constructor swaps this empty list for the caller's list.
     */
    private List<Album> listAlbum = new ArrayList<>();
    private Context context;

    public AlbumAdapter(Context context, List<Album> album) {
        this.listAlbum = album;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_album, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Album album = listAlbum.get(position);

        holder.nameAlbum.setText(album.getNameAlbum());
        holder.artistAlbum.setText(album.getArtistAlbum());
        holder.genreAlbum.setText(album.getGenreAlbum());

        // Null or empty URLs skip loading. Otherwise Glide shows img_preload until something
        // arrives, then a thumbnail at 60% size, then cross-fades to the full cover.
        if (album.getImageAlbum() != null && !album.getImageAlbum().isEmpty()) {
            Glide.with(context).load(album.getImageAlbum())
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(holder.imgAlbum);

        } else {
            // Rows are recycled, so clearing here cancels any pending load and stops a previous
            // album's cover from staying on this row.
            Glide.clear(holder.imgAlbum);
        }
    }

    @Override
    public int getItemCount() {
        return listAlbum.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgAlbum;
        private TextView nameAlbum;
        private RelativeLayout ll_album;
        private TextView artistAlbum;
        private TextView genreAlbum;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgAlbum = (ImageView) itemView.findViewById(R.id.iv_image);
            this.nameAlbum = (TextView) itemView.findViewById(R.id.tv_name_album);
            this.ll_album = (RelativeLayout) itemView.findViewById(R.id.ll_album);
            artistAlbum = (TextView) itemView.findViewById(R.id.tv_artists);
            genreAlbum = (TextView) itemView.findViewById(R.id.tv_geme);

        }
    }

}
