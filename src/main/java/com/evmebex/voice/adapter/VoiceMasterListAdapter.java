/*
 * Binds a list of voice-chat hosts into rows that show a description, voice length, price, status
 * icon and avatar, and lets the user select one row and play its voice preview. The selected row
 * gets a color from a six-color palette, and the same color is painted as a transparent-to-opaque
 * gradient on an outer container view. Playback goes through the shared PendingDataManager, and
 * each entity's bean status tracks its preview (0 idle, 1 playing, 2 finished), which the row
 * animation reads. Calls and matching first check whether the current user is in a chat session,
 * and if so ask through a dialog before leaving it. Callers should call release() when the list
 * goes away, so playback stops and the selection resets.
 */
package com.evmebex.voice.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.entity.MasterDetailsEntity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.voice.R;
import com.evmebex.voice.activity.MatchingLoadingActivity;
import com.evmebex.voice.service.VoiceCallService;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shared.voiceplay.PendingDataManager;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.shared.chat.ChatSession;
import app.core.user.UserSession;
import app.common.image.loader.ImageLoader2;

import java.util.List;

/**
 * List adapter built on BaseQuickAdapter, whose positions include header rows, so every position
 * here is an adapter position rather than a data index.
 */
public class VoiceMasterListAdapter extends BaseQuickAdapter<MasterDetailsEntity, BaseViewHolder> {

    /**
     * 选中颜色缓存
     */
    public int selectedColor;
    /**
     * 选中位置
     */
    public int selectedPosition = -1;

    /**
     * Used for string lookups, starting activities and building the dialog, so it must be able to
     * start activities.
     */
    public Context context;
    /**
     * 离开聊天室提示框
     */
    public CommonDialog dialog;
    /**
     * Receives taps on rows that are not yet selected, and decides what selection means for the
     * screen.
     */
    public OnItemClickListener listener;
    /**
     * Outer view that gets the gradient background of the selected color; may be null, in which
     * case the gradient is skipped.
     */
    public final View containerView;
    /**
     * Fixed row height in pixels; zero or a negative value keeps the height from the layout.
     */
    public final int itemHeight;
    /**
     * Status icons for the name, chosen by entity status in convert.
     */
    public Drawable stateDrawable1;
    public Drawable stateDrawable2;
    public Drawable stateDrawable3;
    /**
     * Gradient background reused for the container; it is recolored in place each time a row is
     * selected.
     */
    public Drawable backgroundDrawable;
    public int defaultBackgroundColor;
    /**
     * Palette cycled by position, so with six colors positions 0 and 6 share the first color.
     */
    public int[] gradientColors;

    public VoiceMasterListAdapter(Context context, View container, int height) {
        super(R.layout.adapter_voicemasterlist);
        this.context = context;
        this.containerView = container;
        this.itemHeight = height;
        stateDrawable1 = ResUtil.getDrawable(R.drawable.icon_voice_master_state_1);
        stateDrawable2 = ResUtil.getDrawable(R.drawable.icon_voice_master_state_2);
        stateDrawable3 = ResUtil.getDrawable(R.drawable.icon_voice_master_state_3);
        backgroundDrawable = ResUtil.getDrawable(R.drawable.bg_voicemasterlist);
        defaultBackgroundColor = ResUtil.getColor(R.color.color_393939);
        selectedColor = ResUtil.getColor(R.color.color_FF5690);
        gradientColors = new int[]{
                ResUtil.getColor(R.color.color_BE56FF),
                ResUtil.getColor(R.color.color_FF5690),
                ResUtil.getColor(R.color.color_40AFF3),
                ResUtil.getColor(R.color.color_FE57BA),
                ResUtil.getColor(R.color.color_9A71FE),
                ResUtil.getColor(R.color.color_FF5876)
        };
    }

