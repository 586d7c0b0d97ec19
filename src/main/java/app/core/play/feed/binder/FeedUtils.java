/*
 * prepareFeeds must run first over a feed list. It clamps each block's type and parses the block's
 * JSON body into a typed list stored on the block, so the bind methods can cast it back through
 * items(). Each bind method then fills a recycled row from that list. The icon, room and game rows
 * clear their old child views before adding new ones. Taps go through openJump, or through the
 * chat room navigator for rooms. bindRoomItem alone parses the body again instead of using the
 * stored list. No state is kept besides the shared Gson.
 */
package app.core.play.feed.binder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.replay.adapter.CustomerPlayAdapter;
import com.evmebex.android.replay.entity.GodsBean;
import com.evmebex.android.replay.entity.PlayDataFeedEntity;
import com.evmebex.android.replay.entity.PlayHomeBanner;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.play.R;
import com.evmebex.widgets.banner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.common.image.loader.ImageLoader2;
import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;

/**
 * The play home feed's blocks: reads each block's JSON body into its items (prepareFeeds) and binds
 * a block's row (the bind*Item methods). Block types (ty): 1 banner, 2 category icons, 3 gods,
 * 4 rooms, 5 games, 6 activity, 7 pendant; any other type shows as the empty placeholder (7).
 */
public class FeedUtils {
    private static final Gson GSON = new Gson();

    private FeedUtils() {
    }

    /** Sets each block's item type from its ty and reads its body into its list. */
    public static void prepareFeeds(List<PlayDataFeedEntity> feeds) {
        if (feeds == null) {
            return;
        }
        for (PlayDataFeedEntity feed : feeds) {
            int ty = feed.getTy();
            // Types outside 1..7 show as the placeholder. For example, ty 9 gives itemType 7, and
            // its body is still parsed as banners by the default case below.
            feed.setItemType(ty >= 1 && ty <= 7 ? ty : 7);
            Type type;
            // Only gods, rooms and games have their own element types. Banner, icon, activity,
            // pendant and unknown blocks all parse as PlayHomeBanner lists.
            switch (ty) {
                case 3:
                    type = new TypeToken<List<GodsBean>>() { }.getType();
                    break;
                case 4:
                    type = new TypeToken<List<ChatRoomEntity>>() { }.getType();
                    break;
                case 5:
                    type = new TypeToken<List<RankGamesEntity>>() { }.getType();
                    break;
                default:
                    type = new TypeToken<List<PlayHomeBanner>>() { }.getType();
                    break;
            }
            List<Object> list = null;
            // An empty body, or a body Gson cannot parse, leaves an empty list, so after this loop
            // no block's list is null.
            if (!TextUtils.isEmpty(feed.getBody())) {
                try {
                    list = GSON.fromJson(feed.getBody(), type);
                } catch (RuntimeException e) {
                    list = null;
                }
            }
            feed.setList(list == null ? new ArrayList<>() : list);
        }
    }

