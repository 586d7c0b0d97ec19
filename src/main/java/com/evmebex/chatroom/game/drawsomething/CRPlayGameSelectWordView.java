/*
 * A custom view for the word-choosing step of a draw-and-guess game in a chat room, driven by sync
 * beans passed to updateLayout. Each update first hides every child, then, only when the bean's
 * status is 2, shows one of two layouts. If the current user id matches the describer, it shows a
 * title, a word grid and a change button, and asks the server for words. Anyone else sees the
 * describer's name and avatar. The words response is parsed into at most three choices for the
 * adapter, and a tapped choice is sent back with its word and desc.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.entity.ChatRoomGameWords;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;
import core.base.room.util.DimenUtil;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.lifecycle.provider.ChatHostCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 画画游戏第一步骤 -清选择词汇
 */

public class CRPlayGameSelectWordView extends CRPlayGameBaseView {
    /**
     * Holds the word choices and is visible only in the describer layout.
     */
    private RecyclerView recyclerView = null;
    /**
     * Backing list shared with the adapter: onWordsReceived replaces it on each response, and
     * onWordItemClick indexes it with the adapter position, so both must hold the same items.
     */
    private List<ChatRoomGameWords.WordBean> list = new ArrayList<>();
    private CRPlayGameSelectWordAdapter mAdapter;

    //描述者：标题和换一批
    private TextView word_title;
    private LinearLayout word_change;

    //观看者：描述者的头像和昵称
    private LinearLayout select_word_layout;
    private CircleImageView select_word_avatar;
    private TextView select_word_desc;

    /**
     * Every constructor ends in initView, so the children exist whichever constructor the platform
     * or code uses.
     */
    public CRPlayGameSelectWordView(Context context) {
        super(context);
        initView(context);
    }

    public CRPlayGameSelectWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRPlayGameSelectWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRPlayGameSelectWordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    //1.设置界面
    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the ids below are looked up
        // among the inflated children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_game_selectword_layout, this, true);
        recyclerView = rootView.findViewById(R.id.word_recyclerview);
        word_title = rootView.findViewById(R.id.word_title);
        word_change = rootView.findViewById(R.id.word_change);
        // findViewById returns null when the layout has no such id; every later use of these
        // fields checks for null for the same reason.
        if (word_change != null) {
            word_change.setOnClickListener(this::onChangeWordClick);
        }

        mAdapter = new CRPlayGameSelectWordAdapter();

        //如果刚好只有3项，就不需要滚动--把布局改为1行，不能滚动
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止竖直方向的滑动
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // The adapter reports the tapped position, which onWordItemClick maps back into list.
        mAdapter.setWordSelectListener(this::onWordItemClick);

