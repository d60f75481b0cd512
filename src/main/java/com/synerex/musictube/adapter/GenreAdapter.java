/*
 * Shows Genre items in a RecyclerView as item_genre rows with a name and an image. Rows are
 * inflated in onCreateViewHolder and their views cached in ViewHolder. onBindViewHolder then fills
 * them from the list at each position and loads the images with Glide.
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
import com.synerex.musictube.object.Genre;

import java.util.ArrayList;
import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.ViewHolder> {
    /**
     * Always overwritten by the only constructor.
     */
    private List<Genre> listGenre = new ArrayList<>();
    private Context context;

    /**
     * The genre list is kept by reference.
     */
    public GenreAdapter(Context context, List<Genre> listGenre) {
        this.listGenre = listGenre;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_genre, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Genre genre = listGenre.get(position);

        holder.nameGenre.setText(genre.getNameGenre());


        // An image is loaded only for a non-null, non-empty string. img_preload and a 60%-scale
        // thumbnail show before the full picture fades in.
        if (genre.getImage() != null && !genre.getImage().isEmpty()) {
            Glide.with(context).load(genre.getImage())
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(holder.imgGenre);

        } else {
            // Cancels the reused row's earlier load, so a genre without an image doesn't show
            // another genre's picture.
            Glide.clear(holder.imgGenre);
        }
    }

    @Override
    public int getItemCount() {
        return listGenre.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgGenre;
        private TextView nameGenre;

        public ViewHolder(View itemView) {
            super(itemView);

            // This layout uses img_genre, not iv_image like the other lists.
            imgGenre = (ImageView) itemView.findViewById(R.id.img_genre);
            nameGenre = (TextView) itemView.findViewById(R.id.tv_name_genre);

        }
    }
}
