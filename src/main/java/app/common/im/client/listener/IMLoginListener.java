package app.common.im.client.listener;

import app.module.imsdk.core.listener.SimpleIMListener;

/**
 * An IM listener of a chat screen: it hears the login state and the messages that arrive
 * (registered with IMManager).
 */
public class IMLoginListener extends SimpleIMListener {
}
