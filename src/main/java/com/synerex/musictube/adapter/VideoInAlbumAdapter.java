/*
 * Lists an album's Videos in item_album_details rows and reports taps to an AdapterDelegate that
 * the owner sets. onBindViewHolder writes the title and artists and always starts a Glide load
 * with the stored context. It also wires two click handlers that pass the position from that bind
 * and its video.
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

public class VideoInAlbumAdapter extends RecyclerView.Adapter<VideoInAlbumAdapter.MyViewHolder> {

    private Context context;
    private List<Videos> videoList;
    private OnItemClickListener listener;
    /**
     * Public field the owner must assign before any row is tapped, since both handlers call it
     * without a check.
     */
    public AdapterDelegate delegate;

    public VideoInAlbumAdapter(Context context, List<Videos> videoList) {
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
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Videos videos = videoList.get(position);
        holder.tvNameVideos.setText(videos.getNameVideo());
        holder.tvArtists.setText(videos.getArtists());

        // Every bind starts a Glide request for the video's image string, showing img_preload and
        // a 60%-size thumbnail first, with no cross-fade. The stored context must be non-null
        // here.
        Glide.with(context).load(videos.getImage())
                .thumbnail(0.6f)
                .placeholder(R.drawable.img_preload)
                .centerCrop()
                .into(holder.imgVideo);

        // Tapping the row layout reports onClickButton; the overflow button below reports
        // onClickRow.
        holder.llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delegate.onClickButton(position,videos);

            }
        });

        holder.btnMoreVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onClickRow(position, videos);

            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNameVideos, tvGeme, tvArtists;
        public ImageView imgVideo;
        public RelativeLayout llVideo;
        public ImageView btnMoreVertical;

        public MyViewHolder(View view) {
            super(view);
            tvNameVideos = (TextView) view.findViewById(R.id.tv_name_videos);
            imgVideo = (ImageView) view.findViewById(R.id.iv_image);
            // In this layout the artists text is tv_arstist_song_album, not tv_artists.
            this.tvArtists = (TextView) itemView.findViewById(R.id.tv_arstist_song_album);
            llVideo = (RelativeLayout) itemView.findViewById(R.id.ll_btn_video);
            btnMoreVertical = (ImageView) itemView.findViewById(R.id.btn_more_vertical);

        }
    }

    /**
     * Both callbacks get the bound position and video. Which one fires depends on whether the row
     * or its overflow button was tapped.
     */
    public interface AdapterDelegate {
        void onClickButton(int position, Videos video);

        void onClickRow(int position, Videos video);
    }

    public interface OnItemClickListener {
        void onItemClick(final Videos model, int position, List<Videos> listVideos);
    }
}
