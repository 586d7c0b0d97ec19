/*
 * Shows the drawing board of a draw-and-guess round inside a chat room and sends the local
 * drawer's strokes, undos and clears outward. Each switch method first hides every control through
 * hiddenAllViews and then reveals its own set, either the drawing board or the word result.
 * updateLayout shows the undo, clear and colour controls only when the sync bean names the current
 * user as describer. Strokes come from the canvas through postLocalPath, and undo and clear come
 * from button taps; each is wrapped in an UplinkMessage and passed to the dispatcher twice,
 * through its own method and through sendMessage. Remote updates reach the canvas through the
 * updateGameFlow methods only when this user is not the drawing owner.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.panel.DrawingPanelView;
import com.bigkoo.pickerview.panel.DrawingPath;
import com.bigkoo.pickerview.panel.IndexPath;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.im.sdk.bean.uplink.UplinkMessage;
import com.evmebex.utils.DrawableUtil;

import lib.app.chatroom.game.drawing.DrawingGameState;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.util.ListUtils2;
import drawing.game.panel.core.PathSenderTransfer;

public class CRPlayGameDrawingView extends CRPlayGameBaseView implements View.OnClickListener,PathSenderTransfer {

    private RelativeLayout game_drawing_layout;
    private DrawingPanelView game_drawing_canvas ;
    private ImageView game_drawing_back ;
    private ImageView game_drawing_del ;
    private ImageView game_drawing_colors ;
    /**
     * Created on the first tap of the colour button and kept for reuse, so it stays null until
     * then and every use checks it.
     */
    private CRPlayDrawingColorsPanel mColorsPanel ;
    /**
     * Swatch showing the chosen paint colour. Every hide, reveal or layout update resets it to a
     * black bordered drawable, while updatePaintColor repaints it with the picked colour.
     */
    private View view_drawing_color ;



    private RelativeLayout select_word_result ;
    private TextView select_word_content ;

    public CRPlayGameDrawingView(Context context) {
        super(context);
        initView(context);
    }

    public CRPlayGameDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRPlayGameDrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRPlayGameDrawingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs from the colour panel's listener. It passes the colour string to the canvas and fills
     * and borders the swatch with the same colour, with Color.BLACK given to StringUtils as the
     * fallback argument.
     */
    private void updatePaintColor(String color){
        if(game_drawing_canvas != null){
            game_drawing_canvas.updateDrawingPaintColor(color);
            view_drawing_color.setBackground(
                    DrawableUtil.createBorderedDrawable(
                            StringUtils.formatColorWithString(color, Color.BLACK),
                            StringUtils.formatColorWithString(color, Color.BLACK),
                            DensityUtil.dip2px(4))
            );
        }
    }

    /**
     * Receives every outgoing message. While it is null, local strokes, undos and clears still
     * change the canvas but nothing is sent.
     */
    private DrawingDispatcher mDispatcher ;

    /**
     * Inflates the layout into this view and registers this view as the canvas's path sender, so
     * local strokes arrive in postLocalPath. Each button gets this view as its click listener only
     * if the layout contains it.
     */
    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View lay = inflater.inflate(R.layout.chatroom_game_drawing_layout, this, true);
        game_drawing_layout = lay.findViewById(R.id.game_drawing_layout);
        game_drawing_canvas = lay.findViewById(R.id.game_drawing_canvas);
        game_drawing_canvas.setPathSenderTransfer(this);
        game_drawing_back = lay.findViewById(R.id.game_drawing_back);
        if(game_drawing_back != null){
            game_drawing_back.setOnClickListener(this);
        }

        game_drawing_del = lay.findViewById(R.id.game_drawing_del);
        if(game_drawing_del != null){
            game_drawing_del.setOnClickListener(this);
        }

        game_drawing_colors = lay.findViewById(R.id.game_drawing_colors);
        view_drawing_color = lay.findViewById(R.id.view_drawing_color);
        if(game_drawing_colors != null){
            game_drawing_colors.setOnClickListener(this);
        }

        select_word_result = lay.findViewById(R.id.select_word_result);
        select_word_content = lay.findViewById(R.id.select_word_content);
    }

    @Override
    public void clearUIAndData() {
        super.clearUIAndData();
        if(game_drawing_canvas != null){
            game_drawing_canvas.release();
        }
    }

    /**
     * Sends a tracking event for a pen stroke; the fixed Chinese values name the game and the
     * operation type.
     */
    @Override
    public void movePaintStatistics() {
        EventTracker tracker = new EventTracker();
        tracker.setEvent("r_g_ope");
        tracker.put("MgameName", "你画我猜");
        tracker.put("operationType","动笔");
        tracker.report();
    }

    /**
     * Only the drawing owner gets the Drawing role on the canvas, and everyone else gets Browse.
     */
    public void notifyUpdateDrawingRole(){
        if(game_drawing_canvas != null){
            game_drawing_canvas.setDrawingRole(isDrawingOwner()?DrawingPanelView.DrawingRole.Drawing:DrawingPanelView.DrawingRole.Browse);
        }
    }

    /**
     * The role is set before the board is replayed or cleared. The board comes from the base
     * class's game entity, not from bean. Example: gameStatus 3 with a non-empty board replays
     * those paths, while status 3 with a null entity or an empty board clears the canvas.
     */
    public void notifyUpdateDrawingState(@Nullable ChatRoomPlayGameSyncBean bean,int gameStatus){
        notifyUpdateDrawingRole();
        // status 3: redraw the stored board, otherwise start from a blank canvas
        if(gameStatus == 3){
            if(getChatRoomGameEntity() != null && ListUtils2.isNotEmpty(getChatRoomGameEntity().getBoard())) {
                if(game_drawing_canvas != null){
                    game_drawing_canvas.onPathReceiver(getChatRoomGameEntity().getBoard());
                }
            }else{
                if(game_drawing_canvas != null){
                    game_drawing_canvas.clear();
                }
            }
        }else{
            if(game_drawing_canvas != null){
                game_drawing_canvas.clear();
            }
        }
    }

    /**
     * Puts the view into an all-hidden state before a switch method reveals its own controls. It
     * hides each control and the drawing layout, resets the swatch to black and calls
     * updateSelection on the colour panel if one exists.
     */
    private void hiddenAllViews(){
        if(select_word_result != null){select_word_result.setVisibility(GONE);}
        if(game_drawing_back != null){game_drawing_back.setVisibility(GONE);}
        if(game_drawing_del != null){game_drawing_del.setVisibility(GONE);}
        if(game_drawing_back != null){game_drawing_back.setVisibility(GONE);}
        if(game_drawing_colors != null){
            game_drawing_colors.setVisibility(GONE);
            if(mColorsPanel != null && mColorsPanel.isShowing()){
                mColorsPanel.updateSelection();
            }
        }
        if(view_drawing_color != null){
            view_drawing_color .setVisibility(GONE);
            GradientDrawable prev = DrawableUtil.createBorderedDrawable(
                    Color.BLACK,
                    Color.BLACK,
                    DensityUtil.dip2px(4));
            view_drawing_color.setBackground(prev);
        }
        if(select_word_content != null){select_word_content.setVisibility(GONE);}
        if(game_drawing_layout  != null){game_drawing_layout.setVisibility(GONE);}
        if(mColorsPanel != null){mColorsPanel.updateSelection();}
    }

    /**
     * The canvas is used without a null check here, so it must have been found in initView. When
     * the view is hidden, a colour panel that is still showing gets updateSelection.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        game_drawing_canvas.setVisibility(visibility);
        if(visibility == GONE || visibility == INVISIBLE){
            if(mColorsPanel != null && mColorsPanel.isShowing()){
                mColorsPanel.updateSelection();
            }
        }
    }

    /**
     * bean must not be null, because its status is read at the end. The order matters:
     * updateLayout runs after the controls are made visible and hides undo, clear and colours
     * again unless the describer is the current user, and then the role and board are set.
     */
    public void switch2DrawingLayout(ChatRoomPlayGameSyncBean bean){
        hiddenAllViews();
        if(game_drawing_layout  != null){game_drawing_layout.setVisibility(VISIBLE);}
        if(game_drawing_back != null){game_drawing_back.setVisibility(VISIBLE);}
        if(game_drawing_del != null){game_drawing_del.setVisibility(VISIBLE);}
        if(game_drawing_back != null){game_drawing_back.setVisibility(VISIBLE);}
        if(game_drawing_colors != null){game_drawing_colors.setVisibility(VISIBLE);}
        if(view_drawing_color != null){
            view_drawing_color .setVisibility(VISIBLE);
            GradientDrawable prev = DrawableUtil.createBorderedDrawable(
                    Color.BLACK,
                    Color.BLACK,
                    DensityUtil.dip2px(4));
            view_drawing_color.setBackground(prev);
        }
        updateLayout(bean);
        notifyUpdateDrawingState(bean,bean.getStatus());
    }

    /**
     * Shows the word result panel with the drawing layout hidden and the text cleared first. The
     * describer, matched against the current user id, sees the answer word, and everyone else sees
     * the description as the keyword. A null bean leaves the text blank.
     */
    public void switch2WordLayout(ChatRoomPlayGameSyncBean bean){
        hiddenAllViews();
        if(select_word_result != null){select_word_result.setVisibility(VISIBLE);}
        if(select_word_content != null){select_word_content.setVisibility(VISIBLE);select_word_content.setText("");}
        if(game_drawing_colors != null){game_drawing_colors.setVisibility(VISIBLE);}
        if(view_drawing_color != null){
            view_drawing_color .setVisibility(VISIBLE);
            GradientDrawable prev = DrawableUtil.createBorderedDrawable(
                    Color.BLACK,
                    Color.BLACK,
                    DensityUtil.dip2px(4));
            view_drawing_color.setBackground(prev);
        }
        if(bean != null){
            if(bean.getDescriber() != null && bean.getDescriber().equals(UserSession.getUserId())){
                // If the chosen string is empty, the content view stays visible and empty.
                if(!StringUtils.isEmpty(bean.getWord())){
                    if(select_word_content != null){select_word_content.setVisibility(VISIBLE);
                        select_word_content.setText(String.format("答案:%s",bean.getWord()));
                    }
                }
            }else{
                if(!StringUtils.isEmpty(bean.getDesc())){
                    if(select_word_content != null){select_word_content.setVisibility(VISIBLE);
                        select_word_content.setText(String.format("关键词:%s",bean.getDesc()));
                    }
                }
            }
        }

    }

    /**
     * Outbound sink for canvas actions. Each action calls its specific method and then sendMessage
     * with the same message object.
     */
    public interface DrawingDispatcher{

        void sendDrawingPath(@NonNull UplinkMessage message);

        void sendUndo(@NonNull UplinkMessage message);

        void sendMessage(@NonNull UplinkMessage message);

        void sendClear(@NonNull UplinkMessage message);

    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id, and ids not listed here are ignored.
        if(v.getId() == R.id.game_drawing_back){
            ondrawingback();
        }else if(v.getId() == R.id.game_drawing_del){
            ondrawingdel();
        }else if(v.getId() == R.id.game_drawing_colors){
            ondrawingcolors();
        }
    }

    /**
     * Acts only when the current user is the drawer recorded in DrawingGameState and the chat room
     * reports the game as operable. Only a non-negative result from undo is sent, wrapped as an
     * IndexPath under code 101. The tap is tracked even when undo returns a negative value.
     */
    public void ondrawingback() {
        String uid = DrawingGameState.getInstance().getDrawerId();
        boolean operable = ChatRoomManager.getInstance().isGameOperable();
        DrawingPanelView panel = game_drawing_canvas;
        if(UserSession.isCurrentUser(uid) && operable) {
            int res = -1;
            if ((res = panel.undo()) >= 0) {
                UplinkMessage<IndexPath> message = new UplinkMessage<>(403, 101, new IndexPath(res));
                if(mDispatcher != null){
                    mDispatcher.sendUndo(message);
                    mDispatcher.sendMessage(message);
                }
            }
            EventTracker tracker = new EventTracker();
            tracker.setEvent("r_g_bn");
            tracker.put("ButtonName1", "撤回");
            tracker.put("MgameName", "你画我猜");
            tracker.report();
        }
    }

    /**
     * The first tap creates the panel with black preselected and stores it. Later taps reuse it,
     * and a tap does nothing while the panel is already showing. The canvas is passed to
     * showPopup.
     */
    public void ondrawingcolors() {
        final DrawingPanelView panel = game_drawing_canvas;
        CRPlayDrawingColorsPanel colorsPanel = mColorsPanel;
        if(colorsPanel == null){
            colorsPanel = new CRPlayDrawingColorsPanel(getContext(),"#000000");
            colorsPanel.setOnColorSelectListener((color) -> updatePaintColor(color));
            mColorsPanel = colorsPanel;
        }
        if(!colorsPanel.isShowing()){
            colorsPanel.showPopup(panel);
        }
    }

    /**
     * Uses the same drawer and operable check as undo. The canvas is cleared locally first, and
     * then a message with code 102 and no payload goes to sendClear and sendMessage. The tap is
     * tracked whether or not a dispatcher is set.
     */
    public void ondrawingdel() {
        String uid = DrawingGameState.getInstance().getDrawerId();
        boolean operable = ChatRoomManager.getInstance().isGameOperable();
        DrawingPanelView panel = game_drawing_canvas;
        if(UserSession.isCurrentUser(uid) && operable) {
            panel.clear();
            UplinkMessage<IndexPath> message = new UplinkMessage<>(403, 102, null);
            if(mDispatcher != null){
                mDispatcher.sendClear(message);
                mDispatcher.sendMessage(message);
            }
            EventTracker tracker = new EventTracker();
            tracker.setEvent("r_g_bn");
            tracker.put("ButtonName1", "清除");
            tracker.put("MgameName", "你画我猜");
            tracker.report();
        }
    }

    @Override
    public void postLocalPath(DrawingPath path) {
        // Code 100 marks a path, where undo uses 101 and clear uses 102. There is no drawer check
        // here, unlike the button handlers.
        UplinkMessage<DrawingPath> message = new UplinkMessage<DrawingPath>(403,100,path);
        if(mDispatcher != null){
            mDispatcher.sendDrawingPath(message);
            mDispatcher.sendMessage(message);
        }
    }

    /**
     * Replaces any earlier dispatcher, and passing null stops all sending.
     */
    public void setDispatcher(DrawingDispatcher dispatcher){
        mDispatcher = dispatcher;
    }

    /**
     * Accepts and discards every message, so local drawing still works while nothing leaves the
     * view.
     */
    public static class EmptyDrawingDispatcher implements DrawingDispatcher{

        @Override
        public void sendDrawingPath(@NonNull UplinkMessage message) {

        }

        @Override
        public void sendUndo(@NonNull UplinkMessage message) {

        }

        @Override
        public void sendMessage(@NonNull UplinkMessage message) {

        }

        @Override
        public void sendClear(@NonNull UplinkMessage message) {

        }
    }

    /**
     * Hides the undo, clear and colour controls and resets the swatch, then shows them again only
     * when the describer equals the current user id. A null bean or a null describer leaves them
     * hidden.
     */
    @Override
    public void updateLayout(ChatRoomPlayGameSyncBean bean) {
        super.updateLayout(bean);
        if(game_drawing_back != null){game_drawing_back.setVisibility(GONE);}
        if(game_drawing_del != null){game_drawing_del.setVisibility(GONE);}
        if(game_drawing_colors != null){
            game_drawing_colors.setVisibility(GONE);
            if(mColorsPanel != null && mColorsPanel.isShowing()){
                mColorsPanel.updateSelection();
            }
        }
        if(view_drawing_color != null){view_drawing_color .setVisibility(GONE);
            GradientDrawable prev = DrawableUtil.createBorderedDrawable(
                    Color.BLACK,
                    Color.BLACK,
                    DensityUtil.dip2px(4));
            view_drawing_color.setBackground(prev);
        }
        if(bean != null){
            if(bean.getDescriber() != null && bean.getDescriber().equals(UserSession.getUserId())){
                if(game_drawing_back != null){game_drawing_back.setVisibility(VISIBLE);}
                if(game_drawing_del != null){game_drawing_del.setVisibility(VISIBLE);}
                if(game_drawing_colors != null){game_drawing_colors.setVisibility(VISIBLE);}
                if(view_drawing_color != null){
                    view_drawing_color .setVisibility(VISIBLE);
                    GradientDrawable prev = DrawableUtil.createBorderedDrawable(
                            Color.BLACK,
                            Color.BLACK,
                            DensityUtil.dip2px(4));
                    view_drawing_color.setBackground(prev);
                }
            }
        }
    }

    /**
     * A remote clear is applied only while the canvas is on screen and this user is not the
     * drawing owner, whose canvas was already changed locally in ondrawingdel.
     */
    @Override
    public void updateGameFlowClearPath() {
        super.updateGameFlowClearPath();
        if(game_drawing_canvas != null && game_drawing_canvas.isShown()){
            if(!isDrawingOwner()){
                game_drawing_canvas.updateGameFlowClearPath();
            }
        }
    }

    @Override
    public void updateGameFlowDrawingPath(DrawingPath... paths) {
        super.updateGameFlowDrawingPath(paths);
        if(game_drawing_canvas != null && game_drawing_canvas.isShown()){
            if(!isDrawingOwner()){
                game_drawing_canvas.updateGameFlowDrawingPath(paths);
            }
        }
    }

    @Override
    public void updateGameFlowUndoPath() {
        super.updateGameFlowUndoPath();
        if(game_drawing_canvas != null && game_drawing_canvas.isShown()){
            if(!isDrawingOwner()){
                game_drawing_canvas.updateGameFlowUndoPath();
            }
        }
    }
}
