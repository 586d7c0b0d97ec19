package lib.app.room.welfare;

import com.evmebex.chatroom.cmd.bean.CMDWelfareResultEntity;
import com.evmebex.chatroom.entity.welfare.WelfareTaskBean;

/**
 * The daily welfare tasks' host (the main screen): told when the next task is due and when the
 * server sends the result of the task that ran.
 */
public interface WelfareCallback {
    void onWelfareTask(WelfareTaskBean bean);

    void onWelfareResult(CMDWelfareResultEntity entity);
}
