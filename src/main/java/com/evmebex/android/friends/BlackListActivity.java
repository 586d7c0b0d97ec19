/*
 * Shows the user's block list and keeps it in step with the server. Setup first reads the stored
 * list from the local database on a worker thread, then fetches the list from the server. The
 * server reply is converted to BlankEntity objects and saved to the database, or the table is
 * cleared when the reply is empty; then an EventSyncBlackList is posted, and its handler reads the
 * database again. Database rows reach the screen only through the main-thread Handler, which
 * refills the shared blackList in place. Tapping a row opens that user's profile through the chat
 * module.
 */
package com.evmebex.android.friends;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.events.EventSyncBlackList;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.greendao.model.BlankEntity;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.social.module.adapter.BlackListAdapter;
import app.core.social.module.api.TrackEvent;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.core.common.callback.SyncCallback;
import app.core.db.UserDbManager;
import app.core.gson.BlankEntityTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlackListActivity extends BaseMvpActivity implements
        View.OnClickListener {
    private ApiRequest request;
    private ListView listView;
    /**
     * Backing list for the adapter, changed in place by the handler. onDestroy sets it to null,
     * and the handler checks for that.
     */
    private ArrayList<BlankEntity> blackList;
    private  View emptyView;
    private BlackListAdapter adapter;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * which is the main thread. That makes it safe to touch views here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 is the only message sent, by the worker in loadBlackList. The null check
            // drops rows that arrive after onDestroy has released the list.
            if (msg.what == 1 && null != blackList) {
                List<BlankEntity> list = (ArrayList<BlankEntity>) msg.obj;
                if (null != blackList) {
                    blackList.clear();
                }

                // A null or empty result shows the empty view and hides the list. For example, a
                // cleared server list leads to an empty database read and then to this branch.
                if (null != list && !list.isEmpty()) {
                    blackList.addAll(list);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setData(blackList);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    };
    
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void initHeader() {
        mTitleBar = (TitleBarWhite) findViewById(R.id.fragment_container_TB);
        mTitleBar.setDarkStyle(true);
        mTitleBar.setLineVisibility(View.VISIBLE);
        setTitleBar(mTitleBar);

        setTitleBarWithLeftImage(getString(R.string.a_0258));
    }

    @Override
    public void initWidgets() {
        emptyView = findViewById(R.id.no_black_view);

        listView = (ListView) findViewById(R.id.list_black);
        adapter = new BlackListAdapter(this, listView,blackList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each return path still calls trackListView, so a click is recorded once whether
                // or not a profile opens.
                if(null==blackList || blackList.size() <=position) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                BlankEntity blankEntity = blackList.get(position);
                if(blankEntity==null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                ChatModule chatModule = AppManager2.getInstance().getChatModule();
                // If there is no chat module, the click only records the analytics event.
                if(chatModule!=null) {
                    chatModule.openProfile(BlackListActivity.this, blankEntity.getUser_id(), "其他", true);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // The local copy is shown first. The network reply then causes a second database read
        // through EventSyncBlackList.
        loadBlackList();
        sendRequest();
    }

    @Override
    public void onDestroy() {
        // Clearing and nulling the list makes any late database result fall through the handler's
        // null check.
        if (blackList != null) {
            blackList.clear();
            blackList = null;
        }

        if (request != null) {
            request.cancel();
            request = null;
        }

        super.onDestroy();
    }

///////////////////////////////////////////////////////////////////////////
// Events
///////////////////////////////////////////////////////////////////////////
    @Subscribe
    public void onEvent(EventSyncBlackList event) {
        // No thread mode is given, so this runs on the thread that posted the event. loadBlackList
        // does its work on its own thread and hands the rows to the main-thread handler.
        loadBlackList();
    }

///////////////////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////////////////

    private void loadBlackList() {
        if (blackList == null) {
            blackList = new ArrayList<BlankEntity>();
        }

        // The database read runs off the main thread. The rows are passed back through a Message,
        // not applied here.
        new Thread(new Runnable() {

            @Override
            public void run() {
               List<BlankEntity> list = UserDbManager.getInstance().getBlackList();
               Message msg =  handler.obtainMessage();
               msg.obj = list;
               msg.what = 1;
               handler.sendMessage(msg);
            }
        }).start();
    }

    public synchronized void sendRequest() {
        // This replaces the stored request. onDestroy cancels only the one held in this field.
        request = new ApiRequest(null,new BlackListSuccessCallback(),new BlackListErrorCallback());
        TrackEvent.getInstance().fetchBlackList(UserSession.getUserId(),UserSession.getToken(),request);
    }

private class BlackListSuccessCallback implements HttpCallbacks.ApiSuccessCallback<Object> {
    @Override
    public void onSuccess(Object response) {

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(BlankEntity.class,
                    new BlankEntityTypeAdapter());
            Gson gson = gsonBuilder.create();
            // The untyped response is written back to JSON and parsed again as List<BlankEntity>,
            // so BlankEntityTypeAdapter does the field mapping.
            String json = gson.toJson(response);

            List<BlankEntity> list = gson.fromJson(json, new TypeToken<List<BlankEntity>>() {
            }.getType());

            // A non-empty list posts the sync event only after the save completes, so the reload
            // sees the new rows. An empty or null list clears the table and posts at once.
            if (list != null && !list.isEmpty()) {
                UserDbManager.getInstance()
                        .saveBlackList(list, new SyncCallback() {
                            @Override
                            public void onComplete() {
                                EventBus.getDefault().post(new EventSyncBlackList());
                            }
                        });
            } else {
                UserDbManager.getInstance().clearBlackList();
                EventBus.getDefault().post(new EventSyncBlackList());
            }

        } catch (Exception e) {
            // A parse or save failure is only printed. The database and the screen keep their
            // previous contents.
            e.printStackTrace();
        }
    }
}

private class BlackListErrorCallback implements HttpCallbacks.ApiErrorCallback {
    @Override
    public void onError(ApiException e) {

        // The error toast appears only when the server sent a message. No reload happens, so the
        // local list stays on screen.
        if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
            ToastUtil.showToast(BlackListActivity.this, e.getErrorMsg());
        }
    }
}
}
