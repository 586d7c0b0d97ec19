package app.core.chatroom.expression;

import com.evmebex.chatroom.entity.BigExpression;

/**
 * A page of big expressions; OnItemClickListener hears which one was picked.
 */
public final class ExpressionGridView {

    private ExpressionGridView() {
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BigExpression expression);

        void onDismiss();
    }
}
