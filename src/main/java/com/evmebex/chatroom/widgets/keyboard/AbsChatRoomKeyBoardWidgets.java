/*
 * Base class for the chat-room input bar: a RelativeLayout that declares the views and state
 * queries a host uses to drive the keyboard, emoji panel, reply strip, speaker and menus, leaving
 * their behaviour to subclasses. It also supplies shared answers: three menu switches read from
 * the KeyboardMenuManager singleton, and voice availability from ChatRoomManager. Cheer and
 * call-user methods have do-nothing or default bodies that subclasses may override. The
 * constructors only forward to RelativeLayout, so any inflation happens in subclasses.
 */
package com.evmebex.chatroom.widgets.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.KeyboardMenuList;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.chatroom.factory.data.bean.chatroom.RoomSyncCheerBean;
import com.evmebex.chatroom.newbigemoj.BigEmojiView;
import com.evmebex.chatroom.widgets.reply.ReplyLayout;
import com.evmebex.widgets.PasteEditText;

import app.common.chatroom.data.keyboard.KeyboardMenuManager;
import app.core.chatroom.manager.ChatRoomManager;

public abstract class AbsChatRoomKeyBoardWidgets extends RelativeLayout {
    public AbsChatRoomKeyBoardWidgets(Context context) {
        super(context);
    }

    public AbsChatRoomKeyBoardWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsChatRoomKeyBoardWidgets(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsChatRoomKeyBoardWidgets(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract View getViewMoreMenu();

    public abstract View getBtnSend();

    public abstract BigEmojiView getBigEmojView();

    public abstract ViewGroup getLinearPoint();

    public abstract PasteEditText getEtChat();

    public abstract ViewPager getEmoticonsViewPage();

    public abstract ReplyLayout getReplyLayout();
    public abstract void hiddenReplyLayout();
    public abstract void showReplyLayout();


    public abstract void setRoomId(String roomId);

    public abstract void setKeyboardBarVisibility(int visibility);

    public abstract boolean isInitialKeyboard();

    public abstract boolean isEmotionShowing();

    public abstract boolean isVoiceShowing();

    public abstract void setEmotionShowing(boolean isShowing);

    public abstract void showVoiceKeyboard();

    public abstract void showInputKeyboard();

    public abstract void showMoreMenu();

    public abstract void showKeyboardView();

    public abstract void reset();

    public abstract void updateSpeaker();

    public abstract boolean isSpeakerOn();

    public abstract void showMarkView(boolean isOpen, Callback callback);

    /**
     * Looks up a menu item by a fixed key in the shared menu manager and reports its show flag; a
     * missing item counts as closed. isSuonaOpen and isNobilityOpen work the same way with other
     * keys.
     */
    public boolean isBrocastOpen() {
        KeyboardMenuList.MenuItem item =  KeyboardMenuManager.getInstance().findMenuItem(5);
        return item!=null?item.isShow():false;
    }

    public boolean isSuonaOpen() {
        KeyboardMenuList.MenuItem item = KeyboardMenuManager.getInstance().findMenuItem(4);
        return item!=null?item.isShow():false;

    }

    public boolean isNobilityOpen() {
        KeyboardMenuList.MenuItem item = KeyboardMenuManager.getInstance().findMenuItem(3);
        return item!=null?item.isShow():false;
    }
    /**
     * Reads the room manager's voice setting at the time of each call; nothing is cached here.
     */
    public boolean isVoiceOpen(){
        return ChatRoomManager.getInstance().isVoiceEnabled();
    }

    /**
     * Returns Message in this class, and setInputType ignores its argument, so a subclass has to
     * override both to use other input types.
     */
    public ChatRoomInputType getInputType() {
        return ChatRoomInputType.Message;
    }

    public void setInputType(ChatRoomInputType type) {
    }

    public void setRoomCheerConfig(@NonNull RoomSyncCheerBean bean){

    }
    public void renewCheerUser(ChatRoomUserEntity chatRoomUserEntity){
    }

    /**
     * By default there is no cheer user, so callers must handle null.
     */
    @Nullable
    public ChatRoomUserEntity getCurrentCheerUser(){
        return null;
    }

    public void gotoCallTop(){

    }

    /**
     * By default reports an empty call-user list.
     */
    public boolean isCallUsersEmpty() {
        return true;
    }
}