        select_word_layout = rootView.findViewById(R.id.select_word_layout);
        select_word_avatar = rootView.findViewById(R.id.select_word_avatar);
        select_word_desc = rootView.findViewById(R.id.select_word_desc);
    }


    /**
     * 每个item的间隔
     */
    public static class MarginDecoration extends RecyclerView.ItemDecoration {
        public int horizontalMargin;
        public int verticalMargin;

        public MarginDecoration(Context context) {
            horizontalMargin = DimenUtil.from(context).dpToPx(12);
            verticalMargin = DimenUtil.from(context).dpToPx(10);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            if (position % 2 == 0) {//left
                outRect.set(horizontalMargin, 0, horizontalMargin, verticalMargin);
            } else {//right
                outRect.set(0, 0, horizontalMargin, verticalMargin);
            }
        }
    }

    //=------------------------接受服务器消息，2.切换到选词状态-----------------------
    @Override
    public void updateLayout(ChatRoomPlayGameSyncBean playGameSyncBean) {
        // Hiding everything first means a null bean or any status other than 2 leaves the view
        // blank.
        super.updateLayout(playGameSyncBean);
        hiddenAllViews();
        if (playGameSyncBean != null && playGameSyncBean.getStatus() == 2) {
            //游戏进行中
            if (playGameSyncBean.getDescriber() != null && playGameSyncBean.getDescriber().equals(UserSession.getUserIdStr())) {
                //自己是描述者
                switch2SelecterState(playGameSyncBean);
            } else {
                //自己是观看者 ，并且显示描述者的名字和头像
                switch2ViewrState(playGameSyncBean);
            }
        }
    }

    /**
     * Clears both the describer group and the viewer group, so the two layouts are never visible
     * at once.
     */
    private void hiddenAllViews() {
        if (word_title != null) {
            word_title.setVisibility(GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(GONE);
        }
        if (word_change != null) {
            word_change.setVisibility(GONE);
        }

        if (select_word_layout != null) {
            select_word_layout.setVisibility(GONE);
        }
        if (select_word_desc != null) {
            select_word_desc.setVisibility(GONE);
        }
        if (select_word_avatar != null) {
            select_word_avatar.setVisibility(GONE);
        }
    }

    //切换到选词状态，并获取词汇
    private void switch2SelecterState(ChatRoomPlayGameSyncBean playGameSyncBean) {
        // Entering the describer layout always fires a fresh word request, so every matching sync
        // update reloads the choices.
        hiddenAllViews();
        if (word_title != null) {
            word_title.setVisibility(VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
        if (word_change != null) {
            word_change.setVisibility(VISIBLE);
        }
        //直接发送获取从词汇
        requestGetWordsGameMode();
    }

    //显示描述者的icon和昵称
    private void switch2ViewrState(ChatRoomPlayGameSyncBean playGameSyncBean) {
        hiddenAllViews();
        if (select_word_layout != null) {
            select_word_layout.setVisibility(VISIBLE);
        }
        if (select_word_desc != null) {
            select_word_desc.setVisibility(VISIBLE);
        }
        if (select_word_avatar != null) {
            select_word_avatar.setVisibility(VISIBLE);
        }

        // Name and avatar are only set when non-empty; an empty value keeps whatever text or image
        // the view already shows.
        if (select_word_layout != null) {
            select_word_layout.setVisibility(VISIBLE);
            if (playGameSyncBean != null) {
                if (select_word_desc != null) {
                    select_word_desc.setVisibility(VISIBLE);
                    if (!StringUtils.isEmpty(playGameSyncBean.getDescName())) {
                        select_word_desc.setText(playGameSyncBean.getDescName());
                    }
                }
                if (select_word_avatar != null) {
                    select_word_avatar.setVisibility(VISIBLE);
                    if (!StringUtils.isEmpty(playGameSyncBean.getDescAvatar())) {
                        ImageLoader2.load(playGameSyncBean.getDescAvatar()).into(select_word_avatar);
                    }
                }
            }
        }
    }

    //=------------------------接受服务器消息，3.--更换词汇-将获取词汇的数据放入内存--更新adapter-----------------------
    //2.the first step: 游戏开始，去获取词汇
    private void requestGetWordsGameMode() {
        //1.组装参数
        LogUtils.e("你画我猜游戏获取谜语------>" + getRoomId() + "----" + getGameMethod());
        // Without a game method or a non-zero room id no request is sent and the grid keeps its
        // current words.
        if (StringUtils.isEmpty(getGameMethod()) || getRoomId() == 0L) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", getRoomId());
        params.put("user_id", UserSession.getUserId());
        // The success callback hands the raw JSON string to onWordsReceived; a failure only shows
        // the error message as a toast.
        ApiRequest<String> apiRequest = new ApiRequest<>(
                null,
                result -> {
                    onWordsReceived(result);
                },
                error -> {
                    ToastUtil.s(error.getErrorMsg());
                }
        );
        //第一步：获取词汇
        ChatRoomApi.getInstance().callGameMethod(getLifecycleProvider(getContext()), getGameMethod(), "676574576f726473", params, apiRequest);
    }

    //词汇获取返回
    private void onWordsReceived(String wordsJson) {
        ChatRoomGameWords words = null;
        // A null or empty response, or one that parses to null, leaves list and the adapter as
        // they were.
        if (!StringUtils.isEmptyOrNullStr(wordsJson)) {
            words = GSON.create().data(wordsJson).getSync(ChatRoomGameWords.class);
        }
        if (words != null) {
            list.clear();
            list = words.getWords();
            //最多取前3个词汇
            list = list.subList(0, Math.min(3, list.size()));
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onWordItemClick(int position) {
        // Ignores positions past the end of list.
        if (position < list.size()) {
            //点击word item
            ChatRoomGameWords.WordBean wordBean = list.get(position);
            if (wordBean != null) {
                //选取当前词汇-进行下一个步骤。。发送服务器
                pickWordGameMode(wordBean.getWord(), wordBean.getDesc());
            }
        }
    }

    //3.选择词汇并发送给服务器
    private void pickWordGameMode(String word, String desc) {
        //1.组装参数
        LogUtils.e("你画我猜游戏选择谜语------>" + getRoomId() + "----" + getGameMethod());
        // Same guard as the word request: no method or room id means the choice is silently
        // dropped.
        if (StringUtils.isEmpty(getGameMethod()) || getRoomId() == 0L) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", getRoomId());
        params.put("user_id", UserSession.getUserId());
        params.put("word", word);
        params.put("desc", desc);
        // The success callback is empty, so this view does not change after a pick until
        // updateLayout is called again.
        ApiRequest<String> apiRequest = new ApiRequest<>(
                null,
                result -> {
                },
                error -> {
                    ToastUtil.s(error.getErrorMsg());
                }
        );
        //第二步：选择词汇
        ChatRoomApi.getInstance().callGameMethod(getLifecycleProvider(getContext()), getGameMethod(), "7069636b576f7264", params, apiRequest);
    }

    //切换词汇
    @SensorsDataInstrumented
    private void onChangeWordClick(View view) {
        // While the manager reports the game is not idle, the tap only shows a toast and is
        // recorded; no new words are requested.
        if (!ChatRoomManager.getInstance().isGameIdle()) {
            ToastUtil.s("游戏中，请稍后再试");
            // The click is recorded on this early-return path as well as at the end, so every tap
            // is tracked once.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        //切换词汇---主动发送数据给你画我猜获取词汇
        requestGetWordsGameMode();
        // After the request is issued, a tracking event records the button and game names.
        EventTracker tracker = new EventTracker();
        tracker.setEventName("r_g_bn");
        tracker.putProperty("ButtonName1", "换一批");
        tracker.putProperty("MgameName", "你画我猜");
        tracker.track();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns the context as a ChatHostCallback when it is one; a null context or any other type
     * gives null.
     */
    private static ChatHostCallback getLifecycleProvider(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof ChatHostCallback) {
            return (ChatHostCallback) context;
        }
        return null;
    }

}
