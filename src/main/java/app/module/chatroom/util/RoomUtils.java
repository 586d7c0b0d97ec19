/*
 * Maps a room status's template number to the fragment a room activity hosts, and keeps two static
 * flags the room screens share: indirect enter and room switch. There are three factories, one per
 * host screen; game screens named here only by string are created through FragmentFactory and cast
 * to whatever type the caller expects. prepareIndirectEnter, beforeSwitchRoom and exitCurrentRoom
 * set the flags; resetRoomState and its aliases reset, clear and release clear both, and release
 * and exitCurrentRoom also release ChatRoomMessenger. Null-tolerant dialog checks and toasts for
 * failed requests close the file.
 */
package app.module.chatroom.util;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4AppointmentFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4AppointmentSingleFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4AuctionFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4CompereFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4FansFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4LianMaiFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4MahjongFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4MeetFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4NewNorm10Fragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4NewNormFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4OrderFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4PlayFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4SingingHall10Fragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4TeamFightFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4UndercoverFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.ChatRoom4NewPlayFragment;

import app.core.chatroom.message.ChatRoomMessenger;

/**
 * Room screen factories (template number to room fragment) and the room-wide enter/leave state
 * that the room screens share.
 */
public final class RoomUtils {
    /** Landscape game rooms hosted by ChatRoom4LandscapeActivity. */
    public static final int TEMPLATE_POKER = 101;
    /**
     * ChatRoomLauncher.screenOf checks 101 and 102 to pick the landscape screen, and
     * createAgoraFragment tells 102 apart from everything else.
     */
    public static final int TEMPLATE_STARE = 102;

    /**
     * The game rooms' screens (bomb cat, bumper, werewolf, wedding, the new-play rooms, the landscape
     * card games) come with their game modules and are made by class name.
     */
    private static final String PKG = "com.evmebex.chatroom.fragment.chatroom.";
    /**
     * Each string must name a loadable fragment class; FragmentFactory throws at runtime when the
     * class cannot be found or created, because the compiler cannot check these names.
     */
    public static final String BOMB_CAT = PKG + "ChatRoom4BombCatFragment";
    public static final String BUMPER = PKG + "ChatRoom4BumperFragment";
    public static final String WOLF = PKG + "ChatRoom4WolfFragment";
    public static final String MARRY = PKG + "ChatRoom4MarryFragment";
    public static final String PERSON_BOMB_CAT = PKG + "base.newplay.bombcat.ChatRoom4PersonBombCatFragment";
    public static final String MURDER = PKG + "base.newplay.murder.ChatRoom4MurderFragment";
    public static final String NEW_PERSON = PKG + "base.newplay.person.ChatRoom4NewPersonFragment";
    public static final String POKER = PKG + "base.poker.ChatRoom4PokerFragment";
    public static final String STARE = PKG + "base.stare.ChatRoom4StareFragment";

    /** Set while a room is entered from a link or another room rather than from a room list. */
    private static volatile boolean indirectEnter;
    /** Set while the current room is being left for another one. */
    private static volatile boolean switchingRoom;

    private RoomUtils() {
    }

    /**
     * A null status yields 0, which no case matches, so each factory falls back to its default
     * screen.
     */
    public static int getTemplateType(ChatRoomStatusInfo info) {
        return info == null ? 0 : info.getTemplate();
    }

    /**
     * The room screen hosted by ChatRoomActivity for the status' template. Unknown templates get
     * the plain ChatRoomFragment.
     */
    public static ChatRoomFragment createChatRoomFragment(ChatRoomStatusInfo info) {
        // E.g. template 14 gives ChatRoom4FansFragment, and 103 and 1031 both give the bomb-cat
        // screen. Templates 101 and 102 match no case and fall to the default, because screenOf
        // sends those rooms to the landscape activity.
        switch (getTemplateType(info)) {
            case 3:
                return new ChatRoom4OrderFragment();
            case 5:
                return new ChatRoom4NewNormFragment();
            case 7:
                return new ChatRoom4AppointmentFragment();
            case 8:
                return new ChatRoom4AppointmentSingleFragment();
            case 9:
                // instantiate's cast is unchecked, so the check happens here on return: a class
                // named by MARRY, BOMB_CAT, BUMPER or WOLF that does not extend ChatRoomFragment
                // throws ClassCastException at this line.
                return instantiate(MARRY);
            case 12:
                return new ChatRoom4PlayFragment();
            case 14:
                return new ChatRoom4FansFragment();
            case 15:
                return new ChatRoom4NewNorm10Fragment();
            case 16:
                return new ChatRoom4SingingHall10Fragment();
            case 18:
                return new ChatRoom4MeetFragment();
            case 19:
                return new ChatRoom4AuctionFragment();
            case 20:
                return new ChatRoom4CompereFragment();
            case 21:
                return new ChatRoom4LianMaiFragment();
            case 22:
                return new ChatRoom4MahjongFragment();
            case 98:
                return new ChatRoom4TeamFightFragment();
            case 100:
                return new ChatRoom4UndercoverFragment();
            case 103:
            case 1031:
                return instantiate(BOMB_CAT);
            case 201:
                return instantiate(BUMPER);
            case 202:
                return instantiate(WOLF);
            default:
                return new ChatRoomFragment();
        }
    }

