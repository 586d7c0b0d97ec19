/*
 * Flattens a mixed list of sections into rows, each an Object array of a view-type tag and its
 * payload, and binds every row to the same single-text layout. setData rebuilds the rows and
 * refreshes the whole list; getItemViewType reads the tag back, and onBindViewHolder casts the
 * payload by that tag and sets the row's click. searchType is only stored and read back.
 */
package app.core.component.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.R;
import com.evmebex.android.search.entity.SearchLocalUserResultModel;
import com.evmebex.android.sudgame.SudPKInviteSearch;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.core.component.search.api.SearchResultSection;
import app.core.service.AppManager2;
import app.core.service.ChatModule;

/**
 * The search results: each section (the local friends first, then the server's) as a title row,
 * its users (or rooms) and, when the server has more, a "more" row that opens the section's full
 * list. A user row opens the chat with that user, a room row enters the room.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    /**
     * Gets the tapped section's title, type and search_info; type and search_info are what
     * SearchApi.searchMore takes to page that section.
     */
    public interface OnMoreClickListener {
        void onMoreClick(String title, int type, String searchInfo);
    }

    /**
     * Tags stored at index 0 of each row; all four share one layout, so they only choose how a row
     * is bound.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_USER = 1;
    private static final int TYPE_MORE = 2;
    private static final int TYPE_ROOM = 3;

    private final Activity activity;
    private final OnMoreClickListener moreListener;
    /**
     * Each entry is {tag, payload}: a title String, a UserInfoBean, a SearchRoom, or the
     * SearchResultSection behind a more row.
     */
    private final List<Object[]> rows = new ArrayList<>();
    private int searchType;

    public SearchResultAdapter(Activity activity, OnMoreClickListener moreListener) {
        this.activity = activity;
        this.moreListener = moreListener;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Rebuilt from scratch on each call; entries of other classes are skipped and null leaves the
     * list empty. For example a local section of 2 friends followed by a server section of 3 users
     * with has_more gives 1+2 + 1+3+1 = 8 rows.
     */
    public void setData(List<Object> sections) {
        rows.clear();
        if (sections != null) {
            for (Object section : sections) {
                // Local sections never get a more row, only a title and their users.
                if (section instanceof SearchLocalUserResultModel) {
                    SearchLocalUserResultModel local = (SearchLocalUserResultModel) section;
                    rows.add(new Object[]{TYPE_TITLE, local.getTitle()});
                    addUsers(local.getLocalList());
                } else if (section instanceof SearchResultSection) {
                    SearchResultSection s = (SearchResultSection) section;
                    rows.add(new Object[]{TYPE_TITLE, s.getTitle()});
                    addUsers(s.getUsers());
                    // Room rows follow the section's user rows, and the more row always comes last
                    // in its section.
                    if (s.getRooms() != null) {
                        for (SudPKInviteSearch.SearchRoom room : s.getRooms()) {
                            rows.add(new Object[]{TYPE_ROOM, room});
                        }
                    }
                    if (s.isHas_more()) {
                        rows.add(new Object[]{TYPE_MORE, s});
                    }
                }
            }
        }
        // No diff is computed, so every visible row rebinds after each search.
        notifyDataSetChanged();
    }

    private void addUsers(List<UserInfoBean> users) {
        if (users != null) {
            for (UserInfoBean user : users) {
                rows.add(new Object[]{TYPE_USER, user});
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // setData stores the tag boxed as an Integer, so this cast holds for every row it built.
        return (Integer) rows.get(position)[0];
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_search_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object[] row = rows.get(position);
        int type = (Integer) row[0];
        // Holders are recycled across row types, so the previous click is cleared first; title
        // rows stay without one.
        holder.itemView.setOnClickListener(null);
        if (type == TYPE_TITLE) {
            holder.text.setText((String) row[1]);
        } else if (type == TYPE_MORE) {
            final SearchResultSection section = (SearchResultSection) row[1];
            holder.text.setText(R.string.search_more);
            holder.itemView.setOnClickListener(v -> {
                if (moreListener != null) {
                    moreListener.onMoreClick(section.getTitle(), section.getType(), section.getSearch_info());
                }
            });
        } else if (type == TYPE_ROOM) {
            final SudPKInviteSearch.SearchRoom room = (SudPKInviteSearch.SearchRoom) row[1];
            // Shows the room title, two spaces and the id, e.g. "Night chat  ID:1024".
            holder.text.setText(room.getRoom_title() + "  ID:" + room.getRoom_id());
            // Enters the room with 0 for both int arguments and "搜索" as the source.
            holder.itemView.setOnClickListener(v -> AppManager2.getInstance().getChatRoomService()
                    .enterRoom(activity, room.getRoom_id(), 0, 0, "搜索"));
        } else {
            // Any other tag is a user row.
            final UserInfoBean user = (UserInfoBean) row[1];
            holder.text.setText(user.getUsername());
            holder.itemView.setOnClickListener(v -> openUser(user));
        }
    }

    private void openUser(UserInfoBean user) {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        // When no chat module is registered the tap does nothing.
        if (chatModule != null) {
            chatModule.startChat(activity, user.getUser_id(), "搜索", true);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            // item_search_text must contain search_item_text, as every row type binds only this
            // view.
            text = view.findViewById(R.id.search_item_text);
        }
    }
}
