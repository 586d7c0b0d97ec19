package app.core.chatroom.fragment.play.person.room.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonApplyList;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonAuth;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonEncrypt;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonExit;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonGameStatusBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonManagerInfoChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonNoticeChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSeatVisibleChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonZan;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;

import java.util.List;

import app.module.chatroom.fragment.room.base.play.presenter.BasePlayView;
import framework.common.chatroom.ui.listener.ImageLoader2;
import kotlin.jvm.functions.Function1;

/**
 * A topic (person) room screen as its presenter answers it: the seats loaded and changed, and the
 * room's pushed events (mic, topic, notice, lock, authentication, managers, hearts, applications).
 */
public interface ChatRoomPersonView<P> extends BasePlayView<P>, ImageLoader2 {

    void showFloatingWindow();

    /** A page of seats loaded (isRefresh: it replaces the seated list). */
    void onSeatsUpdated(boolean isRefresh, boolean isLastPage, List<Seat4NewPerson> onSeatList, List<Seat4NewPerson> offSeatList);

    /** The seats of a frame reload (page 1: a whole snapshot, page 2: merged in place). */
    void onSeatsChanged(long roomId, int page, List<Seat4NewPerson> onSeatList, List<Seat4NewPerson> offSeatList);

    void onPermissionCheck(Function1<Boolean, Boolean> finalAllowed);

    void onMicPermissionDenied(Function1<Boolean, Boolean> finalAllowed);

    void onGameInfo(GameInfoEntity gameInfoEntity);

    void onExitNotice(ChatRoomPersonExit gameExit);

    void onTopicChange(ChatRoomPersonTopicChange topicChange);

    void onMicChanged(ChatRoomPersonMic mic);

    void onGameStatusChanged(ChatRoomPersonGameStatusBean groupGameInfo);

    void onZanReceived(ChatRoomPersonZan zan);

    void onApplySeatCountChanged(ChatRoomPersonApplyList applyList);

    void onNoticeChanged(ChatRoomPersonNoticeChanged notice);

    void onRoomModelChanged(@NonNull CMDRoomModelChanged roomModelChanged);

    void onAuthChanged(ChatRoomPersonAuth auth);

    void onEncryptChanged(ChatRoomPersonEncrypt encrypt);

    void onPersonManagerInfoChanged(ChatRoomPersonManagerInfoChanged managerInfoChanged);

    void onSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged event);

    void onExitStatusChanged(ChatRoomPersonExit exit);

    void onApplyListUpdate(ChatRoomPersonApplyList applyList);

    /** A pushed seat change with its frame id (event id). */
    void onSeatsEvent(ChatRoomPersonSeatsChange.SeatEvent seatEvent, List<Seat4NewPersonGroup> mOnSeats);

    void showLoadingMode(boolean good);

    void onPlayStateChanged(boolean isOpen);

    void onPKFinished();

    // What a screen of this family may take up; by default it takes nothing more.

    default void onManagerInfoChanged(ChatRoomPersonManagerInfoChanged changed) {
    }

    default void onLoadError(boolean isFirst, @Nullable Throwable t) {
    }

    default void onSeatsLoaded(boolean isFirst, boolean hasError, List<Seat4NewPerson> mySeats, List<Seat4NewPerson> others) {
    }

    default void onSeatsChanged(ChatRoomPersonSeatsChange.SeatEvent event, List<Seat4NewPersonGroup> seats) {
    }

    default void onSeatEvent(ChatRoomPersonSeatsChange.SeatEvent seatEvent, List<Seat4NewPersonGroup> groups) {
    }

    default void onSeatsRefreshed(boolean useVocal, boolean verifyChangedIsMin, List<Seat4NewPerson> onSeats, List<Seat4NewPerson> offSeats) {
    }

    default void onMicFailed(boolean useVocal, @Nullable Throwable e) {
    }

    default void onPersonMic(ChatRoomPersonMic mic) {
    }

    /** The "more" panel's game entry is the room's game button. */
    @Override
    default void onGameMenuClick(GameInfoEntity gameInfo) {
        onGameInfo(gameInfo);
    }

    @Override
    default void onMessageMenuClick() {
    }

    @Override
    default void onSpeakerMuted(boolean muted) {
    }
}
