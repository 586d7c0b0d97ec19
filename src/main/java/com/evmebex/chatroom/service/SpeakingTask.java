/*
 * Processes one batch of volume readings from RtcEventHandler and applies it to the handler's
 * speakingMap, then reports the handler's Speaking through the service binder. doSth expires the
 * local user's stale entry, removes uids whose volume is under 30 and stamps louder ones with the
 * current time. It then points Speaking at the map. The returned set is always a new empty set;
 * its only role is to trigger onNext, which does the report.
 */
package com.evmebex.chatroom.service;

import android.os.RemoteException;

import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;

import io.agora.rtc.IRtcEngineEventHandler;

import app.core.user.UserSession;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each instance handles exactly one batch and holds the same handler every time, so concurrent
 * tasks share one map.
 */
public class SpeakingTask extends RxUtils.RxSimpleTask<Set<String>> {
    private final RtcEventHandler handler;
    private final IRtcEngineEventHandler.AudioVolumeInfo[] infos;

    public SpeakingTask(RtcEventHandler handler, IRtcEngineEventHandler.AudioVolumeInfo[] specails) {
        super();
        this.handler = handler;
        this.infos = specails;
    }

    @Override
    public Set<String> doSth(Object... pArams) {
        // The local user's entry is checked only when UserSession holds an id other than empty or
        // "0". An entry older than 2000 ms is dropped first: marked at 10000, checked at 12500,
        // the gap of 2500 is over 2000, so it is removed.
        if (!StringUtils.isEmptyOrNullStr(UserSession.getUserId()) && !"0".equals(UserSession.getUserId())) {
            if (RtcEventHandler.getSpeakingMap(handler) != null && RtcEventHandler.getSpeakingMap(handler).containsKey(UserSession.getUserId())) {
                long lastTime = RtcEventHandler.getSpeakingMap(handler).get(UserSession.getUserId());
                long thisTime = DateUtil.getCurrentTimeMillis();
                if (thisTime - lastTime > 2*1000) {
                    RtcEventHandler.getSpeakingMap(handler).remove(UserSession.getUserId());
                }
            }
        }
        for (IRtcEngineEventHandler.AudioVolumeInfo info : infos) {
            if (info != null) {
                // A volume under 30 counts as silent. The local uid 0 is removed under the session
                // id when that id is usable; otherwise the key is the uid's string, which for a
                // local user without an id is "0".
                if (info.volume < 30) {
                    if (info.uid == 0 && !StringUtils.isEmptyOrNullStr(UserSession.getUserId()) && !"0".equals(UserSession.getUserId())) {
                        RtcEventHandler.getSpeakingMap(handler).remove(UserSession.getUserId());
                    }
                    else {
                        RtcEventHandler.getSpeakingMap(handler).remove(ValueOf.toString(info.uid));
                    }
                }
                else {
                    if (info.uid == 0 && !StringUtils.isEmptyOrNullStr(UserSession.getUserId()) && !"0".equals(UserSession.getUserId())) {
                        if (RtcEventHandler.getSpeakingMap(handler) != null) {
                            if (RtcEventHandler.getSpeakingMap(handler).contains(UserSession.getUserId())) {
                                long lastTime = RtcEventHandler.getSpeakingMap(handler).get(UserSession.getUserId());
                                long thisTime = DateUtil.getCurrentTimeMillis();
                                if (thisTime - lastTime < 2*1000) {
                                    RtcEventHandler.getSpeakingMap(handler).remove(UserSession.getUserId());
                                    continue;
                                }
                            }
                            // A loud reading stores the current time, so each indication above the
                            // threshold refreshes the entry and restarts the 2000 ms expiry
                            // window.
                            RtcEventHandler.getSpeakingMap(handler).put(UserSession.getUserId(), DateUtil.getCurrentTimeMillis());
                        }
                    }
                    else {
                        if (RtcEventHandler.getSpeakingMap(handler) != null) {
                            if (RtcEventHandler.getSpeakingMap(handler).contains(ValueOf.toString(info.uid))) {
                                long lastTime = RtcEventHandler.getSpeakingMap(handler).get(ValueOf.toString(info.uid));
                                long thisTime = DateUtil.getCurrentTimeMillis();
                                if (thisTime - lastTime < 2*1000) {
                                    RtcEventHandler.getSpeakingMap(handler).remove(UserSession.getUserId());
                                    continue;
                                }
                            }
                            RtcEventHandler.getSpeakingMap(handler).put(ValueOf.toString(info.uid), DateUtil.getCurrentTimeMillis());
                        }
                    }
                }
            }
        }
        // Only a reference to the map is handed over; the report in onNext carries whatever the
        // map holds at that moment.
        RtcEventHandler.getSpeaking(handler).setSpeakingHashMap(RtcEventHandler.getSpeakingMap(handler));
        return getDefault();
    }

    @Override
    public Set<String> getDefault() {
        // A new empty LinkedHashSet, also returned by doSth, so onNext gets an empty set and does
        // not use it.
        return new LinkedHashSet<>();
    }

    @Override
    public void onNext(Set<String> o) {
        try {
            // reportSpeaking forwards to the client callback when one is set and swallows failures
            // there; a RemoteException here is only printed.
            handler.service.binder.reportSpeaking(RtcEventHandler.getSpeaking(handler));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
