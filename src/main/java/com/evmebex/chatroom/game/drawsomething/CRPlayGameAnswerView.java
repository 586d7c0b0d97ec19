/*
 * Shows the answer panel of the draw-and-guess game: the describer's avatar and nickname, the
 * revealed word, a like button and a feedback button. Each constructor inflates the layout and
 * wires clicks through initView. updateLayout first lets the base class record the status, then
 * fills the views only for status 4 or 5, with sync-bean data taking priority over the cached game
 * entity. onClick checks the game manager's active flag before sending game commands, using the
 * room id and game method read from the shared cache. updateZanUI appends incoming like messages
 * to the like area.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomGameDescriberModel;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameZanBean;
import com.evmebex.chatroom.game.drawsomething.likeview.GameLikeView;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.lifecycle.provider.ChatHostCallback;
import j.u.i.UserSession;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import app.common.image.loader.ImageLoader2;

import java.util.HashMap;

/**
 * 你画我猜
 */
public class CRPlayGameAnswerView extends CRPlayGameBaseView implements View.OnClickListener {

    //头像
    private CircleImageView game_answer_avatar;
    //名字
    private TextView game_answer_nickname;
    //内容
    private TextView game_answer_content;
    //点赞
    private ImageView game_answer_zan;
    //点赞图标集合区域
    private GameLikeView game_answer_likeview;
    //反馈
    private TextView game_answer_update;

    public CRPlayGameAnswerView(Context context) {
        super(context);
        initView(context);
    }

    public CRPlayGameAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRPlayGameAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRPlayGameAnswerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Returns the context cast to ChatHostCallback when it implements that interface, and null
     * otherwise, including for a null context. The result is passed to sendGameCommand as its
     * lifecycle provider.
     */
    private static ChatHostCallback getLifecycleProvider(Context context) {
        if (context == null)
            return null;
        if (context instanceof ChatHostCallback) {
            return (ChatHostCallback) context;
        }
        return null;
    }

    private void initView(Context context) {
        // The layout is inflated with this view as the attached parent, so the found views are
        // children of this layout. Every view is null-checked before use in this class because
        // findViewById returns null when the layout lacks that id.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_game_answer_layout, this, true);
        game_answer_avatar = (CircleImageView) view.findViewById(R.id.game_answer_avatar);
        game_answer_nickname = (TextView) view.findViewById(R.id.game_answer_nickname);
        game_answer_content = (TextView) view.findViewById(R.id.game_answer_content);
        game_answer_zan = (ImageView) view.findViewById(R.id.game_answer_zan);
        // The like button is forced visible. Its clicks, like those of the feedback text, are
        // handled by onClick on this view.
        if (game_answer_zan != null) {
            game_answer_zan.setVisibility(VISIBLE);
            game_answer_zan.setOnClickListener(this);
        }
        game_answer_likeview = (GameLikeView) view.findViewById(R.id.game_answer_likeview);
        game_answer_update = (TextView) view.findViewById(R.id.game_answer_update);
        if (game_answer_update != null) {
            game_answer_update.setOnClickListener(this);
        }
    }

    /**
     * Sends a rating command for the current room with the given rating type and target user.
     * Nothing is sent when the cached game method is empty or the room id is 0. A success result
     * is ignored, and a failure shows the server's error message as a toast.
     */
    private void requestRateGameMode(int r_type, long to_user_id) {
        LogUtils.e("你画我猜游戏评论------>" + getRoomId() + "----" + getGameMethod());
        if (StringUtils.isEmpty(getGameMethod()) || getRoomId() == 0) return;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("room_id", getRoomId());
        paramsMap.put("user_id", to_user_id);
        paramsMap.put("r_type", r_type);
        ChatRoomApi.getInstance().sendGameCommand(getLifecycleProvider(getContext()), getGameMethod(), "72617465", paramsMap, new ApiRequest<>(null,
                result -> {
                },
                error -> ToastUtil.s(error.getErrorMsg())));
    }

    /**
     * Sends the given word as feedback for the current room on behalf of the logged-in user. It
     * uses the same empty-method and zero-room guard as requestRateGameMode. Success shows a
     * confirmation toast and failure shows the error message.
     */
    private void requestWordsFeedBack(String word) {
        LogUtils.e("你画我猜游戏评论------>" + getRoomId() + "----" + getGameMethod());
        if (StringUtils.isEmpty(getGameMethod()) || getRoomId() == 0) return;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("room_id", getRoomId());
        paramsMap.put("user_id", UserSession.getUserId());
        paramsMap.put("word", word);
        ChatRoomApi.getInstance().sendGameCommand(getLifecycleProvider(getContext()), getGameMethod(), "776f726473466565644261636b", paramsMap, new ApiRequest<>(null,
                result -> ToastUtil.s("您的反馈已提交"),
                error -> ToastUtil.s(error.getErrorMsg())));
    }

