package lib.app.room.api;

import com.evmebex.chatroom.entity.welfare.WelfareActivateEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The daily welfare ("天降鸿福") tasks: today's list ("/welfare/tasks") and starting one on the
 * screen the user is on ("/welfare/activate", code 1 = started, with its end time).
 */
public class WelfareApi {
    private static final WelfareApi INSTANCE = new WelfareApi();

    public static WelfareApi getInstance() {
        return INSTANCE;
    }

    public void fetchTasks(ApiRequest<WelfareTaskList> request) {
        ApiClient.post(null, "/welfare/tasks", ApiClient.params(), WelfareTaskList.class, request);
    }

    public void activate(int taskId, String page, ApiRequest<WelfareActivateEntity> request) {
        ApiClient.post(null, "/welfare/activate", ApiClient.params("t_id", taskId, "page", page),
                WelfareActivateEntity.class, request);
    }

    public void activateWelfare(int taskId, String page, ApiRequest<WelfareActivateEntity> request) {
        activate(taskId, page, request);
    }
}