    /** The room screen hosted by ChatRoom4NewPlayActivity: topic room, murder or person bomb-cat. */
    public static ChatRoom4NewPlayFragment createNewPlayFragment(ChatRoomStatusInfo info) {
        switch (getTemplateType(info)) {
            // Here 103 gives the person bomb-cat screen, while createChatRoomFragment gives
            // BOMB_CAT for the same number; which one applies depends on the screen that hosts the
            // room.
            case 103:
                return instantiate(PERSON_BOMB_CAT);
            case 1004:
                return instantiate(MURDER);
            // Any other template becomes the topic-room screen, including 0 from a null status.
            default:
                return instantiate(NEW_PERSON);
        }
    }

    /** The landscape game screen hosted by ChatRoom4LandscapeActivity. */
    public static <T extends Fragment> T createAgoraFragment(ChatRoomStatusInfo info) {
        // Any template other than 102 gets the poker screen, so an unexpected template shows poker
        // rather than failing.
        if (getTemplateType(info) == TEMPLATE_STARE) {
            return instantiate(STARE);
        }
        return instantiate(POKER);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T instantiate(String className) {
        // Each call makes a new FragmentFactory, which loads the class with this class's loader
        // and calls its public no-argument constructor, so every fragment named by string needs
        // one.
        return (T) new FragmentFactory().instantiate(RoomUtils.class.getClassLoader(), className);
    }

    public static void prepareIndirectEnter() {
        indirectEnter = true;
    }

    public static boolean isIndirectEnter() {
        return indirectEnter;
    }

    /**
     * Clears only indirectEnter; switchingRoom stays set until resetRoomState or one of its
     * aliases runs.
     */
    public static void clearEnterState() {
        indirectEnter = false;
    }

    public static void beforeSwitchRoom() {
        switchingRoom = true;
    }

    public static boolean isSwitchingRoom() {
        return switchingRoom;
    }

    /** Leaves the current room screen (its activity finishes) before another room is entered. */
    public static void exitCurrentRoom() {
        // The flag is set before the release, so anything that reads isSwitchingRoom while the old
        // room tears down already sees that another room follows.
        switchingRoom = true;
        ChatRoomMessenger.getInstance().release();
    }

    /**
     * Clears both flags; reset and clear do only this, and release does this and then releases the
     * messenger.
     */
    public static void resetRoomState() {
        indirectEnter = false;
        switchingRoom = false;
    }

    public static void reset() {
        resetRoomState();
    }

    public static void clear() {
        resetRoomState();
    }

    public static void release() {
        resetRoomState();
        // Unlike exitCurrentRoom, the flags are cleared before the release, so the teardown reads
        // it as a plain leave and not as a switch.
        ChatRoomMessenger.getInstance().release();
    }

    public static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    public static boolean isShowing(DialogFragment dialog) {
        // Also checks the dialog inside the fragment: a DialogFragment whose dialog has not been
        // created, or has been dismissed, has none and counts as not showing.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /** Shows the server's message of a failed room request. */
    public static void handleInfoCaller(InfoCaller caller) {
        // A null caller or an empty message shows nothing.
        if (caller != null && !StringUtils.isEmptyOrNullStr(caller.getErrorMsg())) {
            ToastUtil.s(caller.getErrorMsg());
        }
    }

    public static void handleCallerError(InfoCaller caller) {
        handleInfoCaller(caller);
    }

    /** Shows the message of a failed room request. */
    public static void handleApiException(Throwable e) {
        if (e == null) {
            return;
        }
        // An ApiException supplies the server's error message; any other Throwable falls back to
        // getMessage(). A null or empty result shows no toast.
        String message = e instanceof ApiException ? ((ApiException) e).getErrorMsg() : e.getMessage();
        if (!StringUtils.isEmptyOrNullStr(message)) {
            ToastUtil.s(message);
        }
    }
}