    /**
     * Adds a fixed list of six like strings to the like area, then calls addFavor once.
     */
    private void updateLikeView() {
        if (game_answer_likeview != null) {
            game_answer_likeview.addLikes(new String[]{
                    "1111", "22222", "3333", "4444", "5555", "6666"});
            game_answer_likeview.addFavor();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view id. Both buttons return early with a toast while ChatRoomManager
        // reports no active game. Each early return still calls trackViewOnClick, so the click
        // tracker is told of every click exactly once.
        if (v.getId() == R.id.game_answer_zan) {
            //点赞
            if (!ChatRoomManager.getInstance().isGameActive()) {
                ToastUtil.s("游戏中，请稍后再试");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A click that DoubleClickCheck reports as a fast repeat sends no rating and records
            // no button event, but it is still reported to the click tracker.
            if (DoubleClickCheck.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A like sends rating type 1 with the current user's own id, then records a button
            // event with the button name and game name.
            requestRateGameMode(1, UserSession.getUserId());
            //添加神策
            EventTracker eventTracker = new EventTracker();
            eventTracker.setEvent("r_g_bn");
            eventTracker.put("ButtonName1", "点赞");
            eventTracker.put("MgameName", "你画我猜");
            eventTracker.track();
        } else if (v.getId() == R.id.game_answer_update) {
            //提交反馈
            if (!ChatRoomManager.getInstance().isGameActive()) {
                ToastUtil.s("游戏中，请稍后再试");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (game_answer_content != null) {
                // The text sent is what the content view shows, without the prefix that
                // updateLayout adds, so "答案:apple" is sent as "apple".
                String contentstr = game_answer_content.getText().toString();
                if (contentstr.startsWith("答案:"))
                    contentstr = contentstr.substring("答案:".length());
                // Nothing is sent when the text is empty or held only the prefix.
                if (!StringUtils.isEmpty(contentstr))
                    requestWordsFeedBack(contentstr);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void updateLayout(ChatRoomPlayGameSyncBean playGameSyncBean) {
        // The status starts at 1 and the describer at null. The cached game entity supplies both,
        // and a non-null sync bean overrides both, with the describer rebuilt from the bean's desc
        // fields.
        super.updateLayout(playGameSyncBean);
        //头像，昵称，答案
        int game_status = 1;
        ChatRoomGameDescriberModel describer = null;
        if (getChatRoomGameEntity() != null) {
            game_status = getChatRoomGameEntity().getGameStatus();
            ChatRoomGameDescriberModel describerModel = getChatRoomGameEntity().getDescriber();
            describer = describerModel;
        }
        if (playGameSyncBean != null) {
            game_status = playGameSyncBean.getStatus();
            describer = new ChatRoomGameDescriberModel();
            describer.setUser_id(playGameSyncBean.getDescriber());
            describer.setGender(playGameSyncBean.getDescGender());
            describer.setAvatar(playGameSyncBean.getDescAvatar());
            describer.setUsername(playGameSyncBean.getDescName());
        }
        // Only statuses 4 and 5 change the views; any other status leaves them as they were. For
        // example, sync status 5 with a non-empty name and the word "apple" shows the avatar, the
        // name and "答案:apple".
        switch (game_status) {
            case 4:
            case 5:
                //头像
                if (describer != null) {
                    if (game_answer_avatar != null) {
                        game_answer_avatar.setVisibility(VISIBLE);
                        // An empty avatar URL or username keeps its view visible but leaves the
                        // previous image or text in place.
                        if (!StringUtils.isEmpty(describer.getAvatar()))
                            ImageLoader2.load(describer.getAvatar()).into(game_answer_avatar);
                    }
                    if (game_answer_nickname != null) {
                        game_answer_nickname.setVisibility(VISIBLE);
                        if (!StringUtils.isEmpty(describer.getUsername()))
                            game_answer_nickname.setText(describer.getUsername());
                    }
                } else {
                    if (game_answer_avatar != null) game_answer_avatar.setVisibility(GONE);
                    if (game_answer_nickname != null) game_answer_nickname.setVisibility(GONE);
                }
                //答案
                if (playGameSyncBean != null) {
                    String word = playGameSyncBean.getWord();
                    if (!StringUtils.isEmpty(word)) {
                        if (game_answer_content != null) {
                            game_answer_content.setVisibility(VISIBLE);
                            game_answer_content.setText(String.format("答案:%s", word));
                        }
                    } else {
                        if (game_answer_content != null) {
                            game_answer_content.setVisibility(GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 点赞UI变化
     */
    public void updateZanUI(ChatRoomPlayGameZanBean zanBean) {
        // For each like message with non-empty text, the text is added to the like area, followed
        // by addFavor. A null bean, a missing like area or an empty message changes nothing.
        if (game_answer_likeview != null && zanBean != null) {
            if (!StringUtils.isEmpty(zanBean.getMsg())) {
                game_answer_likeview.addLike(zanBean.getMsg());
                game_answer_likeview.addFavor();
            }
        }
    }


}
