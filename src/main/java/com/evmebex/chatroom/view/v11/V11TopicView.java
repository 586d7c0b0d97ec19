/*
 * A custom bar that suggests a chat topic for the current room, built from a background, an icon,
 * a button and a TextSwitcher. Tapping the button hides the icon for the rest of the view's life
 * and asks TopicRepository for a topic for the room that ChatRoomManager reports. The reply goes
 * through updateTopic, which stores it in topicString and shows it in the switcher. The switcher's
 * factory also reads topicString, so new text views start with the latest topic. Detaching hides
 * every part and empties the switcher; the next attach restores them, rebuilding the switcher's
 * children if they are gone.
 */
package com.evmebex.chatroom.view.v11;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evmebex.android.dtd.DtdModel;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.shared.chatroom.repository.TopicRepository;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class V11TopicView extends RelativeLayout {
    private ImageView v11_topic_bg;
    private ImageView v11_topic_icon;
    private ImageView v11_topic_btn;
    private TextSwitcher v11_topic_content;

    /**
     * Default prompt text. updateTopic replaces it, and each text view the factory makes starts
     * with whatever it holds at that moment.
     */
    private String topicString = "不知道聊什么？点击找话题试试看吧";

    /**
     * Set on detach and cleared on the next attach, so onAttachedToWindow only restores views
     * after a detach has hidden them.
     */
    private boolean hiddenOnDetach;
    /**
     * Once set by a tap it is never cleared, so a reattach does not show the icon again.
     */
    private boolean iconDismissed;

    public V11TopicView(Context context) {
        super(context);
        initUI(context);
    }

    public V11TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public V11TopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public V11TopicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * The icon is hidden before the topic request starts. The request is asynchronous, so the new
     * text arrives later through updateTopic.
     */
    @SensorsDataInstrumented
    private void onTopicClicked(View v) {
        iconDismissed = true;
        if (v11_topic_icon != null) {
            v11_topic_icon.setVisibility(GONE);
        }
        chanageTopic();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * TextSwitcher calls this factory to build its two children. Each child is a 31dp-high, white,
     * 12sp label of at most two lines, ending in an ellipsis, and starts with the current
     * topicString.
     */
    private View createTextView(Context context) {
        TextView t = new TextView(context);
        t.setHeight(DensityUtil.dp2px(31f));
        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        t.setTextSize(12f);
        t.setTextColor(Color.WHITE);
        t.setMaxLines(2);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setText(topicString);
        return t;
    }

    private void chanageTopic() {
        // The room id is converted with ValueOf.toInt before the request. A null model in onNext
        // is ignored.
        TopicRepository.getInstance().requestTopic(null, ValueOf.toInt(ChatRoomManager.getInstance().getRoomId()), new Observer<DtdModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DtdModel dtdModel) {
                if (dtdModel != null) {
                    updateTopic(dtdModel.getTopic());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only produce a toast, and only when they carry a message. The shown text
                // stays as it was.
                if (e != null && e.getMessage() != null) {
                    ToastUtil.s(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initUI(final Context context) {
        // The layout is attached to this view (attachToRoot true), so the found children live
        // inside this RelativeLayout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.v11_topic_layout, this, true);
        v11_topic_bg = root.findViewById(R.id.v11_topic_bg);
        v11_topic_icon = root.findViewById(R.id.v11_topic_icon);
        v11_topic_btn = root.findViewById(R.id.v11_topic_btn);
        if (v11_topic_btn != null) {
            v11_topic_btn.setOnClickListener(this::onTopicClicked);
        }

        v11_topic_content = root.findViewById(R.id.v11_topic_content);
        if (v11_topic_content != null) {
            // The factory captures the constructor's context, which is used when the switcher
            // needs new labels.
            v11_topic_content.setFactory(() -> createTextView(context));
        }
        String btnUrl = SourceWrapper.assets("v11_topic_bg.webp");
        if (v11_topic_bg != null) {
            ImageRequestBuilder builder = ImageLoader2.load(btnUrl).build();
            builder.setMode(1);
            builder.options().loadInto(v11_topic_bg);
        }
        // The icon image is loaded once here. Later attach and detach calls only change its
        // visibility.
        showIconView();

    }

    private void showIconView() {
        String iconUrl = SourceWrapper.assets("v11_topic_icon.webp");
        if (v11_topic_icon != null) {
            ImageLoader2.load(iconUrl).build().options().loadInto(v11_topic_icon);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach nothing has been hidden yet, so the method returns early and the
        // views stay as initUI left them.
        if (!hiddenOnDetach) {
            return;
        }
        hiddenOnDetach = false;
        if (v11_topic_icon != null && !iconDismissed) {
            v11_topic_icon.setVisibility(VISIBLE);
        }
        if (v11_topic_bg != null) {
            v11_topic_bg.setVisibility(VISIBLE);
        }
        if (v11_topic_content != null) {
            // onDetachedFromWindow removes all switcher children, so setting the factory again
            // rebuilds them. For example, a topic stored by updateTopic while detached (childCount
            // 0) appears here, because the new labels start with topicString.
            if (v11_topic_content.getChildCount() == 0) {
                final Context context = getContext();
                v11_topic_content.setFactory(() -> createTextView(context));
            }
            v11_topic_content.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        hiddenOnDetach = true;
        if (v11_topic_icon != null) {
            v11_topic_icon.setVisibility(GONE);
        }

        if (v11_topic_bg != null) {
            v11_topic_bg.setVisibility(GONE);
        }

        if (v11_topic_content != null) {
            v11_topic_content.setVisibility(GONE);
            // With no children left, updateTopic only stores the text until the next attach
            // rebuilds the labels.
            v11_topic_content.removeAllViews();
        }

        super.onDetachedFromWindow();
    }

    /**
     * Null or empty topics are ignored. A topic equal to the current one ignoring case (for
     * example "Music" after "music") is also dropped. The switcher is only updated when it has
     * children; otherwise only the stored string changes.
     */
    public void updateTopic(String topic) {
        if (StringUtils.isEmptyOrNullStr(topic)) {
            return;
        }
        if (topic.equalsIgnoreCase(this.topicString)) {
            return;
        }
        this.topicString = topic;
        if (v11_topic_content != null && v11_topic_content.getChildCount() > 0) {
            v11_topic_content.setText(topic);
        }
    }
}
