/*
 * Lists Videos in item_play_video rows and passes row taps to an AdapterDelegate that the owner
 * sets. onBindViewHolder sets the title and artists, loads the image with Glide, and attaches two
 * click listeners that report the bound position and video. The three constructors differ only in
 * which of context and listener they store.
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

public class PlayVideoAdapter extends RecyclerView.Adapter<PlayVideoAdapter.MyViewHolder> {

    private Context context;
    private List<Videos> videoList;
    private VideosAdapter.OnItemClickListener listener;
    /**
     * Public and set by the owner after construction. Both click handlers call it directly, so it
     * must be assigned before any row can be tapped.
     */
    public AdapterDelegate delegate;


    public PlayVideoAdapter(Context context, List<Videos> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    /**
     * This constructor leaves context null; rows load their images with their own view's context.
     */
    public PlayVideoAdapter(List<Videos> videoList) {
        this.videoList = videoList;
    }

    public PlayVideoAdapter(Context context, List<Videos> videoList, VideosAdapter.OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.videoList = videoList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_play_video, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Videos videos = videoList.get(position);
        holder.tvNameVideos.setText(videos.getNameVideo());
        holder.tvArtists.setText(videos.getArtists());

        // Only non-empty image strings are loaded: img_preload first, then a 60%-size thumbnail,
        // then a cross-fade to the full image.
        if (videos.getImage() != null && !videos.getImage().isEmpty()) {
            Glide.with(holder.itemView.getContext()).load(videos.getImage())
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(holder.iv_image);
        } else {
            // A reused row drops its previous image and any pending load.
            Glide.clear(holder.iv_image);
        }
        // The overflow image button reports onClickRow, while a tap on the ll_btn_video layout
        // reports onClickButton.
        holder.btnMoreVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onClickRow(position, videos);
            }
        });

        holder.ll_Video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onClickButton(position, videos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNameVideos, tvGeme, tvArtists, tvAlbum;
        public ImageView iv_image;
        public RelativeLayout ll_Video;
        public ImageView btnMoreVertical;

        /**
         * Mixes view and itemView lookups; both refer to the same row view after super(view).
         */
        public MyViewHolder(View view) {
            super(view);
            tvNameVideos = (TextView) view.findViewById(R.id.tv_name_videos);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            this.tvArtists = (TextView) itemView.findViewById(R.id.tv_artists);
            ll_Video = (RelativeLayout) itemView.findViewById(R.id.ll_btn_video);
            btnMoreVertical = (ImageView) itemView.findViewById(R.id.btn_more_vertical);

        }
    }

    /**
     * Implemented by the owner to receive taps. Both methods get the position captured at bind
     * time and that row's video.
     */
    public interface AdapterDelegate {
        void onClickButton(int position, Videos video);

        void onClickRow(int position, Videos video);
    }

    /**
     * An interface to listen to clicks on each list item
     */
    public interface OnItemClickListener {
        /**
         * Called when user taps on the list item
         *
         * @param model    the model from the selected item
         * @param position the position of the selected item
         */
        void onItemClick(final Videos model, int position, List<Videos> videoList);

    }

}
