package lib.refresh.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * The header a pull-to-refresh list shows above its items: created once, told how far it is
 * pulled, when the refresh starts and ends, and when it is back at rest.
 */
public interface RefreshHeader {

    @NonNull
    View onCreateHeaderView(ViewGroup parent);

    /** {@code offset}: this move in pixels; {@code sumOffset}: how far pulled, as a share of the trigger distance. */
    void onMove(float offset, float sumOffset, View headerView);

    void onRefresh(View headerView);

    void onComplete(View headerView);

    void onStateReset(int lastState, View headerView);
}
