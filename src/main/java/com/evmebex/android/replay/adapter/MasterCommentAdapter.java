/*
 * Binds a list of MasterCommentInfo records to RecyclerView rows. Each row shows an avatar, name,
 * timestamp and star rating, plus either a free-text comment or a flow of tag chips. Callers
 * append with addComments or replace with setDatas, and both end in notifyDataSetChanged, while
 * clearComments only empties the list. The list starts null and is created on the first append,
 * and getItemCount treats null as zero, so binding only runs once data exists. Each view holder
 * looks up its child views once, and binding reads them from fields.
 */
package com.evmebex.android.replay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.replay.entity.MasterCommentInfo;
import com.evmebex.play.R;
import com.evmebex.widgets.FlowLayout;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class MasterCommentAdapter extends RecyclerView.Adapter<MasterCommentAdapter.CommentViewHolder> {
    public Context context;
    /**
     * Null until the first addComments or setDatas call. After setDatas it is the caller's own
     * list, so later appends go into that list.
     */
    public List<MasterCommentInfo> comments;

    public MasterCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the current list, creating it on first use. A null argument is ignored and causes
     * no refresh. The whole list is redrawn, not only the inserted range.
     */
    public void addComments(List<MasterCommentInfo> comments) {
        if (comments == null) return;
        if (this.comments == null) this.comments = new ArrayList<>();
        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list in place but does not notify the RecyclerView. setDatas sends the refresh
     * right after calling it.
     */
    public void clearComments() {
        if (comments != null) this.comments.clear();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // getItemCount returns zero while the list is null, so this lookup only runs once a list
        // is set.
        MasterCommentInfo item = comments.get(position);
        holder.nameView.setText(item.getUser_name());
        holder.timeView.setText(DateUtil.getTimestampString(item.getTimestamp()));
        String comment = item.getComment();
        // A non-empty comment wins over tags, and the two views are toggled so only one of them is
        // visible in a row.
        if (!StringUtils.isEmptyOrNullStr(comment)) {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.tagsLayout.setVisibility(View.GONE);
            holder.commentView.setText(comment);
        } else {
            holder.commentView.setVisibility(View.GONE);
            holder.tagsLayout.setVisibility(View.VISIBLE);
            List<String> tags = item.getTags();
            if (tags != null && tags.size() > 0) {
                // Holders are recycled, so chips from an earlier binding are removed before new
                // ones are added. Without this, tags would pile up across rows.
                holder.tagsLayout.removeAllViews();
                for (String tag : tags) {
                    // Each tag gets its own inflated TextView. attachToRoot is false because
                    // addView attaches it on the next line.
                    TextView tagItem = (TextView) LayoutInflater.from(context).
                            inflate(R.layout.adapter_text_master_comdes, holder.tagsLayout, false);
                    tagItem.setText(tag);
                    holder.tagsLayout.addView(tagItem);
                }
            } else {
                // With no comment and no tags, both the comment view and the tag area stay hidden.
                holder.tagsLayout.setVisibility(View.GONE);
            }
        }
        holder.ratingBar.setRating(item.getScore());
        ImageLoader2.loadAvatar(item.getAvatar(), item.getUser_id())
                .withDefaults()
                .build()
                .into(holder.avatarView);
        // The click handler only reports the tap to the analytics helper and does nothing else.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_master_comment, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public CircleImageView avatarView;
        public TextView nameView, timeView, commentView;
        public RatingBar ratingBar;
        public FlowLayout tagsLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layput);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.txt_user_name);
            timeView = (TextView) itemView.findViewById(R.id.txt_user_time);
            ratingBar = (RatingBar) itemView.findViewById(R.id.user_rating);
            commentView = (TextView) itemView.findViewById(R.id.comment_info);
            tagsLayout = (FlowLayout) itemView.findViewById(R.id.flow_comment);
        }
    }

    /**
     * Takes the given list as is, with no copy, after emptying the previous one in place. Passing
     * null leaves the adapter showing no rows.
     */
    public void setDatas(List<MasterCommentInfo> datas) {
        clearComments();
        comments = datas;
        notifyDataSetChanged();
    }
}
