package imlib.client.sdk.internal.core.message;

import com.beldazo.im.IMServer;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.im.sdk.core.manager.IMControlManager;
import com.evmebex.im.sdk.util.IMConfigKey;
import com.evmebex.im.sdk.util.IMConfigToolkit;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends packets on the IM connection: each gets the next seq; a login's seq is stored as the
 * current login (IMConfigKey.UserLoginMessageSeq) so that only its answer counts. The server's
 * answers and the packets it pushes go to IMControlManager.
 */
public final class IMMessageSender {
    private static final IMMessageSender INSTANCE = new IMMessageSender();
    private final AtomicInteger seq = new AtomicInteger();

    private IMMessageSender() {
        IMServer.connect(IMControlManager.getInstance()::onPacketReceived);
    }

    public static IMMessageSender getInstance() {
        return INSTANCE;
    }

    public void send(IMMessage message) {
        int next = seq.incrementAndGet();
        message.getBody().setSeq(next);
        if (message.getPacketType() == PacketType.AuthRequest) {
            IMConfigToolkit.putInteger(IMConfigKey.UserLoginMessageSeq, next);
            IMConfigToolkit.putBoolean(IMConfigKey.LoginStart, true);
        }
        message.build();
        IMMessage answer = IMServer.answer(message);
        if (answer != null) {
            IMControlManager.getInstance().onPacketReceived(answer);
        }
    }
}
