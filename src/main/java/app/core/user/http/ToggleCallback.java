package app.core.user.http;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;

import app.core.base.net.ApiRequest;

/**
 * The outcome of a switch sent to the server whose new state the screen already shows: success
 * needs nothing more; a failure is told to the user.
 */
public class ToggleCallback<T> extends ApiRequest<T> {

    public ToggleCallback() {
        super(null, data -> {
        }, error -> {
            if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
                ToastUtil.showToast(error.getErrorMsg());
            }
        });
    }
}
