/*
 * Turns the room's server calls into methods on one shared instance: each builds a parameter map
 * and hands it to ApiClient.get or ApiClient.post with a path, the type to read the answer as, and
 * either the caller's ApiRequest or one built around an rx Observer. For an observer, the plumbing
 * first finds the type it consumes by reflection over the observer's class, then picks the read
 * type from it and wraps the observer so the answer arrives as onSubscribe, then onNext and
 * onComplete, or onError. Several public methods are aliases that forward their arguments
 * unchanged to another method. Some seat and game calls carry their values as one JSON string
 * under a "params" or "extra" field.
 */
package app.core.chatroom.api;

import com.evmebex.android.boss.BossSeatSwitchBean;
import com.evmebex.android.chatroom.ChatRoomMoreEntity;
import com.evmebex.android.chatroom.HourRankBean;
import com.evmebex.android.chatroom.RoomEffectService;
import com.evmebex.android.chatroom.RoomMember;
import com.evmebex.android.chatroom.RoomTemplateExt;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonEncrypt;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonFloatviewBean;
import com.evmebex.android.game.cat.GameStaticConfig;
import com.evmebex.android.game.poker.PokerGameResult;
import com.evmebex.android.lib.retrofit.HttpResult;
import com.evmebex.android.lib.retrofit.RichHttpResult;
import com.evmebex.android.pk.PKSnapshot;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.chatroom.entity.ApplySeatList;
import com.evmebex.chatroom.entity.AuctionTotalRelation;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomRecNormalRooms;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.entity.MeInQueueNumber;
import com.evmebex.chatroom.entity.PublishData;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.GameListEntity;
import com.evmebex.chatroom.model.RoomNobilityCountBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

/**
 * The room's server calls: status and entering, seats and the seat queue, following and
 * subscribing, messages and reports, ranks and PK, the dating (meet / heart) procedures, auctions,
 * room games and their commands. Each call names its owner (a lifecycle to bind to, or null) and
 * hears the answer through the caller's ApiRequest, or through an rx Observer that gets the data
 * (read as the type the observer declares), then onComplete, or onError.
 */
public final class ChatRoomApi {

    /**
     * The class keeps no per-call state, only this instance and the Gson below, so this one object
     * serves every caller.
     */
    public static final ChatRoomApi INSTANCE = new ChatRoomApi();

    /**
     * One Gson serves every serialization here: the extension map on entering, game values, chat
     * content, the nested params JSON, and the re-serialized data for RichHttpResult observers. A
     * Gson instance can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    private ChatRoomApi() {
    }

    public static ChatRoomApi getInstance() {
        return INSTANCE;
    }

    // ================================================================= plumbing

    /** The type an observer takes (T of Observer<T> as its class declares it), else Object. */
    static Type observedType(Object observer) {
        // A null observer resolves to Object, and toRequest builds no request for it, so the call
        // goes out with no listener attached.
        if (observer == null) return Object.class;
        // The search starts with no bindings because the observer's own class is concrete. For an
        // anonymous new Observer<HourRankBean>() { … }, the first generic interface found is
        // Observer<HourRankBean>, so HourRankBean comes back.
        Type t = resolve(observer.getClass(), new HashMap<>());
        // An observer whose T is never bound, such as a raw Observer or a generic class left open,
        // gives null here and is read and delivered as Object.
        return t == null ? Object.class : t;
    }

    /**
     * Interfaces are searched before the superclass, and the first hit wins. vars maps the type
     * parameters of c to what its subclass bound them to, so a generic base class can pass its
     * argument through to Observer.
     */
    private static Type resolve(Class<?> c, Map<TypeVariable<?>, Type> vars) {
        // Ends the climb at Object, or at the null that getGenericSuperclass returns for an
        // interface.
        if (c == null || c == Object.class) return null;
        for (Type itf : c.getGenericInterfaces()) {
            Type r = resolveIn(itf, vars);
            if (r != null) return r;
        }
        return resolveIn(c.getGenericSuperclass(), vars);
    }

