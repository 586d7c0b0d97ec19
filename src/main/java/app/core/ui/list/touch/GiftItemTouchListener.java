package app.core.ui.list.touch;

import android.content.Context;
import android.widget.AdapterView;

import app.core.common.widget.recycler.RecyclerItemClickListener;

/** Item taps of a gift grid, heard as AdapterView item clicks. */
public class GiftItemTouchListener extends RecyclerItemClickListener {

    public GiftItemTouchListener(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }
}
