package core.app.chatroom.expression;

import com.evmebex.chatroom.entity.BigExpression;

/**
 * The big-expression panel; OnExpressionListener hears which expression was picked.
 */
public final class ExpressionPanel {

    private ExpressionPanel() {
    }

    public interface OnExpressionListener {
        void onExpressionSelected(int index, BigExpression expression);

        void onDismiss();
    }
}
