package app.base.api.message;

import com.evmebex.message.bean.MessageTabBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Server calls of the Messages tab header.
 */
public class MessageTabApi {

    private static final MessageTabApi INSTANCE = new MessageTabApi();

    public static MessageTabApi getInstance() {
        return INSTANCE;
    }

    /** The header's tabs for the signed-in user. */
    public void getMessageTabs(Object owner, ApiRequest<MessageTabBean> request) {
        ApiClient.get(owner, "/message/tabs", ApiClient.params(), MessageTabBean.class, request);
    }
}
