/*
 * Binds a list of Videos into item_videos rows showing title, album, artists, getGeme text and an
 * image. MyViewHolder resolves the views once per inflated row. onBindViewHolder fills them and
 * hides the album and getGeme lines when they are empty. It also wires two click targets to the
 * delegate field, which must be assigned before any click.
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

public class VideosAdapter extends
        RecyclerView.Adapter<VideosAdapter.MyViewHolder> {

    private Context context;
    private List<Videos> videoList;
    /**
     * Read inside each click listener, so it must be non-null by the time a row or button is
     * tapped.
     */
    public AdapterDelegate delegate;

    public interface AdapterDelegate {
        void onClickRow(int position,Videos videos);

        void onClickButton(int position,Videos videos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNameVideos,tvArtists,tvAlbum,tvGeme;
        public ImageView iv_image,btnMoreVertical;
        public RelativeLayout ll_Video;

        public MyViewHolder(View view) {
            super(view);
            tvNameVideos = (TextView) view.findViewById(R.id.tv_name_videos);
            tvAlbum = (TextView) view.findViewById(R.id.tv_album);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tvArtists = (TextView) view.findViewById(R.id.tv_artists);
            tvGeme = (TextView) view.findViewById(R.id.tv_geme);
            ll_Video = (RelativeLayout) view.findViewById(R.id.ll_btn_video);
            btnMoreVertical = (ImageView) view.findViewById(R.id.btn_more_vertical);

        }

    }

    /**
     * Keeps the caller's list reference; getItemCount and binds read it live, so changes need an
     * adapter notify to appear.
     */
    public VideosAdapter(Context context, List<Videos> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_videos, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A position past the end of videoList throws, so the list must not shrink without
        // notifying the adapter.
        final Videos videos = videoList.get(position);
        holder.tvNameVideos.setText(videos.getNameVideo());
        holder.tvAlbum.setText(videos.getAlbum());
        holder.tvArtists.setText(videos.getArtists());
        holder.tvGeme.setText(videos.getGeme());
        // Both branches set visibility because holders are recycled: a holder that hid tvAlbum for
        // an earlier row would otherwise stay hidden. Null and an empty string both count as
        // empty, and the same holds for getGeme below.
        if (videos.getAlbum() != null && videos.getAlbum().length() > 0){
            holder.tvAlbum.setVisibility(View.VISIBLE);
        }else {
            holder.tvAlbum.setVisibility(View.GONE);
        }
        if (videos.getGeme() != null && videos.getGeme().length() > 0){
            holder.tvGeme.setVisibility(View.VISIBLE);
        }else {
            holder.tvGeme.setVisibility(View.GONE);
        }
        // getImage() must not be null here, and with an empty string no load is started and the
        // ImageView is cleared of an earlier row's image.
        if (!videos.getImage().isEmpty()) {
            // Loads a 0.6-scale thumbnail first, shows img_preload until something arrives, and
            // cross-fades into the result.
            Glide.with(context)
                    .load(videos.getImage())
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(holder.iv_image);
        } else {
            Glide.clear(holder.iv_image);
        }
        // btnMoreVertical reports through onClickRow and the ll_Video container through
        // onClickButton; both pass the position and entry captured at bind time.
        holder.btnMoreVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onClickRow(position,videos);
            }
        });
        holder.ll_Video.setOnClickListener(new View.OnClickListener() {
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
