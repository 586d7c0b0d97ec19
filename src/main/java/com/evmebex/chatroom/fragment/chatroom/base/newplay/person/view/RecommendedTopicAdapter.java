/*
 * Binds each recommended topic entry to one item_recommended_topic row through BaseQuickAdapter,
 * which calls convert once per shown row with that row's entry.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.RecommendedTopicRoomListEntity;

import java.util.List;

/**
 * The recommended topics of the topic editor (TopicEditDialog), one name per row.
 */
public class RecommendedTopicAdapter extends BaseQuickAdapter<RecommendedTopicRoomListEntity.RecommendedTopicRoomEntity, BaseViewHolder> {

    public RecommendedTopicAdapter(List<RecommendedTopicRoomListEntity.RecommendedTopicRoomEntity> data) {
        super(R.layout.item_recommended_topic, data);
    }

    @Override
    public void convert(BaseViewHolder holder, RecommendedTopicRoomListEntity.RecommendedTopicRoomEntity item) {
        // A null entry or a null name sets an empty string, so a recycled row never keeps the
        // previous topic's name.
        holder.setText(R.id.tv_recommended_topic_name, item == null || item.getName() == null ? "" : item.getName());
    }
}
