package base.core.chat.reward.manager;

/**
 * Holds the screen that handles a tap on a rank row's "reward" tag (RankBottomView): the room
 * screen showing the rank registers itself and opens its gift panel on the tap.
 */
public final class RewardManager {
    private static final RewardManager INSTANCE = new RewardManager();

    private RewardListener rewardListener;

    private RewardManager() {
    }

    public static RewardManager getInstance() {
        return INSTANCE;
    }

    public RewardListener getRewardListener() {
        return rewardListener;
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    public interface RewardListener {
        void onRewardClick();
    }
}
