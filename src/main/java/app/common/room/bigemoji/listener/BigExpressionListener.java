package app.common.room.bigemoji.listener;

import com.evmebex.chatroom.entity.BigExpression;

import app.common.chatroom.emoji.BigExpressionCallback;

/**
 * A big-expression picker listener as the room and call screens write it: one expression picked,
 * or the picker closed.
 */
public interface BigExpressionListener extends BigExpressionCallback.Listener {

    @Override
    default void onExpressionSelected(int type, BigExpression expression) {
        a(type, expression);
    }

    /** The call screen's name for onExpressionSelected. */
    default void a(int type, BigExpression expression) {
    }

    @Override
    void onDismiss();
}
