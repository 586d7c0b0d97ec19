package shared.core.main.voicecall.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.voice.entity.VoiceCallEventBean;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import shared.core.main.voicecall.contract.VoiceCallPresenter;
import shared.core.main.voicecall.contract.VoiceCallView;

/**
 * Reads ("/settings/voicecall") and sets ("/settings/voicecall/update") how the user's voice calls
 * are answered.
 */
public class VoiceCallPresenterImpl extends MvpBasePresenter<VoiceCallView> implements VoiceCallPresenter {
    private final List<ApiRequest<?>> calls = new ArrayList<>();

    private VoiceCallView view() {
        VoiceCallView view = getMvpView();
        return view != null && view.isAlived() ? view : null;
    }

    private <T> ApiRequest<T> track(ApiRequest<T> request) {
        calls.add(request);
        return request;
    }

    @Override
    public void requestCallType() {
        ApiClient.get(getLifecycleProvider(), "/settings/voicecall", ApiClient.params(), VoiceCallEventBean.class,
                track(new ApiRequest<VoiceCallEventBean>(null, bean -> {
                    VoiceCallView view = view();
                    if (view == null) {
                        return;
                    }
                    if (bean == null) {
                        view.onCallTypeLoadFailed();
                    } else {
                        view.onCallTypeLoaded(bean);
                    }
                }, e -> {
                    VoiceCallView view = view();
                    if (view != null) {
                        view.onCallTypeLoadFailed();
                    }
                })));
    }

    @Override
    public void updateCallType(int callType) {
        ApiClient.post(getLifecycleProvider(), "/settings/voicecall/update", ApiClient.params("call_type", callType),
                VoiceCallEventBean.class, track(new ApiRequest<VoiceCallEventBean>(null, bean -> {
                    VoiceCallView view = view();
                    if (view != null) {
                        view.onCallTypeUpdated();
                    }
                }, e -> {
                    VoiceCallView view = view();
                    if (view != null) {
                        if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                            view.showError(e.getErrorMsg());
                        }
                        view.onCallTypeUpdateFailed();
                    }
                })));
    }

    @Override
    public void cancelRequestOnDestroy() {
        for (ApiRequest<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
