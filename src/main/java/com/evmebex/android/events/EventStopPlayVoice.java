package com.evmebex.android.events;

/**
 * 暂停全部播放语音、停止播放全部语音刷新数据
 * 
 */
public class EventStopPlayVoice {
}
