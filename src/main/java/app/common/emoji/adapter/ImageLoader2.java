package app.common.emoji.adapter;

import com.evmebex.chatroom.entity.BigExpression;

/**
 * The big-expression pages' listener (see {@link ExpressionPagerAdapter}).
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public interface OnExpressionClickListener {
        /** position: the expression's index in the whole list */
        void onExpressionClick(int position, BigExpression expression);

        /** the picker should close */
        void onDismiss();
    }
}
