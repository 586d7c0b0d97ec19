package core.app.chatroom.welfare;

import com.evmebex.chatroom.cmd.bean.CMDWelfareResultEntity;

/**
 * Hears the prizes dropped by a gift (IM 17001 "drop_gift_prizes"): the welfare host shows them.
 */
public interface DropPrizeListener {
    void onDropPrize(CMDWelfareResultEntity result);
}
