/*
 * Shows a grid menu of banner icons, split into swipeable pages of ten items, each page a
 * five-column grid, with a page indicator. setMenuData turns a banner list into a page count and a
 * MenuPagerAdapter. The pager adapter builds one RecyclerView per page over a slice of the same
 * list. BannerAdapter binds each banner's title and image. A click routes to the banner's jump
 * target through the chat room navigator, records a tracking event and hides the call controller's
 * float. A null or empty list hides the whole view.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.lib.adapter.BaseRecyclerViewAdapter;
import com.evmebex.android.lib.json.JSONObject;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.replay.entity.PlayHomeBanner;
import com.evmebex.play.R;
import com.evmebex.widgets.LinePageIndicator;
import com.evmebex.widgets.SelfHViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.router.ChatRoomNavigator;
import app.core.user.UserSession;
import app.core.track.EventTracker;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class MenuView extends BaseGameAreaView {
    private SelfHViewPager viewPager;
    private LinePageIndicator pagePoint;

    private MenuPagerAdapter pagerAdapter;

    public MenuView(@NonNull Context context) {
        super(context);
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Sets the background colour and top padding, then inflates the menu layout into this view and
     * keeps references to the pager and its indicator.
     */
    @Override
    public void initView() {
        setBackgroundColor(ResUtil.getColor(R.color.lyg_white));
        setPadding(0, ResUtil.getDimens(mContext, R.dimen.lyg_padding_5), 0, 0);
        View view = mInflater.inflate(R.layout.view_gamearea_menu, this, true);
        viewPager = view.findViewById(R.id.menu_viewpager);
        pagePoint = view.findViewById(R.id.menu_container);
    }

    public void setMenuData(List<PlayHomeBanner> list) {
        // This path runs when an adapter already exists and the new non-empty list equals the
        // current banners element by element. It swaps in the new list reference and recomputes
        // the page count by ceiling division: 23 banners give (23 + 9) / 10 = 3 pages. It then
        // refreshes without building a new adapter.
        if (pagerAdapter != null && list != null && !list.isEmpty() && list.equals(pagerAdapter.getBanners())) {
            pagerAdapter.banners = list;
            pagerAdapter.pageCount = (list.size() + 9) / 10;
            pagerAdapter.notifyDataSetChanged();
            return;
        }
        if (list != null && !list.isEmpty()) {
            setVisibility(View.VISIBLE);
            int size = list.size();
            int pageCount;
            // This is the same ceiling division written out: 20 banners give 2 pages, 21 give 3.
            if (size % 10 == 0) {
                pageCount = size / 10;
            } else {
                pageCount = size / 10 + 1;
            }
            // The page size of 10 passed here must match the divisor of 10 above. Otherwise pages
            // would be counted that hold no items, or items would fall beyond the last page.
            pagerAdapter = new MenuPagerAdapter(mContext, list, pageCount, 10);
            viewPager.setAdapter(pagerAdapter);
            pagePoint.setViewPager(viewPager);
            // The indicator is shown only when there is more than one page.
            if (pagerAdapter.getCount() > 1) {
                pagePoint.setVisibility(VISIBLE);
            } else {
                pagePoint.setVisibility(GONE);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // A null or empty list hides the menu, and any existing adapter stays attached to the
            // pager.
            setVisibility(GONE);
        }
    }

    /**
     * Serves fixed-size slices of the banner list as pages. Its fields are public because
     * setMenuData's refresh path writes banners and pageCount directly.
     */
    public class MenuPagerAdapter extends PagerAdapter {
        public Context context;
        public List<PlayHomeBanner> banners;
        public int pageCount;
        public int pageSize;

        public MenuPagerAdapter(Context context, List<PlayHomeBanner> banners, int pageCount, int pageSize) {
            this.context = context;
            this.banners = banners;
            this.pageCount = pageCount;
            this.pageSize = pageSize;
        }

        public List<PlayHomeBanner> getBanners() {
            return banners;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
            // which is how a swapped banner list reaches pages already on screen.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Slice bounds for a page: position 2 with pageSize 10 covers indices 20 up to 30.
            // With 23 banners, endIndex is clamped to 23, so that page holds three items.
            int startIndex = position * pageSize;
            int endIndex = startIndex + pageSize;
            if (banners != null && !banners.isEmpty()) {
                int size = banners.size();
                // A position whose start lies past the end of the list gets the base PagerAdapter
                // implementation instead of a grid.
                if (startIndex >= size) return super.instantiateItem(container, position);
                if (endIndex > size) endIndex = size;
                RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.view_recylerview, null);

                // Five columns per row, so a full page of ten items shows as two rows.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false));
                recyclerView.setHasFixedSize(true);
                BannerAdapter adapter = new BannerAdapter(context, banners.subList(startIndex, endIndex));
                recyclerView.setAdapter(adapter);
                container.addView(recyclerView);
                // The RecyclerView itself is the page key. This matches the identity check in
                // isViewFromObject and the View cast in destroyItem.
                return recyclerView;
            } else {
                return super.instantiateItem(container, position);
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Binds one page's slice of banners to icon tiles and wires each tile's click.
     */
    public class BannerAdapter extends BaseRecyclerViewAdapter<PlayHomeBanner, BannerAdapter.BannerViewHolder> {

        public BannerAdapter(Context context, List<PlayHomeBanner> data) {
            super(context, data);
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType always returns 3001, so this case always builds the holder and the
            // null default is never reached.
            switch (viewType) {
                case 3001:
                    return new BannerViewHolder(mInflater.inflate(R.layout.item_play_icon, parent, false));
                default:
                    return null;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 3001;
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int listPosition) {
            if (holder == null) return;
            PlayHomeBanner banner = getData(listPosition);
            if (banner == null) return;
            holder.nameText.setText(banner.getTi());
            ImageLoader2.load(banner.getImg()).into(holder.icon);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // An empty jump or a missing navigator means the click only reaches the
                    // analytics call below. Otherwise the code navigates first, then parses
                    // game_id from the same jump string for the tracking event; a null parse
                    // result gives an empty id. It then sets the session source type to -1 and
                    // hides the call controller's float view.
                    String jump = banner.getJump();
                    if (!StringUtils.isEmptyOrNullStr(jump)) {
                        ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
                        if (navigator != null) {
                            navigator.navigate(BannerAdapter.this.mContext, jump);
                            JSONObject jsonObject = navigator.parseParams(jump);
                            String gameId = jsonObject != null ? jsonObject.getString("game_id") :
                                    "";
                            UserSession.setSourceType(-1);
                            EventTracker tracker = new EventTracker();
                            tracker.setEventName("payplayblock");
                            tracker.put("payplayblockID", gameId);
                            tracker.put("payplayblockName", banner.getTi());
                            tracker.track();
                            CallController controller = AppManager2.getInstance().getCallController();
                            if (controller != null) controller.setFloatVisible(false);
                        }
                    }
                    // Every click is reported to the analytics helper, whether or not navigation
                    // happened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        /**
         * Caches the icon and name views of one tile.
         */
        public class BannerViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView nameText;

            public BannerViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.civ_icon);
                nameText = itemView.findViewById(R.id.tv_name);
            }
        }
    }

}