    /**
     * Called for each visible row; it repaints the row from the entity, the selection state and
     * the current bean status.
     */
    @Override
    public void convert(BaseViewHolder holder, MasterDetailsEntity entity) {
        // A row with no entity is left as it was last bound.
        if (null == entity || null == holder) return;

        RelativeLayout relativeLayout = holder.getView(R.id.itemt_master_voice);
        // Only the row's own layout params are changed, so the parent must be a RelativeLayout for
        // the cast below to hold.
        if (itemHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.height = itemHeight;
            relativeLayout.setLayoutParams(layoutParams);
        }

        int position = holder.getAdapterPosition();
        if (position == selectedPosition) {
            // A cached color of 0 means none was computed yet, so one is taken from the palette by
            // position.
            if (selectedColor == 0) {
                selectedColor = getColorForPosition(position);
            }

            relativeLayout.setBackgroundColor(selectedColor);
            // The selected row also repaints the shared container, so the outer background always
            // follows the latest selected row to be bound.
            applyBackgroundColor(selectedColor);
        } else {
            relativeLayout.setBackgroundColor(defaultBackgroundColor);
        }
        holder.setText(R.id.master_desc_text, entity.getDesc());
        // Duration is formatted into the a_9002 string resource.
        holder.setText(R.id.master_voice_time_tv, context.getString(R.string.a_9002, entity.getVoice_duration()));
        TextView priceTv = holder.getView(R.id.master_price_tv);
        TextView danweiTv = holder.getView(R.id.master_danwei_tv);
        int price = entity.getUniprice();
        priceTv.setText(String.valueOf(price));
        danweiTv.setText(entity.getPrice_unit());
        // A price of zero or less hides both the number and its unit.
        boolean priceVisible = price > 0;

        priceTv.setVisibility(priceVisible ? View.VISIBLE : View.GONE);
        danweiTv.setVisibility(priceVisible ? View.VISIBLE : View.GONE);

        TextView nameTextT = holder.getView(R.id.voice_master_name);
        nameTextT.setText(entity.getGod_name());

        //按状态显示名字左侧图标
        int status = entity.getStatus();
        // Status 2 and 3 have their own icons; any other status, including unknown values, shows
        // the first icon.
        Drawable stateDrawable = stateDrawable1;
        if (status == 2) {
            stateDrawable = stateDrawable2;
        } else if (status == 3) {
            stateDrawable = stateDrawable3;
        }
        nameTextT.setCompoundDrawablesWithIntrinsicBounds(stateDrawable, null, null, null);

        CircleImageView masterHeadViewT = holder.getView(R.id.voice_master_avatar);
        /**头像*/
        ImageLoader2.load(entity.getGod_avatar()).withAvatarOptions().withDefaultOptions().into(masterHeadViewT);

        //语音动画播放View
        final ImageView animView = holder.getView(R.id.master_voice_anim_iv);
        // Restores the play or idle image from the entity's bean status, since recycled views may
        // still show another row's animation.
        applyVoiceAnim(animView, entity, position);
        masterHeadViewT.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Position is read when the tap happens, not when the row was bound, so moves in
                // the list do not open the wrong profile.
                openProfile(entity, holder.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.getView(R.id.master_voice_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // A tap on the row that is already selected toggles its preview; any other tap
                // goes to the listener, and nothing plays until the row is selected.
                if (pos == selectedPosition && selectedPosition != -1) {
                    playVoice(animView, entity, pos, true);
                } else if (listener != null) {
                    listener.onItemClick(pos);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The call button starts a call with this host, or asks first if the user is in a chat
        // session.
        holder.getView(R.id.voice_master_call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startCall(entity, holder.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stops preview playback, clears the chat session's preview flag for the current user, closes
     * any open dialog and clears the selection.
     */
    public void release() {
        PendingDataManager.getInstance().release();
        ChatSession session = AppManager2.getInstance().getChatSession();
        if (session != null && session.containsUser(UserSession.getUserId())) {
            session.setPreviewPlaying(false);
        }
        if (null != dialog && dialog.isDialogShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        selectedPosition = -1;
    }

    /**
     * Counts data rows only, for example 10 items with one header, one footer and one load-more
     * row give 7.
     */
    public int getRealDataCount() {
        return getItemCount() - getHeaderLayoutCount() - getFooterLayoutCount() - getLoadMoreViewCount();
    }

    /**
     * Returns null for header, footer and load-more positions, so callers pass the result to code
     * that ignores a null view.
     */
    public ImageView findAnimView(int position) {
        if (position < getHeaderLayoutCount() || position >= (getItemCount() - getLoadMoreViewCount()) - getFooterLayoutCount()) {
            return null;
        }
        return (ImageView) getViewByPosition(position, R.id.master_voice_anim_iv);
    }

    /**
     * 停止第一个正在播放或已播完的语音
     */
    public void stopAllVoices() {
        // Data index i maps to adapter position header count plus i, for example index 0 with one
        // header is position 1.
        List<MasterDetailsEntity> datas = getData();
        int size = datas == null ? 0 : datas.size();
        for (int i = 0; i < size; i++) {
            // Stops at the first entity that is playing or finished, since only one preview plays
            // at a time.
            if (stopEntityVoice(datas.get(i), getHeaderLayoutCount() + i)) break;
        }
    }

    /**
     * Returns true when the entity was playing or finished, after stopping the player, setting its
     * status to 0 and asking the row to redraw.
     */
    public final boolean stopEntityVoice(MasterDetailsEntity entity, int position) {
        final int voiceState = entity == null ? 0 : entity.getBeanStatus();
        if (voiceState == 1 || voiceState == 2) {
            PendingDataManager.getInstance().stop();
            //更新UI状态
            entity.setBeanStatus(0);
            // With fromClick false this goes through notifyItemChanged, so the row is rebound even
            // if its view is off screen.
            updateVoiceAnim(findAnimView(position), entity, position, false);
            return true;
        }
        return false;
    }

    /**
     * Maps an adapter position onto the palette by remainder, for example position 7 with six
     * colors gives index 1; a negative position or an empty palette keeps the cached color.
     */
    public final int getColorForPosition(int position) {
        int colorCount = gradientColors.length;
        if (position < 0 || colorCount <= 0) {
            return selectedColor;
        }
        return gradientColors[position % colorCount];
    }

    /**
     * Keeps the RGB of the color and drops its alpha, giving a pair from fully transparent to
     * opaque, for example 0xFFFF5690 gives 0x00FF5690 and 0xFFFF5690.
     */
    public final int[] buildGradientColors(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return new int[]{
                Color.argb(0, red, green, blue),
                Color.argb(255, red, green, blue)
        };
    }

    public final void applyBackgroundColor(int color) {
        if (containerView == null || backgroundDrawable == null) {
            return;
        }
        // Only a GradientDrawable can take a color array; any other background drawable leaves the
        // container unchanged.
        if (backgroundDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable;
            int[] colors = buildGradientColors(color);
            gradientDrawable.setColors(colors);
            containerView.setBackground(backgroundDrawable);
        }
    }

    /**
     * 开始匹配
     */
    public void startMatching() {
        //当前已经在聊天室中
        ChatSession chatSession = AppManager2.getInstance().getChatSession();
        // A user who is already in the chat session is asked to leave it first; a null bean in the
        // dialog means it will start matching rather than a call.
        if (null != chatSession && chatSession.containsUser(UserSession.getUserId())) {
            showCallDialog(null);
            return;
        }
        // Previews are stopped before the matching screen opens, so audio does not keep playing
        // behind it.
        stopAllVoices();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The source extra tells the matching screen which list opened it.
        bundle.putString("source", "语聊达人列表");
        intent.putExtras(bundle);
        intent.setClass(context, MatchingLoadingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Calling oneself only shows a toast; otherwise the host's id, name and avatar are copied into
     * a UserInfoBean for the call.
     */
    public void startCall(MasterDetailsEntity data, int position) {
        if (data == null) return;
        if (UserSession.isCurrentUser(String.valueOf(data.getGod_id()))) {
            ToastUtil.show(ResUtil.getString(R.string.a_9003));
            return;
        }

        final UserInfoBean masterBeankong = new UserInfoBean();
        masterBeankong.setUserId(String.valueOf(data.getGod_id()));
        masterBeankong.setUsername(data.getGod_name());
        masterBeankong.setAvatar(data.getGod_avatar());
        //当前聊天中
        ChatSession chatSession = AppManager2.getInstance().getChatSession();
        if (null != chatSession && chatSession.containsUser(UserSession.getUserId())) {
            showCallDialog(masterBeankong);
        } else {
            // While a voice call is running, a new one is refused with a toast, but previews are
            // still stopped.
            if (AppManager2.getInstance().getVoiceCallingMgr().isCalling()) {
                stopAllVoices();
                ToastUtil.show(R.string.voice_call_tips_in_voice_call);
            } else {
                // If the call service has no instance, the tap does nothing.
                if (VoiceCallService.getInstance() != null) {
                    stopAllVoices();
                    VoiceCallService.getInstance().startVoiceCall(masterBeankong, "达人列表");
                }
            }
        }
    }

    /**
     * Opens the host's profile through the chat module, passing the id as a string, and does
     * nothing when that module is missing.
     */
    public final void openProfile(MasterDetailsEntity data, int position) {
        if (data == null) return;
        ChatModule chatMgr = AppManager2.getInstance().getChatModule();
        if (null != chatMgr) {
            chatMgr.openUserProfile(context, ValueOf.toString(Integer.valueOf(data.getGod_id())),
                    "其他", false);
        }
    }


    /**
     * Toggles the entity's preview; fromClick true redraws the given view directly, false asks the
     * adapter to rebind the row.
     */
    public void playVoice(final ImageView animView, final MasterDetailsEntity entity, final int position, boolean fromClick) {
        if (entity == null) {
            updateVoiceAnim(animView, entity, position, fromClick);
            return;
        }

        ChatSession chatSession = AppManager2.getInstance().getChatSession();
        final int voiceState = entity == null ? 0 : entity.getBeanStatus();
        // A click on a playing or finished preview stops it, resets the status to 0 and clears the
        // chat session's preview flag.
        if (fromClick && (voiceState == 1 || voiceState == 2)) {
            PendingDataManager.getInstance().stop();
            //更新UI状态
            entity.setBeanStatus(0);
            updateVoiceAnim(animView, entity, position, fromClick);

            if (chatSession != null && chatSession.containsUser(UserSession.getUserId())) {
                chatSession.setPreviewPlaying(false);
            }
        } else {
            // Any other path marks the preview as playing in the chat session before playback
            // starts.
            if (chatSession != null && chatSession.containsUser(UserSession.getUserId())) {
                chatSession.setPreviewPlaying(true);
            }

            // Without a click, an entity that is already playing or finished only has its
            // animation refreshed, and playback is not restarted.
            if (voiceState == 1 || voiceState == 2) {
                updateVoiceAnim(animView, entity, position, fromClick);
            } else {
                // Stops whichever other entity is playing and then the player itself, so only this
                // entity's status changes from here on.
                stopAllVoices();
                if (PendingDataManager.getInstance().isPlaying()) {
                    PendingDataManager.getInstance().stop();
                }
                // The host id is passed with both audio fields, and the player reports back
                // through the listener set just below.
                PendingDataManager.getInstance().play(context, entity.getAac(), entity.getVoice(), ValueOf.toString(Integer.valueOf(entity.getGod_id())));
                // The listener keeps references to this entity and position, so each later
                // callback updates only this row.
                PendingDataManager.getInstance().setOnPlayListener(new PendingDataManager.OnPlayListener() {
                    @Override
                    public void onError(String errMsg) {
                        // Empty error messages are dropped and not shown as a toast.
                        if (StringUtils.isEmpty(errMsg)) return;
                        ToastUtil.showToast(context, errMsg);
                    }

                    @Override
                    public void onPlayStateChanged(boolean playState) {
                        // The position captured at play time is used for every later callback.
                        // The view is looked up again so a recycled view is not redrawn.
                        entity.setBeanStatus(playState ? 1 : 0);
                        updateVoiceAnim(findAnimView(position), entity, position, fromClick);
                        if (chatSession != null && chatSession.containsUser(UserSession.getUserId())) {
                            chatSession.setPreviewPlaying(playState);
                        }
                    }

                    @Override
                    public void onPlayFinished(boolean playState) {
                        // Only a finished callback with true moves the status to 2; false leaves
                        // the status as the state callbacks set it.
                        if (playState) {
                            entity.setBeanStatus(2);
                            updateVoiceAnim(findAnimView(position), entity, position, fromClick);
                        }
                    }
                });
            }
        }
    }

    /**
     * Picks a direct redraw of the view for click paths, or a rebind of the row through the
     * adapter for the other paths.
     */
    public final void updateVoiceAnim(ImageView animator, MasterDetailsEntity entity, int position, boolean fromClick) {
        if (fromClick) {
            applyVoiceAnim(animator, entity, position);
        } else {
            notifyItemAt(position);
        }
    }

    /**
     * Positions outside the data rows, including -1 for no selection, are ignored, so header,
     * footer and load-more rows are never rebound.
     */
    public final void notifyItemAt(int position) {
        int headerLayoutCount = getHeaderLayoutCount();
        if (position < headerLayoutCount || position >= (getItemCount() - getLoadMoreViewCount()) - getFooterLayoutCount()) {
            return;
        }
        notifyItemChanged(position);
    }

    public final void applyVoiceAnim(ImageView animator, MasterDetailsEntity entity, int position) {
        if (animator == null) return;

        Object tag = animator.getTag();
        if (tag != null && String.valueOf(position).equals(tag)) {
            String msg = "setVoicePlayAnim==tag==" + tag + "==position==" + position + "==voiceState==" +
                    (entity == null ? "masterBeankong" : entity.getBeanStatus());
            return;
        }
        // Reuses the running animation already on the view, if there is one, so a rebind does not
        // restart it.
        AnimationDrawable animDrawable = null;
        final Drawable displayDrawable = animator.getDrawable();
        if (null != displayDrawable && displayDrawable instanceof AnimationDrawable) {
            animDrawable = (AnimationDrawable) displayDrawable;
        }

        // Only status 1 animates; idle and finished both show the default icon.
        final int voiceState = entity == null ? 0 : entity.getBeanStatus();
        //通过判断voiceState来设置显示图片或者动画资源
        if (voiceState == 1) {
            // Loads the animation resource only when the view does not already hold one, then
            // takes it back from the view to start it.
            if (animDrawable == null) {
                animator.setImageResource(R.drawable.icon_voice_call_small_anim);

                final Drawable iconDrawable = animator.getDrawable();
                if (null != iconDrawable) {
                    if (iconDrawable instanceof AnimationDrawable)
                        animDrawable = (AnimationDrawable) iconDrawable;
                }
            }

            if (animDrawable != null && !animDrawable.isRunning()) {
                animDrawable.start();
            }
        } else {
            // The animation is stopped before the image is swapped, so no frame callbacks stay on
            // the old drawable.
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
            }
            animator.setImageResource(R.drawable.icon_master_voice_default);
        }
        // Stores the position on the view, which is read back at the top of this method on the
        // next call.
        animator.setTag(position);
    }

    /**
     * @return true 有选择改变，false 无变化
     */
    public boolean selectPosition(int position) {
        // Reselecting the same position, or choosing a header, footer or load-more row, returns
        // false and changes nothing.
        if (selectedPosition == position) return false;
        //特殊head，footloading不处理
        if (position - getHeaderLayoutCount() < 0 ||
                position >= (getItemCount() - getFooterLayoutCount() - getLoadMoreViewCount()))
            return false;

        // The old row is rebound as unselected and the new one as selected, and each takes its
        // color when bound.
        int previousPosition = selectedPosition;
        selectedPosition = -1;
        notifyItemAt(previousPosition);
        selectedPosition = position;
        // The color is computed here, so convert reads it from the cache and only falls back to
        // the palette when the cached value is 0.
        selectedColor = getColorForPosition(position);
        notifyItemAt(selectedPosition);
        return true;
    }

    public void setListener(OnItemClickListener mListener) {
        this.listener = mListener;
    }

    /**
     * Receives the adapter position of a tapped row that was not already selected.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * A non-null bean means the dialog ends in a call with that host, and null means it ends in
     * random matching.
     */
    public void showCallDialog(final UserInfoBean masterBean) {
        // Any dialog still on screen is closed first, so only one dialog is kept in the field.
        if (null != dialog && dialog.isDialogShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(ResUtil.getString(R.string.a_0112));
        builder.setMessage(ResUtil.getString(R.string.chat_room_tips_you_will_leave_chatroom_before_voice_call));
        // The negative button only closes the dialog and leaves the chat session as it is.
        builder.setNegativeButton(ResUtil.getString(R.string.a_0160), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissDialog(v);
            }
        });
        // Confirming ends the chat session and any running voice call before the call or matching
        // starts.
        builder.setPositiveButton(ResUtil.getString(R.string.voice_call_yes), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ChatSession chatSession = AppManager2.getInstance().getChatSession();
                if (null != chatSession) {
                    chatSession.destory();
                }
                if (null != AppManager2.getInstance().getVoiceCallingMgr()) {
                    AppManager2.getInstance().getVoiceCallingMgr().destory();
                }
                if (masterBean != null) {
                    if (VoiceCallService.getInstance() != null) {
                        stopAllVoices();
                        VoiceCallService.getInstance().startVoiceCall(masterBean, "达人列表");
                    }
                } else {
                    stopAllVoices();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "语聊达人列表");
                    intent.putExtras(bundle);
                    intent.setClass(context, MatchingLoadingActivity.class);
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog is kept so release() and later calls can close it.
        dialog = builder.show();
    }


    /**
     * Closes the dialog but keeps the reference; later checks use isDialogShowing, not null.
     */
    @SensorsDataInstrumented
    private void dismissDialog(View view) {
        if (null != dialog) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Static accessors that take the adapter as an argument, giving outside code read access to
     * its selection, listener and context and letting it call the profile and animation helpers.
     */
    public static int getSelectedPosition(VoiceMasterListAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static OnItemClickListener getListener(VoiceMasterListAdapter adapter) {
        return adapter.listener;
    }

    public static void handleAvatarClick(VoiceMasterListAdapter adapter, MasterDetailsEntity entity, int position) {
        adapter.openProfile(entity, position);
    }

    public static void refreshVoiceAnim(VoiceMasterListAdapter adapter, ImageView animView, MasterDetailsEntity entity, int position, boolean fromClick) {
        adapter.updateVoiceAnim(animView, entity, position, fromClick);
    }

    public static Context getAdapterContext(VoiceMasterListAdapter adapter) {
        return adapter.context;
    }
}