    private static Type resolveIn(Type t, Map<TypeVariable<?>, Type> vars) {
        if (t instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) t;
            Class<?> raw = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            Map<TypeVariable<?>, Type> next = new HashMap<>();
            TypeVariable<?>[] params = raw.getTypeParameters();
            // Pairs the raw type's declared parameters with the actual arguments by position.
            // Bounding by both lengths keeps the loop inside each array.
            for (int i = 0; i < params.length && i < args.length; i++) {
                Type a = args[i];
                // A type-variable argument is swapped for what the level below bound it to. For
                // class Base<X> implements Observer<X> and class Sub extends Base<String>,
                // resolving Sub maps X to String before Base's Observer<X> is reached, so String
                // is returned.
                next.put(params[i], a instanceof TypeVariable && vars.containsKey(a) ? vars.get(a) : a);
            }
            // Observer declares one parameter, so params[0] is its T. If T is still a variable
            // here, null is returned and the search goes on through the other interfaces and the
            // superclass.
            if (raw == Observer.class) {
                Type a = next.get(params[0]);
                return a instanceof TypeVariable ? null : a;
            }
            // Any other parameterized type is searched in turn with its own bindings. This lets
            // Observer be reached through generic intermediate classes or interfaces.
            return resolve(raw, next);
        } else if (t instanceof Class) {
            // A supertype named without type arguments passes no bindings on, so any variables
            // further up start unbound.
            return resolve((Class<?>) t, new HashMap<>());
        }
        // Wildcards, arrays and the null supertype of an interface end this branch.
        return null;
    }

    /**
     * An ApiRequest that hands the answer to an rx observer: onNext(data) (an envelope for
     * RichHttpResult / HttpResult observers; skipped when there is no data), then onComplete;
     * onError(ApiException) on failure.
     */
    @SuppressWarnings("unchecked")
    static <T> ApiRequest<Object> toRequest(final Observer<T> observer, final Type type) {
        // With no observer there is nothing to report to, so no request is built and ApiClient
        // gets null.
        if (observer == null) {
            return null;
        }
        // The one-element array lets the dispose action below reach the request that this same
        // statement creates, since a lambda can capture only an effectively final variable.
        final ApiRequest<Object>[] holder = new ApiRequest[1];
        // The success lambda gets data already parsed as readAs(type) by ApiClient, and errors go
        // straight to the observer's onError.
        holder[0] = new ApiRequest<>(null, data -> {
            Object value = data;
            // A RichHttpResult observer gets an envelope whose data is the answer serialized back
            // to JSON for it to parse itself. A null answer leaves that JSON null, but the
            // envelope is still delivered.
            if (type == RichHttpResult.class) {
                RichHttpResult r = new RichHttpResult();
                r.setDataJson(data == null ? null : GSON.toJson(data));
                value = r;
            } else if (type == HttpResult.class) {
                HttpResult<Object> r = new HttpResult<>();
                r.setData(data);
                value = r;
            } else if (value == null && type == Object.class) {
                value = new Object();
            }
            // For any other type, a null answer skips onNext and goes straight to onComplete.
            if (value != null) {
                observer.onNext((T) value);
            }
            // onComplete follows every success whether or not onNext ran, so each call behaves as
            // a single-shot source.
            observer.onComplete();
        }, observer::onError);
        // onSubscribe is called before the request reaches ApiClient, and disposing the Disposable
        // cancels the request, so an rx subscriber can stop a call in flight.
        observer.onSubscribe(Disposables.fromAction(() -> holder[0].cancel()));
        return holder[0];
    }

    /** The type the server's data is read as for an observer of this type. */
    private static Type readAs(Type type) {
        // Envelope observers have their data read as plain Object and wrapped later in toRequest;
        // every other type is read directly, for example HourRankBean stays HourRankBean.
        return type == RichHttpResult.class || type == HttpResult.class ? Object.class : type;
    }

    /**
     * post and get resolve the observer's type once and use it twice: to choose how ApiClient
     * parses the answer, and how toRequest delivers it.
     */
    private static <T> void post(Object owner, String path, Map<String, ?> params, Observer<T> observer) {
        Type type = observedType(observer);
        ApiClient.post(owner, path, params, readAs(type), toRequest(observer, type));
    }

    private static <T> void get(Object owner, String path, Map<String, ?> params, Observer<T> observer) {
        Type type = observedType(observer);
        ApiClient.get(owner, path, params, readAs(type), toRequest(observer, type));
    }

    /**
     * Forwards the alternating name/value list to ApiClient.params, which builds the map.
     */
    private static Map<String, Object> params(Object... namesAndValues) {
        return ApiClient.params(namesAndValues);
    }

    /**
     * Builds the nested JSON that some seat calls send as their params field, leaving out entries
     * whose value is null. For example, json("user_id", "7", "seat_id", null) gives
     * {"user_id":"7"}.
     */
    private static String json(Object... namesAndValues) {
        Map<String, Object> m = new HashMap<>();
        // Stepping by two while i + 1 < length means a trailing name with no value is ignored
        // instead of read past the end.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // Names go through String.valueOf, so any object can serve as a key, a null name
            // becoming the key "null".
            if (namesAndValues[i + 1] != null) m.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        return GSON.toJson(m);
    }

    // ================================================================= the room

    /** The room's status before entering (template, lock, owner …). */
    public void getRoomStatus(Object owner, long roomId, ApiRequest<ChatRoomStatusInfo> request) {
        // Read with GET and parsed straight into ChatRoomStatusInfo through the caller's request;
        // entering the room is a separate POST to /chatroom/enter.
        ApiClient.get(owner, "/chatroom/status", params("room_id", roomId), ChatRoomStatusInfo.class, request);
    }

    /** Enters the room (the password when locked, where the user came from) and hears the room's info. */
    public void requestJoin(Object owner, String userId, long roomId, int roomType, boolean unlocked,
                            boolean isReconnect, String recommendUid, String fromUid, int recommendId,
                            String source, String extra, Map<?, ?> extParams, Observer<ChatRoomInfo> observer) {
        // the password is the one the user typed for the locked room (ChatRoomFragment.handleArguments keeps it)
        post(owner, "/chatroom/enter", params("room_id", roomId, "user_id", userId, "room_type", roomType,
                "unlocked", unlocked ? 1 : 0, "reconnect", isReconnect ? 1 : 0, "recm_uid", recommendUid,
                "fuid", fromUid, "recommend_id", recommendId, "source", source,
                "password", ChatRoomManager.getInstance().getPassword(), "params", extra,
                "ext", extParams == null ? null : GSON.toJson(extParams)), observer);
    }

    /** Closes (clears) the room's public screen. */
    public void closeScreen(Object owner, long roomId, ApiRequest<Object> request) {
        // status is fixed at 1, so this method can only close the screen, and no answer type is
        // passed.
        ApiClient.post(owner, "/chatroom/screen/close", params("room_id", roomId, "status", 1), null, request);
    }

    /** Whether the entrance / gift effect services of the user are open. */
    public void getEffectService(Object owner, ApiRequest<RoomEffectService> request) {
        ApiClient.get(owner, "/chatroom/effect/service", params(), RoomEffectService.class, request);
    }

    /** The room template's extension (its rule page) of the room's flag. */
    public void getRoomTemplateExt(Object owner, int flag, ApiRequest<RoomTemplateExt> request) {
        // Shares its path with requestRuleTemplate: this one looks the extension up by flag, that
        // one by template id.
        ApiClient.get(owner, "/chatroom/template/ext", params("flag", flag), RoomTemplateExt.class, request);
    }

    /** The extension (rule page) of a room template by id. */
    public void requestRuleTemplate(Object owner, long templateId, ApiRequest<RoomTemplateExt> request) {
        ApiClient.get(owner, "/chatroom/template/ext", params("template", templateId), RoomTemplateExt.class, request);
    }

    /** Checks a locked room's password. */
    public void verifyPassword(Object owner, long roomId, String password, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/password/verify", params("room_id", roomId, "password", password), null, request);
    }

    /** Locks (status 1) or unlocks (0) a topic room; the answer is its lock state and code. */
    public void updateLockStatus(Object owner, long roomId, long status, ApiRequest<ChatRoomPersonEncrypt> request) {
        // status is passed as a long and sent unchanged, so the caller's 1 or 0 decides the lock.
        ApiClient.post(owner, "/chatroom/person/lock", params("room_id", roomId, "status", status), ChatRoomPersonEncrypt.class, request);
    }

    /**
     * The request is a raw ApiRequest, so any answer type compiles here, and no parse type is
     * given to ApiClient.
     */
    public void updateRoomTopic(Object owner, long roomId, String topic, ApiRequest request) {
        ApiClient.post(owner, "/chatroom/topic/update", params("room_id", roomId, "topic", topic), null, request);
    }

    public void updateRoomNotice(Object owner, int roomId, String notice, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/notice/update", params("room_id", roomId, "notice", notice), null, request);
    }

    /** Topics other rooms use, offered when editing the topic. */
    public <T> void getRecommendedTopics(Object owner, long roomId, Observer<T> observer) {
        get(owner, "/chatroom/topic/recommend", params("room_id", roomId), observer);
    }

    /** Nobles present in the room. */
    public void getRoomNobilityCount(long roomId, Object owner, ApiRequest<RoomNobilityCountBean> request) {
        // The parameters run room id first and owner second, the reverse of the other methods
        // here.
        ApiClient.get(owner, "/chatroom/nobility/count", params("room_id", roomId), RoomNobilityCountBean.class, request);
    }

    /** Shows or hides the seats' hot numbers (1 shown). */
    public void switchSeatHotNumber(Object owner, long roomId, int status, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/seat/hot", params("room_id", roomId, "status", status), null, request);
    }

    /** Opens / closes the boss seat. */
    public void switchBossSeat(Object owner, long roomId, int open, ApiRequest<BossSeatSwitchBean> request) {
        // open is sent as status unchanged, so the caller decides the value.
        ApiClient.post(owner, "/chatroom/boss/switch", params("room_id", roomId, "status", open),
                BossSeatSwitchBean.class, request);
    }

    /** Buys the radio room's fans privilege of a level. */
    public void buyRadioFansPrivilege(Object owner, String roomId, long privilegeId, int level, int isPush,
                                      String source, ApiRequest<String> request) {
        // The room id is a String here and the answer is read as plain text.
        ApiClient.post(owner, "/chatroom/radio/fans/buy", params("room_id", roomId, "id", privilegeId,
                "level", level, "is_push", isPush, "source", source), String.class, request);
    }

    /** The room's managers (topic editors). */
    public void getRoomManagerList(Object owner, int roomId,
                                   ApiRequest<com.evmebex.chatroom.entity.TopicRoomManagerList> request) {
        ApiClient.get(owner, "/chatroom/manager/list", params("room_id", roomId),
                com.evmebex.chatroom.entity.TopicRoomManagerList.class, request);
    }

    /** Sets the room's wallpaper (a picture of the catalogue). */
    public void setWallpaper(Object owner, String userId, long roomId, int pictureId,
                             ApiRequest<com.evmebex.chatroom.factory.data.response.ChatRoomHttpResult> request) {
        ApiClient.post(owner, "/chatroom/wallpaper/set", params("user_id", userId, "room_id", roomId, "pic_id", pictureId),
                com.evmebex.chatroom.factory.data.response.ChatRoomHttpResult.class, request);
    }

    /** Sends a gift of the appointment to a user in the room. */
    public void sendGift(Object owner, long toUserId, long giftId, long roomId, int num,
                         ApiRequest<com.evmebex.chatroom.entity.SendGiftCallBack> request) {
        // The one recipient is sent as a string under to_user_ids.
        ApiClient.post(owner, "/chatroom/gift/send", params("room_id", roomId, "gift_id", giftId, "num", num,
                "to_user_ids", String.valueOf(toUserId)), com.evmebex.chatroom.entity.SendGiftCallBack.class, request);
    }

    // ================================================================= recommendations

    public void getRecommendRooms(Object owner, Observer<List<ChatRoomRecNormalRooms>> observer) {
        // A TypeToken makes the parser build a list of ChatRoomRecNormalRooms, while toRequest
        // gets List.class. Since List.class is neither envelope type, the parsed list is passed to
        // onNext as is.
        ApiClient.get(owner, "/chatroom/recommend", params(),
                new TypeToken<List<ChatRoomRecNormalRooms>>() { }.getType(),
                toRequest(observer, List.class));
    }

    public void requestMoreRooms(Object owner, ApiRequest<ChatRoomMoreEntity> request) {
        ApiClient.get(owner, "/chatroom/more", params(), ChatRoomMoreEntity.class, request);
    }

    // ================================================================= seats

    public void applySeat(Object owner, long roomId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/seat/apply", params("room_id", roomId), null, request);
    }

    public void requestUpSeat(Object owner, long roomId, ApiRequest<Object> request) {
        // Alias of applySeat: it posts the same apply request.
        applySeat(owner, roomId, request);
    }

    public void leaveSeat(Object owner, long roomId, ApiRequest<Object> request) {
        // leaveSeat and downSeat share one path; leaveSeat sends no seat_id, and downSeat adds the
        // one it is given.
        ApiClient.post(owner, "/chatroom/seat/leave", params("room_id", roomId), null, request);
    }

    public void downSeat(Object owner, long roomId, String seatId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/seat/leave", params("room_id", roomId, "seat_id", seatId), null, request);
    }

    public void kickFromSeat(Object owner, long roomId, String seatId, String userId, ApiRequest<Object> request) {
        // The target user and seat travel as a JSON string under params; json() leaves out a null
        // seat id or user id.
        ApiClient.post(owner, "/chatroom/seat/kick", params("room_id", roomId,
                "params", json("user_id", userId, "seat_id", seatId)), null, request);
    }

    public void sendInvite(Object owner, long roomId, String seatId, String userId, ApiRequest<Object> request) {
        // Same nested params as kickFromSeat, posted to the invite path.
        ApiClient.post(owner, "/chatroom/seat/invite", params("room_id", roomId,
                "params", json("user_id", userId, "seat_id", seatId)), null, request);
    }

    /** The mic of a seat: state 1 opens it, 2 closes it. */
    public void setMicState(Object owner, String roomId, String seatId, int state, ApiRequest<Object> request) {
        // The server field is the inverse of state: state 1 sends mute 0, and every other state,
        // not only 2, sends mute 1.
        ApiClient.post(owner, "/chatroom/seat/mute", params("room_id", roomId,
                "params", json("seat_id", seatId, "mute", state == 1 ? 0 : 1)), null, request);
    }

    public void switchMic(Object owner, String roomId, String seatId, int state, ApiRequest<Object> request) {
        // Alias of setMicState with the same arguments.
        setMicState(owner, roomId, seatId, state, request);
    }

    /** The users on the seats (the floating view of a room). */
    public void loadSeatUsers(Object owner, long roomId, ApiRequest<ChatRoomPersonFloatviewBean> request) {
        ApiClient.get(owner, "/chatroom/seat/users", params("room_id", roomId), ChatRoomPersonFloatviewBean.class, request);
    }

    public void sendLike(Object owner, long roomId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/like", params("room_id", roomId), null, request);
    }

    public void cheerUser(Object owner, long roomId, long userId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/seat/cheer", params("room_id", roomId, "user_id", userId), null, request);
    }

    /** A host takes the user onto a seat (hug). */
    public void acceptHugSeat(Object owner, long roomId, Observer<PublishData> observer) {
        // Goes through the observer plumbing, so the PublishData answer arrives in onNext and then
        // onComplete.
        post(owner, "/chatroom/seat/hug/accept", params("room_id", roomId), observer);
    }

    public void refuseHugSeat(Object owner, long roomId, Observer<Object> observer) {
        post(owner, "/chatroom/seat/hug/refuse", params("room_id", roomId), observer);
    }

    /** Asks (type 1) / answers (type 2) an exchange of two users' seats. */
    public <T> void exchangeSeat(Object owner, long roomId, long selfUserId, String selfSeatId, long otherUserId,
                                 String otherSeatId, int type, Observer<T> observer) {
        // The caller's own side is user_id and seat_id, the other user's side is to_guest and
        // to_seat_id, and type passes through unchanged.
        post(owner, "/chatroom/seat/exchange", params("room_id", roomId, "user_id", selfUserId, "seat_id", selfSeatId,
                "to_guest", otherUserId, "to_seat_id", otherSeatId, "type", type), observer);
    }

    public <T> void requestSeatExchange(Object owner, long roomId, long selfUserId, String selfSeatId, long otherUserId,
                                        String otherSeatId, int type, Observer<T> observer) {
        // Alias of exchangeSeat, which posts the request path.
        exchangeSeat(owner, roomId, selfUserId, selfSeatId, otherUserId, otherSeatId, type, observer);
    }

    public <T> void replySeatExchange(Object owner, long roomId, long selfUserId, String selfSeatId, long otherUserId,
                                      String otherSeatId, int type, Observer<T> observer) {
        // The reply posts the same fields as the request, but to the reply path.
        post(owner, "/chatroom/seat/exchange/reply", params("room_id", roomId, "user_id", selfUserId,
                "seat_id", selfSeatId, "to_guest", otherUserId, "to_seat_id", otherSeatId, "type", type), observer);
    }

    // ================================================================= the seat queue

    public void cancelApplySeat(Object owner, long roomId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/apply/cancel", params("room_id", roomId), null, request);
    }

    public void getApplySeatList(Object owner, long roomId, ApiRequest<ApplySeatList> request) {
        ApiClient.get(owner, "/chatroom/apply/seats", params("room_id", roomId), ApplySeatList.class, request);
    }

    public void loadApplySeatList(Object owner, long roomId, ApiRequest<ApplySeatList> request) {
        // Both loadApplySeatList and getApplyList forward unchanged to getApplySeatList.
        getApplySeatList(owner, roomId, request);
    }

    public void getApplyList(Object owner, long roomId, ApiRequest<ApplySeatList> request) {
        getApplySeatList(owner, roomId, request);
    }

    /** The user's place in the queue and its length. */
    public void getQueueNumber(Object owner, long roomId, ApiRequest<MeInQueueNumber> request) {
        ApiClient.get(owner, "/chatroom/apply/queue", params("room_id", roomId), MeInQueueNumber.class, request);
    }

    public void clearApplyList(Object owner, long roomId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/apply/clear", params("room_id", roomId), null, request);
    }

    public void clearApplyList(Object owner, long roomId, int seatType, ApiRequest<Object> request) {
        // Limits the clearing to one seat type; the overload above sends no seat_type.
        ApiClient.post(owner, "/chatroom/apply/clear", params("room_id", roomId, "seat_type", seatType), null, request);
    }

    public void rejectApplySeat(Object owner, long roomId, String userId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/apply/reject", params("room_id", roomId, "user_id", userId), null, request);
    }

    /** Handles an applicant: operation 1 takes them onto a seat, 2 rejects them. */
    public void handleApply(Object owner, long roomId, long userId, long operation, ApiRequest<Object> request) {
        // Only operation 1 invites; every other value, not just 2, rejects.
        if (operation == 1L) {
            // This invite carries only user_id in params, so no seat is named.
            ApiClient.post(owner, "/chatroom/seat/invite", params("room_id", roomId, "params", json("user_id", userId)),
                    null, request);
        } else {
            ApiClient.post(owner, "/chatroom/apply/reject", params("room_id", roomId, "user_id", userId), null, request);
        }
    }

    /** Takes an applicant onto a seat; the request is JSON with room_id, seat_type, user_id. */
    public void approveApplySeat(Object owner, String requestJson, ApiRequest<Object> request) {
        long roomId = 0;
        try {
            // Only room_id is read from the JSON. The whole string is still sent unchanged as
            // params, so seat_type and user_id reach the server exactly as given.
            roomId = new JSONObject(requestJson).optLong("room_id");
        } catch (JSONException | NullPointerException ignored) {
            // no room in the request: the server refuses it
        }
        ApiClient.post(owner, "/chatroom/seat/invite", params("room_id", roomId, "params", requestJson), null, request);
    }

    // ================================================================= following / subscribing

    public void subscribeRoom(Object owner, long roomId, String source, ApiRequest<Object> request) {
        // The long and String overloads send the same fields to one path, with status 1 to
        // subscribe and 0 to unsubscribe.
        ApiClient.post(owner, "/chatroom/subscribe", params("room_id", roomId, "status", 1, "source", source), null, request);
    }

    public void subscribeRoom(Object owner, String roomId, String source, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/subscribe", params("room_id", roomId, "status", 1, "source", source), null, request);
    }

    public void unsubscribeRoom(Object owner, long roomId, String source, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/subscribe", params("room_id", roomId, "status", 0, "source", source), null, request);
    }

    public void unsubscribeRoom(Object owner, String roomId, String source, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/subscribe", params("room_id", roomId, "status", 0, "source", source), null, request);
    }

    /** Follows the room (its owner). */
    public void followRoom(Object owner, long roomId, String source, ApiRequest<Object> request) {
        // followRoom and unfollowRoom share /chatroom/follow and differ only in status, 1 or 0.
        ApiClient.post(owner, "/chatroom/follow", params("room_id", roomId, "status", 1, "source", source), null, request);
    }

    public void unfollowRoom(Object owner, long roomId, String source, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/follow", params("room_id", roomId, "status", 0, "source", source), null, request);
    }

    /**
     * follow and unfollow forward unchanged to followRoom and unfollowRoom.
     */
    public void follow(Object owner, long roomId, String source, ApiRequest<Object> request) {
        followRoom(owner, roomId, source, request);
    }

    public void unfollow(Object owner, long roomId, String source, ApiRequest<Object> request) {
        unfollowRoom(owner, roomId, source, request);
    }

    /**
     * Sends the same follow request as followRoom, with status 1.
     */
    public void requestFollowChat(Object owner, long roomId, String source, ApiRequest<Object> request) {
        followRoom(owner, roomId, source, request);
    }

    /**
     * Sends the same request as unfollowRoom: status 0 on /chatroom/follow.
     */
    public void requestPrivateChat(Object owner, long roomId, String source, ApiRequest<Object> request) {
        unfollowRoom(owner, roomId, source, request);
    }

    // ================================================================= messages

    /** A message on the room's public screen (type 1 text), with the users it mentions. */
    public void sendMessage(Object owner, String roomId, String content, String ext, int type, int flag,
                            List<Integer> atUserIds, ApiRequest<Object> request) {
        // at_user_ids is handed over as the list object itself, and ApiClient.params decides its
        // encoding.
        ApiClient.post(owner, "/chatroom/message/send", params("room_id", roomId, "content", content, "ext", ext,
                "type", type, "flag", flag, "at_user_ids", atUserIds), null, request);
    }

    /** A chat message (text or a picture's content) in the room's chat. */
    public void sendRoomChat(Object owner, String conversationId, Object content, String extend, int type, int flag,
                             List<Integer> atUserIds, ApiRequest<Object> request) {
        // A String content is sent as is, and any other object as its Gson JSON. conversationId
        // goes out as room_id, and the path is the one sendMessage uses.
        ApiClient.post(owner, "/chatroom/message/send", params("room_id", conversationId,
                "content", content instanceof String ? content : GSON.toJson(content), "ext", extend, "type", type,
                "flag", flag, "at_user_ids", atUserIds), null, request);
    }

    public void reportMessage(Object owner, long roomId, long userId, String content, String reason,
                              ApiRequest<Object> request) {
        // The reported content and reason are sent as given, with the room and user ids.
        ApiClient.post(owner, "/chatroom/report", params("room_id", roomId, "user_id", userId, "content", content,
                "reason", reason), null, request);
    }

    /** Greets a user who entered the room. */
    public void sendWelcome(Object owner, long roomId, long userId, Observer<Object> observer) {
        // With Observer<Object>, an empty answer still yields one placeholder onNext before
        // onComplete.
        post(owner, "/chatroom/welcome", params("room_id", roomId, "user_id", userId), observer);
    }

    // ================================================================= ranks, PK, members

    public void getHourRank(Object owner, int roomId, Observer<HourRankBean> observer) {
        get(owner, "/chatroom/rank/hour", params("room_id", roomId), observer);
    }

    public void getHourRankInfo(Object owner, int roomId, Observer<HourRankBean> observer) {
        // Alias of getHourRank.
        getHourRank(owner, roomId, observer);
    }

    /** The rolling rank entries of a rank type. */
    public <T> void getRankConfig(Object owner, int roomId, int rankType, Observer<T> observer) {
        get(owner, "/chatroom/rank/config", params("room_id", roomId, "type", rankType), observer);
    }

    /**
     * The parse type comes from the observer object's runtime class, not from this parameter's
     * declared type, so an observer whose class leaves T unbound gets its data read as Object.
     */
    public void getPkInfo(Object owner, long roomId, Observer<RoomPKInfo> observer) {
        get(owner, "/chatroom/pk/info", params("room_id", roomId), observer);
    }

    public void getPkSnapshot(Object owner, long roomId, Observer<PKSnapshot> observer) {
        get(owner, "/chatroom/pk/snapshot", params("room_id", roomId), observer);
    }

    public void getRoomMember(Object owner, int roomId, Observer<RoomMember> observer) {
        get(owner, "/chatroom/member", params("room_id", roomId), observer);
    }

    /** Reports the compere online in the room. */
    public void requestOnlineState(Object owner, int roomId, Observer<Object> observer) {
        // Posts through the observer plumbing; an empty answer still gives one onNext.
        post(owner, "/chatroom/online", params("room_id", roomId), observer);
    }

    // ================================================================= meet (xindong) and heart procedures

    public void fetchMeetMvp(Object owner, long roomId, ApiRequest<MeetMvpBean> request) {
        ApiClient.get(owner, "/chatroom/meet/mvp", params("room_id", roomId), MeetMvpBean.class, request);
    }

    /** The user's choice so far ({"data": {"select_id": …}}). */
    public void getXindongSelection(Object owner, long roomId, ApiRequest<HttpResult> request) {
        // Read as a raw HttpResult, so the caller takes select_id out of the envelope itself.
        ApiClient.get(owner, "/chatroom/meet/selection", params("room_id", roomId), HttpResult.class, request);
    }

    public void selectXindongChoice(Object owner, long roomId, long userId, ApiRequest<Object> request) {
        // The meet select, cancel and publish calls post room_id and user_id to their own paths,
        // with no answer type.
        ApiClient.post(owner, "/chatroom/meet/select", params("room_id", roomId, "user_id", userId), null, request);
    }

    public void cancelXindongChoice(Object owner, long roomId, long userId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/meet/cancel", params("room_id", roomId, "user_id", userId), null, request);
    }

    public void publishChoice(Object owner, long roomId, long userId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/meet/publish", params("room_id", roomId, "user_id", userId), null, request);
    }

    /** The user's heart choice so far ({"data": {"select_id": …}}). */
    public void loadHeartSelection(Object owner, long roomId, ApiRequest<HttpResult> request) {
        ApiClient.get(owner, "/chatroom/heart/selection", params("room_id", roomId), HttpResult.class, request);
    }

    public void selectHeart(Object owner, long roomId, long userId, ApiRequest<Object> request) {
        // Mirrors selectXindongChoice on the heart path.
        ApiClient.post(owner, "/chatroom/heart/select", params("room_id", roomId, "user_id", userId), null, request);
    }

    public void cancelHeartSelection(Object owner, long roomId, long userId, ApiRequest<HttpResult> request) {
        // Unlike its meet counterpart, cancelling a heart choice reads the answer as HttpResult.
        ApiClient.post(owner, "/chatroom/heart/cancel", params("room_id", roomId, "user_id", userId), HttpResult.class,
                request);
    }

    public void publishSelection(Object owner, long roomId, long userId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/heart/publish", params("room_id", roomId, "user_id", userId), null, request);
    }

    // ================================================================= auctions and appointments

    /** Queries / changes the auction of a room (-1: keep the value). */
    public void updateAuction(Object owner, int roomId, int relationType, int days, int price, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/auction/update", params("room_id", roomId, "rel_type", relationType,
                "days", days, "price", price), null, request);
    }

    public void queryAuction(Object owner, int roomId, int relationType, int days, int price, ApiRequest<Object> request) {
        // Sends the very same request as updateAuction, to the update path.
        updateAuction(owner, roomId, relationType, days, price, request);
    }

    public void startAuction(Object owner, long roomId, ApiRequest request) {
        // startAuction and finishAuction take a raw ApiRequest and pass no answer type.
        ApiClient.post(owner, "/chatroom/auction/start", params("room_id", roomId), null, request);
    }

    public void finishAuction(Object owner, long roomId, ApiRequest request) {
        ApiClient.post(owner, "/chatroom/auction/finish", params("room_id", roomId), null, request);
    }

    /** Joins the auction with a relation, days of service and a price. */
    public void joinAuction(Object owner, int roomId, int relationType, int days, int price, ApiRequest<Object> request) {
        // Same fields as updateAuction, posted to the join path.
        ApiClient.post(owner, "/chatroom/auction/join", params("room_id", roomId, "rel_type", relationType,
                "days", days, "price", price), null, request);
    }

    public void getAuctionTotalRelation(Object owner, ApiRequest<AuctionTotalRelation> request) {
        ApiClient.get(owner, "/chatroom/auction/relations", params(), AuctionTotalRelation.class, request);
    }

    /** Bids a gift for an appointment. */
    public void placeBid(Object owner, long roomId, long giftId, int appointmentId, ApiRequest<Object> request) {
        // appointmentId goes out under the name am_id.
        ApiClient.post(owner, "/chatroom/appointment/bid", params("room_id", roomId, "gift_id", giftId,
                "am_id", appointmentId), null, request);
    }

    // ================================================================= room games

    /** The game's static config (its settings as name/value pairs). */
    public void getGameStaticConfig(Object owner, ApiRequest<GameStaticConfig> request) {
        ApiClient.get(owner, "/chatroom/game/static_config", params(), GameStaticConfig.class, request);
    }

    public void getGameList(Object owner, long roomId, Observer<GameListEntity> observer) {
        get(owner, "/chatroom/game/list", params("room_id", roomId), observer);
    }

    public void requestGameList(Object owner, long roomId, Observer<GameListEntity> observer) {
        getGameList(owner, roomId, observer);
    }

    /** Switches the room's game mode (model type). */
    public <T> void switchGame(Object owner, long roomId, String userId, int mode, Observer<T> observer) {
        // Posts user_id and reports through an observer; updateCatMode below posts to the same
        // path without user_id and with extra.
        post(owner, "/chatroom/game/mode", params("room_id", roomId, "user_id", userId, "model_type", mode), observer);
    }

    public void updateCatMode(Object owner, long roomId, int mode, String extra, ApiRequest request) {
        ApiClient.post(owner, "/chatroom/game/mode", params("room_id", roomId, "model_type", mode, "extra", extra),
                null, request);
    }

    public <T> void exitGame(Object owner, long roomId, Observer<T> observer) {
        post(owner, "/chatroom/game/exit", params("room_id", roomId), observer);
    }

    public <T> void closeGame(Object owner, long roomId, Observer<T> observer) {
        post(owner, "/chatroom/game/close", params("room_id", roomId), observer);
    }

    /**
     * A command to the room's game (the game's method, the command as the code names it, its
     * values); the game answers with a text (JSON).
     */
    public void sendGameCommand(Object owner, String gameMethod, String command, Map<?, ?> values,
                                ApiRequest<String> request) {
        // gameMethod is sent as biz. A null values map sends "{}", any other map its Gson JSON,
        // and the answer is kept as a raw String for the caller to parse.
        ApiClient.post(owner, "/chatroom/game/command", params("biz", gameMethod, "command", command,
                "params", values == null ? "{}" : GSON.toJson(values)), String.class, request);
    }

    public void callGameMethod(Object owner, String gameMethod, String command, Map<?, ?> values,
                               ApiRequest<String> request) {
        // callGameMethod, requestGameAction, requestGameMethod, requestPlayGame and postRequest
        // each forward unchanged to sendGameCommand.
        sendGameCommand(owner, gameMethod, command, values, request);
    }

    public void requestGameAction(Object owner, String gameMethod, String command, Map<?, ?> values,
                                  ApiRequest<String> request) {
        sendGameCommand(owner, gameMethod, command, values, request);
    }

    public void requestGameMethod(Object owner, String gameMethod, String command, Map<?, ?> values,
                                  ApiRequest<String> request) {
        sendGameCommand(owner, gameMethod, command, values, request);
    }

    public void requestPlayGame(Object owner, String gameMethod, String command, Map<?, ?> values,
                                ApiRequest<String> request) {
        sendGameCommand(owner, gameMethod, command, values, request);
    }

    public void postRequest(Object owner, String gameMethod, String command, Map<?, ?> values,
                            ApiRequest<String> request) {
        sendGameCommand(owner, gameMethod, command, values, request);
    }

    /** The state of a game the user played (by its key). */
    public void checkGameStatus(Object owner, long gameKey, Observer<String> observer) {
        get(owner, "/game/status", params("key", gameKey), observer);
    }

    public void quitGame(Object owner, long gameKey, ApiRequest<Object> request) {
        // Overloaded with the quitGame below: a single long picks this one, quitting by key on
        // /game/quit, while a long plus a String picks the topic-room one.
        ApiClient.post(owner, "/game/quit", params("key", gameKey), null, request);
    }

    /** The user closes the game running in a topic room (its script game, 1004). */
    public void quitGame(Object owner, long roomId, String userId, ApiRequest<Void> request) {
        ApiClient.post(owner, "/chatroom/game/quit", params("room_id", roomId, "user_id", userId), null, request);
    }

    /** The result of a poker board (mode 5 / 6). */
    public void fetchMode5Result(Object owner, String boardUid, String token, ApiRequest<PokerGameResult> request) {
        // mode is fixed at 5 here and at 6 in fetchMode6Result; otherwise the two requests are the
        // same.
        ApiClient.get(owner, "/poker/result", params("board_uid", boardUid, "token", token, "mode", 5),
                PokerGameResult.class, request);
    }

    // ================================================================= the bumper game (SUD)

    /** Whether the user may join the room's bumper game (a bounty game costs its ticket). */
    public void checkGame(Object owner, long roomId, ApiRequest<com.evmebex.android.TipsBean> request) {
        // Posted, with the answer parsed as TipsBean for the caller to show.
        ApiClient.post(owner, "/sud/bumper/check", params("room_id", roomId), com.evmebex.android.TipsBean.class, request);
    }

    public void fetchRoomModel(Object owner, long roomId, ApiRequest<com.evmebex.android.chatroom.bean.RoomModelBean> request) {
        ApiClient.get(owner, "/sud/bumper/room_model", params("room_id", roomId),
                com.evmebex.android.chatroom.bean.RoomModelBean.class, request);
    }

    public void joinGame(Object owner, long roomId, String gameId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/sud/bumper/join", params("room_id", roomId, "game_id", gameId), null, request);
    }

    /** A player of a team PK is out. */
    public void sendPlayerDeath(Object owner, long roomId, long uid, ApiRequest<Object> request) {
        ApiClient.post(owner, "/sud/bumper/death", params("room_id", roomId, "uid", uid), null, request);
    }

    /** Starts a team PK (model 14) between the room and the rival room that invited it. */
    public void startBattle(Object owner, int type, long roomId, long rivalRoomId, int modelType, ApiRequest<Object> request) {
        // type and modelType pass through unchanged, and both the room and its rival room are
        // named.
        ApiClient.post(owner, "/sud/bumper/battle", params("type", type, "room_id", roomId,
                "rival_room_id", rivalRoomId, "model_type", modelType), null, request);
    }

    /** The team PK the room plays in: both rooms and their survivors. */
    public void fetchGameInfo(Object owner, long roomId, ApiRequest<com.evmebex.android.compare.CMD9035> request) {
        ApiClient.get(owner, "/sud/bumper/info", params("room_id", roomId), com.evmebex.android.compare.CMD9035.class, request);
    }

    public void fetchMode6Result(Object owner, String boardUid, String token, ApiRequest<PokerGameResult> request) {
        // Same request as fetchMode5Result, with mode 6.
        ApiClient.get(owner, "/poker/result", params("board_uid", boardUid, "token", token, "mode", 6),
                PokerGameResult.class, request);
    }
}
