/*
 * Maps wire packet kinds to integer codes and back, using a contiguous block from 1 to 12 and a
 * separate block from 0x60 to 0x63, which is 96 to 99.
 */
package com.evmebex.im.sdk.constant;

public enum PacketType {

    MessageDeliveryReport(1),
    ContentMessageList(2),
    Response(3),
    HeartbeatReq(4),
    HeartbeatResp(5),
    AuthRequest(6),
    SysCMD(7),
    SysReport(8),
    RPC(9),
    RPC_QUICK_ACK(10),
    ContentMessage(11),
    ContentMessage_ACK(12),

    /**
     * This block starts at 0x60 (96), leaving codes 13 to 95 unassigned.
     */
    PTJING_REQ(0x60),
    PTJING_REQ_ACK(0x61),
    PTJING_RES(0x62),
    PTJING_RES_ACK(0x63);


    private int value;

    PacketType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    /**
     * Decodes by exact match with no range logic, so each new constant needs its own case here as
     * well as in the list above.
     */
    public static PacketType fromValue(int value) {
        switch (value) {
            case 1:
                return MessageDeliveryReport;
            case 2:
                return ContentMessageList;
            case 3:
                return Response;
            case 4:
                return HeartbeatReq;
            case 5:
                return HeartbeatResp;
            case 6:
                return AuthRequest;
            case 7:
                return SysCMD;
            case 8:
                return SysReport;
            case 9:
                return RPC;
            case 10:
                return RPC_QUICK_ACK;
            case 11:
                return ContentMessage;
            case 12:
                return ContentMessage_ACK;
            case 0x60:
                return PTJING_REQ;
            case 0x61:
                return PTJING_REQ_ACK;
            case 0x62:
                return PTJING_RES;
            case 0x63:
                return PTJING_RES_ACK;
        }
        // Codes in neither block, such as 13 or 100, yield null.
        return null;
    }
}
