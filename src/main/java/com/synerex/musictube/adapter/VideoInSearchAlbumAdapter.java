/*
 * Shows a list of Videos as rows inflated from item_album_details, each with title, artist text
 * and a Glide-loaded image. onCreateViewHolder inflates a row and MyViewHolder looks up its views
 * once. onBindViewHolder fills those views from the list entry. It also attaches click listeners
 * that forward the position and entry to the public delegate field, which the owner must set
 * before any click.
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
import com.synerex.musictube.object.Videos;

import java.util.List;

public class VideoInSearchAlbumAdapter extends
        RecyclerView.Adapter<VideoInSearchAlbumAdapter.MyViewHolder> {

    private Context context;
    private List<Videos> videoList;
    public AdapterDelegate delegate;
    private VideoInAlbumAdapter.OnItemClickListener listener;

    public interface AdapterDelegate {
        void onClickRow(int position,Videos videos);

        void onClickButton(int position,Videos videos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNameVideos,tvArtists;
        public ImageView imgVideo,btnMoreVertical;
        public RelativeLayout llVideo;

        public MyViewHolder(View view) {
            super(view);
            tvNameVideos = (TextView) view.findViewById(R.id.tv_name_videos);
            imgVideo = (ImageView) view.findViewById(R.id.iv_image);
            tvArtists = (TextView) view.findViewById(R.id.tv_arstist_song_album);
            llVideo = (RelativeLayout) view.findViewById(R.id.ll_btn_video);
            btnMoreVertical = (ImageView) view.findViewById(R.id.btn_more_vertical);
        }

    }

    /**
     * Stores the given list reference without copying, so later changes to it appear only after
     * the owner notifies the adapter.
     */
    public VideoInSearchAlbumAdapter(Context context, List<Videos> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_details, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The listeners below capture this position and entry at bind time, so a click reports the
        // values from the holder's last bind.
        final Videos videos = videoList.get(position);
        holder.tvNameVideos.setText(videos.getNameVideo());
        holder.tvArtists.setText(videos.getArtists());
        // Every bind starts a new load into the holder's ImageView, with no check for an empty
        // image value: img_preload shows until a 0.6-scale thumbnail and then the full image
        // arrive.
        Glide.with(context)
                .load(videos.getImage())
                .thumbnail(0.6f)
                .placeholder(R.drawable.img_preload)
                .centerCrop()
                .into(holder.imgVideo);
        // btnMoreVertical reports through onClickRow, while the llVideo container below reports
        // through onClickButton.
        holder.btnMoreVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onClickRow(position,videos);
            }
        });
        holder.llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onClickButton(position,videos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Videos videos, int position, List<Videos> videosList);
    }
}
