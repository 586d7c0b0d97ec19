/*
 * Shows a comment summary header with a total comment count, a star rating and up to eight tag
 * chips, each showing a name and a count, laid out in a flow layout. Construction inflates the
 * header into this frame and leaves it hidden. setHeaderData then either hides it for a null
 * entity, or fills it and shows it, rebuilding the tag chips from scratch on every call.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.replay.entity.MasterCommentTag;
import com.evmebex.android.replay.entity.MasterDetailsEntity;
import com.evmebex.play.R;
import com.evmebex.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailsCommentHeadView extends FrameLayout {

    private Context mContext;
    private View rootView;

    private TextView commentNumText;
    private RatingBar commentRating;
    private FlowLayout mFlowComment;


    public MasterDetailsCommentHeadView(Context context) {
        this(context, null);
    }

    public MasterDetailsCommentHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MasterDetailsCommentHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Removes the old chips before inflating one item per tag, so each call replaces the chips
     * instead of adding to them. Each item is inflated with attachToRoot false and then passed to
     * addView, so the flow layout supplies its own layout params. The count text comes from a
     * format string resource with the tag's count as its argument.
     */
    private void initDataTags(List<MasterCommentTag> tagsBeanList) {
        mFlowComment.removeAllViews();
        for(MasterCommentTag tags:tagsBeanList){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_master_details_comdes,mFlowComment,false);
            TextView describe_text = (TextView) view.findViewById(R.id.describe_text);
            TextView people_num_text = (TextView) view.findViewById(R.id.people_num_text);
            describe_text.setText(tags.getName());
            people_num_text.setText(mContext.getString(R.string.a_2064,tags.getNum()));
            mFlowComment.addView(view);
        }
    }

    private void initView(Context context) {
        this.mContext = context;
        // With attachToRoot true the returned view is this frame itself, so setViewVisibility
        // hides or shows the whole header.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_master_details_comment_header, this, true);
        commentNumText = (TextView) rootView.findViewById(R.id.comment_num_text);
        commentRating = (RatingBar) rootView.findViewById(R.id.comment_rating);
        mFlowComment = (FlowLayout) rootView.findViewById(R.id.flow_comment);
        setViewVisibility(View.GONE);
    }

    public void setHeaderData(MasterDetailsEntity entity){
        if(entity == null){
            setViewVisibility(View.GONE);
        }else{
            setViewVisibility(View.VISIBLE);
            commentNumText.setText(String.valueOf(entity.getComments_cnt()));
            commentRating.setRating(entity.getScore());

            List<MasterCommentTag> tagsBeanList = entity.getTags();
            // A null tag list is treated as empty, which still clears any chips from an earlier
            // entity.
            if(tagsBeanList == null){
                tagsBeanList = new ArrayList<>();
            }
            // Caps the chips at eight. With 11 tags, only indices 0 to 7 are passed on, as a
            // subList view of the entity's own list.
            if(tagsBeanList.size() > 8){
                initDataTags(tagsBeanList.subList(0,8));
            }
            else{
                initDataTags(tagsBeanList);
            }
        }
    }



    public void setViewVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
