package j.q0.a;

import app.lifecycle.provider.ChatHostCallback;

/**
 * A room screen that owns the server calls made for it (the room activity): calls made on its
 * behalf end with it.
 */
public interface b extends ChatHostCallback {
}
