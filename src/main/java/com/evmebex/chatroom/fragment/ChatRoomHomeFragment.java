/*
 * Shows a chat room inside this fragment by stacking child fragments. The main popup sits in
 * replace4Fragment0, the password prompt in replace4Fragment2 and the active room in
 * replace4Fragment1. A room id is resolved to its status through ChatRoomApi, and enterRoom then
 * rewrites the status's template from the running game, the room model and the game mode. The
 * result picks a ChatRoomFragment subclass, which is reused from a per-template soft-reference
 * cache when possible and otherwise built fresh. initWidgets must run before setPopupVisible or
 * the password callback, since it creates the popup and password fragments. While resumed, the
 * fragment registers itself as the ChatRoomManager top page holder, and onDestroy clears that
 * registration.
 */
package com.evmebex.chatroom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.lib.base.BasicFragment;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.constant.game.GameModeId;
import com.evmebex.chatroom.constant.game.GameType;
import com.evmebex.chatroom.constant.game.RoomModel;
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

import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.callback.TopPageHolder;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.presenter.ChatRoomPresenter;
import app.module.chatroom.util.RoomUtils;
import app.core.net.observer.LoadingObserver;
import app.core.role.RoleConfigStore;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ChatRoomHomeFragment extends BaseMvpFragment
        implements TopPageHolder {
    /**
     * Also returned by getFragmentTag, so it serves as the fragment tag.
     */
    public final static String TAG = ChatRoomHomeFragment.class.getSimpleName();
    /**
     * Created in initWidgets; its visibility decides canGoBack and is toggled by setPopupVisible.
     */
    public ChatRoomMainPopupFragment mainPopupFragment;
    public ChatRoomPasswordFragment passwordFragment;
    /**
     * The room fragment most recently placed in or reused for replace4Fragment1; enterRoom
     * replaces or reuses it, and applyPassword and setPopupVisible act on it.
     */
    public ChatRoomFragment chatRoomFragment;
    /**
     * Keyed by the value of RoomUtils.getTemplateType; soft references let the garbage collector
     * reclaim idle room fragments, after which findCachedFragment returns null and a new one is
     * built.
     */
    public Map<Integer, SoftReference<ChatRoomFragment>> fragmentCache = new HashMap<>(10);

    /**
     * Maps a template type to a room fragment subclass, for example type 12 to the play fragment
     * and 98 to the team fight fragment. Null info or a raw template of 0 gives a plain
     * ChatRoomFragment that is not cached. Every other result, including the default, is cached
     * under its type and replaces any earlier entry for that type.
     */
    public final ChatRoomFragment createFragment(ChatRoomStatusInfo info) {
        ChatRoomFragment fragment;
        // The null check comes first so getTemplate is never called on null.
        if (info == null || info.getTemplate() == 0) {
            fragment = new ChatRoomFragment();
        } else {
            int template = RoomUtils.getTemplateType(info);
            switch (template) {
                case 5:
                    fragment = new ChatRoom4NewNormFragment();
                    break;
                case 12:
                    fragment = new ChatRoom4PlayFragment();
                    break;
                case 7:
                    fragment = new ChatRoom4AppointmentFragment();
                    break;
                case 8:
                    fragment = new ChatRoom4AppointmentSingleFragment();
                    break;
                case 20:
                    fragment = new ChatRoom4CompereFragment();
                    break;
                case 18:
                    fragment = new ChatRoom4MeetFragment();
                    break;
                case 14:
                    fragment = new ChatRoom4FansFragment();
                    break;
                case 22:
                    fragment = new ChatRoom4MahjongFragment();
                    break;
                case 21:
                    fragment = new ChatRoom4LianMaiFragment();
                    break;
                case 16:
                    fragment = new ChatRoom4SingingHall10Fragment();
                    break;
                case 3:
                    fragment = new ChatRoom4OrderFragment();
                    break;
                case 98:
                    fragment = new ChatRoom4TeamFightFragment();
                    break;
                case 100:
                    fragment = new ChatRoom4UndercoverFragment();
                    break;
                case 19:
                    fragment = new ChatRoom4AuctionFragment();
                    break;
                case 15:
                    fragment = new ChatRoom4NewNorm10Fragment();
                    break;
                // Unlisted types fall back to the base fragment, but it is still cached under that
                // type.
                default:
                    fragment = new ChatRoomFragment();
                    break;
            }
            // A later findCachedFragment for a room of the same type returns this instance.
            fragmentCache.put(template, new SoftReference(fragment));
        }
        return fragment;
    }

    /**
     * Uses the same type key as createFragment and returns null when there is no entry or when its
     * referent has been cleared.
     */
    public final ChatRoomFragment findCachedFragment(ChatRoomStatusInfo info) {
        int template = RoomUtils.getTemplateType(info);
        SoftReference<ChatRoomFragment> cacheFragment = fragmentCache.get(template);
        ChatRoomFragment chatRoomFragment = null;
        if (cacheFragment != null && cacheFragment.get() != null) {
            chatRoomFragment = cacheFragment.get();
        }
        return chatRoomFragment != null ? chatRoomFragment : null;
    }

    @Override
    public ChatRoomPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    /**
     * True only while this fragment is showing and the main popup is either not created yet or
     * hidden.
     */
    @Override
    public boolean canGoBack() {
        if (isShowing()) {
            if (mainPopupFragment == null || (mainPopupFragment != null && !mainPopupFragment.isShowing())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_home_chatroom;
    }

    @Override
    public void finish() {
        // Broadcasts a switch of the main screen with switchTo set to 4, shows the popup again,
        // and then asks for the bottom navigation to be shown.
        BroadcastCenter.getInstance().action("ACTION_SWITH_MAIN").put("switchTo",4).broadcast();
        setPopupVisible(true);
        BroadcastCenter.getInstance().action("ACTION_MAIN_ACTIVITY_BOTTOM_NAVIGATION_SHOW").intent(new Intent().putExtra("isShow", true)).broadcast();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Each child fragment is added in its own transaction on the child fragment manager.
     */
    @Override
    public void initWidgets() {
        super.initWidgets();
        mainPopupFragment = ChatRoomMainPopupFragment.newInstance();
        // The password callback routes the entered value into applyPassword.
        passwordFragment = ChatRoomPasswordFragment.newInstance(false, password -> applyPassword(password));
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.replace4Fragment2, passwordFragment);
        ft.commit();
        ft.hide(passwordFragment);
        FragmentManager fm0 = getChildFragmentManager();
        FragmentTransaction ft0 = fm0.beginTransaction();
        ft0.add(R.id.replace4Fragment0, mainPopupFragment);
        ft0.commit();

    }

    /**
     * Replaces the room fragment's arguments with the password and directly=true; it does nothing
     * when no room fragment exists yet.
     */
    private void applyPassword(String password) {
        if (chatRoomFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("password", password);
            bundle.putBoolean("directly", true);
            chatRoomFragment.setArguments(bundle);
        }
    }

    private void enterRoom(String roomId, boolean directly, String whereFrom, boolean isGodJumpIn, String paiDanID, ChatRoomStatusInfo info) {
        // The lock state is read from the template the server sent, before any rewriting below, so
        // later remapping decisions depend on the original template.
        boolean isLocked = ChatRoomManager.getInstance().isTemplateLocked(info.getTemplate());
        ChatRoomManager.getInstance().setCurrentTemplate(info.getTemplate());
        ChatRoomGameIng gaming = info.getGaming();
        // With no running game the id is 0; the template is replaced only when fromGameId yields
        // something other than Nothing.
        long gameId = gaming != null ? gaming.getGameId() : 0;
        GameType gameType = GameType.fromGameId(gameId);
        if (gameType != GameType.Nothing) {
            info.setTemplate(gameType.getTemplate());
        }
        RoomModel roomModel = info != null ? info.buildRoomModel() : null;
        // Room model mapping runs after the game step, so it overrides that step. When the
        // template is locked, the model's own template is used instead of the special mappings
        // below.
        if (roomModel != RoomModel.Nothing) {
            if (info != null) {
                if (!isLocked) {
                    // Example: an unlocked room with model type 12 becomes template 202, and type
                    // 16 becomes 98.
                    if (roomModel.getModelType() == 5 || roomModel.getModelType() == 6) {
                        info.setTemplate(1031);
                    } else if (roomModel.getModelType() == 11 || roomModel.getModelType() == 13 || roomModel.getModelType() == 14) {
                        info.setTemplate(201);
                    } else if (roomModel.getModelType() == 12) {
                        info.setTemplate(202);
                    } else if (roomModel.getModelType() == 16) {
                        info.setTemplate(98);
                    } else if (roomModel.getModelType() == 501) {
                        info.setTemplate(21);
                    } else {
                        info.setTemplate(roomModel.getTemplate());
                    }
                } else {
                    info.setTemplate(roomModel.getTemplate());
                }
            }
        }
        GameModeId modeId = info != null ? info.buildModeId() : null;
        // Game mode mapping runs last, so it wins over the room model. For example, unlocked model
        // type 12 gives 202, and a SUDTouchMe mode then sets the final template to 201.
        if (modeId != GameModeId.Nothing) {
            if (info != null) {
                if (!isLocked) {
                    if (modeId == GameModeId.BombCat) {
                        info.setTemplate(1031);
                    } else if (modeId == GameModeId.SUDWereWolf) {
                        info.setTemplate(202);
                    } else if (modeId == GameModeId.SUDTouchMe) {
                        info.setTemplate(201);
                    } else {
                        info.setTemplate(modeId.getTemplate());
                    }
                } else {
                    info.setTemplate(modeId.getTemplate());
                }
            }
        }
        // The id comes from the requested roomId string, so the bundle carries the room the caller
        // asked for.
        if (info != null)
            info.setId(ValueOf.toLong(roomId));
        // If the final template is unsupported, nothing is shown and no error is reported.
        if (!ChatRoomManager.getInstance().isTemplateSupported(info.getTemplate())) return;
        //创建或展示房间
        Bundle bundle = new Bundle();
        bundle.putParcelable("ChatRoomStatusInfo", info);
        bundle.putBoolean("directly", directly);
        bundle.putString("whereFrom", whereFrom);
        bundle.putBoolean("isGodJumpIn", isGodJumpIn);
        bundle.putString("paiDanID", paiDanID);
        // The lookup uses the rewritten template, so a room reuses a cached fragment only when its
        // final type matches.
        ChatRoomFragment cachedFragment = findCachedFragment(info);
        if (cachedFragment != null) {
            chatRoomFragment = cachedFragment;
            // State is reset only when this is not a re-entry into the current room.
            if (!directly)
                chatRoomFragment.resetRoomState2();
            // A visible fragment receives its new arguments with needRefresh set and is not
            // replaced. A hidden one gets updateArguments and is then swapped back into the
            // container.
            if (chatRoomFragment.isShowing()) {
                bundle.putBoolean("needRefresh", true);
                chatRoomFragment.setArguments(bundle);
            } else {
                chatRoomFragment.updateArguments(bundle);
                replaceFragment(chatRoomFragment, R.id.replace4Fragment1);
            }
        } else {
            // A different type replaces the old fragment, so it is destroyed and the role config
            // store is cleared before the new one is built.
            if (chatRoomFragment != null) {
                LogUtils.e("=======destory====createChatRoomFragment=");
                chatRoomFragment.destory();
                chatRoomFragment = null;
                RoleConfigStore.INSTANCE.clear();
            }
            // createFragment also caches the new instance for later reuse.
            chatRoomFragment = createFragment(info);
            chatRoomFragment.setArguments(bundle);
            replaceFragment(chatRoomFragment, R.id.replace4Fragment1);
        }
    }

    @Override
    public ChatRoomFragment getChatRoomFragment() {
        return chatRoomFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration is set in onResume and removed only here, so it stays in place while the
        // fragment is paused.
        ChatRoomManager.getInstance().setTopPageHolder(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatRoomManager.getInstance().setTopPageHolder(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Adds a back stack entry so the replacement can be popped. commitAllowingStateLoss avoids the
     * exception after state save, but the change may be lost on restore.
     */
    public void replaceFragment(BasicFragment fragment, int layoutId) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(null);
        ft.replace(layoutId, fragment).commitAllowingStateLoss();
    }

    public void joinRoom(String roomId) {

        // Ids that convert to 0 are ignored without any message.
        if (ValueOf.toLong(roomId) == 0) {
            return;
        }
        // Example: when the current room is 123, joinRoom("123") passes directly=true.
        boolean directly = ValueOf.toLong(roomId) != 0 && ValueOf
                .toLong(roomId) == ChatRoomManager.getInstance().getCurrentRoomId();
        joinRoomWithParams(roomId, directly, "聊天室列表", false, "");
    }


    /**
     * Shows an error toast for a zero id. Otherwise it fetches the room status asynchronously and
     * calls enterRoom on success or shows the same toast on failure.
     */
    public void joinRoomWithParams(String roomId, boolean directly, String whereFrom, boolean isGodJumpIn, String paiDanID) {
        if (ValueOf.toLong(roomId) == 0) {
            ToastUtil.s(R.string.chat_room_error_join);
            return;
        }
        ChatRoomApi.getInstance().getRoomStatus(null, ValueOf.toLong(roomId), new LoadingObserver<ChatRoomStatusInfo>(null, info -> {
            enterRoom(roomId, directly, whereFrom, isGodJumpIn, paiDanID, info);
        }, e -> {
            ToastUtil.s(R.string.chat_room_error_join);
        }));

    }

    /**
     * Slides the main popup in or out and keeps the room fragment's collapse icon in step with it.
     */
    public void setPopupVisible(boolean visible) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        if (visible) {//显示
            ft.show(mainPopupFragment);
        } else {//隐藏
            ft.hide(mainPopupFragment);
        }

        if (chatRoomFragment != null) {
            chatRoomFragment.setCollapseIcon(visible);
        }
        ft.commitAllowingStateLoss();
    }
}
