/*
 * Shows the friend list held by AccountStore in a ListView, with a fixed header row of shortcuts
 * and an alphabet side bar for jumping to a letter. loadFriends reads the list on an I/O thread
 * and sorts it by upper-cased name. On the main thread it copies the result into friendList, the
 * same ArrayList the adapter was built over, and then calls setData. Loads run when the activity
 * is created, on every resume and on each EventRefreshFriendList event. Their subscriptions are
 * collected in loadDisposables and disposed when the view is destroyed. initViews must run before
 * any load delivers, because onNext uses both friendList and adapter.
 */
package com.evmebex.android.friends.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.friends.BlackListActivity;
import com.evmebex.android.friends.R;
import com.evmebex.android.friends.inter.IMemberInfo;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.widgets.SideBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.common.module.friends.adapter.FriendListAdapter;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.service.ChatModule;
import app.core.track.EventTracker;
import app.base.account.AccountStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends BaseMvpFragment {

    public static final String TAG = FriendFragment.class.getSimpleName();
    public FriendListAdapter adapter;
    /**
     * Shared with the adapter: initViews passes this same instance to FriendListAdapter, and
     * loadFriends clears and refills it rather than replacing it, so the adapter and
     * onFriendItemClick read the same data.
     */
    public ArrayList<FriendsEntity> friendList;
    public ListView listView;
    public SideBar sideBar;
    /**
     * Holds one subscription per loadFriends call; clear() disposes them but leaves the container
     * usable, so loads started after the view is recreated are tracked again.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_friend, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops pending load results from being delivered to the list after its
        // view is gone.
        loadDisposables.clear();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshFriendList bean) {
        // Lets any code force a reload by posting this event; the work still runs on the I/O
        // thread and the result on the main thread.
        loadFriends();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A detached fragment has nothing to show, so the reload is skipped.
        if (isDetached()) {
            return;
        } else {
            loadFriends();
        }
    }

    public void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_friend);
        sideBar = (SideBar) rootView.findViewById(R.id.sidebar);
        // The header is added as list row 0, so every friend row is shifted by one position, which
        // onFriendItemClick undoes. It is inflated with the application context and no parent.
        LinearLayout headerView = (LinearLayout) View.inflate(AppMaster.getInstance().getAppContext(), R.layout.common_friend_item, null);
        if (headerView == null) return;
        TextView blcakTv = (TextView) headerView.findViewById(R.id.tv_black);
        if (blcakTv != null) {
            blcakTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_black) {
                        Intent intent = new Intent(getActivity(), BlackListActivity.class);
                        startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        TextView secretStatus = (TextView) headerView.findViewById(R.id.mtv_secret);
        if (secretStatus != null) {
            secretStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (view.getId() == R.id.mtv_secret) {
                        ChatModule chatModule = AppManager2.getInstance().getChatModule();
                        if (chatModule != null) {
                            chatModule.openSecretChat(getActivity());
                        }

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        TextView tv_about = (TextView) headerView.findViewById(R.id.tv_about);
        if (tv_about != null) {
            tv_about.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_about) {
                        ChatModule chatModule = AppManager2.getInstance().getChatModule();
                        if (chatModule != null) {
                            chatModule.openArrangedList(getActivity());
                        }
                        final EventTracker eventTracker = new EventTracker();
                        eventTracker.setEvent("arrangedlist");
                        eventTracker.putProperty("arrangedlist", "看谁约过我");
                        eventTracker.send();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        TextView black_line = (TextView) headerView.findViewById(R.id.black_line);
        // -1 stands for no controller; the arranged-list entry and its divider line are visible
        // only when the controller reports state 1 or 3 and are hidden otherwise, including when
        // there is no controller.
        int callState = -1;
        CallController callController = AppManager2.getInstance().getCallController();
        if (callController != null) {
            callState = callController.getState();
        }
        boolean isCallMode = callState == 1 || callState == 3;
        tv_about.setVisibility(isCallMode ? View.VISIBLE : View.GONE);
        black_line.setVisibility(isCallMode ? View.VISIBLE : View.GONE);
        listView.addHeaderView(headerView);

        // Creating the list only if absent keeps an existing list, and its contents, when the view
        // is recreated.
        if (friendList == null) {
            friendList = new ArrayList<>();
        }
        adapter = new FriendListAdapter<FriendsEntity>(getActivity(), listView, friendList);
        listView.setAdapter(adapter);
        // A letter touched on the side bar is not acted on inside the touch callback;
        // postScrollToLetter queues the jump on the list view.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                postScrollToLetter(s);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                onFriendItemClick(adapterView, view, position, l);
            }
        });
    }

    @SensorsDataInstrumented
    private void onFriendItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is the header, so friend rows are positions 1 to size and map to index
        // position - 1. For example, with three friends, positions 1, 2 and 3 read indices 0, 1
        // and 2, while position 0 only reaches the tracking call at the end.
        if (friendList != null && position <= friendList.size() && position > 0) {
            IMemberInfo memberInfo = friendList.get(position - 1);
            if (memberInfo == null) {
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                return;
            }
            // FRIEND entries open a direct chat by user id and PUBLIC entries open the secret
            // chat. Any other member type opens nothing but is still tracked below.
            if (memberInfo.getMemberType() == IMemberInfo.EMemberType.FRIEND) {
                ChatModule mixedModule = AppManager2.getInstance().getChatModule();
                if (mixedModule != null) {
                    mixedModule.openChat(getActivity(), memberInfo.getUser_id(), "好友", false);
                }
            } else if (memberInfo.getMemberType() == IMemberInfo.EMemberType.PUBLIC) {
                ChatModule mixedModule = AppManager2.getInstance().getChatModule();
                if (mixedModule != null) {
                    mixedModule.openSecretChat(getActivity());
                }
            }
        }
        // Every click path ends in exactly one trackListView call, including the early return for
        // a null entry above.
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    private void postScrollToLetter(final String s) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                scrollToLetter(s);
            }
        });
    }

    /**
     * Only the first character of the letter is used. The adapter maps it to a list position, and
     * -1 leaves the selection unchanged. With an empty friend list nothing happens.
     */
    private void scrollToLetter(String s) {
        if (friendList.size() > 0) {
            int position = adapter.getPositionForSection(s.charAt(0));
            listView.requestFocusFromTouch();
            if (position != -1) {
                listView.setSelection(position);
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public MvpPresenter createPresenter() {
        // No presenter; the data comes straight from AccountStore in loadFriends.
        return null;
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the first load. onResume follows and loads again, so the first display runs two
        // loads, each replacing the whole list.
        loadFriends();
    }

    public final void loadFriends() {
        Observable.create(new ObservableOnSubscribe<List<FriendsEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FriendsEntity>> emitter) throws Exception {

                List<FriendsEntity> queryFriends = AccountStore.getInstance().getFriendList();
                // Sorting is skipped for an empty list, but the empty list is still emitted so
                // that onNext clears whatever was shown before.
                if (!queryFriends.isEmpty()) {
                    sortFriends(queryFriends);
                }
                emitter.onNext(queryFriends);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FriendsEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposables.add(d);
            }

            @Override
            public void onNext(List<FriendsEntity> friendsEntities) {
                // Clearing and refilling keeps the adapter's reference valid; a null or empty
                // result leaves the list empty.
                friendList.clear();
                if (friendsEntities != null && !friendsEntities.isEmpty()) {
                    friendList.addAll(friendsEntities);
                }
                adapter.setData(friendList);
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown while reading or sorting reach this callback and are only
                // logged, so the list that was already shown stays as it was.
                Log.e(TAG, "Failed to load friend list", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sorts in place by upper-cased name_cn. If either entry is null, the pair compares as
     * equal; an empty name sorts as an empty string.
     */
    public final void sortFriends(List<FriendsEntity> originalList) {
        Collections.sort(originalList, new Comparator<FriendsEntity>() {
            @Override
            public int compare(FriendsEntity lhs, FriendsEntity rhs) {
                if (lhs != null && rhs != null) {
                    {
                        // Example: "bob" and "Alice" become "BOB" and "ALICE"; compareTo is
                        // positive, so Alice sorts first. A missing name becomes "", which sorts
                        // before every non-empty name except "@".
                        String a = StringUtils.isEmpty(lhs.getName_cn()) ? "" : lhs.getName_cn().toUpperCase();
                        String b = StringUtils.isEmpty(rhs.getName_cn()) ? "" : rhs.getName_cn().toUpperCase();
                        // "@" sorts before everything, "#" after everything
                        if (a.equals(b)) {
                            return 0;
                        } else if ("@".equals(a) || "#".equals(b)) {
                            return -1;
                        } else if ("#".equals(a) || "@".equals(b)) {
                            return 1;
                        }
                        // Reduces compareTo to -1, 0 or 1; equal strings were already handled
                        // above.
                        return a.compareTo(b) > 0 ? 1 : (a.compareTo(b) == 0 ? 0 : -1);
                    }
                }
                return 0;
            }
        });
    }

}
