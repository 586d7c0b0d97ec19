/*
 * Builds the header of the message page, holding a TCP tip, a notice tip and a tab bar, and passes
 * calls in both directions. The owning page calls refreshUnReadCount, showTcpConnectLayout and
 * showOpenNoticeLayout to drive the child views. Tip and tab clicks come back to the page through
 * a MessageHeadViewListener. Each public method and callback checks its target for null, so if the
 * layout lacks a child or no listener is set, the call does nothing.
 */
package com.evmebex.android.main.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.evmebex.message.view.MessageTabView;
import com.evmebex.message.view.MessageTipView;
import com.evmebex.message.view.TcpTipView;
import com.evmebex.reactnative.R;

import java.util.Map;

/**
 * description: 消息页Tab及Tip相关的控件
 */
public class MessageHeadView extends RelativeLayout {

    private TcpTipView tcpTipView;
    private MessageTipView messageTipView;
    private MessageTabView messageTabView;
    private MessageHeadViewListener messageHeadViewListener;


    public MessageHeadView(Context context) {
        super(context);
        // Every constructor ends in initUI, so the children are bound however the view is created.
        initUI(context);
    }

    public MessageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public MessageHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);

    }

    public MessageHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(@NonNull Context context) {
        // With attachToRoot true the layout is added to this view and inflate returns this view
        // itself, so the lookups below search its new children.
        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_headview, this, true);
        tcpTipView = baseView.findViewById(R.id.session_tcp_tip);
        messageTipView = baseView.findViewById(R.id.message_tip_view);
        if (messageTipView != null){
            // The callback reads messageHeadViewListener at click time, so a listener set after
            // construction still receives the click.
            messageTipView.setMessageTipViewListener(new MessageTipView.OnTipActionListener() {
                @Override
                public void onSwitchClick() {
                    if (messageHeadViewListener != null) {
                        messageHeadViewListener.onTipClicked();
                    }
                }
            });
        }
        messageTabView = baseView.findViewById(R.id.message_tab_view);
        if (messageTabView != null){
            // Tab clicks pass on the tab's key unchanged, and the listener is read at click time
            // as it is for the tip.
            messageTabView.setMessageTabViewListener(new MessageTabView.OnTabClickListener() {
                @Override
                public void onTabClick(String key) {
                    if (messageHeadViewListener != null){
                        messageHeadViewListener.onTabSelected(key);
                    }
                }
            });
        }
    }

    /**
     * 刷新未读数
     */
    public void refreshUnReadCount(Map<String, Integer> unReadMap){
        if (messageTabView != null){
            // The map is passed through as is; MessageTabView decides how its keys match tabs.
            messageTabView.refreshUnReadCount(unReadMap);
        }
    }

    public void showTcpConnectLayout(boolean isShow){
        if (tcpTipView != null){
            tcpTipView.showTcpConnectLayout(isShow);
        }
    }

    public void showOpenNoticeLayout(){
        if (messageTipView != null){
            messageTipView.showOpenNoticeLayout();
        }

    }

    /**
     * Implemented by the page that owns this header and registered through
     * setMessageHeadViewListener.
     */
    public interface MessageHeadViewListener{

        /**
         * Tip被单击
         */
        void onTipClicked();

        /**
         * Tab被单击
         */
        void onTabSelected(String key);
    }

    public MessageHeadViewListener getMessageHeadViewListener() {
        return messageHeadViewListener;
    }

    /**
     * Replaces any earlier listener; passing null stops tip and tab clicks from being passed on.
     */
    public void setMessageHeadViewListener(MessageHeadViewListener messageHeadViewListener) {
        this.messageHeadViewListener = messageHeadViewListener;
    }
}
