/*
 * Fixed Chinese status lines, one for each call state: waiting, incoming, refused, busy,
 * connection failed, ended, no answer and missed. Each method returns the same literal every time.
 */
package app.common.voice.util;

/**
 * The status lines of the free-call screen.
 */
public class CallTipsText {
    public static String waitingText() { return "正在等待对方接听..."; }
    public static String incomingCallText() { return "邀请你进行语音通话..."; }
    public static String refusedText() { return "对方已拒绝"; }
    public static String busyText() { return "对方忙线中，请稍后再拨"; }
    public static String joinFailedText() { return "通话连接失败"; }
    public static String callEndedText() { return "通话已结束"; }
    public static String noAnswerText() { return "对方无应答"; }
    public static String missedCallText() { return "未接听"; }
}