    public static ConvenientBanner bindBannerItem(Context context, BaseViewHolder helper, PlayDataFeedEntity item) {
        ConvenientBanner banner = helper.getView(R.id.banner);
        List<PlayHomeBanner> banners = items(item);
        if (banners.isEmpty()) {
            banner.setVisibility(View.GONE);
            return banner;
        }
        banner.setVisibility(View.VISIBLE);
        // The factory gives each page its own holder. The holder creates its imageView in
        // createView and fills it in updateView.
        banner.setPages(() -> new app.core.ui.banner.BannerHolder<PlayHomeBanner>() {
            private ImageView imageView;

            @Override
            public View createView(Context c, PlayHomeBanner data) {
                imageView = new ImageView(c);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            @Override
            public void updateView(Context c, int position, PlayHomeBanner data) {
                if (imageView != null && data != null) {
                    ImageLoader2.load(data.getImg()).into(imageView);
                }
            }
        }, banners).setOnItemClickListener(position -> openJump(context, banners.get(position).getJump()));
        // With a single banner, looping, manual swiping and the page dots are all off; two or more
        // banners turn them all on.
        boolean canLoop = banners.size() > 1;
        banner.setCanLoop(canLoop);
        banner.setManualPageable(canLoop);
        banner.setPointViewVisible(canLoop);
        banner.startTurning(3000);
        return banner;
    }

    public static void bindIconItem(Context context, BaseViewHolder helper, PlayDataFeedEntity item) {
        LinearLayout icons = helper.getView(R.id.icons);
        // Rows are recycled, so old labels are removed before this block's items are added. Width
        // 0 with weight 1 gives each label an equal share of the row.
        icons.removeAllViews();
        for (PlayHomeBanner icon : FeedUtils.<PlayHomeBanner>items(item)) {
            TextView label = label(context, icon.getTitle());
            label.setCompoundDrawablePadding(4);
            label.setOnClickListener(v -> openJump(context, icon.getJump()));
            icons.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public static void bindGodItem(Context context, BaseViewHolder helper, PlayDataFeedEntity item) {
        RecyclerView gods = helper.getView(R.id.gods);
        // The layout manager is set only on the first bind, since a recycled RecyclerView keeps
        // it. The adapter is replaced on every bind.
        if (gods.getLayoutManager() == null) {
            gods.setLayoutManager(new GridLayoutManager(context, 2));
        }
        // Precondition: context must be an Activity, or the cast throws ClassCastException.
        gods.setAdapter(new CustomerPlayAdapter((Activity) context, FeedUtils.<GodsBean>items(item)));
    }

    /** The rooms are read from the body each time: the hot rooms' reload replaces it. */
    public static void bindRoomItem(Context context, BaseViewHolder helper, PlayDataFeedEntity item) {
        LinearLayout rooms = helper.getView(R.id.rooms);
        rooms.removeAllViews();
        List<ChatRoomEntity> list = null;
        if (!TextUtils.isEmpty(item.getBody())) {
            try {
                list = GSON.fromJson(item.getBody(), new TypeToken<List<ChatRoomEntity>>() { }.getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        // An empty or unparsable body leaves the row empty, because its views were already cleared
        // above.
        if (list == null) {
            return;
        }
        for (ChatRoomEntity room : list) {
            TextView label = label(context, room.getTitle());
            label.setOnClickListener(v -> {
                // The navigator is fetched when the label is tapped, and a null navigator makes
                // the tap do nothing.
                ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                if (navigator != null) {
                    navigator.enterRoom(String.valueOf(room.getId()));
                }
            });
            rooms.addView(label);
        }
    }

    public static void bindGameItem(Context context, BaseViewHolder helper, PlayDataFeedEntity item) {
        LinearLayout games = helper.getView(R.id.games);
        games.removeAllViews();
        for (RankGamesEntity game : FeedUtils.<RankGamesEntity>items(item)) {
            // Game labels get no click handler.
            games.addView(label(context, game.getGame_name()),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The activity picture: the first item's image, its jump on a tap. */
    public static void bindActItem(Context context, BaseViewHolder helper, PlayDataFeedEntity item) {
        ImageView act = helper.getView(R.id.act);
        List<PlayHomeBanner> acts = items(item);
        if (acts.isEmpty()) {
            act.setVisibility(View.GONE);
            return;
        }
        // Only the first item is used; any later items are ignored.
        PlayHomeBanner first = acts.get(0);
        act.setVisibility(View.VISIBLE);
        act.setContentDescription(first.getTitle());
        ImageLoader2.load(first.getImg()).into(act);
        act.setOnClickListener(v -> openJump(context, first.getJump()));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> items(PlayDataFeedEntity item) {
        List<Object> list = item.getList();
        // The cast checks no elements. It relies on prepareFeeds having parsed the body as the
        // type the caller asks for, and a mismatched element fails with ClassCastException only
        // where it is used.
        return list == null ? new ArrayList<>() : (List<T>) (List<?>) list;
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        // setPadding takes pixels, so this is 8 px on each side whatever the screen density.
        label.setPadding(8, 8, 8, 8);
        return label;
    }

    private static void openJump(Context context, String jump) {
        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
        // handleJump gets the first chance; only when it returns false does openJump take the
        // jump. With no navigator, the tap is ignored.
        if (navigator != null && !navigator.handleJump(context, jump)) {
            navigator.openJump(jump);
        }
    }
}
