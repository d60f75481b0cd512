/*
 * Shows Videos search results in a RecyclerView as item_search_videos rows with the video name and
 * an image. nameArtist holds the title view and imgArtist the image view. Binding reads the list
 * given to the constructor.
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
import com.synerex.musictube.object.Videos;

import java.util.List;

public class SearchVideoAdapter extends RecyclerView.Adapter<SearchVideoAdapter.ViewHolder> {


    private List<Videos> videosList;
    private Context context;

    public SearchVideoAdapter(Context context, List<Videos> videosList) {
        this.videosList = videosList;
        this.context = context;
    }

    @Override
    public SearchVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // provides the layout params.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_search_videos, parent, false);

        return new SearchVideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchVideoAdapter.ViewHolder holder, int position) {
        Videos videos = videosList.get(position);
        holder.nameArtist.setText(videos.getNameVideo());

        // Null or empty image strings skip Glide. Others show img_preload, then a 60%-size
        // thumbnail, then the cross-faded full image.
        if (videos.getImage() != null && !videos.getImage().isEmpty()) {
            Glide.with(context).load(videos.getImage())
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(holder.imgArtist);


        } else {
            // Recycled rows are cleared so a result without an image doesn't keep the previous
            // result's picture.
            Glide.clear(holder.imgArtist);
        }
    }

    @Override
    public int getItemCount() {
        return videosList.size();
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
