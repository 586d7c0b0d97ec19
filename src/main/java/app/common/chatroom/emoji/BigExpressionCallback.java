package app.common.chatroom.emoji;

import com.evmebex.chatroom.entity.BigExpression;

/**
 * What the big-expression picker (BigExpressionV2Dialog, BigEmojiView and its pages) reports.
 */
public final class BigExpressionCallback {

    private BigExpressionCallback() {
    }

    public interface Listener {
        /** An expression of the page of type was picked. */
        void onExpressionSelected(int type, BigExpression expression);

        /** The picker should close. */
        void onDismiss();
    }
}
