package imlib.internal.core.base.binder;

import android.os.Binder;

/**
 * The binder IMPushService hands a client that binds to it (the client talks to the IM layer in
 * the same process).
 */
public class UserState extends Binder {
}
