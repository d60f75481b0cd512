/*
 * Handles the More tab's two rows with one click listener keyed on view id. Share builds a
 * plain-text send intent shown through a chooser; Rate opens the config's market URL, loading the
 * stored config first when nothing has been loaded yet.
 */
package com.synerex.musictube.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synerex.musictube.R;
import com.synerex.musictube.serverads.ServerConfig;

/**
 * The More tab: a Share row (the same share intent as the list sheets) and a Rate row that opens
 * the market URL of the server config.
 */
public class FragmentMore extends Fragment implements View.OnClickListener {
    private LinearLayout llMoreShare;
    private LinearLayout llMoreRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; the listeners are attached in onViewCreated once the rows exist.
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        llMoreShare = (LinearLayout) view.findViewById(R.id.ll_more_share);
        llMoreRate = (LinearLayout) view.findViewById(R.id.ll_more_rate);
        llMoreShare.setOnClickListener(this);
        llMoreRate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two rows fall through with no action.
        switch (view.getId()) {
            case R.id.ll_more_share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "http://store.example/market/";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Music Tube");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser shows the app picker every time rather than using a default app.
                startActivity(Intent.createChooser(sharingIntent, "Choose one"));
                break;
            case R.id.ll_more_rate:
                // The config is normally loaded at start; if not, it is read from the stored copy.
                if (ServerConfig.item.sMarketUrl == null) {
                    ServerConfig.loadConfig(getActivity());
                }
                // Checked again because the stored copy may lack the URL too; then the tap does
                // nothing.
                if (ServerConfig.item.sMarketUrl != null) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.item.sMarketUrl));
                    // If no installed app handles the URL, startActivity throws
                    // ActivityNotFoundException.
                    startActivity(rateIntent);
                }
                break;
        }
    }
}
