package app.core.common.share;

import com.evmebex.android.lib.bean.FriendList;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.share.ShareActivity;
import com.evmebex.android.share.adapter.SharePersonItemAdapter;
import com.evmebex.share.R;
import com.evmebex.share.entity.ShareEntity;

import app.base.common.share.FriendApi;
import app.core.net.observer.LoadingObserver;

/**
 * The friend row of the share sheet's room invite: a tap on a friend invites that friend into the
 * shared room; the last item ("更多") opens the in-app friend picker with the share. Both close the
 * sheet.
 */
public class EmoticonsBinder implements SharePersonItemAdapter.OnPersonClickListener {
    private final ShareActivity activity;

    public EmoticonsBinder(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPersonClick(FriendList item) {
        ShareEntity entity = ShareActivity.getShareEntity(activity);
        if (entity == null) {
            return;
        }
        ShareCallback callback = ShareActivity.getShareCallback();
        if (callback != null) {
            callback.shareClick();
        }
        if (item.isLastItem()) {
            ShareHelper.shareInApp(activity, entity, callback);
        } else if (entity.getRoomID() > 0 && !StringUtils.isEmptyOrNullStr(item.getUser_id())) {
            Long[] users = new Long[]{ValueOf.toLong(item.getUser_id())};
            FriendApi.getInstance().inviteToRoom(entity.getRoomID(), users, new LoadingObserver<Object>(null,
                    ok -> ToastUtil.s(R.string.a_0382),
                    e -> {
                        if (e != null && !StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                            ToastUtil.s(e.getErrorMsg());
                        }
                    }));
        }
        activity.finish();
    }
}
