/*
 * Fixed Chinese status texts for the paid-call screen, each returned by its own static method from
 * a string literal; nothing is formatted or chosen at runtime, so callers show exactly what is
 * written here.
 */
package base.core.voice.text;

/**
 * The status lines of the paid-call screen.
 */
public class CallTipsText {
    public static String waitingTip() { return "正在等待对方接听..."; }
    public static String incomingCallTip() { return "邀请你进行语音通话..."; }
    public static String refusedTip() { return "对方已拒绝"; }
    public static String busyTip() { return "对方忙线中，请稍后再拨"; }
    public static String callFailedTip() { return "通话连接失败"; }
    public static String callEndTip() { return "通话已结束"; }
    public static String noAnswerTip() { return "对方无应答"; }
    public static String missedCallTip() { return "未接听"; }
    public static String noBalanceTip() { return "余额不足，充值后才能发起通话"; }
}
