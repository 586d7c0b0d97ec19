/*
 * Pages through the users of one search section. startSearch resets the paging state and loads
 * page 0 if the view exists; otherwise onCreateView starts the load. Each later page loads when
 * the list is scrolled down to its end. loadPage is guarded so one request runs at a time and none
 * after the server reports no more. Each response appends users, advances the page and toggles the
 * empty view.
 */
package com.evmebex.android.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.R;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiRequest;
import app.core.component.search.api.SearchApi;
import app.core.component.search.api.SearchResult;
import app.core.service.AppManager2;
import app.core.service.ChatModule;

/**
 * All results of one search section ("more"): the users of the section's type, a page at a time
 * (the next page loads when the list is scrolled to its end). startSearch may come before the view
 * exists; the search then starts when it does.
 */
public class SearchMoreAllWithTypeFragment extends Fragment {
    private String searchInfo;
    /**
     * -1 means no search has been set, and loadPage then does nothing.
     */
    private int type = -1;
    /**
     * The next page to request, from 0; it grows only after a successful response.
     */
    private int page;
    private boolean hasMore = true;
    /**
     * Set while a request is out, so the many scroll events at the list's end send one request.
     */
    private boolean loading;
    private final List<UserInfoBean> users = new ArrayList<>();
    private RecyclerView listView;
    private TextView emptyView;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_text, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final UserInfoBean user = users.get(position);
            ((TextView) holder.itemView.findViewById(R.id.search_item_text)).setText(user.getUsername());
            holder.itemView.setOnClickListener(v -> {
                // Without a chat module the tap does nothing.
                ChatModule chatModule = AppManager2.getInstance().getChatModule();
                if (chatModule != null) {
                    chatModule.startChat(getContext(), user.getUser_id(), "搜索", true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_more, container, false);
        listView = view.findViewById(R.id.search_more_list);
        emptyView = view.findViewById(R.id.search_more_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads only on a downward scroll that has reached the bottom.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        // Covers startSearch called before the view existed; the empty check keeps a recreated
        // view from reloading results already held.
        if (type != -1 && users.isEmpty()) {
            loadPage();
        }
        return view;
    }

    public void startSearch(String searchInfo, int type, String title) {
        this.searchInfo = searchInfo;
        this.type = type;
        this.page = 0;
        this.hasMore = true;
        users.clear();
        // With no view yet only the state is reset; onCreateView starts the load.
        if (listView != null) {
            adapter.notifyDataSetChanged();
            loadPage();
        }
    }

    private void loadPage() {
        if (loading || !hasMore || type == -1) {
            return;
        }
        loading = true;
        SearchApi.getInstance().searchMore(this, searchInfo, type, page, new ApiRequest<SearchResult>(null, result -> {
            // Cleared first, so the next scroll to the end can load again.
            loading = false;
            if (result != null && result.getUsers() != null) {
                users.addAll(result.getUsers());
                hasMore = result.isHas_more();
                // Advances only on success: page 0 loaded makes the next request page 1.
                page++;
            } else {
                // A null result or user list stops further paging for this search.
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
            if (emptyView != null) {
                // The empty text shows only when no users have arrived after a response.
                emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, error -> loading = false));
    }
}
