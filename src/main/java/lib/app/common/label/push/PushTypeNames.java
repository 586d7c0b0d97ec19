/*
 * Turns a notification type number into the label the push statistics record for it; several types
 * share one label.
 */
package lib.app.common.label.push;

/**
 * The names the push statistics use for the notification types the main screen routes
 * ("notify_type").
 */
public class PushTypeNames {

    public static String nameOf(int notifyType) {
        switch (notifyType) {
            case 0:
            case 1001:
            case 3000:
                return "系统消息";
            case 21:
                return "链接";
            case 1007:
                return "好友动态";
            case 9001:
                return "进入房间";
            case 10004:
            case 10006:
                return "私聊";
            case 10000002:
                return "在线客服";
            case 2000:
                return "抢单中心";
            case 2001:
                return "陪玩首页";
            case 2002:
                return "订单中心";
            case 2003:
            case 2004:
                return "订单聊天";
            case 3001:
                return "1v1通话";
            case 3002:
                return "订单通知";
            // Any type not listed, negative ones included, falls here to "其他", so an unknown
            // notify_type is still counted; e.g. 1001 and 3000 both yield "系统消息", the same as 0.
            default:
                return "其他";
        }
    }
}
