/*
 * Defines an abstract FrameLayout for one all-room show entry. A subclass fills itself from an
 * AllRoomShowBean in updateHodeler, builds entry and exit AnimatorSets for its caller, and clears
 * its content in removeHodeler. It keeps one optional listener, which is null until set.
 */
package com.evmebex.chatroom.view.allroomshow;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.allroomshow.AllRoomShowBean;

public abstract class BaseRoomShowHolder extends FrameLayout {

    /**
     * Declares no methods, so a set listener can only be stored and read back by type.
     */
    public interface RoomShowHolderListener {
    }

    /**
     * Null by default; getRoomShowHolderListener returns null until setRoomShowHolderListener is
     * called.
     */
    private RoomShowHolderListener roomShowHolderListener = null;

    public RoomShowHolderListener getRoomShowHolderListener() {
        return roomShowHolderListener;
    }

    public void setRoomShowHolderListener(RoomShowHolderListener roomShowHolderListener) {
        this.roomShowHolderListener = roomShowHolderListener;
    }

    public BaseRoomShowHolder(@NonNull Context context) {
        super(context);
    }

    public BaseRoomShowHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRoomShowHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseRoomShowHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void updateHodeler(AllRoomShowBean bean);
    public abstract AnimatorSet startAnimation();
    public abstract AnimatorSet endAnimation();
    public abstract void removeHodeler();
}
