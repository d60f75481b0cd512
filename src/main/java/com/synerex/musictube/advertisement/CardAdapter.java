/*
 * Supplies indexed CardViews, their count and a base elevation.
 */
package com.synerex.musictube.advertisement;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 5;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
