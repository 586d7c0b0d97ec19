package com.evmebex.chatroom.fragment.chatroom;

import module.core.common.im.message.MessageCenter;
import com.evmebex.reactnative.activity.LYGRNActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import android.content.ClipboardManager;
import android.content.ClipData;
import android.os.Looper;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.module.emoticon.binder.EmoticonsBinder;
import app.core.format.RdNumFormatter;
import app.core.room.adapter.helper.RoomMessageHelper;
import app.core.room.expression.ExpressionPagerAdapter;
import app.common.image.loader.ImageLoader2;
import app.core.room.feature.RoomEventListener;
import app.core.room.menu.BottomMenuListenerDefaults;
import app.base.chatroom.menu.BottomMenuManager;
import app.base.chatroom.menu.UrlRouter;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.core.room.mvp.ChatRoomExtraView;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.room.panel.RoomPanelListener;
import app.core.chatroom.seat.SeatClickListeners;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.compare.FansteamInfoBean;
import com.evmebex.android.effect.ComboEffectView;
import com.evmebex.android.effect.HitAnimView;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.fragments.combine.GiftCombineFragment;
import com.evmebex.android.gift.views.GiftDoubleClickDialog;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.leonids.ParticleView;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.bottommenu.BottomMenuEntity;
import com.evmebex.chatroom.bottommenu.BottomMenuList;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomGamesMenu;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomToolsMenu;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.dialog.SwitchGameModeLoadingDialog;
import com.evmebex.chatroom.entity.ChatRoomDialogMsg;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.epf.ApproachAnimView;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.sud.SudGameGuideView;
import com.evmebex.chatroom.game.bumper.BumperInviteDialog;
import com.evmebex.chatroom.message.ChatRoomMsgListAdapter2;
import com.evmebex.chatroom.newbigemoj.BigEmojiView;
import com.evmebex.chatroom.newbigemoj.BigExpressionV2Dialog;
import com.evmebex.chatroom.relationship.RelationUpSeatAnimationView;
import com.evmebex.chatroom.utils.DispatchTouchHelper;
import com.evmebex.chatroom.view.allroomshow.RoomAssembleMarqueeView;
import com.evmebex.chatroom.view.auction.AuctionSetDialogFragment;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.barrier.GiftBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.brocastview.CmdBrocastView;
import com.evmebex.chatroom.view.followview.CRFollowPopupWindow;
import com.evmebex.chatroom.view.nobilityview.NobilityTagPendantView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagView;
import com.evmebex.chatroom.view.pendants.GamePendantsView;
import com.evmebex.chatroom.view.pk.PKDecoratesDialogFragment;
import com.evmebex.chatroom.view.rollingview.ChatRoomRollingView;
import com.evmebex.chatroom.view.valentineview.ValentineView;
import com.evmebex.chatroom.widgets.BannerCritView;
import com.evmebex.chatroom.widgets.BannerNobleView;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.FixedSeatViewCover;
import com.evmebex.chatroom.widgets.MySurfaceView;
import com.evmebex.chatroom.widgets.deargift.DearGiftDialogView;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.gift.GiftNewRocketView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.chatroom.widgets.words.HotWordsLayout;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.webview.views.PendantsWebView;
import com.evmebex.widgets.BadgeView;
import com.evmebex.widgets.EmojiTypeButton;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.valrodex.android.game.danmu.room.RoomDanmuView;
import com.valrodex.android.game.dld.DldStartView;
import com.valrodex.android.game.dld.DldView;
import com.valrodex.android.game.hatfight.HatFightView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.room.ChatRoomPk;
import com.valrodex.android.game.pk.ting.ChatRoomPkProgress;
import com.valrodex.android.game.pk.ting.ChatRoomPkStart;
import io.reactivex.observers.DisposableObserver;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.GsonBuilder;
import com.evmebex.android.chatroom.CloseScreenBean;
import com.evmebex.android.dld.BigFightBean;
import com.evmebex.android.leonids.ParticleItem;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.pk.Progress;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.android.relation.RelationEnterBean;
import com.evmebex.android.vip.JCTX;
import com.evmebex.android.vip.VipResource;
import com.evmebex.base.SyncResult;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOtherPlatformJoinIn;
import com.evmebex.chatroom.utils.BossTimeOutDialogTip;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.webview.dialog.WebViewDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.games.dld.fight.listener.BigFightListener;
import app.games.dld.fight.listener.BigFightRankHolder;
import app.core.chatroom.manager.ChatRoomManager;
import app.modules.chatroom.event.task.RoomTaskManager;
import app.modules.chatroom.reply.ReplyManager;
import app.modules.chatroom.room.RoomDialogs;
import app.core.service.AppManager2;
import app.common.pay.helper.PayHelper;
import app.modules.services.RouterService;
import app.core.user.UserSession;
import java.util.HashMap;
import android.graphics.Color;
import android.os.RemoteException;
import androidx.fragment.app.DialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.RoomTemplateExt;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.cmd.CMD9037;
import com.evmebex.android.gift.bean.combine.GiftCombineEntity;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.pk.Right;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.view.FriendRelationTipsWindow;
import com.evmebex.chatroom.widgets.SeatsComboCoverAnimView;
import com.valrodex.android.game.hatfight.HatFightBean;
import app.core.chatroom.voice.AudioManagerHolder;
import app.module.chatroom.notice.entity.GiftShowInfo;
import app.module.chatroom.utils.GameDialogUtils;
import app.module.chatroom.utils.RoomJumper;
import app.module.chatroom.util.RoomUtils;
import app.module.chatroom.widget.ComboCoverLayer;
import app.module.gift.combine.store.GiftCombineStore;
import app.module.im.ImSession;
import app.module.router.RouterManager;
import app.module.router.WebRouter;
import app.module.toast.IconToast;
import kotlin.Unit;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import androidx.annotation.Nullable;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.pk.PKSnapshot;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangedExtBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobility;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.widgets.keyboard.ChatRoomInputType;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.evmebex.role.PermissionTypeEnum;
import com.valrodex.android.game.cat.dialog.PersonCatModeFragment;
import app.core.track.EventTracker;
import shared.core.common.keyboard.KeyboardUtil;
import app.main.common.net.ApiCallback;
import app.core.chatroom.api.ChatRoomApi;
import shared.core.room.audio.RoomAudioEngine;
import shared.core.room.contract.ConfirmListener;
import shared.core.room.extra.state.RoomEnterState;
import app.core.chatroom.background.ChatRoomBgLoader;
import shared.core.room.helper.ChatRoomDialogHelper;
import shared.core.room.helper.RoomJumpHelper;
import app.modules.chatroom.ui.SeatMenuPopup;
import shared.core.room.link.model.JumpInfo;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.RoomStateHelper;
import app.core.chatroom.seat.SeatView2;
import app.core.router.ChatRoomNavigator;
import shared.vendor.audio.mic.queue.MicQueueManager;
import java.util.ArrayList;
import java.util.Arrays;
import android.view.ViewTreeObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.compare.CMD9034;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.TimeManager;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.common.chatroom.util.StatHelper;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.util.ListUtils2;
import app.core.util.ToastHelper;
import app.game.hatfight.room.manager.HatFightManager;
import android.graphics.drawable.Drawable;
import com.evmebex.android.chatroom.entity.FloatWebEntity;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.chatroom.cmd.bean.ChatRoomCritNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomRejectedBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionUser;
import com.evmebex.chatroom.view.effectsview.BottomBlockEffectsView;
import app.core.common.net.ApiObserver;
import lib.common.chatroom.cover.FaceAnimCoverLayer;
import lib.common.chatroom.cover.RelationCoverLayer;
import lib.common.chatroom.plugin.auction.state.AuctionManager;
import app.common.router.UrlConfig;
import lib.common.gift.listener.GiftSendListener;
import lib.common.gift.panel.callback.GiftPanelCallback;
import lib.common.gift.panel.state.GiftPanelStateManager;
import app.core.common.gift.panel.GiftStateManager;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader;
import app.core.image.loader.ImageRequestBuilder;
import lib.common.widget.CustomToast;
import androidx.annotation.StringRes;
import com.evmebex.android.chatroom.entity.GiftRaffleResultEntity;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.redpacket.fragment.giftraffle.GiftRaffleResultDialog;
import com.evmebex.chatroom.entity.MeInQueueNumber;
import com.evmebex.reactnative.utils.NativeCallRn;
import app.core.net.observer.LoadingObserver;
import app.core.audio.AudioPlayerManager;
import app.core.chatroom.cache.message.MessageCache;
import app.core.chatroom.input.state.InputStateManager;
import app.core.chatroom.reply.ReplyLayoutManager;
import app.core.common.view.state.OverlayState;
import app.core.params.ParamsBuilder;
import com.evmebex.android.compare.CMD9515;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.chatroom.activity.ChatRoomRank4RadioFansActivity;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.entity.PublishData;
import com.evmebex.chatroom.entity.RankConfigBean;
import app.core.chatroom.floatview.FloatRouteManager;
import app.core.chatroom.keyboard.state.KeyboardStateHolder;
import app.core.chatroom.radio.stage.state.RadioStageState;
import app.core.chatroom.entereffect.EnterEffectManager;
import app.core.sync.client.SyncClient;
import app.core.utils.SchemeRouter;
import app.core.utils.TextHelper;
import app.core.navigation.NavigatorProvider;
import androidx.fragment.app.FragmentTransaction;
import com.evmebex.android.HighlightBean;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.android.redpacket.fragment.RedPacketAndGiftRaffleDialogFragment;
import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.android.vip.NobilityInfo;
import com.evmebex.chatroom.cmd.bean.ChatRoomBuyFansBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCommonScreenMessage;
import com.evmebex.chatroom.cmd.bean.ChatRoomSurpriseMsgBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.share.NewPersonShareFragment;
import com.evmebex.chatroom.view.nobilityview.ChatRoomNobilityDialogView;
import com.evmebex.share.entity.DynamicProxyEntity;
import com.evmebex.share.entity.DynamicProxyExt;
import com.evmebex.share.entity.ShareEntity;
import app.core.base.net.ApiRequest;
import app.core.chat.redpacket.manager.data.RedPacketPrepareManager;
import app.core.user.storage.AppPrefs;
import app.common.chatroom.api.RoomApi;
import app.common.chatroom.gift.action.RoomGiftAction;
import app.common.chatroom.relation.RelationAnimHelper;
import app.common.chatroom.util.DialogUtils;
import app.common.chatroom.util.NobilityUtils;
import app.common.share.ShareUrlHelper;
import app.common.socialshare.util.ShareEntityHelper;
import app.core.vip.resource.BitmapUtils;
import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange;
import com.evmebex.android.gift.utils.HitGiftHelper;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.chatroom.cmd.bean.ChatRoomAutoExitBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.constant.game.GameType;
import com.evmebex.chatroom.constant.game.RoomModel;
import app.modules.chatroom.config.RoomConfigManager;
import app.modules.chatroom.gift.send.config.GiftSendConfig;
import app.modules.chatroom.manager.GiftTargetStore;
import app.modules.chatroom.manager.SocketConnector;
import app.modules.chatroom.manager.TrackSourceStore;
import app.modules.gift.data.remote.compose.GiftComposeApi;
import app.modules.util.AppFlavorUtil;
import shared.core.mode.ChatRoomModeUtil;
import androidx.fragment.app.FragmentActivity;
import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.cmd.bean.ChatRoomRocketGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.entity.Notice;
import app.common.compat.CompatUtils;
import app.common.room.approach.ApproachAnimManager;
import app.common.room.bigemoji.listener.BigExpressionListener;
import app.common.room.giftpanel.send.mode.GiftModeManager;
import app.common.route.UrlHandler;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import com.evmebex.android.chatroom.RnChatRoomManagerParams;
import com.evmebex.android.compare.CMD9516;
import com.evmebex.chatroom.view.recommend.ChatRoomRecommendRoomDialog;
import com.evmebex.chatroom.widgets.SeatsLayout;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.core.chatroom.voice.ChatRoomService;
import app.core.chatroom.user.data.RoomUserManager;
import app.common.chatroom.adapter.decoration.SpaceItemDecoration;
import app.core.chatroom.room.jump.RoomJumpInfo;
import app.core.config.AppConfig;
import app.core.anim.AnimUtils;
import com.evmebex.android.allroomshow.AssembleGiftRecord;
import com.evmebex.android.allroomshow.MargueeGiftBean;
import com.evmebex.android.chatroom.WeddingEntity;
import com.evmebex.chatroom.cmd.bean.ChatRoomRankingBean;
import app.core.common.login.helper.LoginManager;
import shared.modules.storage.AccountStore;
import lib.common.config.ResourceConfig;
import lib.common.download.ResourceDownloader;
import lib.common.game.GameLauncher;
import base.core.image.utils.EmojiLoader;
import lib.common.room.api.ChatRoomUrls;
import lib.common.room.effect.RoomEffectsLoader;
import lib.common.room.game.play.engine.RoomGameManager;
import lib.common.room.manager.RankingCache;
import app.core.chatroom.manager.pull.RoomPullStrategy;
import lib.common.room.marquee.queue.MarqueeQueue;
import app.core.chatroom.presenter.ChatRoomPresenter;
import app.module.chatroom.helper.ApiRequestHelper;
import j.u.k.o.GiftRepository;
import lib.common.room.show.GiftShowManager;
import lib.common.room.util.ChatRoomMessageSender;
import app.module.chatroom.util.KeyboardHeightUtil;
import app.core.ui.keyboard.SoftKeyboardUtil;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.evmebex.base.net.model.BaseModel;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChangedTips;
import com.evmebex.reactnative.activity.ReactFloatActivityHelper;
import core.app.chatroom.gift.BannerQueue;
import core.game.room.play.manager.MiniGameManager;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.chatroom.entity.ChatRoomGameEntity;
import app.shared.chatroom.helper.media.MediaPlayerHelper;
import app.shared.chatroom.state.room.RoomStateManager;
import app.shared.chatroom.manager.RoomCacheManager;
import app.shared.chatroom.manager.SeatCacheManager;
import app.modules.chatroom.manager.AppointmentManager;
import app.shared.chatroom.manager.RoomParamsManager;
import app.shared.gift.image.ImageCacheHelper;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.gift.bean.GiftLevel;
import com.evmebex.chatroom.activity.BottomApplyListDialogFragment;
import com.evmebex.chatroom.bbox.TreasureBoxFragment;
import com.evmebex.chatroom.cmd.bean.ChatRoomCMDBannerBase;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.valrodex.android.game.sud.touchme.TouchMeModelFragment;
import app.core.chatroom.game.undercover.GameJoinState;
import app.core.chatroom.banner.BannerHandler;
import app.core.chatroom.banner.NobleBannerHandler;
import app.core.config.RoomConfig;
import app.core.network.NetworkUtils;
import app.ext.base.common.setting.NotificationSettings;
import android.graphics.Typeface;
import com.evmebex.android.events.EventTcpReconnect;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.relation.RelationRequestBean;
import com.evmebex.android.relation.RelationSeatLineBean;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import app.core.chatroom.broadcast.marquee.MarqueeManager;
import app.core.chatroom.relation.RelationManager;
import app.core.chatroom.seat.SeatLineLayer;
import org.greenrobot.eventbus.EventBus;
import com.evmebex.android.dld.BigFightCmd;
import com.evmebex.chatroom.activity.ChatRoomCloseActivity;
import com.evmebex.chatroom.cmd.bean.ChatRoomCloseReminderBean;
import com.evmebex.chatroom.entity.ChatRoomDecorates;
import app.extra.game.dld.data.BigFightDataManager;
import app.main.room.audio.AudioService;
import app.main.room.mvp.DialogCallback;
import app.main.room.util.DialogHelper;
import app.main.room.util.LoadingHelper;
import app.main.room.util.WakeLockManager;
import com.evmebex.android.gift.ActivityGiftBean;
import com.evmebex.android.lib.json.JSONObject;
import app.game.dld.assets.countdown.CountdownResources;
import app.common.chat.api.GiftApi;
import app.main.chat.mvp.ConfirmCallback;
import app.main.common.UserUtils;
import app.main.core.gift.panel.GiftPanelState;
import app.core.router.Navigator;
import app.main.route.RouteManager;
import android.content.ActivityNotFoundException;
import com.evmebex.android.boss.BossDownTime;
import com.evmebex.android.vip.VipLevelTipBean;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.member.notice.VipUpgradeChatRoomNotice;
import app.core.analytics.EventBuilder;
import app.core.chatroom.exit.RoomExitHelper;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.media.PlayerHelper;
import app.core.role.RoleConfigStore;
import app.core.service.PaymentService;
import app.core.service.ServiceLocator;
import app.extra.voice.engine.room.VoiceRoomManager;
import com.evmebex.android.chatroom.FirstrechargeBean;
import com.evmebex.android.chatroom.entity.BarriarBufEntity;
import com.evmebex.android.vip.VipPropNoticeBean;
import com.evmebex.android.vip.VipPropNoticeCmdBean;
import com.evmebex.member.notice.LimitedGiftNoticeDialog;
import com.evmebex.member.notice.PropNoticeDialog;
import core.app.chatroom.common.GameMenuManager;
import core.app.chatroom.track.state.RoomEntryFlags;
import core.app.stat.StatEvent;
import core.pay.FirstRechargeManager;
import com.evmebex.chatroom.dialog.ChatRoomPlayDialog;
import app.core.room.api.SeatApi;
import app.core.room.game.bomb.GameConfigManager;
import app.core.room.game.pk.ChatRoomConfigManager;
import app.core.room.helper.RoomOperationHelper;
import app.core.room.mvp.RoomOperationCallback;
import app.core.service.ChatSession;
import app.core.service.ServiceRegistry;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.RecyclerViewUtils;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.factory.data.bean.RoomHotWordsBean;
import com.evmebex.permission.PermissionChecker;
import shared.modules.base.effect.EffectManager;
import shared.modules.chatroom.game.sync.GameSyncManager;
import lib.core.feature.gift.manager.GiftManager;
import app.common.room.manager.ChatRoomPrefs;
import android.widget.AdapterView;
import com.bigkoo.pickerview.panel.DrawingPath;
import com.bigkoo.pickerview.panel.IndexPath;
import com.evmebex.android.boss.BossSeatSwitchBean;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonApplyList;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonAuth;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonEncrypt;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonExit;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonGameStatusBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonManagerInfoChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonNoticeChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSeatVisibleChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonZan;
import com.evmebex.android.cmd.CMD92223;
import com.evmebex.android.compare.CMD9035;
import com.evmebex.android.compare.CMD9517;
import com.evmebex.android.compare.CMD9518;
import com.evmebex.android.compare.CMD9520;
import com.evmebex.android.compare.FanstemMsg9129;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.android.teamfight.TeamFightBean;
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchQSCGBean;
import com.evmebex.chatroom.cmd.bean.ChatRoom4PlayHugSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentByeByeBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentDealBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomBossRequireBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomClockInBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomFMTopicBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomMarryTipsBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKEndBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameZanBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverPropBean;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.cmd.bean.SeatExtDataUpdateBean;
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean;
import com.evmebex.chatroom.entity.ChatRoomPlayGuessWordEntity;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmEndBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameWaitConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomRoomIDBean;
import app.core.room.popup.SeatMicPopup;
import com.evmebex.chatroom.widgets.SeatsLayoutRelation;
import app.core.base.net.ApiClient;
import com.evmebex.android.room.im.activity.RoomIMActivity;
import com.evmebex.chatroom.fragment.fans.RadioFansDialogFragment;

/**
 * Chat room screen. It serves as its own MVP view and as the listener for messages, emoticons,
 * panels, tracking and URL routing, so all of those callbacks land on this one object and share
 * its fields.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements
        ChatMessageManager.OnMessageListener,
        ChatMessageManager.OnMessageStateListener,
        ChatRoomPlayView,
        EmoticonsBinder.EmoticonsListener,
        ExpressionPagerAdapter.ItemClickListener,
        ExpressionPagerAdapter.ItemLongClickListener,
        ExpressionPagerAdapter.DeleteClickListener,
        ChatRoomExtraView,
        SubscribedItemOnClick,
        RoomEventListener,
        RoomPanelListener,
        UrlRouter,
        app.module.room.tools.listener.TrackEvent,
        j.u.k.j0.GiftAnimLayoutListener {

    public BannerCritView bannerCritView;
    public ImageView backgroundImage;
    public View headerView;
    public ImageButton toolsButton;
    public BannerNobleView bannerNobleView;
    public ImageView dimmerView;
    public View footerView;
    public CommonDialog commonDialog;
    public RoomAssembleMarqueeView marqueeView;
    public String backgroundUrl;
    public Button applySeatButton;
    public ViewStub hatFightStub;
    public ChatRoomCannotInFragment cannotInFragment;
    public ChatRoomGiftAnimLayout giftAnimLayout;
    public Map extraMap;
    public Button applySortButton;
    public View hatFightLayout;
    public boolean isDirectlyEnter;
    public FixedSeatViewCover seatCoverView;
    public long lastActionTime;
    public Button applyListButton;
    public HatFightView hatFightView;
    public MP4View mp4View;
    public boolean isTipShown;
    public EmoticonsBinder imHelper;
    public boolean hasMic;
    public ViewStub pendantsWebStub;
    public ViewGroup contentLayout;
    public View dividerView;
    public View pendantsLayout;
    public View inputContainer;
    public BigEmojiView bigEmojiView;
    public PendantsWebView pendantsWebView;
    public EditText inputEditText;
    public View contentView;
    public RelativeLayout pendantsContainer;
    public ViewStub approachStub;
    public EmojiTypeButton textEmojiButton;
    public HotWordsLayout hotWordsLayout;
    public ImageView vipIconLeft;
    public View approachLayout;
    public EmojiTypeButton bigEmojiTypeButton;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ImageView vipIconRight;
    public ApproachAnimView approachAnimView;
    public EmojiTypeButton gifEmojiButton;
    public ChatRoomMsgListAdapter2 msgListAdapter;
    public NobilityTagPendantView nobilityPendantView;
    public DisposableObserver countdownObserver;
    public ViewPager viewPager;
    public TextView nobilityText;
    public View bottomPanel;
    public NobilityTagView nobilityTagView;
    public ViewStub valentineStub;
    public RelativeLayout funnyGiftLayout;
    public RelativeLayout upSeatAnimalRl;
    public View valentineLayout;
    public RecyclerView msgRecyclerView;
    public TextView debugText;
    public ValentineView valentineView;
    public ImageButton chatButton;
    public BalanceEntity balanceEntity;
    public ChatRoomBottomToolsView bottomToolsView;
    public ImageButton emojiPanelButton;
    public BroadcastReceiver broadcastVipReceiver;
    public ImageButton giftButton;
    public CommonDialog tipDialog;
    public ParticleView particleView;
    public ViewStub noticeStub;
    public ImageButton micButton;
    /**
     * Dialogs and menus held through WeakReference can be collected while still referenced here,
     * so every get() must be checked for null before use.
     */
    public WeakReference<BigExpressionV2Dialog> bigExpressionDialogRef;
    public View noticeLayout;
    public TextView roomTitleText;
    public View rollingLayout;
    public TextView roomIdText;
    public ChatRoomRollingView chatRoomRollingView;
    public boolean isCollected;
    public boolean isPkStarted;
    public boolean isKeyboardShown;
    public ChatRoomPKStartBean pkStartBean;
    public RelativeLayout giftAnimalRootRl;
    public SeatClickListeners seatAdapter;
    public AtManager atManager;
    public ViewGroup.LayoutParams layoutParams;
    public TextView rdNumView;
    public BarrierBufView barrierBufView;
    public ViewStub relationSeatStub;
    public ImageButton shareButton;
    public GiftBufView giftBufView;
    public View relationSeatLayout;
    public ImageButton collectButton;
    public GamePendantsView gamePendantsView;
    public RelationUpSeatAnimationView relationUpSeatAnimationView;
    public BroadcastReceiver roomStateReceiver;
    public ImageButton moreButton;
    public GamePlayView numberBombView;
    public ViewStub numberBombStub;
    public ImageButton closeButton;
    public HitAnimView hitAnimView;
    public View numberBombLayout;
    public int gameState;
    public ImageButton minimizeButton;
    public Seat seat;
    public boolean isGiftBusy;
    public View micView;
    public boolean autoScrollEnabled = true;
    public BottomGameCommonlyDialog gameDialog;
    public CommonDarkListDialog darkListDialog;
    public Button subscribeButton;
    public long roomId;
    public ViewStub pkProgressStub;
    public AuctionSetDialogFragment auctionSetDialogFragment;
    public ImageView avatarImageView;
    public CRFollowPopupWindow followPopupWindow;
    public View pkProgressLayout;
    public AuctionTakenDialogFragment auctionTakenDialogFragment;
    public boolean enabledFlag;
    public TextView ownerNameText;
    public ChatRoomPkProgress chatRoomPkProgress;
    public boolean isMicOpen;
    public String roomName;
    public RainbowTextView rainbowNameText;
    public ChatRoomEntity chatRoomEntity;
    public RainbowTextView rainbowTitleText;
    public BadgeView messageBadge;
    public ViewStub pkStartStub;
    public ViewStub giftRocketStub;
    public boolean isRoomJoined;
    public ImageView funnyGiftIcon;
    public BadgeView toolsBadge;
    public View pkStartLayout;
    public View giftRocketLayout;
    public String roomCover;
    public ImageView funnyGiftButton;
    public ChatRoomPkStart chatRoomPkStart;
    public GiftNewRocketView newRocketView;
    public String ownerId;
    public Button applySeatQueueButton;
    public ViewStub pkStub;
    public GiftAllSeatView giftAllSeatView;
    public Button followButton;
    public ImageButton giftShortcutButton;
    public View pkLayout;
    public GiftAllAssembleView giftAllAssembleView;
    public String roomType;
    public Button upSeatButton;
    public ImageButton gameButton;
    public ChatRoomPk chatRoomPk;
    public GiftAllRoomNofityView giftAllRoomNofityView;
    public boolean isOwner;
    public Button downSeatButton;
    public ImageButton bigEmojiButton;
    public GiftAllScreenBrocastingView giftAllScreenBrocastingView;
    public boolean isAdmin;
    public TextView onlineCountText;
    public GiftBufView leftGiftBufView;
    public ViewStub dldStub;
    public ViewStub giftAllSeatStub;
    public RoomDanmuView roomDanmuView;
    public TextView hotValueText;
    public ImageButton lotteryButton;
    public View dldLayout;
    public View giftAllSeatLayout;
    public CmdBrocastView currentBrocastView;
    public TextView noticeText;
    public ImageButton redPacketButton;
    public DldView dldView;
    public View danmuLayout;
    public ComboEffectView comboEffectView;
    public TextView seatCountText;
    public ImageButton boxButton;
    public ImageView dldCoverImage;
    public TextView countdownText;
    public View comboLayout;
    public ImageView levelImage;
    public ImageButton rankButton;
    public ViewStub dldStartStub;
    public View giftNumLayout;
    public RelativeLayout surfaceContainer;
    public ImageView ownerAvatarImage;
    public GiftBufView rightGiftBufView;
    public View dldStartLayout;
    public ChatRoomNewGiftNumPopup numPopup;
    public MySurfaceView surfaceView;
    public ImageView roomTagImage;
    public Button favoriteButton;
    public View dldStartView;
    public boolean isInitialized = false;
    public boolean isFirstResume = true;
    /**
     * Steps the shown rd number by the message's value every 2 seconds, at most five times,
     * then shows the stored value and either moves on to the next target or stops.
     */
    @SuppressLint("HandlerLeak")
    public Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled; any other message is passed to the superclass and
            // otherwise ignored.
            if (msg.what == 0) {
                // obj must be a boxed Long. A null obj is dropped here, before the unboxing cast
                // below would throw.
                if (msg.obj == null) return;
                if (getRoomInfo() == null)
                    return;
                // arg1 picks the direction. The "two" state subtracts the step and the "one" state
                // adds it; any other state does nothing.
                int state = msg.arg1;
                long value = (Long) msg.obj;
                // A zero or negative step is dropped, so no further message is queued for it.
                if (value <= 0) return;
                // Room info is read again after the earlier check, and nothing below runs without
                // it.
                ChatRoomInfo currentRoom = getRoomInfo();
                if (null == currentRoom) return;
                if (state == getStateTwo(ChatRoomFragment.this)) {
                    // The stage counter is shared by both directions and allows five steps per run
                    // before the final branch is taken.
                    if (getStage(ChatRoomFragment.this) < 5) {
                        getAndIncrementStage(ChatRoomFragment.this);
                        // Example: a stored rd number of "120" with a step of 30 gives 90, which
                        // is shown and stored as "90".
                        long num = ValueOf.toLong(currentRoom.getChatRoomRdNum()) - value;
                        // A result of zero or below is neither shown nor stored, and no message is
                        // queued. Stepping ends here with the stage count left as it is.
                        if (num > 0L) {
                            rdNumView.setText(RdNumFormatter.format(num, Integer.valueOf(1)));
                            // The new value is written back as a string so the next step works
                            // from it rather than from the original number.
                            getRoomInfo().setChatRoomRdNum(ValueOf.toString(Long.valueOf(num)));
                            // Re-posts the same direction and step 2000 ms later. Each post leads
                            // to one more step until the stage reaches five.
                            Message message = getMsgHandler(ChatRoomFragment.this).obtainMessage();
                            message.what = 0;
                            message.arg1 = getStateTwo(ChatRoomFragment.this);
                            message.obj = value;
                            getMsgHandler(ChatRoomFragment.this).sendMessageDelayed(message, 2000L);
                        }
                    } else {
                        // Resetting the stage lets the next target start a fresh run of five
                        // steps.
                        setStage(ChatRoomFragment.this, 0);
                        rdNumView.setText(RdNumFormatter.format(ValueOf.toLong(currentRoom.getChatRoomRdNum()), Integer.valueOf(1)));
                        // A positive db value that differs from the current number starts another
                        // update toward it. Otherwise the timestamp map is cleared and every
                        // pending callback and message on the message handler is removed, which
                        // stops the chain.
                        if (getDbValue(ChatRoomFragment.this) > 0 && getDbValue(ChatRoomFragment.this) != ValueOf.toLong(currentRoom.getChatRoomRdNum())) {
                            updateRdNum(getDbValue(ChatRoomFragment.this));
                        } else {
                            getTimestampMap(ChatRoomFragment.this).clear();
                            getMsgHandler(ChatRoomFragment.this).removeCallbacksAndMessages(null);
                        }
                    }
                } else if (state == getStateOne(ChatRoomFragment.this)) {
                    if (getStage(ChatRoomFragment.this) < 5) {
                        getAndIncrementStage(ChatRoomFragment.this);
                        // Example: 90 plus a step of 30 gives 120. A sum that overflows a long
                        // wraps negative and fails the check below, so it is never shown.
                        long num = ValueOf.toLong(currentRoom.getChatRoomRdNum()) + value;
                        if (num > 0L) {
                            rdNumView.setText(RdNumFormatter.format(num, Integer.valueOf(1)));
                            getRoomInfo().setChatRoomRdNum(ValueOf.toString(Long.valueOf(num)));
                            Message message = getMsgHandler(ChatRoomFragment.this).obtainMessage();
                            message.what = 0;
                            message.arg1 = getStateOne(ChatRoomFragment.this);
                            message.obj = value;
                            getMsgHandler(ChatRoomFragment.this).sendMessageDelayed(message, 2000L);
                        }
                    } else {
                        setStage(ChatRoomFragment.this, 0);
                        rdNumView.setText(RdNumFormatter.format(ValueOf.toLong(currentRoom.getChatRoomRdNum()), Integer.valueOf(1)));
                        if (getDbValue(ChatRoomFragment.this) > 0 && getDbValue(ChatRoomFragment.this) != ValueOf.toLong(currentRoom.getChatRoomRdNum())) {
                            updateRdNum(getDbValue(ChatRoomFragment.this));
                        } else {
                            getTimestampMap(ChatRoomFragment.this).clear();
                            getMsgHandler(ChatRoomFragment.this).removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
        }
    };
    public int modeNone = 0;
    public int addRdMode = 1;
    public int modeSecond = 2;
    /**
     * ConcurrentHashMap rejects null keys and values, so entries need both a room value and a key
     * before they are put.
     */
    public ConcurrentHashMap<Long, Long> pendingRdNums = new ConcurrentHashMap<>();
    /**
     * When run, this only shows the loading image. Cancelling it before it runs is the only thing
     * that keeps the image hidden.
     */
    public Runnable joinTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("whereFrom=====join 接口超过300ms 展示loading ，否则不展示=================");
            showLoadingImage();
        }
    };
    public int counter = 0;
    public boolean dataReady = true;
    public WeakReference<TopicEditDialog> topicEditDialogRef = null;
    public RoomPullStrategy animHolder = null;
    public RoomMessageHelper messageHelper = null;
    public ScrollableLinearLayoutManager layoutManager = null;
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueDialogRef = null;
    public String currentRoomId = "";
    public boolean isLeaving = false;
    /**
     * Stays "0" until updateRoomMasterInfo finds an owner with a non-null id.
     */
    public String anchorUserId = "0";
    public boolean isCountingDown = true;
    public WeakReference<SwitchGameModeLoadingDialog> switchGameModeDialogRef = null;
    public BroadcastReceiver actionReceiver;
    public BroadcastReceiver actionReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action or an empty action are ignored.
            if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            // Switching on a null String throws NullPointerException, so this check has to stay
            // ahead of the switch.
            if (action == null) {
                return;
            }
            switch (action) {
                case "floating_chatroom":
                    onFloatingChatRoom();
                    break;
                // Only handled when a "userId" extra is present. When DoubleClickCheck reports a
                // double click for a 1000 ms window, the request is skipped.
                case "ACTION_USERCARD":
                    if (intent.hasExtra("userId")) {
                        if (DoubleClickCheck.isDoubleClick(1000L)) {
                            break;
                        }
                        String userId = intent.getStringExtra("userId");
                        // Empty or null-string user ids are dropped before any message is sent.
                        if (StringUtils.isEmptyOrNullStr(userId)) {
                            break;
                        }
                        sendRoomMessage(userId);
                    }
                    break;
                // The card arrives as a ChatRoomDialogMsg parcel under "usercard". Its user id is
                // passed on without the emptiness check used for ACTION_USERCARD.
                case "RNUserCard":
                    if (intent.hasExtra("usercard")) {
                        ChatRoomDialogMsg message = (ChatRoomDialogMsg) intent.getParcelableExtra("usercard");
                        if (message != null) {
                            sendRoomMessage(message.getUserId());
                        }
                    }
                    break;
                // Cancel and set share one call and differ only in the flag: false for cancel,
                // true for set.
                case "CHATROOM_CANNER_SUCCESS":
                    invokeLc(ChatRoomFragment.this, false);
                    break;
                case "CHATROOM_SET_SUCCESS":
                    invokeLc(ChatRoomFragment.this, true);
                    break;
                // The keyboard flag is set even when no bean is attached. The bean is stored only
                // when the "ChatRoomPKStartBean" extra exists.
                case "CHATROOM_PK_START":
                    setKeyboardVisible(ChatRoomFragment.this, true);
                    if (intent.hasExtra("ChatRoomPKStartBean")) {
                        setPkStartBean(ChatRoomFragment.this, (ChatRoomPKStartBean) intent.getParcelableExtra("ChatRoomPKStartBean"));
                        setKeyboardVisible(ChatRoomFragment.this, true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public WeakReference<GiftCombineFragment> combineFragmentRef = null;
    public WeakReference<GiftViewDialog> giftViewDialogRef = null;
    public WeakReference<GiftDoubleClickDialog> doubleClickDialogRef = null;
    public String cachedText = "";
    public CommonDialog confirmDialog = null;
    public BottomMenuManager.MenuListener gameMenuListener = new BottomMenuManager.MenuListener() {
        @Override
        public void onGameRedPointChanged(String gameId) {
            // The tools view may not exist yet when the callback fires, and in that case the
            // refresh is skipped.
            if (null != bottomToolsView) {
                bottomToolsView.refreshGameRedPoint();
            }
        }

        @Override
        public void onMenuListLoaded(BottomMenuList menuList, List gameInfo) {
            // The default handling is used unchanged, so this listener adds nothing of its own on
            // menu load.
            BottomMenuListenerDefaults.onMenuListLoaded(this, menuList, gameInfo);
        }

        @Override
        public void onGameGuideCheck() {
            // The guide check runs inside an RxUtils.io task, and all the preference reads and
            // writes happen within it.
            RxUtils.io(null, new RxUtils.RxSimpleTask() {
                @Override
                public void onNext(Object o) {
                    BottomMenuEntity menuEntity = BottomMenuManager.getInstance().getGameMenuEntity();
                    // Without a game menu entry carrying game info, neither the guide nor the red
                    // point is touched.
                    if (null != menuEntity && null != menuEntity.getGameInfoEntity()) {
                        GameInfoEntity gameInfo = menuEntity.getGameInfoEntity();
                        String tip = gameInfo.getTip();
                        // The current game id is written under "game_guide_isNew" and then read
                        // straight back, so newGameId always matches the menu's game id.
                        SPHelper.write("game_guide_isNew", gameInfo.getGame_id());
                        String newGameId = SPHelper.readString("game_guide_isNew");
                        String oldGameId = SPHelper.readString("game_guide_new");
                        // The guide shows when that id is non-empty and "game_guide_new" is empty
                        // or different. Nothing in this class writes "game_guide_new", so the
                        // guide keeps showing until something else stores it.
                        if (!StringUtils.isEmptyOrNullStr(newGameId) && (StringUtils.isEmptyOrNullStr(oldGameId) || (!newGameId.equals(oldGameId)))) {
                            SudGameGuideView gameGuideView = SudGameGuideView.newInstance(newGameId, tip);
                            // Shown on whatever activity is on top at that moment, under the tag
                            // "SudGameGuideView".
                            gameGuideView.show(AppManager.getAppManager().topActivity(), "SudGameGuideView");
                        }
                        if (null != bottomToolsView) {
                            bottomToolsView.refreshGameRedPoint();
                        }
                    }
                }
            });
        }
    };
    public WeakReference<DearGiftDialogView> dearGiftDialogRef = null;
    public FansteamInfoBean fansteamInfo = null;
    public WeakReference<BumperInviteDialog> bumperInviteDialogRef = null;
    public WeakReference<ChatRoomBottomToolsMenu> toolsMenuRef = null;
    public WeakReference<ChatRoomBottomGamesMenu> bottomGamesMenuRef = null;
    public DispatchTouchHelper dispatchTouchHelper = null;
    public PKDecoratesDialogFragment pkDecoratesDialogFragment = null;
    public int pkMode = 0;
    public List<GiftEntity> giftEntities = null;
    public boolean inputShowing;
    public RelativeLayout contentLayout2;
    public RecyclerView recyclerView;
    public TextView tipTextView;
    public ChatRoomBottomToolsView bottomToolsView2;
    public ImageButton closeButton2;
    public boolean pkStarted;
    public GamePlayView gamePlayView;
    public CRFollowPopupWindow followPopup;
    public ChatRoomPkProgress pkProgress;
    public RainbowTextView rainbowTextView;
    public ChatRoomEntity roomEntity;
    public RainbowTextView rainbowTextView2;
    public ImageView tipImageView;
    public Button actionButton;
    public ImageButton menuButton;
    public View rootView;
    public ImageView badgeImage;
    public ImageView avatarImage2;
    public DldStartView dldStartView2;
    public String currentUrl = "";
    public String pendantUrl = "";
    public DispatchTouchHelper touchHelper = null;

    /**
     * Big-fight (dld) game callbacks: update, stop and start.
     */
    public final BigFightListener bigFightListener = new BigFightListener() {
        private void hideDldStartView() {
            RelativeLayout dldStartLayout = ChatRoomFragment.this.dldStartView2;
            if (dldStartLayout != null) {
                dldStartLayout.setVisibility(View.GONE);
                ChatRoomFragment.this.dldStartView2.destroyView();
            }
        }

        @Override
        public void onUpdate(BigFightBean.BigFight data) {
            ChatRoomFragment.dispatchDldUpdate(ChatRoomFragment.this);
            RelativeLayout dldLayout = ChatRoomFragment.this.dldView;
            if (dldLayout != null) {
                if (dldLayout.getVisibility() == View.GONE) {
                    ChatRoomFragment.this.dldView.setVisibility(View.VISIBLE);
                    ChatRoomFragment.callUpdatePkLayout(ChatRoomFragment.this);
                }
                ChatRoomFragment fragment = ChatRoomFragment.this;
                fragment.dldView.updateBigFightData(fragment.roomId, data);
                if (data != null && data.getSpike() != null) {
                    ChatRoomFragment fragment1 = ChatRoomFragment.this;
                    fragment1.dldView.streakAlertView(fragment1.roomId, data);
                }
            }
        }

        @Override
        public void onStop(BigFightBean.BigFight data) {
            LogUtils.e("dld====\u5927\u4e71\u6597\u5f00\u59cb stop=====>");
            ChatRoomFragment.dispatchDldStop(ChatRoomFragment.this);
            if (data != null) {
                BigFightRankHolder.getInstance().setOverRank(data.getOver_rank());
            }
        }

        @Override
        public void onStart(BigFightBean.BigFight data) {
            ChatRoomFragment.dispatchDldStart(ChatRoomFragment.this);
            BigFightRankHolder.getInstance().setOverRank(null);
            RelativeLayout dldStartLayout = ChatRoomFragment.this.dldStartView2;
            if (dldStartLayout != null && dldStartLayout.getVisibility() == View.GONE) {
                ChatRoomFragment.this.dldStartView2.setVisibility(View.VISIBLE);
                ChatRoomFragment fragment = ChatRoomFragment.this;
                fragment.dldStartView2.initData(fragment.roomId, data);
                ChatRoomFragment.this.dldStartView2.setAnimationStop(() -> hideDldStartView());
            }
        }
    };
    public BossTimeOutDialogTip bossTimeOutDialogTip = null;

    public static Handler getHandler(ChatRoomFragment fragment) {
        return fragment.uiHandler;
    }

    private void onSyncResult(SyncResult result) {
        if (result != null) {
            result.getTitleSeatDisplayNum();
            result.getTitleSeatNum();
            inputText = result.getPendantUrl();
            result.getToastGift();
            updatePendant();
            if (!ChatRoomManager.getInstance().isLiteMode()) {
                SyncResult.Valentine valentine = result.getValentine();
                if (valentine != null) {
                    initValentineView();
                    RelativeLayout valentineLayout = valentineView;
                    if (valentineLayout != null) {
                        valentineLayout.setVisibility(View.VISIBLE);
                        if (ChatRoomManager.getInstance().getRoomMode() == 12) {
                            valentineView.showValentineView2(valentine);
                        } else {
                            valentineView.showValentineView1(valentine);
                        }
                    }
                } else {
                    RelativeLayout valentineLayout = valentineView;
                    if (valentineLayout != null) {
                        valentineLayout.setVisibility(View.GONE);
                        valentineView.hiddenValentineView();
                    }
                }
            } else {
                ValentineView view = valentineView;
                if (view != null) {
                    view.hiddenValentineView();
                    valentineView.setVisibility(View.GONE);
                }
            }
        } else {
            ValentineView view = valentineView;
            if (view != null) {
                view.hiddenValentineView();
                valentineView.setVisibility(View.GONE);
            }
        }
    }

    private void sendSeatEnter(BundleData param, Boolean type) {
        Seat seat = (Seat) param.get("seat");
        if (seat != null && !StringUtils.isEmptyOrNullStr(seat.getId())
                && ChatRoomManager.getInstance().isRoomHost(UserSession.getUserId())) {
            (extraMap = new HashMap<>()).put("room_id", roomEntity.getId());
            extraMap.put("seat_id", seat.getId());
            presenter.reportSeatEnter(JSON.toJSONString(extraMap));
        }
    }

    private void clickActionButton() {
        Button button = this.actionButton;
        if (button != null) {
            onViewClick(button);
        } else {
            onActionClick();
        }
    }

    public static void callHandleIntent(ChatRoomFragment fragment, Intent intent) {
        fragment.handleIntent(intent);
    }

    private void showPkProgress(RoomPKInfo info) {
        RelativeLayout progressLayout = this.pkProgress;
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            updatePkLayout();
            this.pkProgress.initData(info);
        }
    }

    public static void callRefreshSeats(ChatRoomFragment fragment) {
        fragment.refreshSeats();
    }

    @SensorsDataInstrumented
    private void onDialogConfirmClick(Callback2 callback, View view) {
        if (callback != null) {
            callback.onComplete2();
        }
        CommonDialog dialog = commonDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startRoomTask() {
        RoomTaskManager.getInstance().start(roomId);
    }

    private void applyRoomDecorates(ChatRoomInfo info) {
        applyDecorates(info.getRoomDecorates());
    }

    public static MvpPresenter getPresenter(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    private void updatePkProgress(boolean init, RoomPKInfo info, Progress progress) {
        RelativeLayout progressLayout = this.pkProgress;
        if (progressLayout != null) {
            if (progressLayout.getVisibility() != View.VISIBLE) {
                this.pkProgress.setVisibility(View.VISIBLE);
            }
            if (init) {
                updatePkLayout();
                this.pkProgress.initData(info);
            }
            this.pkProgress.updateProgress(progress);
        }
    }

    public static MvpPresenter presenterOf(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    @SensorsDataInstrumented
    private void onDialogCancelClick(View view) {
        CommonDialog dialog = commonDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void refreshExpressions() {
        ExpressionPagerAdapter.getInstance().requestRefresh(true, roomId);
    }

    public static void callRefreshTopView(ChatRoomFragment fragment) {
        fragment.refreshTopView();
    }

    private void scrollRecyclerTo(int position) {
        RecyclerView view = recyclerView;
        if (view != null) {
            view.scrollToPosition(position);
        }
    }

    public static ImageView getBadgeImage(ChatRoomFragment fragment) {
        return fragment.badgeImage;
    }

    public static void callUpdatePkLayout(ChatRoomFragment fragment) {
        fragment.updatePkLayout();
    }

    private void notifyMsgListChanged() {
        RecyclerView.Adapter adapter = msgListAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static RelativeLayout getContentLayout(ChatRoomFragment fragment) {
        return (RelativeLayout) fragment.contentLayout;
    }

    private void emitParticle(ParticleItem item) {
        particleView.emitter(bottomToolsView2.getNew_ibGift(), item);
    }

    public static void callOnFollowStateChanged(ChatRoomFragment fragment, Boolean followed) {
        fragment.onFollowStateChanged(followed);
    }

    private void hideCornerImages() {
        ImageView avatarImage = this.avatarImage2;
        if (avatarImage != null) {
            avatarImage.setVisibility(View.GONE);
        }
        ImageView view = avatarImageView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void refreshChatAdapter() {
        dataReady = true;
        SeatClickListeners adapter = seatAdapter;
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    public static void callOpenFloatRnView(ChatRoomFragment fragment, String url) {
        fragment.openFloatRnView(url);
    }

    private void onRoomTitleChanged(String title) {
        refreshRoomTitle();
    }

    public static long callGetOwnerUid(ChatRoomFragment fragment) {
        return fragment.getOwnerUid();
    }

    public static void callRefreshRoomState(ChatRoomFragment fragment) {
        fragment.refreshRoomState();
    }

    /**
     * Opens the current url: float RN views, in-app scheme links or a web dialog.
     */
    private void openCurrentUrl() {
        try {
            if (!currentUrl.startsWith("exampleapp://globalFloatRNView") && !currentUrl.startsWith("exampleapp://floatRNView")) {
                if (currentUrl.startsWith("exampleapp://")) {
                    ChatRoomNavigator router = AppManager2.getInstance().getRouter();
                    if (router != null) {
                        router.openUrl(getContext(), currentUrl, "", null);
                    }
                } else {
                    WebViewDialogFragment.newInstance(currentUrl).show(getChildFragmentManager(), currentUrl);
                }
            } else {
                openFloatRnView(currentUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onOtherPlatformJoinClick(ChatRoomOtherPlatformJoinIn joinIn, View view) {
        RoomDialogs.dismissAll();
        switchRoom(joinIn.getCurrentRoomID());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void callHideLoading(ChatRoomFragment fragment) {
        fragment.hideLoading();
    }

    public static CommonDarkListDialog getDarkListDialog(ChatRoomFragment fragment) {
        return fragment.darkListDialog;
    }

    public void dismissFollowPopup() {
        if (isAlived()) {
            PopupWindow popup = this.followPopup;
            if (popup != null) {
                popup.dismiss();
            }
        }
    }

    private void applyImageView(ImageView imageView, Object obj) {
        if (imageView != null) {
            clearImageView(imageView);
        }
    }

    public static CommonDarkListDialog setDarkListDialog(ChatRoomFragment fragment, CommonDarkListDialog dialog) {
        fragment.darkListDialog = dialog;
        return dialog;
    }

    public static String getCachedText(ChatRoomFragment fragment) {
        return fragment.cachedText;
    }

    private void performCloseClick() {
        closeButton2.performClick();
    }

    private void showFollowPopup(SeatView2 seatView) {
        this.followPopup = new CRFollowPopupWindow(getContext());
        if (isAlived()) {
            CRFollowPopupWindow popup = this.followPopup;
            if (popup != null) {
                popup.showAvatar(seatView.getAvatar());
                ChatRoomManager.getInstance().setFollowTip("");
                UIHandler.get().postDelayed(() -> dismissFollowPopup(), 5000L);
            }
        }
    }

    public static boolean setPkStarted(ChatRoomFragment fragment, boolean started) {
        fragment.pkStarted = started;
        return started;
    }

    private void onHideInput(Object obj) {
        hideInputPanel();
    }

    public static ChatRoomPKStartBean setPkStartBean(ChatRoomFragment fragment, ChatRoomPKStartBean bean) {
        fragment.pkStartBean = bean;
        return bean;
    }

    private void enableListScroll() {
        RecyclerView view = recyclerView;
        if (view != null && view.getLayoutManager() != null
                && recyclerView.getLayoutManager() instanceof ScrollableLinearLayoutManager) {
            hideNewMessageTip();
            ((ScrollableLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(true);
        }
    }

    private void showRelationEnter(RelationEnterBean bean, VipResource resource) {
        if (resource != null && !StringUtils.isEmptyOrNullStr(resource.getContent())) {
            try {
                JCTX effect = GSON.create().callbackInUI().data(resource.getContent()).getSync(JCTX.class);
                if (effect == null) {
                    return;
                }
                effect.setStyle(999);
                ChatRoomIntoOutBean intoOutBean = new ChatRoomIntoOutBean();
                intoOutBean.setRoomId(bean.getRoom_id());
                intoOutBean.setRelationEnterBean(bean);
                intoOutBean.setJinChangTeXiao(effect);
                onIntoOut(intoOutBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callUpdateGiftBusy(ChatRoomFragment fragment, boolean flag) {
        fragment.updateGiftBusy(flag);
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // 4 == EditorInfo.IME_ACTION_SEND
        if (actionId == 4) {
            sendChatMessage();
            resetKeyboard();
            return true;
        }
        return false;
    }

    public static void callRefreshBalance(ChatRoomFragment fragment) {
        fragment.refreshBalance();
    }

    private void showGouliangPayDialog(String useWhere) {
        PayHelper payHelper = AppManager2.getInstance().getPayHelper();
        if (payHelper != null) {
            Context context = AppMaster.getInstance().getAppContext();
            BalanceEntity entity = balanceEntity;
            payHelper.showPayDialog(context, entity == null ? 0L : entity.getGou_liang_num(), 0L, 2, useWhere);
        }
    }

    private void scrollMessagesTo(int position) {
        RecyclerView view = recyclerView;
        if (view != null) {
            view.scrollToPosition(position);
        }
    }

    public static WeakReference getDoubleClickDialogRef(ChatRoomFragment fragment) {
        return fragment.doubleClickDialogRef;
    }

    @SensorsDataInstrumented
    private void onTipDismissClick(View view) {
        TextView tipView = tipTextView;
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        TextView rainbowView = this.rainbowTextView2;
        if (rainbowView != null) {
            rainbowView.setVisibility(View.GONE);
        }
        ImageView tipImage = this.tipImageView;
        if (tipImage != null) {
            tipImage.setVisibility(View.GONE);
        }
        DispatchTouchHelper helper = this.touchHelper;
        if (helper != null) {
            helper.resetTouch();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static WeakReference setDoubleClickDialogRef(ChatRoomFragment fragment, WeakReference dialogRef) {
        fragment.doubleClickDialogRef = dialogRef;
        return dialogRef;
    }

    private void handleCloseScreen(CloseScreenBean bean) {
        onCloseScreen(bean);
    }

    private void sendNoticeMessage(String text, UserInfoBean bean) {
        long currentRoomId = ChatRoomManager.getInstance().getRoomId();
        if (currentRoomId <= 0L) {
            return;
        }
        try {
            Map map = new HashMap<>(9);
            map.put("ut", UserSession.getToken());
            map.put("gouhao", UserSession.getGouhao());
            map.put("username", UserSession.getUserName());
            map.put("cr_s_role", ChatRoomManager.getInstance().getSelfRole());
            map.put("roomId", currentRoomId);
            if (bean != null) {
                map.put("vip_level", bean.getVipLevel());
                map.put("vip_status", bean.getVipStatus());
                map.put("vip_icon", bean.getVipIcon());
                map.put("vip_frame", bean.getVipFrame());
            }
            String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(),
                    ValueOf.toString(Long.valueOf(currentRoomId)));
            String ext = new GsonBuilder().create().toJson(map);
            presenter.sendMessage(conversationId, text, ext, 2, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callSendGift(ChatRoomFragment fragment, long[] giftIds, long giftNum, int unlock, boolean isNewParams,
            long rd, String rdNum, int giftCount) {
        fragment.sendGift(giftIds, giftNum, unlock, isNewParams, rd, rdNum, giftCount);
    }

    private void showContentLayout() {
        RelativeLayout layout = contentLayout2;
        if (layout != null && layout.getVisibility() == View.GONE) {
            contentLayout2.setVisibility(View.VISIBLE);
        }
    }

    public static ConcurrentHashMap getPendingRdNums(ChatRoomFragment fragment) {
        return fragment.pendingRdNums;
    }

    /**
     * Sends a chat text; with the speaker on it goes out as a speaker message instead.
     */
    @Override
    public void sendChatMessage(boolean useSpeaker, String text, int textType, UserInfoBean bean) {
        AtManager manager = this.atManager;
        List atList = manager != null ? manager.getAtUsers() : null;
        AbsChatRoomKeyBoardWidgets widgets = keyBoardWidgets;
        if (widgets != null && widgets.isSpeakerOn() && useSpeaker) {
            MvpPresenter currentPresenter = presenter;
            if (currentPresenter != null) {
                ((ChatRoomBasePresenter) currentPresenter).sendSpeakerMessage(text, ChatRoomManager.getInstance().getRoomId(), atList);
            }
        } else {
            Map map = new HashMap<>(11);
            map.put("ut", UserSession.getToken());
            map.put("gouhao", UserSession.getGouhao());
            map.put("user_id", UserSession.getUserId());
            map.put("avatar", UserSession.getAvatar());
            map.put("username", UserSession.getUserName());
            map.put("cr_s_role", ChatRoomManager.getInstance().getSelfRole());
            map.put("roomId", ChatRoomManager.getInstance().getRoomId());
            if (bean != null) {
                map.put("vip_level", bean.getVipLevel());
                map.put("vip_status", bean.getVipStatus());
                map.put("vip_icon", bean.getVipIcon());
                map.put("vip_frame", bean.getVipFrame());
            }
            if (ReplyManager.getInstance().hasReply()) {
                Map<String, String> replyMap = ReplyManager.getInstance().getReplyInfo();
                if (replyMap != null) {
                    map.put("reply", replyMap);
                }
            }
            try {
                String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(),
                        "" + getChatRoomInfo().getRoom().getId());
                String ext = new GsonBuilder().create().toJson(map);
                MvpPresenter currentPresenter = presenter;
                if (currentPresenter != null) {
                    ((ChatRoomBasePresenter) currentPresenter).sendMessage(conversationId, text, ext, 1, textType, atList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void callSendGiftToUser(ChatRoomFragment fragment, long[] giftIds, long giftNum, long toUid, int giftCount,
            boolean isNewParams, boolean payChannel, long rd, String rdNum) {
        fragment.sendGiftToUser(giftIds, giftNum, toUid, giftCount, isNewParams, payChannel, rd, rdNum);
    }

    private boolean onListTouch(View view, MotionEvent event) {
        if (!inputShowing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hideInputPanel();
        }
        return false;
    }

    public static void callShowTip(ChatRoomFragment fragment, String tip) {
        fragment.showTip(tip);
    }
    public TextView tipsView;
    public ComboCoverLayer comboCoverLayer;
    public ViewStub gamePlayStub;
    public Seat currentSeat;
    public BottomGameCommonlyDialog leaveRoomDialog;
    public CommonDarkListDialog roomListDialog;
    public AuctionTakenDialogFragment auctionDialog;
    public String fromWhere;
    public ImageButton micButton3;
    public GiftAllRoomNofityView giftNotifyView;
    public ViewStub statusStub;
    public RoomDanmuView danmuView;
    public ImageButton micButton2;
    public ImageView roomBg;
    /**
     * Join progress is compared against stateJoining and stateJoined. The starting value 0 matches
     * neither, so it reads as "not joining yet". These are instance fields, not constants, so they
     * can be changed per instance.
     */
    public int joinState = 0;
    public int stateJoining = 1;
    public int stateJoined = 2;
    /**
     * Kept as a field so the same instance can be posted and later removed before it runs. Showing
     * the loading view then depends only on whether it was removed in time.
     */
    public Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("whereFrom=====join \u63a5\u53e3\u8d85\u8fc7300ms \u5c55\u793aloading \uff0c\u5426\u5219\u4e0d\u5c55\u793a=================");
            ChatRoomFragment.this.showLoadingView();
        }
    };
    public int unreadCount = 0;
    /**
     * Weak references keep this fragment from holding the combine fragment or gift dialog alive.
     * Every use must check get() for null, since the referent can be collected at any time.
     */
    public WeakReference<GiftCombineFragment> giftCombineFragmentRef = null;
    public List<GiftEntity> giftList = null;

    /**
     * ensureComboLayer may still leave the layer null, and a seat position may have no combo view;
     * both cases are no-ops. The layer is attached to the seat adapter before the view receives
     * the gift data.
     */
    private void showSeatCombo(int position, ChatRoomReceiveGiftBean bean) {
        ensureComboLayer();
        ComboCoverLayer layer = comboCoverLayer;
        if (layer != null) {
            SeatsComboCoverAnimView view = (SeatsComboCoverAnimView) layer.findComboView(position);
            if (view != null) {
                comboCoverLayer.attach(seatAdapter);
                view.updateGiftComboData(bean);
            }
        }
    }

    private void sendUserInfoMessage(UserInfoBean bean) {
        // Capacity 11 matches the seven fixed keys plus the four VIP keys.
        Map<String, Object> map = new HashMap<>(11);
        map.put("ut", UserSession.getToken());
        map.put("gouhao", UserSession.getGouhao());
        map.put("user_id", UserSession.getUserId());
        map.put("avatar", UserSession.getAvatar());
        map.put("username", UserSession.getUserName());
        map.put("cr_s_role", ChatRoomManager.getInstance().getRole());
        map.put("roomId", ChatRoomManager.getInstance().getRoomId());
        // VIP fields are sent only when a user bean is given; otherwise the payload carries just
        // the session and room fields.
        if (bean != null) {
            map.put("vip_level", bean.getVipLevel());
            map.put("vip_status", bean.getVipStatus());
            map.put("vip_icon", bean.getVipIcon());
            map.put("vip_frame", bean.getVipFrame());
        }
        String sessionId = ImSession.getInstance().getSessionId();
        // Nothing is sent without an IM session id. Any failure while building the conversation id
        // or the JSON is printed and the message is dropped.
        if (!StringUtils.isEmptyOrNullStr(sessionId)) {
            try {
                // The conversation id uses the room id from the current room info, while the
                // payload's "roomId" comes from ChatRoomManager.
                String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(), "" + getRoomInfo().getRoom().getId());
                String json = new GsonBuilder().create().toJson(map);
                MvpPresenter current = presenter;
                if (current != null) {
                    ((ChatRoomBasePresenter) current).sendRoomMessage(conversationId, sessionId, json, 4, 0, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void accessRefreshRoomView(ChatRoomFragment fragment) {
        fragment.refreshRoomView();
    }

    // A click on an avatar in the message list mentions its sender
    private boolean onMsgAvatarLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.civAvatar) {
            List data = adapter.getData();
            if (data != null && position < data.size()) {
                ChatRoomListMsgBean bean = (ChatRoomListMsgBean) data.get(position);
                int itemType = bean.getItemType();
                String userId = null;
                String userName;
                // Each branch assigns userName before leaving the labelled block, so it is
                // definitely set afterwards. Item types other than 2, 6, 7, 8 and 12 end with no
                // user and no mention.
                resolve: {
                    if (itemType != 2) {
                        if (itemType == 12) {
                            ChatRoomReceiveGiftBean chatRoomGiftsBean = bean.getChatRoomGiftsBean();
                            if (chatRoomGiftsBean != null) {
                                // The numeric sender id is boxed and turned into text, so a sender
                                // id of 42 becomes "42".
                                userId = ValueOf.toString(Long.valueOf(chatRoomGiftsBean.getSender_id()));
                                // Type 12 passes the sender name through ValueOf.toString, while
                                // type 6 uses the raw name.
                                userName = ValueOf.toString(chatRoomGiftsBean.getSender_name());
                                break resolve;
                            }
                            userName = null;
                            break resolve;
                        }
                        if (itemType == 6) {
                            ChatRoomReceiveGiftBean chatRoomGiftsBean = bean.getChatRoomGiftsBean();
                            if (chatRoomGiftsBean != null) {
                                userId = ValueOf.toString(Long.valueOf(chatRoomGiftsBean.getSender_id()));
                                userName = chatRoomGiftsBean.getSender_name();
                                break resolve;
                            }
                            userName = null;
                            break resolve;
                        }
                        if (itemType == 7) {
                            MatchUserSelectInfo matchUserSelectInfo = bean.getMatchUserSelectInfo();
                            if (matchUserSelectInfo != null) {
                                userId = matchUserSelectInfo.getPublishedUserId();
                                userName = matchUserSelectInfo.getPublishedUserName();
                                break resolve;
                            }
                            userName = null;
                            break resolve;
                        }
                        if (itemType != 8) {
                            userName = null;
                            break resolve;
                        }
                    }
                    // Item types 2 and 8 are plain chat messages; hidden nobles are not mentioned
                    ChatRoomMsgBean chatRoomMsgBean = bean.getChatRoomMsgBean();
                    if (chatRoomMsgBean != null && (chatRoomMsgBean.getNobilityInfo() == null
                            || chatRoomMsgBean.getNobilityInfo().isRoomVisible())) {
                        userId = ValueOf.toString(Integer.valueOf(chatRoomMsgBean.getUserId()));
                        userName = chatRoomMsgBean.getUserName();
                    } else {
                        userName = null;
                    }
                }
                // Both the id and the name must be non-empty before a mention is inserted.
                if (atManager != null && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(userName)) {
                    if (UserSession.isMe(userId)) {
                        return false;
                    }
                    atManager.insertAtUser(userId, userName);
                    return true;
                }
            }
        }
        return false;
    }

    public static void accessShowGiftNotice(ChatRoomFragment fragment, GiftShowInfo info) {
        fragment.showGiftNotice(info);
    }

    private void onHatFight(HatFightBean bean) {
        showHatFight(bean);
    }

    /**
     * dismissAllowingStateLoss lets this run after the host has saved its state without throwing.
     */
    private void dismissAuctionDialog(Object event) {
        DialogFragment dialog = auctionDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static void accessStartGame(ChatRoomFragment fragment, GameInfoEntity entity) {
        fragment.startGame(entity);
    }

    @SensorsDataInstrumented
    private void onMenuViewClick(View view) {
        onMenuClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static ChatRoomBasePresenter getPresenterOf(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    /**
     * The hit animation plays even when no gift dialog is open. An open dialog gets the new hit
     * info before refreshView, so the refresh shows the updated data.
     */
    private void onHitAnim(CMD9037 cmd) {
        HitAnimView hitView = this.hitAnimView;
        if (hitView != null) {
            hitView.showDaJiangHitAniView(cmd);
        }
        WeakReference<GiftViewDialog> dialogRef = this.giftViewDialogRef;
        if (dialogRef != null && dialogRef.get() != null) {
            this.giftViewDialogRef.get().updateHitInfo(cmd);
            this.giftViewDialogRef.get().refreshView();
        }
    }

    @SensorsDataInstrumented
    private void onNoticeViewClick(View view) {
        onNoticeClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static TextView accessTipsView(ChatRoomFragment fragment) {
        return fragment.tipsView;
    }

    public static void accessHideGiftPanel(ChatRoomFragment fragment) {
        fragment.hideGiftPanel();
    }

    /**
     * Acts only when the request succeeded and the fragment is neither being removed nor hidden.
     * All three mic buttons get the mute icon and the "mute" tag, so the tag and the icon stay in
     * step wherever the buttons are read.
     */
    private void onMuteResult(Seat seat, InfoCaller caller) {
        if (!isRemoving() && !isHidden() && caller.getErrorCode() == 0) {
            ChatRoomBottomToolsView toolsView = bottomToolsView;
            if (toolsView != null) {
                toolsView.btnMicVisible(0, false);
            }
            muteLocalAudio();
            ImageButton button = micButton;
            if (button != null) {
                button.setImageResource(R.drawable.icon_chat_room_voice_mute);
                micButton.setTag("mute");
            }
            ImageButton button2 = this.micButton2;
            if (button2 != null) {
                button2.setImageResource(R.drawable.icon_chat_room_voice_mute);
                this.micButton2.setTag("mute");
            }
            ImageButton button3 = this.micButton3;
            if (button3 != null) {
                button3.setImageResource(R.drawable.icon_chat_room_voice_mute);
                this.micButton3.setTag("mute");
            }
            SeatClickListeners seats = seatAdapter;
            if (seats != null && seat != null) {
                seats.notifySpeaking(seat, false);
            }
            updateMicState(true, true);
        }
    }

    /**
     * The busy flag is cleared before the notice is shown. The returned value is null rather than
     * Unit.INSTANCE.
     */
    private Unit onAllRoomGift(ChatRoomAllRoomShowGiftBean bean) {
        ExpressionPagerAdapter.getInstance().setBusy(false);
        showGiftNotice(GiftShowInfo.from(bean));
        return null;
    }

    public static List accessGiftList(ChatRoomFragment fragment) {
        return fragment.giftList;
    }

    @SensorsDataInstrumented
    private void onGiftViewClick(View view) {
        showGiftPanel(roomId, -1, "\u804a\u5929\u5ba4\u623f\u95f4");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static List accessSetGiftList(ChatRoomFragment fragment, List giftList) {
        fragment.giftList = giftList;
        return giftList;
    }

    /**
     * On a mute failure, in-ear monitoring is switched off both in stored preferences and in the
     * audio service. A RemoteException from the service is printed, and the error toast still
     * shows.
     */
    private void onMuteError(ApiException exception) {
        try {
            SPHelper.apply("chatroomInEar", 0);
            AudioManagerHolder.getInstance().getService().stopEar();
            updateMicState(false, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (exception != null) {
            IconToast.makeText(getContext(), R.drawable.chatroom_icon_mai_d, exception.getMessage(), Color.parseColor("#FFFFFFFF"))
                    .show();
        }
    }

    public static int accessStateJoining(ChatRoomFragment fragment) {
        return fragment.stateJoining;
    }

    @SensorsDataInstrumented
    private void onMicViewClick(View view) {
        onMicClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCancelUpSeatSuccess() {
        showTip(ResUtil.getString(R.string.chat_room_cancel_has_up_seat_success));
    }

    public static int accessStateJoined(ChatRoomFragment fragment) {
        return fragment.stateJoined;
    }

    public static void accessJoinRoom(ChatRoomFragment fragment) {
        fragment.joinRoom();
    }

    public static int accessJoinState(ChatRoomFragment fragment) {
        return fragment.joinState;
    }

    public static void accessRefreshRoomInfo(ChatRoomFragment fragment) {
        fragment.refreshRoomInfo();
    }

    /**
     * A relation tip appears only for a valid position on a seat that carries relation data.
     */
    private void showRelationTips(View view, int position, Seat seat) {
        if (position >= 0 && seat != null && seat.getRelation() != null) {
            new FriendRelationTipsWindow(getContext()).show(view, seat.getRelation());
        }
    }

    /**
     * Does nothing once the fragment is being removed or is hidden. On success the buttons show
     * unmuted first, and then the real mic state is read back from the audio service.
     */
    private void onUnmuteResult(Seat seat, InfoCaller caller) {
        if (!isRemoving() && !isHidden()) {
            if (caller.getErrorCode() == 0) {
                ChatRoomBottomToolsView toolsView = bottomToolsView;
                if (toolsView != null) {
                    toolsView.btnMicVisible(0, true);
                }
                unmuteLocalAudio();
                ImageButton button = micButton;
                if (button != null) {
                    button.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                    micButton.setTag("unmute");
                }
                ImageButton button2 = this.micButton2;
                if (button2 != null) {
                    button2.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                    this.micButton2.setTag("unmute");
                }
                ImageButton button3 = this.micButton3;
                if (button3 != null) {
                    button3.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                    this.micButton3.setTag("unmute");
                }
                // A missing audio service or a failed remote call counts as mic off. The user then
                // gets the "open failed" toast instead of a speaking indicator on the seat.
                boolean micOn;
                try {
                    if (AudioManagerHolder.getInstance().getService() != null) {
                        micOn = AudioManagerHolder.getInstance().getService().isMicOn();
                    } else {
                        micOn = false;
                    }
                } catch (RemoteException e) {
                    LogUtils.showException(e);
                    micOn = false;
                }
                if (micOn) {
                    SeatClickListeners seats = seatAdapter;
                    if (seats != null && seat != null) {
                        seats.notifySpeaking(seat, true);
                    }
                } else {
                    ToastUtil.s(R.string.chat_room_mic_open_failed);
                }
                updateMicState(micOn, false);
            } else {
                try {
                    SPHelper.apply("chatroomInEar", 0);
                    AudioManagerHolder.getInstance().getService().stopEar();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                updateMicState(false, false);
                if (caller != null) {
                    IconToast.makeText(getContext(), R.drawable.chatroom_icon_mai_d, caller.getMessage(),
                            Color.parseColor("#FFFFFFFF")).show();
                }
            }
        }
    }

    /**
     * getChildFragmentManager needs the fragment to be attached, hence the isAdded check. A null
     * entity shows nothing.
     */
    private void showGiftCombine(GiftCombineEntity entity) {
        if (entity != null && isAdded()) {
            // Any earlier reference is cleared so only the newest combine fragment is tracked.
            WeakReference<GiftCombineFragment> fragmentRef = this.giftCombineFragmentRef;
            if (fragmentRef != null) {
                fragmentRef.clear();
                this.giftCombineFragmentRef = null;
            }
            // The shared store gets the entity and room id before the new fragment is created and
            // shown.
            GiftCombineStore store = GiftCombineStore.INSTANCE;
            store.setCombineEntity(entity);
            store.setRoomId(roomId);
            GiftCombineFragment fragment = new GiftCombineFragment();
            WeakReference<GiftCombineFragment> reference = new WeakReference<>(fragment);
            this.giftCombineFragmentRef = reference;
            if (reference != null && reference.get() != null) {
                this.giftCombineFragmentRef.get().show(getChildFragmentManager(), "giftCombineFragment.getFragmentTag()");
            }
        }
    }

    public static Seat accessCurrentSeat(ChatRoomFragment fragment) {
        return fragment.currentSeat;
    }

    public static void accessHideLoadingView(ChatRoomFragment fragment) {
        fragment.hideLoadingView();
    }

    public static Seat accessSetCurrentSeat(ChatRoomFragment fragment, Seat seat) {
        fragment.currentSeat = seat;
        return seat;
    }

    public static void accessRefreshSeats(ChatRoomFragment fragment) {
        fragment.refreshSeats();
    }

    // Mentions the user on the seat unless it is a hidden noble or the current user
    private boolean onSeatAvatarLongClick(View view, int position, Seat seat) {
        String userId = null;
        String nickName;
        if (seat != null && seat.getUser() != null) {
            ChatRoomUserEntity user = seat.getUser();
            if (user.getNobilityInfo() == null || user.getNobilityInfo().isRoomVisible()) {
                userId = user.getId();
                nickName = user.getNickName();
            } else {
                nickName = null;
            }
        } else {
            nickName = null;
        }
        if (atManager != null && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(nickName)) {
            if (UserSession.isMe(userId)) {
                return false;
            }
            atManager.insertAtUser(userId, nickName);
        }
        return true;
    }

    /**
     * Unlike onMuteError, this leaves the mic state unchanged and only stops in-ear monitoring and
     * shows the error.
     */
    private void onUnmuteError(ApiException exception) {
        try {
            SPHelper.apply("chatroomInEar", 0);
            AudioManagerHolder.getInstance().getService().stopEar();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (exception != null) {
            IconToast.makeText(getContext(), R.drawable.chatroom_icon_mai_d, exception.getMessage(), Color.parseColor("#FFFFFFFF"))
                    .show();
        }
    }

    public static int accessSetJoinState(ChatRoomFragment fragment, int state) {
        fragment.joinState = state;
        return state;
    }

    public static BottomGameCommonlyDialog accessLeaveRoomDialog(ChatRoomFragment fragment) {
        return fragment.leaveRoomDialog;
    }

    /**
     * The view is made visible before the item is added, so the first item is not queued on a
     * hidden view.
     */
    private void showDanmu(CMD17104 cmd) throws Exception {
        RoomDanmuView view = danmuView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            danmuView.addDanmu(cmd);
        }
    }

    /**
     * Post-increment: the caller gets the old state, so 0 returns 0 and leaves joinState at 1.
     */
    public static int accessIncJoinState(ChatRoomFragment fragment) {
        return fragment.joinState++;
    }

    public static Runnable accessShowLoadingRunnable(ChatRoomFragment fragment) {
        return fragment.showLoadingRunnable;
    }

    private void openRuleUrl(RoomTemplateExt ext) {
        if (ext != null && !StringUtils.isEmptyOrNullStr(ext.getRuleUrl())) {
            WebRouter router = RouterManager.getInstance().getWebRouter();
            if (router != null) {
                router.open(getContext(), ext.getRuleUrl(), "", null);
            }
        }
    }

    /**
     * Scrolls to the newest message before user scrolling is turned back on. Other layout managers
     * are left alone.
     */
    private void enableMsgScroll() {
        RecyclerView view = msgRecyclerView;
        if (view != null && view.getLayoutManager() != null
                && msgRecyclerView.getLayoutManager() instanceof ScrollableLinearLayoutManager) {
            scrollToBottom();
            ((ScrollableLinearLayoutManager) msgRecyclerView.getLayoutManager()).setScrollEnabled(true);
        }
    }

    public static View accessContentView(ChatRoomFragment fragment) {
        return fragment.contentView;
    }

    public static int accessUnreadCount(ChatRoomFragment fragment) {
        return fragment.unreadCount;
    }

    /**
     * Type 3 enters the target room through the chat room router. Every other type first finishes
     * and exits the current room, then jumps.
     */
    @SensorsDataInstrumented
    private void onRoomItemClick(GiftShowInfo info, View view) {
        if (info.getType() == 3) {
            RoomJumper.prepare();
            RouterManager.getInstance().getChatRoomRouter().enterRoom(getContext(), info.getRoomId(), 0, 0, fromWhere);
        } else {
            finish();
            exitRoom();
            GameDialogUtils.jumpToRoom(getActivity(), info.getRoomId(), fromWhere);
        }
        // The list dialog is dropped after dismissing so the next request builds a new one.
        CommonDarkListDialog dialog = roomListDialog;
        if (dialog != null) {
            dialog.dismiss();
            roomListDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void accessOnSeatSelected(ChatRoomFragment fragment, Seat seat) {
        fragment.onSeatSelected(seat);
    }

    /**
     * Post-increment: returns the count before it was raised by one.
     */
    public static int accessIncUnreadCount(ChatRoomFragment fragment) {
        return fragment.unreadCount++;
    }

    /**
     * Tapping the right-hand room name or avatar offers to leave for that PK room. The
     * battle-report view opens the PK jump link when one is set, and other views do nothing.
     */
    private void onPkViewClick(View view, RoomPKInfo info) {
        if (view.getId() != R.id.tv_right_room_name && view.getId() != R.id.riv_right_avatar) {
            if (view.getId() == R.id.tv_zhankuang && info != null && !StringUtils.isEmptyOrNullStr(info.getJump())) {
                openUrl(info.getJump());
            }
        } else if (info != null) {
            Right right = info.getRight();
            if (right != null) {
                int targetRoomId = right.getRoom_id();
                // A second tap while the leave dialog is still showing creates no second dialog.
                if (!RoomUtils.isShowing(leaveRoomDialog)) {
                    try {
                        (leaveRoomDialog = new BottomGameCommonlyDialog())
                                .setContent("\u8be5\u64cd\u4f5c\u4f1a\u79bb\u5f00\u5f53\u524d\u804a\u5929\u5ba4\u662f\u5426\u786e\u8ba4\u79bb\u5f00");
                        leaveRoomDialog.setConfirmText("\u786e\u8ba4\u8df3\u8f6c");
                        leaveRoomDialog.setCancelText("\u6211\u518d\u60f3\u60f3");
                        leaveRoomDialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                        leaveRoomDialog.setOnButtonClickListener(new BottomGameCommonlyDialog.OnButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                ChatRoomFragment.accessLeaveRoomDialog(ChatRoomFragment.this).dismissAllowingStateLoss();
                                String scheme = "exampleapp://enterChatroom?result={\"cid\":\"" + targetRoomId
                                        + "\",\"isNoConfirm\":true}";
                                ChatRoomFragment.accessOpenScheme(ChatRoomFragment.this, scheme);
                            }

                            @Override
                            public void onCancel() {}
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        openUrl("exampleapp://enterChatroom?result={\"cid\":\"" + targetRoomId + "\",\"isNoConfirm\":true}");
                    }
                }
            }
        }
    }
    public boolean isBackToGame;
    public CommonDialog commonDialog3;
    public ChatRoomRollingView rollingView;
    public ImageButton bigEmojiButton2;
    public BroadcastReceiver broadcastReceiver;
    public View gamePlayLayout;
    public ViewStub floatStub;
    public String hid;
    public BadgeView badgeView;
    public ViewStub bannerStub;
    public boolean isGodJumpIn;
    public String paiDanId;
    public String whereFrom;
    public String from;
    public GiftAllRoomNofityView giftAllRoomNotifyView;
    public boolean isFirstInRoom;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    /**
     * Held weakly, so this field alone does not keep the tools menu from being collected; callers
     * must handle a cleared reference.
     */
    public WeakReference<ChatRoomBottomToolsMenu> toolsMenuWeakRef = null;

    private void initImIfNeeded() {
        // IM is initialised only while RoomStateHelper reports the room as inactive.
        if (!RoomStateHelper.isActive) {
            initIm();
        }
    }

    /**
     * Static forwarders that take the fragment as an explicit argument and call through to its
     * members.
     */
    public static void invokeRefreshRoomStatus(ChatRoomFragment fragment) {
        fragment.refreshRoomStatus();
    }

    public static void invokeToggleRoomPanel(ChatRoomFragment fragment, boolean enabled) {
        fragment.toggleRoomPanel(enabled);
    }

    @SensorsDataInstrumented
    private void onJumpConfirmClick(JumpInfo jumpInfo, View v) {
        // Type 3 exits the current room through RoomUtils and enters the target through the
        // launcher, keeping this fragment. Any other type finishes and leaves the room before
        // opening the target. The dialog is dismissed on both paths.
        if (jumpInfo.getType() == 3) {
            RoomUtils.exitCurrentRoom();
            AppManager2.getInstance().getRoomLauncher().enterRoom(getContext(), jumpInfo.getTargetId(), 0, 0, whereFrom);
        } else {
            finish();
            leaveRoom();
            RoomJumpHelper.openRoom(getActivity(), jumpInfo.getTargetId(), whereFrom);
        }
        if (commonDialog3 != null) {
            commonDialog3.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static ChatRoomEntity getRoomEntityOf(ChatRoomFragment fragment) {
        return fragment.roomEntity;
    }

    public static void invokeRefreshRoomView(ChatRoomFragment fragment) {
        fragment.refreshRoomView();
    }

    private void handleSchemeUrl(String schemeUrl) {
        if (!TextUtils.isEmpty(schemeUrl)) {
            ChatRoomNavigator crUrl = AppManager2.getInstance().getNavigator();
            if (crUrl != null) {
                // The navigator gets the first chance to handle the scheme. Only when it declines
                // is the room view collapsed and the string opened as a plain URL. A null
                // navigator ignores the URL.
                if (!crUrl.tryOpen(getContext(), schemeUrl, null)) {
                    collapseRoomView();
                    crUrl.openUrl(schemeUrl);
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onNobilityPendantClick(View v) {
        if (nobilityPendantView != null) {
            if (nobilityPendantView.isCanClick()) {
                showNobilityDialog();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshNobilityAnimation(ChatRoomIntoOutBean bean) {
        if (nobilityTagView != null) {
            nobilityTagView.refreshNobilityAnimation(bean);
        }
        if (nobilityPendantView != null) {
            nobilityPendantView.refreshNobilityAnimation(bean);
        }
    }

    public static boolean invokeHasSeatUser(ChatRoomFragment fragment, Seat seat) {
        return fragment.hasSeatUser(seat);
    }

    @SensorsDataInstrumented
    private void onDialogDismissClick(View v) {
        if (commonDialog3 != null) {
            commonDialog3.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void playImScaleInAnimation() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            // Clamped so an empty adapter asks for position 0 rather than -1. If that holder is
            // not laid out, no animation runs.
            int position = Math.max(itemCount - 1, 0);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                View itemView = holder.itemView;
                itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.chatroom_play_im_scale_in));
            }
        }
    }

    private void onImScrollChanged(final int scrollState) {
        // Collapses only once scrolling has come to rest, and only while the manager allows
        // collapsing.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && ChatRoomManager.getInstance().isCollapsible()) {
            collapseRoomView();
        }
    }

    private void refreshNobilityTag() {
        if (nobilityTagView != null) {
            nobilityTagView.refreshNobilityTag(roomId);
        }
        if (nobilityPendantView != null) {
            nobilityPendantView.refreshNobilityTag(roomId);
        }
    }

    public static MvpPresenter fetchPresenter(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    private void showGameModeSwitchDialog(GameInfoEntity entity, int modeType) {
        String content;
        // Mode 13 and mode 14 have their own prompts. Every other value falls back to the
        // normal-mode prompt.
        if (modeType == 13) {
            content = "是否要切换为碰碰我最强-赏金模式？";
        } else if (modeType == 14) {
            content = "是否要切换为碰碰我最强-PK模式？";
        } else {
            content = "是否要切换为碰碰我最强-普通模式？";
        }
        BottomGameCommonlyDialog dialog = new BottomGameCommonlyDialog();
        dialog.setButtonText(ResUtil.getString(R.string.a_0173));
        dialog.setTitleText(content);
        dialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
        dialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The mode is written into the entity before applyGameMode reads it. joinGame then
                // runs one second later on the UI handler.
                dialog.dismissAllowingStateLoss();
                entity.setModelType(modeType);
                ChatRoomFragment.applyGameMode(ChatRoomFragment.this, entity);
                UIHandler.get().postDelayed(() -> {
                    joinGame(entity);
                }, 1000);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static MvpPresenter peekPresenter(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    private void scrollImToPosition(int pos) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(pos);
        }
    }

    @SensorsDataInstrumented
    private void onRoomTopClick(View v) {
        loadRoomData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openNobilityInRoom(ChatRoomOpenNobility openNobility, VipResource resource) {
        if (resource == null) {
            return;
        }
        String desc = resource.getDesc();
        JCTX jinChangTeXiao = null;
        try {
            // Parsed synchronously from the resource content. A null result, or a JSONException,
            // means no entry effect is shown.
            jinChangTeXiao = GSON.create().callbackInUI().data(resource.getContent()).getSync(JCTX.class);
            if (jinChangTeXiao == null) {
                return;
            }
            ChatRoomIntoOutBean bean = new ChatRoomIntoOutBean();
            bean.setRoomId(openNobility.getRoomID());
            bean.setUsername(openNobility.getUserName());
            bean.setDecorateInfo(openNobility.getUserinfo().getDecorateInfo());
            bean.setNobilityInfo(openNobility.getUserinfo().getNobilityInfo());
            bean.setOpenType(openNobility.getOpenType());
            // Marks this entry as a nobility opening rather than an ordinary room entry.
            bean.setIsOpenNoble(1);
            bean.setDesc(desc);
            bean.setJinChangTeXiao(jinChangTeXiao);
            // Style 1 is rewritten to 7 before the bean reaches onRoomEnter.
            if (jinChangTeXiao.getStyle() == 1) {
                jinChangTeXiao.setStyle(7);
            }
            onRoomEnter(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static WeakReference getToolsMenuRefOf(ChatRoomFragment fragment) {
        return fragment.toolsMenuWeakRef;
    }

    private void switchCatMode(PersonCatModeFragment fragment, int mode) {
        // Success does nothing here. An error with a message and an outright failure both toast
        // and close the cat mode dialog.
        ApiCallback callback = new ApiCallback<>(this, response -> {}, caller -> {
            if (caller != null && caller.getErrorMsg() != null) {
                ToastUtil.s(caller.getErrorMsg());
                fragment.dismissAllowingStateLoss();
            }
        }, e -> {
            ToastUtil.s(e.getErrorMsg());
            fragment.dismissAllowingStateLoss();
        });
        ChatRoomApi.getInstance().updateCatMode(this, roomId, mode, null, callback);
    }

    @Override
    public void onSeatUpdate(int action, ChatRoomChangeSeatBean bean) {
        refreshRoomBackground();
        // Type 1 restarts the boss countdown only when the seat change carries a new boss off-mic
        // time.
        refreshBossCountDown(1, bean);
        onSeatChange(action, bean);
        showBottomTools();
        // Audio is stopped only when no game is running. Errors from stopping are logged and
        // swallowed.
        if (!ChatRoomManager.getInstance().isPlayingGame()) {
            RoomAudioEngine audioManager = AudioManagerHolder.getInstance().getAudioEngine();
            if (audioManager != null) {
                try {
                    audioManager.stopAudio();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onHourRankRefresh() {
        if (rollingView != null) {
            // Skipped while the hour rank is disabled for this room.
            if (!ChatRoomManager.getInstance().isRankDisabled()) {
                rollingView.refreshHourRank();
            }
        }
    }

    public void enterMicQueue(boolean isPeopleEmpty) {
        ChatRoomManager.getInstance();
        // The tracking source is set before joining the queue, so the queue entry is attributed to
        // it.
        ChatRoomManager.trackFrom = 15;
        MicQueueManager.getInstance().enterQueue(roomId, micQueueListener);
    }

    public void resetRoomBackground() {
        if (backgroundImage == null) {
            return;
        }
        ChatRoomBgLoader.get().load(backgroundImage, R.drawable.bg_chatroom_background_default);
    }

    public void onSeatClick(final View view, final Seat seat) {
        // Users who can open or close mics, or set normal and boss mics, get the seat menu unless
        // it is disabled. Everyone else gets the plain seat click.
        boolean atMicManage = ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic) || ChatRoomManager.hasPermission(PermissionTypeEnum.SetNormalMicOrBossMic);
        if (atMicManage && !ChatRoomManager.getInstance().isSeatMenuDisabled()) {
            new SeatMenuPopup(getContext(), view, seat, this);
        } else {
            onSeatClick(seat);
            // The ClickUp event is sent only when both the room info and its room are present.
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker event = new EventTracker();
                event.setEventName("ClickUp");
                event.put("roomoperation", "其他");
                event.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
                event.put("chatroomID", getRoomInfo().getRoom().getId());
                event.put("chatroomName", getRoomInfo().getRoom().getTitle());
                event.track();
            }
        }
    }

    public final void sendChatMessage() {
        // A fast repeated tap is dropped, so one tap sends one message.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        if (inputEditText != null) {
            if (inputEditText.getText() != null) {
                String text = inputEditText.getText().toString().trim();
                ChatRoomInputType inputType = keyBoardWidgets.getInputType();
                // The keyboard's input type picks the channel: suona, broadcast, or a normal chat
                // message. The text is trimmed first.
                if (inputType == ChatRoomInputType.SUONA) {
                    sendSuonaMessage(text);
                } else if (inputType == ChatRoomInputType.BROCAST) {
                    sendBroadcastMessage(text);
                } else {
                    sendMessage(text, true, 0);
                }
            }
        }
    }

    public void adjustContentLayout() {
        // Places the content between the seat divider and the bottom tools, with a 10dp top margin
        // and a 5dp bottom margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_tools_view);
        params.addRule(RelativeLayout.BELOW, R.id.seatBelowLine);
        params.setMargins(0, DensityUtil.dip2px(10.0F), 0, DensityUtil.dip2px(5.0F));
        if (bottomToolsView != null) {
            bottomToolsView.setVisibility(View.GONE);
            // The panel manager is told the bottom tools are hidden, so it stays in step with the
            // view.
            ChatRoomPanelManager.getInstance().setBottomToolsHidden(true);
        }
        if (contentLayout2 != null) {
            contentLayout2.setLayoutParams(params);
            contentLayout2.setPadding(0, 0, 0, 0);
            contentLayout2.setClipToPadding(false);
        }
    }

    @Override
    public void onPkSnapshotUpdate(PKSnapshot snapshot) {
        ChatRoomPk pk = this.chatRoomPk;
        if (pk != null) {
            pk.pkRoomUpdateData(snapshot);
        }
    }

    @Override
    public void onPkStart(ChatRoomPKStartBean bean) {
        // Rejoins using the PK room id held by the manager, not a value from the start bean.
        rejoinRoomById(ChatRoomManager.getInstance().getPkRoomId());
    }

    @Override
    public void onOwnerConfirmRequest() {
        ChatRoomInfo info = getRoomInfo();
        if (info == null) {
            return;
        }
        ChatRoomEntity room = info.getRoom();
        // roomEntity is replaced with the current room before the null check, even when that room
        // is null.
        roomEntity = room;
        if (room == null) {
            return;
        }
        ChatRoomUserEntity owner = room.getOwner();
        if (owner == null) {
            return;
        }
        ChatRoomDialogHelper.showConfirmDialog(getContext(), 32, "", new ConfirmListener() {
            @Override
            public void onConfirm() {
                ((ChatRoomBasePresenter) ChatRoomFragment.accessPresenter(ChatRoomFragment.this)).handleOwnerGouhao(owner.getGouhao());
                ChatRoomFragment fragment = ChatRoomFragment.this;
                fragment.showLoadingDialog(fragment.getActivity());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void insertInputText(String text, int position, int extra) {
        prepareInput();
        // The keyboard is made visible before the text goes in, and auto scroll is switched back
        // on.
        RelativeLayout keyBoardLayout = keyBoardWidgets;
        if (keyBoardLayout != null) {
            keyBoardLayout.setVisibility(View.VISIBLE);
            keyBoardWidgets.showKeyboardView();
        }
        autoScrollEnabled = true;
        if (inputEditText != null) {
            KeyboardUtil.showSoftInput(inputEditText);
            // Editable.insert throws if position lies outside 0..length of the current text.
            inputEditText.getEditableText().insert(position, text);
        }
    }

    /**
     * Refreshes the boss seat countdown, for templates 5, 15 and 16 only. Type 0 restarts the
     * countdown whenever time remains. Type 1 restarts it only when the change bean carries a
     * different off-mic time, which is then stored in the room info. Any other type never starts
     * the countdown, but still resets it once the time has run out.
     */
    public final void refreshBossCountDown(int refreshType, ChatRoomChangeSeatBean changeSeatBean) {
        int template = ChatRoomManager.getInstance().getTemplate();
        if (template != 5 && ChatRoomManager.getInstance().getTemplate() != 15 && ChatRoomManager.getInstance().getTemplate() != 16) {
            return;
        }
        ChatRoomInfo roomInfo = ChatRoomManager.getInstance().getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        RxUtils.computation(this, new RxUtils.RxSimpleTask<List<Object>>() {
            @Override
            @Nullable
            public List<Object> doSth(Object... args) {
                // Read on the computation scheduler. The result must be exactly two entries: the
                // seat index as an Integer, then the Seat. Any other shape leaves the seat
                // untouched.
                Object[] bossSeatInfo = ChatRoomManager.getInstance().getBossSeatInfo();
                return bossSeatInfo != null ? Arrays.asList(bossSeatInfo) : getDefault();
            }

            @Override
            public List<Object> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<Object> list) {
                if (list != null && list.size() == 2) {
                    int startCountDown = 0;
                    int seatIndex = (Integer) list.get(0);
                    int timeChanged = 1;
                    Seat seat = (Seat) list.get(1);
                    SeatClickListeners adapter = ChatRoomFragment.this.seatAdapter;
                    if (adapter == null) {
                        return;
                    }
                    SeatView2 seatView = adapter.findView(seatIndex);
                    if (seatView != null) {
                        if (seat != null && !seat.isNoUser()) {
                            long bossOffmicTime = roomInfo.getBossOffmicTime();
                            // Both values are in seconds; server time arrives in milliseconds.
                            long now = ServiceTimeManager.getServiceTime() / 1000L;
                            if (refreshType != 0) {
                                if (refreshType == 1) {
                                    if (changeSeatBean != null && changeSeatBean.getExt() != null) {
                                        ChatRoomChangedExtBean ext = changeSeatBean.getExt();
                                        if (ext.getBossOffmicTime() != bossOffmicTime) {
                                            bossOffmicTime = ext.getBossOffmicTime();
                                            roomInfo.setBossOffmicTime(bossOffmicTime);
                                            ChatRoomManager.getInstance().setRoomInfo(roomInfo);
                                        } else {
                                            timeChanged = 0;
                                        }
                                    } else {
                                        timeChanged = 0;
                                    }
                                } else {
                                    timeChanged = 0;
                                }
                            }
                            // With an off-mic time of 1000 and a current time of 940, remaining is
                            // 60 and the countdown starts at 60. At 1000 or later it is reset
                            // regardless of the refresh type.
                            long remaining = bossOffmicTime - now;
                            if (remaining <= 0L) {
                                seatView.bossCountDownReset();
                            } else {
                                startCountDown = timeChanged;
                            }
                            if (startCountDown != 0) {
                                seatView.bossCountDownStart(remaining);
                            }
                        } else {
                            // A seat with no user always has its countdown reset.
                            seatView.bossCountDownReset();
                        }
                    }
                }
            }
        });
    }

    public void parseArguments(Bundle bundle) {
        ChatRoomStatusInfo statusInfo;
        if (bundle != null) {
            statusInfo = (ChatRoomStatusInfo) bundle.getParcelable("ChatRoomStatusInfo");
            isDirectlyEnter = bundle.getBoolean("directly", false);
            if (statusInfo != null) {
                hid = statusInfo.getHid();
            }
            // The direct-entry flag is cleared only when arguments exist and this is not a direct
            // entry.
            if (!isDirectlyEnter) {
                RoomEnterState.isDirectlyEntered = false;
            }
        } else {
            statusInfo = null;
        }
        // Status info from the arguments takes precedence. Without it, the entity comes from
        // getRoomEntity().
        if (statusInfo == null) {
            roomEntity = getRoomEntity();
        } else {
            roomEntity = new ChatRoomEntity();
            roomEntity.setId(statusInfo.getId());
            roomEntity.setN_bg(statusInfo.getN_bg());
            roomEntity.setN_bg_type(statusInfo.getN_bg_type());
            roomEntity.setT(statusInfo.getT());
            roomEntity.setTemplate(statusInfo.getTemplate());
            roomEntity.setwType(statusInfo.getwType());
            roomEntity.setFuid(statusInfo.getFuid());
            roomEntity.setRecommend_id(statusInfo.getRecommend_id());
            ChatRoomManager.getInstance().setWType(statusInfo.getwType());
            ChatRoomManager.getInstance().setFuid(statusInfo.getFuid());
        }
        ChatRoomEntity entity = roomEntity;
        // Without a room entity the fragment finishes, and none of the remaining arguments are
        // read.
        if (entity == null) {
            finish();
            return;
        }
        roomId = entity.getId();
        // Persists the id of the room being opened as the last selected room.
        SPHelper.apply("lastSelectedChatRoomId", roomId);
        // On a non-direct entry the manager is seeded with a fresh room info built from this
        // entity, replacing whatever it held.
        if (!isDirectlyEnter) {
            ChatRoomInfo info = new ChatRoomInfo();
            if (statusInfo != null && statusInfo.getActivityInfo() != null) {
                info.setActivityInfo(statusInfo.getActivityInfo());
            }
            info.setRoom(roomEntity);
            ChatRoomManager.getInstance().setRoomInfo(info);
        }
        if (bundle != null) {
            String fromText = bundle.getString("whereFrom", "");
            whereFrom = fromText;
            // isBackToGame is only ever set here, never cleared.
            if (fromText != null && !StringUtils.isEmptyOrNullStr(fromText) && whereFrom.equals("返回游戏")) {
                isBackToGame = true;
            }
            isGodJumpIn = bundle.getBoolean("isGodJumpIn", false);
            paiDanId = bundle.getString("paiDanID", "");
            from = bundle.getString("from");
            isFirstInRoom = bundle.getBoolean("isFirstInRoom", false);
            ChatRoomManager.getInstance().setFirstInRoom(isFirstInRoom);
            isCountingDown = false;
            String wType = bundle.getString("wType");
            // A wType argument overrides the one taken from status info. An empty value keeps it.
            if (!TextUtils.isEmpty(wType)) {
                ChatRoomManager.getInstance().setWType(ValueOf.toInt(wType));
            }
            // The fuid argument replaces the status info value, even when the key is absent.
            ChatRoomManager.getInstance().setFuid(bundle.getString("fuid"));
            roomEntity.setExtParams(bundle.getString("extParams"));
            String floatUrl = roomEntity.getFloatUrl();
            // The room's own float URL wins; the argument is only a fallback.
            if (StringUtils.isEmptyOrNullStr(floatUrl)) {
                floatUrl = bundle.getString("floatUrl");
            }
            // The float view is shown three seconds later, and only for a URL different from the
            // last one scheduled.
            if (!StringUtils.isEmptyOrNullStr(floatUrl) && !currentUrl.equals(floatUrl)) {
                currentUrl = floatUrl;
                getUiHandler().postDelayed(() -> showFloatView(), 3000L);
            }
        }
    }
    public Button applySeatButton1;
    public Button applyListButton1;
    public Button applySortButton1;
    public ViewStub viewStub;
    public TextView newMsgTipView;
    public boolean tipSuppressed;
    public boolean newMsgPending;
    public View extraContentView;
    public boolean hasLoaded;
    public AuctionTakenDialogFragment auctionTakenDialog;
    public Button applyMicButton;
    public ChatRoomPk pkRoomView;
    public ViewStub extraViewStub;
    public TextView infoTextView;
    public ImageView roomIconView;
    public Button applyBossSeatButton1;
    public String inputText = "";

    /**
     * Only users with TakeHostMic get the seat menu; others see a toast instead.
     */
    public void showSeatMenu(View view, Seat seat) {
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.TakeHostMic)) {
            new SeatMenuPopup(getContext(), view, seat, this);
        } else {
            ToastHelper.makeToast(getContext(), R.drawable.chatroom_icon_mai_n, R.string.chat_room_hug_piss, ResUtil.getColor(R.color.white)).show();
        }
    }

    /**
     * Empty messages, or a missing room, send nothing. The owner seat sending a custom action goes
     * out directly; every other message waits for the user profile from UserSession first.
     */
    public void sendMessage(@NonNull String message, boolean isCustomAction, int emojiType) {
        if (!StringUtils.isEmpty(message) && getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            StatHelper.getInstance().track("sendMsg");
            if (isOwnerSeat() && isCustomAction) {
                sendDirectMessage(message);
            } else {
                UserSession.getUser(bean -> sendChatMessage(isCustomAction, message, emojiType, bean));
            }
        }

    }

    /**
     * Shows or hides the apply, action, sort and list buttons for the current seat state. With
     * compare true, seat state is cleared and all apply buttons hidden before the sort buttons are
     * decided.
     */
    public void updateSeatButtons(boolean compare) {
        if (compare) {
            ChatRoomManager.getInstance().clearSeatState(false, null);
            if (applyMicButton != null) {
                applyMicButton.setVisibility(View.GONE);
            }
            if (applySeatButton1 != null) {
                applySeatButton1.setVisibility(View.GONE);
            }
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
            }
            if (applyBossSeatButton1 != null) {
                applyBossSeatButton1.setVisibility(View.GONE);
            }
            if (applySortButton != null) {
                if (!ChatRoomManager.getInstance().isBoss()) {
                    boolean isBan = false;
                    Seat seat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
                    // A seat type of 0 imposes no rule; otherwise a user with no seat, or with a
                    // seat of another type, gets showSeatButtons instead of having the sort
                    // buttons hidden.
                    if (ChatRoomManager.getInstance().getSeatType() != 0) {
                        if (seat == null) {
                            isBan = true;
                        } else if (ChatRoomManager.getInstance().getSeatType() != seat.getType()) {
                            isBan = true;
                        }
                    }
                    if (!isBan) {
                        applySortButton.setVisibility(View.GONE);
                        if (applySortButton1 != null) {
                            applySortButton1.setVisibility(View.GONE);
                        }
                        hideTipView();
                    } else {
                        showSeatButtons();
                    }
                } else {
                    applySortButton.setVisibility(View.GONE);
                    if (applySortButton1 != null) {
                        applySortButton1.setVisibility(View.GONE);
                    }
                    hideTipView();
                }
            }
        } else {
            if (ChatRoomManager.getInstance().isSeatPlaying()) {
                if (applyMicButton != null) {
                    applyMicButton.setVisibility(View.GONE);
                }
                if (applySeatButton1 != null) {
                    applySeatButton1.setVisibility(View.GONE);
                }
                if (actionButton != null) {
                    actionButton.setVisibility(View.GONE);
                }
                if (applyBossSeatButton1 != null) {
                    applyBossSeatButton1.setVisibility(View.GONE);
                }
                if (applySortButton != null) {
                    // canShowActionButtons can only turn the sort buttons on here; when it is
                    // false their current visibility is kept.
                    if (canShowActionButtons()) {
                        applySortButton.setVisibility(View.VISIBLE);
                    }
                }
                if (applySortButton1 != null) {
                    if (canShowActionButtons()) {
                        applySortButton1.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (applyMicButton != null) {
                    if (!ChatRoomManager.getInstance().isOnMic() && canUseMic()) {
                        applyMicButton.setVisibility(View.VISIBLE);
                    } else {
                        applyMicButton.setVisibility(View.GONE);
                    }
                }
                if (applySeatButton1 != null) {
                    if (!ChatRoomManager.getInstance().isOnMic() && canUseMic()) {
                        applySeatButton1.setVisibility(View.VISIBLE);
                    } else {
                        applySeatButton1.setVisibility(View.GONE);
                    }
                }
                if (actionButton != null) {
                    // Only these room types show the action button
                    if (ChatRoomManager.getInstance().getRoomType() == 5 || ChatRoomManager.getInstance().getRoomType() == 15 || ChatRoomManager.getInstance().getRoomType() == 16 || ChatRoomManager.getInstance().getRoomType() == 98 || ChatRoomManager.getInstance().getRoomType() == 3 || ChatRoomManager.getInstance().getRoomType() == 20) {
                        if (!ChatRoomManager.getInstance().isOnMic() && ChatRoomManager.getInstance().canDisplayAction()) {
                            actionButton.setVisibility(View.VISIBLE);
                            // The boss-seat button follows the action button's visibility in every
                            // branch below.
                            if (applyBossSeatButton1 != null) {
                                applyBossSeatButton1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            actionButton.setVisibility(View.GONE);
                            if (applyBossSeatButton1 != null) {
                                applyBossSeatButton1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        actionButton.setVisibility(View.GONE);
                        if (applyBossSeatButton1 != null) {
                            applyBossSeatButton1.setVisibility(View.GONE);
                        }
                    }
                }
                if (applySortButton != null) {
                    applySortButton.setVisibility(View.GONE);
                    if (applySortButton1 != null) {
                        applySortButton1.setVisibility(View.GONE);
                    }
                    // While the room is time-limited the tip view is left as it is.
                    if (!ChatRoomManager.getInstance().isTimeLimited()) {
                        hideTipView();
                    }
                }
            }
        }
        // In mic mode updateMikeButtons(0, 0) decides the buttons; otherwise the list buttons are
        // visible only in room mode 9 with seat status 15, 10 or 11, and every other case ends
        // with both GONE.
        if (ChatRoomManager.isMicMode()) {
            updateMikeButtons(0, 0);
        } else {
            if (applyListButton != null) {
                boolean needShow = false;
                if (ChatRoomManager.getInstance().getRoomMode() == 9) {
                    int status = ChatRoomManager.getInstance().getSeatStatus(UserSession.getUserId());
                    if (status == 15 || status == 10 || status == 11) {
                        applyListButton.setVisibility(View.VISIBLE);
                        if (applyListButton1 != null) {
                            applyListButton1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        needShow = true;
                    }
                } else {
                    needShow = true;
                }
                if (needShow) {
                    applyListButton.setVisibility(View.GONE);
                    if (applyListButton1 != null) {
                        applyListButton1.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void resetMicState() {
        updateMicState(false);
    }

    /**
     * A null bean is ignored; the status is persisted under "switchCloseScreen", and the toast
     * shows only when its text is non-empty.
     */
    @Override
    public void onCloseScreenChanged(CloseScreenBean bean) {
        if (bean == null) {
            return;
        }
        bean.getStatus();
        SPHelper.write("switchCloseScreen",bean.getStatus());
        if (!StringUtils.isEmptyOrNullStr(bean.getToast())) {
            ToastUtil.s(bean.getToast());
        }
    }

    @Override
    public void showKeyboard() {
        // Other panels are hidden before the keyboard widget is shown.
        hidePanels();
        RelativeLayout keyboardLayout = keyBoardWidgets;
        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.VISIBLE);
            keyBoardWidgets.showKeyboardView();
            keyBoardWidgets.showVoiceKeyboard();
        }
    }

    /**
     * Fast double taps are dropped. The request uses the top activity, and the follow-up runs only
     * when permission is granted.
     */
    public void onPermissionClick() {
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        PermissionHelper.request(AppManager.getAppManager().topActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean permission) {
                if (permission) {
                    ChatRoomFragment.afterPermissionGranted(ChatRoomFragment.this);
                }
            }
        });
    }

    /**
     * Returns "" when inputText is empty. Example: inputText "share", roomId 42, user "7", owner
     * "9" gives "share?roomId=42&userId=7&roomOwnerId=9"; roomOwnerId stays "" when the room or
     * owner is missing.
     */
    public String getShareUrl() {
        ChatRoomInfo chatRoomInfo = this.getRoomInfo();
        String i = "";
        String roomOwnerId = "";
        if (chatRoomInfo != null && chatRoomInfo.getRoom() != null && chatRoomInfo.getRoom().getOwner() != null) {
            roomOwnerId = chatRoomInfo.getRoom().getOwner().getId();
        }
        if (!TextUtils.isEmpty(this.inputText)) {
            i = this.inputText + "?roomId=" + this.roomId + "&userId=" + UserSession.getUserIdStr() + "&roomOwnerId=" + roomOwnerId;
        }
        return i;
    }

    /**
     * Aligns the seat area and pendant web view with the PK views. When any of the three PK views
     * is visible the margins depend on the PK layout's measured position, so they are set in a
     * layout listener; otherwise the web view's top margin is reset to 0.
     */
    public final void updatePkLayout() {
        boolean pkRoomShow = pkRoomView != null && pkRoomView.getVisibility() == View.VISIBLE;
        boolean pkProgressShow = pkProgress != null && pkProgress.getVisibility() == View.VISIBLE;
        boolean pkDldShow = dldView != null && dldView.getVisibility() == View.VISIBLE;
        if (pkRoomShow || pkProgressShow || pkDldShow) {
            RelativeLayout objectRl = (RelativeLayout) findViewById(R.id.pk_view_layout);
            RelativeLayout seatbelow = (RelativeLayout) findViewById(R.id.seatBelowLine);
            if (seatbelow != null && objectRl != null) {
                objectRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (objectRl != null) {
                            // The listener removes itself before doing anything, so it runs once
                            // per call; each call to updatePkLayout registers a fresh one.
                            objectRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int topMargin = (int) (objectRl.getY() + objectRl.getHeight() + DensityUtil.dp2px(5f));
                            ((RelativeLayout.LayoutParams) seatbelow.getLayoutParams()).topMargin = topMargin;
                            RelativeLayout webViewLayout = ChatRoomFragment.this.pendantsWebView;
                            if (webViewLayout != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webViewLayout.getLayoutParams();
                                params.topMargin = objectRl.getHeight();
                                ChatRoomFragment.this.pendantsWebView.setLayoutParams(params);
                            }
                        }
                    }
                });
            }
        } else {
            RelativeLayout webViewLayout = pendantsWebView;
            if (webViewLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webViewLayout.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(0f);
                pendantsWebView.setLayoutParams(params);
            }
            adjustSeatBelowLineMargin();
        }
    }

    @Override
    public void refreshGiftDialog() {
        if (giftViewDialogRef != null) {
            if (giftViewDialogRef.get() != null) {
                giftViewDialogRef.get().isSendGiftSuccess();
            }
        }
    }

    /**
     * Reports a tracking event first: the room types listed send DispatchDiandan, all others
     * ClickUp. Unlike updateSeatButtons, type 20 is not in this list.
     */
    public final void onUpSeatClick() {
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            if (ChatRoomManager.getInstance().getRoomType() == 5 || ChatRoomManager.getInstance().getRoomType() == 15 || ChatRoomManager.getInstance().getRoomType() == 16 || ChatRoomManager.getInstance().getRoomType() == 98 || ChatRoomManager.getInstance().getRoomType() == 3) {
                EventTracker event = new EventTracker();
                event.setEvent("DispatchDiandan");
                event.put("presenterID", ChatRoomManager.getInstance().getPresenterId());
                event.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                event.put("room_id", getRoomInfo().getRoom().getId());
                event.put("chatroomName", getRoomInfo().getRoom().getTitle());
                event.report();
            } else {
                EventTracker event = new EventTracker();
                event.setEvent("ClickUp");
                event.put("roomoperation", "下单按钮");
                event.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                event.put("chatroomID", getRoomInfo().getRoom().getId());
                event.put("chatroomName", getRoomInfo().getRoom().getTitle());
                event.report();
            }
        }
        // Room type 7 goes to the gift flow and never requests a seat.
        if (ChatRoomManager.getInstance().getRoomType() == 7) {
            checkPermissionAndOpenGift();
        } else {
            if (ChatRoomManager.getInstance().isTimeLimited()) {
                // In time-limited rooms a new tap is accepted only when DateUtil.differTime
                // reports more than 3 since the last accepted one; lastActionTime is stored in
                // server time, and a rejected tap shows a toast and sends nothing.
                if (DateUtil.differTime(lastActionTime) > 3) {
                    lastActionTime = TimeManager.getInstance().getServiceTime();
                } else {
                    ToastUtil.s(ResUtil.getString(R.string.chat_room_up_seat_error));
                    return;
                }
            }

            // Without a presenter nothing changes; hasLoaded and seat are reset only when the
            // request is actually sent.
            if (getPresenter() != null) {
                hasLoaded = true;
                seat = null;
                getPresenter().requestUpSeat(roomId);
            }
        }
    }

    /**
     * Returns 0 when the current room has no entry.
     */
    public final long getGiftTotal() {
        Long gtv = pendingRdNums.get(roomId);
        if (gtv != null)
            return ValueOf.toLong(gtv);
        return 0;
    }

    /**
     * Unlike onSeatClick, this does not check isSeatOwner or TakeStreamerMic before opening the
     * menu or applying.
     */
    public void onSeatLongClick(View view, Seat seat) {
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic) || ChatRoomManager.hasPermission(PermissionTypeEnum.SetNormalMicOrBossMic)) {
            new SeatMenuPopup(getContext(), view, seat, this);
        } else {
            applySeat(seat);
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker event = new EventTracker();
                event.setEvent("ClickUp");
                event.put("roomoperation", "其他");
                event.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                event.put("chatroomID", getRoomInfo().getRoom().getId());
                event.put("chatroomName", getRoomInfo().getRoom().getTitle());
                event.report();
            }
        }
    }

    /**
     * Custom content is capped at 20 chars as counted by String.length, so a 21-char entry is
     * rejected with a toast. With no presenter the message is dropped silently.
     */
    public void sendCustomMessage(@NonNull String message) {
        if (!StringUtils.isEmpty(message) && getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            if (!StringUtils.isEmptyOrNullStr(message) && message.length() > 20) {
                ToastUtil.s("自定义内容超过20个字符规定长度，请重新输入");
                return;
            }
            MvpPresenter currentPresenter = presenter;
            if (currentPresenter != null) {
                ((ChatRoomBasePresenter) currentPresenter).sendText(message, ChatRoomManager.getInstance().getCurrentUserId());
            }
        }
    }

    /**
     * The rd number label's right margin is 6 dp when the subscribe button is visible, else 14 dp.
     * anchorUserId and backgroundUrl change only when the owner id is non-null, and the subscribe
     * button is refreshed even when roomEntity is null.
     */
    public void updateRoomMasterInfo() {
        LogUtils.d("updateRoomMasterInfo");
        if (roomEntity != null) {
            refreshRoomIdLabel();
            ChatRoomInfo roomInfo = getRoomInfo();
            if (rdNumView != null && roomInfo != null) {
                rdNumView.setText(RdNumFormatter.format(ValueOf.toLong(roomInfo.getChatRoomRdNum()), Integer.valueOf(1)));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rdNumView.getLayoutParams();
                if (subscribeButton != null) {
                    layoutParams.rightMargin = DensityUtil.dip2px(subscribeButton.getVisibility() == View.VISIBLE ? 6.0f : 14.0f);
                }
            }
            if (roomEntity != null) {
                if (roomEntity.getOwner() != null) {
                    if (roomEntity.getOwner().getId() != null) {
                        anchorUserId = roomEntity.getOwner().getId();
                        backgroundUrl = roomEntity.getOwner().getT();
                    }
                }
            }
        }
        updateSubscribeButtonVisibility();
    }

    /**
     * A non-empty result replaces the current list, since resetList runs before the messages are
     * added at position 0. Without an adapter the result is dropped and the loading state is left
     * unchanged.
     */
    @Override
    public final void onChatMessagesLoaded(@Nullable List<ChatRoomListMsgBean> beans) {
        if (ListUtils2.isNotEmpty(beans)) {
            if (ChatMessageManager.getInstance().getAdapter() == null) {
                return;
            }
            ChatMessageManager.getInstance().resetList();
            if (ChatRoomManager.getInstance().getRoomMode() == 20) {
                ChatMessageManager.getInstance().showHint();
            } else {
                ChatMessageManager.getInstance().hideHint();
            }
            ChatMessageManager.getInstance().addMessages(0, beans);
            // The scroll to the newest message is posted 800 ms later rather than run at once.
            UIHandler.get().postDelayed(this::scrollToBottom, 800L);
        } else {
            // An empty or null result ends loading; room mode 20 shows the hint in both paths,
            // other modes show the end marker here.
            ChatMessageManager.getInstance().hideLoading();
            if (ChatRoomManager.getInstance().getRoomMode() == 20) {
                ChatMessageManager.getInstance().showHint();
            } else {
                ChatMessageManager.getInstance().showEnd();
            }
        }
    }

    @Override
    public void onChatListMsg(ChatRoomListMsgBean bean) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onRecordPermissionRequested() {
        requestRecordPermission();
    }

    @Override
    public void onCmdMenuDismiss(CMD9034 cmd) {
        dismissMenus();
    }

    /**
     * With auto-scroll on, new messages scroll to the bottom; otherwise the tip view is shown, and
     * an @ message takes precedence over the plain new-message text, which also requires
     * newMsgPending and not tipSuppressed.
     */
    @Override
    public void onNewMessage() {
        if (autoScrollEnabled) {
            scrollToBottom();
        } else {
            TextView tipView = newMsgTipView;
            if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
                if (ChatMessageManager.getInstance().getAtMessage() != null) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                    animateTipView(newMsgTipView, true);
                } else if (newMsgPending && !tipSuppressed) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                    animateTipView(newMsgTipView, true);
                }
            }
        }
    }

    /**
     * shouldHideApplyButton overrides the requested visibility for both buttons. The down-seat
     * background is used only when isUp is true and the user is on mic.
     */
    public void btnApplyBossSeatVisible(int visibility, boolean isUp) {
        LogUtils.e("btnApplyBossSeatVisible visible:" + visibility + " up:" + isUp);
        ChatRoomBottomToolsView toolsView = bottomToolsView;
        if (toolsView != null) {
            toolsView.btnApplySeatVisible("上麦", visibility, isUp);
        }
        Button actionBtn = this.actionButton;
        Button bossSeatBtn = this.applyBossSeatButton1;
        if (actionBtn != null) {
            if (ChatRoomManager.shouldHideApplyButton(isUp)) {
                actionBtn.setVisibility(View.GONE);
            } else {
                actionBtn.setVisibility(visibility);
            }
            if (isUp && ChatRoomManager.getInstance().isOnMic()) {
                actionBtn.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            } else {
                actionBtn.setBackgroundResource(R.drawable.ic_chatroom_up_seat_selector);
            }
        }
        if (bossSeatBtn != null) {
            if (ChatRoomManager.shouldHideApplyButton(isUp)) {
                bossSeatBtn.setVisibility(View.GONE);
            } else {
                bossSeatBtn.setVisibility(visibility);
            }
            if (isUp && ChatRoomManager.getInstance().isOnMic()) {
                bossSeatBtn.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            } else {
                bossSeatBtn.setBackgroundResource(R.drawable.ic_chatroom_up_seat_selector);
            }
        }
    }

    /**
     * Stores the PK state in both this fragment and ChatRoomManager before acting on it. States 1
     * to 3 fetch PK info asynchronously; any other state hides the PK progress view.
     */
    public void updatePkInfo(ChatRoomInfo data) {
        if (data == null) {
            return;
        }
        this.pkMode = data.getPk_state();
        ChatRoomManager.getInstance().setPkState(this.pkMode);
        int pkMode = this.pkMode;
        if (pkMode > 0 && pkMode < 4) {
            // Only onNext is handled; errors and completion are ignored, so a failed fetch leaves
            // the PK views as they were.
            ChatRoomApi.getInstance().getPkInfo(null, roomId, new Observer<RoomPKInfo>() {
                @Override
                public void onNext(RoomPKInfo roomPKInfo) {
                    ChatRoomFragment.this.updatePkRoomInfo(roomPKInfo, true);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        } else {
            if (pkProgress != null) {
                pkProgress.setVisibility(View.GONE);
            }
        }
        if (data.getRoom() != null) {
            RoomModelBean roomModel = data.getRoom().getRoomModel();
            if (roomModel != null) {
                int roomModelType = roomModel.getModelType();
                // Model type 8 loads a PK snapshot and 15 enters the mic queue; other types do
                // nothing here.
                switch (roomModelType) {
                    case 8:
                        loadPkSnapshot();
                        break;
                    case 15:
                        enterMicQueue(true);
                        break;
                }
            }
        }
        // Runs immediately, before the asynchronous PK info can arrive.
        updatePkLayout();
    }

    /**
     * Acts only on model type 17; it sets the shared ChatRoomManager.roomModelType before turning
     * on hat-fight mode and loading its data.
     */
    public final void checkHatFightMode(ChatRoomInfo data) {
        if (data != null) {
            if (data.getRoom() != null) {
                RoomModelBean roomModelBean = data.getRoom().getRoomModel();
                if (roomModelBean != null) {
                    int roomModelType = roomModelBean.getModelType();
                    if (roomModelType == 17) {
                        ChatRoomManager.getInstance();
                        ChatRoomManager.roomModelType = roomModelType;
                        setHatFightMode(true);
                        HatFightManager.getInstance().loadHatFight(roomId, bean -> {
                            handleHatFight(bean);
                        });
                    }
                }
            }
        }
    }

    /**
     * Uses the same room check and "sendMsg" tracking as sendMessage, but always fetches the user
     * profile first.
     */
    public void sendHatFight() {
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            StatHelper.getInstance().track("sendMsg");
            UserSession.getUser(bean -> sendUserInfoMessage(bean));
        }
    }
    public View floatView;
    public ViewStub bottomViewStub;
    public View loadingView;
    public RelativeLayout giftLayout;
    public ViewStub barrierStub;
    public ViewStub relationStub;
    public View relationView;
    public RelationCoverLayer gameRecord;
    public AuctionSetDialogFragment auctionSetDialog;
    public ImageView avatarImage;
    public GiftAllSeatView allSeatView;
    public GiftAllAssembleView giftAssembleView;
    public ViewStub coverStub;
    public TextView titleText;
    public View contentView2;
    public ImageView critImage;
    public ImageView iconView;

    public void adjustSeatBelowLineMargin() {
        RelativeLayout belowLine = (RelativeLayout) findViewById(R.id.seatBelowLine);
        if (belowLine == null) {
            return;
        }

        if (giftLayout == null) {
            return;
        }

        // getY() and getHeight() are only meaningful once giftLayout has been laid out, so the
        // margin is computed in a global layout callback rather than right away.
        ViewTreeObserver vto = giftLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (giftLayout == null) {
                    return;
                }
                // The listener removes itself before doing any work, so the margin is applied once
                // and later layout passes do not add it again.
                giftLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int margin = (int) (giftLayout.getY() + giftLayout.getHeight() + DensityUtil.dp2px(1f));
                ((RelativeLayout.LayoutParams) belowLine.getLayoutParams()).topMargin = margin;
                // contentLayout2 is made visible only after the margin has been set, in the same
                // callback.
                if (contentLayout2 != null) {
                    contentLayout2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 透传 需要跑动画 暴击
     *
     * @param critNotify
     */
    @Override
    public void showCritNotify(ChatRoomCritNotify critNotify) {
        if (critNotify == null) {
            return;
        }

        // The one-shot crit image is played only when the sender is the current user.
        // showCritAnimation below runs for every notify that is not null.
        if (!StringUtils.isEmpty(critNotify.getsUserId()) && critNotify.getsUserId().equals(UserSession.getUserId())) {
            if (critImage != null) {
                critImage.setVisibility(View.VISIBLE);
            }
            int multiple = critNotify.getMultiple();
            // For example, multiple 10 gives the crit image base URL followed by "10_b.webp".
            String url = UrlConfig.getCritImageUrl() + multiple + "_b.webp";
            if (!StringUtils.isEmpty(url)) {
                ImageRequestBuilder requestBuilder = ImageLoader.load(url).asAnimated();
                // Loop count 1 plays the animation once. onComplete then hides critImage again.
                requestBuilder.setLoopCount(1);
                requestBuilder.build().into(critImage, new ImageLoadCallback() {
                    @Override
                    public void onComplete(Drawable drawable) {
                        super.onComplete(drawable);
                        if (critImage != null) {
                            critImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        super.onFailed(s);
                    }
                });
            }
        }

        showCritAnimation(critNotify);
    }

    @Override
    public void handleCmd9037(final CMD9037 cmd) {
        if (cmd == null) {
            return;
        }
        // The hit animation is handed to UIHandler rather than run on the calling thread. A null
        // command is dropped before that.
        UIHandler.run(() -> {
            showHitAnimation(cmd);
        });
    }

    @Override
    public void onRoomRefresh() {
        dismissLoadingDialogSafely();
    }

    public void updateMikeButtons(final int visibility, final int count) {
        if (bottomToolsView2 != null) {
            // The bottom tools view receives the raw visibility and count and applies its own
            // display.
            bottomToolsView2.btnApplyListVisible(visibility, count);
        }
        if (applyListButton != null) {
            applyListButton.setVisibility(visibility);
            // A count above zero shows the number on the numbered background. Zero or a negative
            // count shows the row-mike label instead. Both buttons follow the same rule.
            if (count > 0) {
                applyListButton.setText("" + count);
                applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
            } else {
                applyListButton.setText(R.string.chat_room_row_mike);
                applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
            }
        }
        if (applyListButton1 != null) {

            applyListButton1.setVisibility(visibility);
            if (count > 0) {
                applyListButton1.setText("" + count);
                applyListButton1.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
            } else {
                applyListButton1.setText(R.string.chat_room_row_mike);
                applyListButton1.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
            }
        }
    }


    public void showGiftDialog(List<ChatRoomUserEntity> chatRoomUserEntities, int targetType, long diamondBalance, String sceneCode) {
        // The old panel's callback is cleared before destory(), so nothing it reports while being
        // torn down reaches this fragment. The reference is then dropped so a new panel can take
        // its place.
        if (this.giftViewDialogRef != null) {
            if (this.giftViewDialogRef.get() != null) {
                this.giftViewDialogRef.get().setCallback(null);
                this.giftViewDialogRef.get().destory();
            }

            this.giftViewDialogRef.clear();
            this.giftViewDialogRef = null;
        }

        String scope = GiftStateManager.getInstance().getGiftScope();
        GiftBoardList boardList;
        // A non-empty scope replaces the server board list with a single board named "-" whose
        // scope is the parsed value.
        if (!TextUtils.isEmpty(scope)) {
            boardList = new GiftBoardList();
            List<GiftBoardList.GiftBoard> giftBoards = new ArrayList<>(1);
            GiftBoardList.GiftBoard board = new GiftBoardList.GiftBoard();
            board.setName("-");
            board.setScope(ValueOf.toInt(scope));
            giftBoards.add(board);
            boardList.setList(giftBoards);
        } else {
            boardList = GiftStateManager.getInstance().getBoardList();
        }
        // With no boards the method returns early. No panel is shown and the send listener below
        // is not replaced.
        if (boardList == null || boardList.getList().size() == 0) {
            return;
        }

        // The current gift entities are handed to the state manager before the dialog is built.
        GiftStateManager.getInstance().setGiftEntities(this.giftEntities);

        // The only difference between the two constructors is the room's allin value, which is
        // passed only when room info exists.
        if (this.getRoomInfo() != null) {
            this.giftViewDialogRef = new WeakReference<>(new GiftViewDialog(this.roomId, ChatRoomManager.getInstance().getRoomType(), ChatRoomManager.getInstance().isCompere(), targetType, sceneCode, this, boardList, balanceEntity, chatRoomUserEntities, this.getRoomInfo().getAllin()));
        } else {
            this.giftViewDialogRef = new WeakReference<>(new GiftViewDialog(this.roomId, ChatRoomManager.getInstance().getRoomType(), ChatRoomManager.getInstance().isCompere(), targetType, sceneCode, this, boardList, balanceEntity, chatRoomUserEntities));
        }
        if (this.giftViewDialogRef != null && this.giftViewDialogRef.get() != null) {
            this.giftViewDialogRef.get().setBehavior(diamondBalance);
            this.giftViewDialogRef.get().setCallback(new GiftPanelCallback() {
                @Override
                public void onSchemeClick(String deeplink) {
                    if (StringUtils.isEmptyOrNullStr(deeplink)) return;
                    LogUtils.e("GiftViewDialog", "GiftViewDialog scheme" + deeplink);
                    ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                    if (navigator != null) {
                        // selectTabIndex links only collapse the room. Any other link goes to
                        // handleScheme first and falls back to collapse plus openScheme only when
                        // handleScheme returns false. Nothing happens when there is no navigator.
                        if (deeplink != null && deeplink.contains("evmebex://selectTabIndex")) {
                            collapseRoomView();
                        } else {
                            boolean result = navigator.handleScheme(getContext(), deeplink, null);
                            if (!result) {
                                collapseRoomView();
                                navigator.openScheme(deeplink);
                            }
                        }
                    }

                }

                @Override
                public void onSendGift(long[] users, long diamondBalance1, int giftType, boolean isPackage, long Id, String deeplink, int num) {
                    sendGift(ChatRoomFragment.this, users, diamondBalance1, giftType, isPackage, Id, deeplink, num);

                }

                @Override
                public void onShowTip() {
                    delayedCommand(ResUtil.getString(com.evmebex.android.gift.R.string.a_1000102));
                }

                @Override
                public void onReopenPanel(String seatId) {
                    showGiftPanel(ChatRoomManager.getInstance().getMicUsers(""), 0, 0L, seatId);
                }

                @Override
                public void onSendComboGift(long[] users, long diamondBalance2, long giftId, int giftManyId, boolean isPackage, boolean showAllGifts, long comId, String deeplink) {
                    sendComboGift(ChatRoomFragment.this, users, diamondBalance2, giftId, giftManyId, isPackage, showAllGifts, comId, deeplink);
                }

                @Override
                public void onDoubleClickGift(Bundle bundle) {
                    // A double-click dialog that is already added gets its arguments updated in
                    // place instead of a second instance being created.
                    if (getGiftDialogRef(ChatRoomFragment.this) != null && getGiftDialogRef(ChatRoomFragment.this).get() != null && ((GiftDoubleClickDialog) getGiftDialogRef(ChatRoomFragment.this).get()).isAdded()) {
                        ((GiftDoubleClickDialog) getGiftDialogRef(ChatRoomFragment.this).get()).updateArguments(bundle);
                        return;
                    }
                    // A stale reference to a dialog that is not added is cleared before the new
                    // instance is stored.
                    if (getGiftDialogRef(ChatRoomFragment.this) != null) {
                        getGiftDialogRef(ChatRoomFragment.this).clear();
                        setGiftDialogRef(ChatRoomFragment.this, null);
                    }

                    setGiftDialogRef(ChatRoomFragment.this, new WeakReference<>(GiftDoubleClickDialog.newInstance(bundle)));
                    if (getGiftDialogRef(ChatRoomFragment.this) != null && getGiftDialogRef(ChatRoomFragment.this).get() != null) {
                        ((GiftDoubleClickDialog) getGiftDialogRef(ChatRoomFragment.this).get()).show(getChildFragmentManager(), "GiftDoubleClickDialog");
                    }

                    // After 500 ms the gift list is refreshed, but only if the gift panel is still
                    // reachable through its weak reference.
                    UIHandler.get().postDelayed(()->{
                        if (giftViewDialogRef != null&&giftViewDialogRef.get()!=null) giftViewDialogRef.get().refreshGiftList();
                    }, 500L);
                }

                @Override
                public void onShow() {
                    if (giftAnimLayout != null) {
                        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
                            // While the panel is open, giftAnimLayout is given the panel's own
                            // animation layout. onDismiss hands it back by setting null.
                            giftAnimLayout.setGiftAnimLayout(giftViewDialogRef.get().getGiftAnimLayout());
                        }
                    }

                    setBottomLayoutMargin(true, false);

                }

                @Override
                public void onDismiss() {
                    loadInterestGift(2);

                    refreshRoomBadges(false);
                    if (giftAnimLayout != null) {
                        giftAnimLayout.setGiftAnimLayout(null);
                    }

                    // Closing the panel always resets the auction manager's gift-panel flag and
                    // the bottom layout margin.
                    AuctionManager.getInstance().setGiftPanelShowing(false);

                    setBottomLayoutMargin(false, false);
                    if (bottomToolsView2 != null) {
                        bottomToolsView2.refreshGiftRedPoint();
                    }
                }
            });
            // getChildFragmentManager() throws when the fragment is not attached, so the panel is
            // shown only while isAdded().
            if (isAdded()) {
                this.giftViewDialogRef.get().show(getChildFragmentManager(), "GiftViewDialog");
            }
        }

        // This replaces any previously registered listener. Nullable boxed values are forwarded
        // unchanged to the same sendGift and sendComboGift paths the panel callback uses.
        GiftPanelStateManager.getInstance().setGiftSendListener(new GiftSendListener() {
            @Override
            public void onSendGift(@Nullable long[] users, @Nullable Long diamondBalance, @Nullable Integer giftType, @Nullable Boolean isPackage, @Nullable Long Id, @Nullable String deeplink, @Nullable Integer num) {
                sendGift(ChatRoomFragment.this, users, diamondBalance, giftType, isPackage, Id, deeplink, num);
            }

            @Override
            public void onSendComboGift(@Nullable long[] users, @Nullable Long diamondBalance, @Nullable Long giftId, @Nullable Integer giftManyId, @Nullable Boolean isPackage, @Nullable Boolean showAllGifts, @Nullable Long comId, @Nullable String deeplink) {
                sendComboGift(ChatRoomFragment.this, users, diamondBalance, giftId, giftManyId, isPackage, showAllGifts, comId, deeplink);

            }
        });
    }

    public final void inflateCoverFaceAnim() {
        if (bottomViewStub == null) {
            bottomViewStub = (ViewStub) findViewById(R.id.viewStub_coverFaceAnim);
        }
        try {
            // ViewStub.inflate() works only once, because the stub removes itself from its parent.
            // loadingView being non-null marks that inflation has already happened, so repeated
            // calls do nothing.
            if (loadingView == null && bottomViewStub != null) {
                loadingView = bottomViewStub.inflate();
                comboCoverLayer = (FaceAnimCoverLayer) loadingView.findViewById(R.id.coverFaceAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Setting a ViewStub to VISIBLE inflates it if it has not been inflated yet. That is
            // the fallback used after inflate() throws.
            if (bottomViewStub != null) {
                bottomViewStub.setVisibility(View.VISIBLE);
            }
        }
    }

    public void requestPermissions() {
        PermissionHelper.requestPermission(getActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                ChatRoomFragment.onPermissionResult(ChatRoomFragment.this, granted);
            }
        });
    }

    public void resetArguments(Bundle bundle) {
        Bundle arguments = getArguments();
        // Arguments are replaced inside the existing Bundle, so getArguments() keeps returning the
        // same object. If the fragment has no arguments, the new bundle is not stored and
        // initArguments receives null.
        if (arguments != null) {
            arguments.clear();
            arguments.putAll(bundle);
        }
        initArguments(arguments);
    }

    public void setInputEnabled(boolean enabled, boolean softInput) {
        // The emoji button is changed in both enabled and clickable state. The bottom tools view
        // also receives the soft input flag.
        View button = bigEmojiButton;
        if (button != null) {
            button.setEnabled(enabled);
            button.setClickable(enabled);
        }
        if (bottomToolsView2 != null) {
            bottomToolsView2.updateSoftInputEnable(enabled, softInput);
        }
    }

    @Override
    public void onApplySeatRejected(ChatRoomRejectedBean bean) {
        // The apply-seat state is cleared before the toast. The server's description is shown when
        // it is not empty, otherwise the default rejected text.
        ChatRoomManager.getInstance().setApplySeatState(false, null);
        if (bean != null && !StringUtils.isEmptyOrNullStr(bean.getDesc())) {
            CustomToast.makeText(getContext(), bean.getDesc(), -1).show();
        } else {
            CustomToast.makeText(getContext(), getString(R.string.chat_room_apply_seat_be_rejected), -1).show();
        }
        refreshApplySeatState(false);
    }

    @Override
    public void onEffectsAction(int type, String link) {
        // Type 5 opens the link and does nothing when the link is empty. Every other type shows
        // the block effects sheet on the top activity.
        if (type == 5) {
            if (!StringUtils.isEmptyOrNullStr(link)) {
                openEffectLink(link);
            }
        } else {
            new BottomBlockEffectsView().show(AppManager.getAppManager().topActivity(), "BottomBlockEffectsView");
        }
    }

    public void onPermissionButtonClick() {
        // Fast repeated taps are ignored. Unlike requestPermissions, which forwards both outcomes,
        // this continues only when the permission is granted.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        PermissionHelper.requestPermission(AppManager.getAppManager().topActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (granted) {
                    ChatRoomFragment.afterPermissionGranted(ChatRoomFragment.this);
                }
            }
        });
    }

    public final void inflateCoverRelation() {
        if (relationStub == null) {
            relationStub = (ViewStub) findViewById(R.id.viewStub_coverRelation);
        }
        try {
            // Same single-inflate rule as the face animation cover. relationView being non-null
            // means the stub is already gone.
            if (relationView == null && relationStub != null) {
                relationView = relationStub.inflate();
                gameRecord = (RelationCoverLayer) relationView.findViewById(R.id.coverRelation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Making the stub VISIBLE inflates it if inflate() threw before that happened.
            if (relationStub != null) {
                relationStub.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onMicSwitched(boolean self, boolean micOn) {
        // The label passed is the opposite action: with the mic on it is "关麦".
        handleMicAction(micOn ? "关麦" : "开麦");
    }

    public final void showAuctionSetDialog() {
        DialogFragment setDialog = auctionSetDialog;
        // Any open auction set dialog is dismissed first. dismissAllowingStateLoss avoids the
        // exception a plain dismiss throws after state has been saved.
        if (setDialog != null) {
            setDialog.dismissAllowingStateLoss();
            auctionSetDialog = null;
        }
        if (AuctionManager.getInstance().getAuctionUser() != null) {
            AuctionUser user = AuctionManager.getInstance().getAuctionUser();
            // When the current user is the auction user, no dialog is opened. The auction is
            // updated through the API with -1 for the three values, and an error toast appears
            // only when the error carries a message.
            if (user != null && user.getId() == ValueOf.toLong(UserSession.getUserId())) {
                ChatRoomApi.getInstance()
                        .updateAuction(null, ValueOf.toInt(Long.valueOf(roomId)), -1, -1, -1,
                        new ApiObserver<>(null, result -> onAuctionUpdated(result), error -> {
                    if (error.getErrorMsg() != null) {
                        ToastUtil.showToast(error.getErrorMsg());
                    }
                }));
            } else {
                // Before the set dialog opens, any taken dialog is dismissed so the two are not
                // shown together.
                DialogFragment takenDialog = auctionDialog;
                if (takenDialog != null) {
                    takenDialog.dismissAllowingStateLoss();
                }
                (auctionSetDialog = AuctionSetDialogFragment.newInstance(ChatRoomManager.getInstance().getCurrentRoom().getRoom().getId()))
                        .show(getChildFragmentManager(), "setDialog");
            }
        } else {
            DialogFragment takenDialog = auctionDialog;
            if (takenDialog != null) {
                takenDialog.dismissAllowingStateLoss();
            }
            (auctionSetDialog = AuctionSetDialogFragment.newInstance(ChatRoomManager.getInstance().getCurrentRoom().getRoom().getId()))
                    .show(getChildFragmentManager(), "setDialog");
        }
    }

    public void updateSubscribeButton() {
        if (subscribeButton == null) {
            return;
        }
        ChatRoomEntity entity = getRoomEntity();
        int gone = View.GONE;
        // Without a room entity the subscribe button is always hidden.
        if (entity != null) {
            String owner = ownerId;
            // hidden when the id matches the current user, the room is subscribed or the room type is 9
            int hidden = owner != null && owner.equals(UserSession.getUserId()) || getRoomEntity().getSubscribed() == 2 || ChatRoomManager.getInstance().getRoomType() == 9 ? 1 : 0;
            subscribeButton.setVisibility(hidden == 0 ? View.VISIBLE : gone);
        } else {
            subscribeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBalanceUpdated(BalanceEntity entity) {
        // The balance is kept so that the next panel is built with it, and it is also pushed to a
        // panel that is already open.
        balanceEntity = entity;
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().setBalance(entity);
        }
    }

    @Override
    public void showFloatWeb(FloatWebEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getTarget())) {
            WebViewDialogFragment fragment = WebViewDialogFragment.newInstance(entity.getTarget());
            // The tag includes the target, so float pages with different targets get different
            // tags.
            fragment.show(getChildFragmentManager(), fragment.getFragmentTag() + entity.getTarget());
        }
    }

    @Override
    public void onRoomIdClick() {
        handleRoomId("" + roomId);
    }

    @Override
    public void onRefreshRequested() {
        refreshRoom(true);
    }

    @Override
    public void showHintToast() {
        ToastUtil.showToast(ResUtil.getString(R.string.a_1000108));
    }
    public TextView marqueeText;
    public View allRoomMarryLayout;
    public ViewStub contentStub;
    public View indicatorView;

    public ImageButton giftButton2;

    public ImageButton micButton1;

    public ImageButton collapseButton;

    public final void trackClickUp() {
        prepareSeatAction();
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            // Room types 5, 15, 16 and 98 send "DispatchShiying" with the presenter and "room_id".
            // Every other type sends "ClickUp" with "chatroomID". Nothing is sent without room
            // info.
            if (ChatRoomManager.getInstance().getRoomType() == 5 || ChatRoomManager.getInstance().getRoomType() == 15 || ChatRoomManager.getInstance().getRoomType() == 16 || ChatRoomManager.getInstance().getRoomType() == 98) {
                EventTracker tracker = new EventTracker();
                tracker.setEventName("DispatchShiying");
                tracker.put("presenterID", ChatRoomManager.getInstance().getPresenterId());
                tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
                tracker.put("room_id", getRoomInfo().getRoom().getId());
                tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                tracker.send();
            } else {
                // 事件追踪上麦
                EventTracker tracker = new EventTracker();
                tracker.setEventName("ClickUp");
                tracker.put("roomoperation", "上麦按钮");
                tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
                tracker.put("chatroomID", getRoomInfo().getRoom().getId());
                tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                tracker.send();
            }
        }
    }

    public void updateOfficialTipAndDismiss(int type, @StringRes int msgResId) {
        if (!ChatRoomManager.getInstance().isCurrentMode(type)) {
            List<ChatRoomListMsgBean> beans = ChatMessageManager.getInstance().getMessageList();
            if (beans != null && beans.size() > 0) {
                ChatRoomListMsgBean msgTips = null;
                for (ChatRoomListMsgBean bean : beans) {
                    if (bean.getMsgType() == 1) {
                        msgTips = bean;
                        break;
                    }
                }
                // The whole message list is cleared. Only the first message with type 1 survives,
                // and only if one exists, so afterwards the list holds at most that one tip. A
                // null or empty list is left untouched.
                ChatMessageManager.getInstance().clearMessages();
                // the official tip is kept and put back after the list is cleared
                if (msgTips != null && msgTips.getMsgType() == 1) {
                    if (!ChatRoomManager.getInstance().isCurrentMode(type)) {
                        if (msgTips.getChatRoomOfficialTipsBean() != null) {
                            // The kept tip gets its text replaced by msgResId only when it has an
                            // official tips bean.
                            msgTips.getChatRoomOfficialTipsBean().setContent(ResUtil.getString(msgResId));
                        }
                    }
                    ChatMessageManager.getInstance().getMessageList().add(msgTips);
                }
            }
        }
        // The popup is dismissed whether or not the mode matched.
        if (giftNumPopup != null) giftNumPopup.dismiss();
    }

    public final void initHatFightView() {
        if (contentStub == null)
            contentStub = (ViewStub) findViewById(R.id.viewStub_hatfight);
        try {
            // A ViewStub can be inflated only once. dividerView being set marks it as done, so
            // repeat calls do nothing.
            if (dividerView == null && contentStub != null) {
                dividerView = contentStub.inflate();
                hatFightView = (HatFightView) dividerView.findViewById(R.id.hatFightView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the fields stay null, so hatFightView may still be null after this call.
            if (contentStub != null) contentStub.setVisibility(View.VISIBLE);
        }
    }


    /**
     * isUnMute is unboxed, so it must not be null. Nothing happens when the current user holds no
     * seat.
     */
    public final void setMicMuted(Boolean isUnMute) {
        Seat mySeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
        if (mySeat == null) {
            return;
        }
        if (isUnMute) { // unmute

            if (micButton != null && micButton.getTag() == null)
                micButton.setTag("unmute");
            if(micButton1 != null && micButton1.getTag() == null) micButton1.setTag("unmute");
            if(giftButton2!=null && giftButton2.getTag()==null) giftButton2.setTag("unmute");

            // no "unmute" flag on the mic buttons and none stored: request the mic first
            boolean needPrimaryAccost = false;
            // micButton's tag is never null here, because the lines above set it whenever it was
            // missing. So when micButton exists and had no tag before, this check passes and the
            // mic is not requested first.
            if (micButton == null || !"unmute".equals(micButton.getTag().toString())) {
                if ((bottomToolsView2 == null || !"unmute".equals(bottomToolsView2.ibMicTag())) && !SPHelper.contains("unmute")) {
                    needPrimaryAccost = true;
                }
            }

            // A request with state 1 goes out only when micButton is missing or its tag is not
            // "unmute", the bottom tools mic tag is not "unmute", and no "unmute" key is stored.
            // Otherwise local audio is enabled and state 2 is sent.
            if (needPrimaryAccost) {
                ChatRoomApi.getInstance().setMicState(this, String.valueOf(roomId), mySeat.getId(), 1, new LoadingObserver<>(getMvpView(),result -> {},
                        t -> {
                            onMicUnmuted(mySeat, t);
                        }, e -> {
                    onEarResetError(e);
                }));
            } else {
                // earOpend stays false when there is no engine or when enableLocalAudio throws. In
                // that case no state 2 request is sent; the user gets a toast and the button text
                // is reset.
                boolean earOpend = false;
                if (AudioManagerHolder.getInstance().getEngine() != null) {
                    try{
                        // "chatroomInEar" is written as 0 before local audio is enabled, and it is
                        // written even if enabling then fails.
                        SPHelper.apply("chatroomInEar", 0);
                        earOpend=AudioManagerHolder.getInstance().getEngine().enableLocalAudio();
                    }catch (Exception e){
                       LogUtils.showException(e);
                    }
                }
                if (earOpend ) {
                    ChatRoomApi.getInstance().setMicState(this, String.valueOf(roomId), mySeat.getId(), 2, new LoadingObserver<>(getMvpView(),result -> {},
                            t -> {
                                onMicOpened(mySeat, t);
                            }, e -> {
                        onMicCloseError(e);
                    }));
                } else {
                    ToastUtil.showShort(R.string.a_1883);
                    updateMaiButtonText(false, true);
                }

            }

        } else {
            if (bottomToolsView2 != null) bottomToolsView2.btnMicVisible(View.VISIBLE, false);
            resetSeatState();
            if (micButton != null) micButton.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
            if (micButton1 != null) micButton1.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
            if (giftButton2 != null) giftButton2.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
        }
    }


    public void registerListeners() {
        // The current message snapshot goes to the cache before this fragment becomes the
        // listener. Messages that arrive after registration are then delivered on top of that
        // snapshot.
        MessageCache.getInstance().update(ChatMessageManager.getInstance().getSnapshot());
        ChatMessageManager.getInstance().setMessageListener(this);
        ChatMessageManager.getInstance().setStateListener(this);
        ChatRoomManager.getInstance().setMinimized(false);
        ExpressionPagerAdapter.getInstance().setItemListener(this);
        ExpressionPagerAdapter.getInstance().setPageListener(this);
        ExpressionPagerAdapter.getInstance().setSelectListener(this);
        // The adapter gets whatever giftAnimLayout holds at call time, so the layout must be bound
        // before this runs.
        ExpressionPagerAdapter.getInstance().setAnimLayout(giftAnimLayout);
        ExpressionPagerAdapter.getInstance().addListener(this);
    }


    public final void refreshRoomSeatState() {
        updateSeatState(ChatRoomManager.getInstance().isOnSeat());
    }


    public void setSeatButtonsVisibility(int visibility, boolean isDown) {
        Button applyMicBtn = applyMicButton;
        Button applyBtn = applySeatButton1;
        // Both buttons share bg_res. The down-seat background is used only when isDown is true and
        // the user is on a seat.
        int bg_res = R.drawable.ic_chatroom_up_seat_selector;
        if (applyMicBtn != null) {
            // shouldHideSeatButton overrides the requested visibility with GONE.
            if (ChatRoomManager.shouldHideSeatButton(isDown)) { // 隐藏
                applyMicBtn.setVisibility(View.GONE);
            } else {
                applyMicBtn.setVisibility(visibility);
            }
            if (isDown) {
                if (ChatRoomManager.getInstance().isOnSeat()) {
                    bg_res = R.drawable.ic_chatroom_down_seat_selector;
                }
            }
            applyMicBtn.setBackgroundResource(bg_res);
        }

        if (applyBtn != null) {
            if (ChatRoomManager.shouldHideSeatButton(isDown)) { // 隐藏
                applyBtn.setVisibility(View.GONE);
            } else {
                applyBtn.setVisibility(visibility);
            }
            if (isDown) {
                if (ChatRoomManager.getInstance().isOnSeat()) {
                    bg_res = R.drawable.ic_chatroom_down_seat_selector;
                }
            }
            applyBtn.setBackgroundResource(bg_res);
        }
    }


    public void onSeatItemClick(View view, int position, final Seat seat) {
        if (seat == null) return;

        // An occupied seat (it has a user and a nonzero room id) opens the user path. An empty
        // seat asks for permission first and then goes to onSeatPermissionResult.
        if (!seat.isNoUser() && seat.getRoomId() != 0)
        {
            if(interceptSeatClick(view, position, seat))return;
            ChatRoomDialogMsg dialogMsg = new ChatRoomDialogMsg();
            dialogMsg.setSeat(seat);
            dialogMsg.setEight(true);
            dialogMsg.setIsFrom(1);
            if (seat.getType() == 2) {
                dialogMsg.setBoss(true);
            }
            if (!isAlived()) {
                return;
            }
            // In room type 12, clicking your own seat sends a room message only for the room
            // owner. Anyone else gets the seat menu popup instead.
            if (ChatRoomManager.getInstance().getRoomType() == 12 && UserSession.isSelf(seat.getUser().getId())) {
                if (ChatRoomManager.getInstance().isRoomOwner())
                    sendRoomMessage(seat.getUser().getId());
                else
                    new SeatMenuPopup(getContext(), view, seat, this);
            } else
                sendRoomMessage(seat.getUser().getId());
        } else {
            PermissionHelper.request(getActivity(), new PermissionCallback() {
                @Override
                public void onPermissionGranted(boolean granted) {
                    onSeatPermissionResult(view, position, seat, granted);
                }
            });
        }
    }

    public final void initAllRoomMarryView() {
        if (viewStub == null)
            viewStub = (ViewStub) findViewById(R.id.viewStub_layoutAllRoomShowMarry);
        try {
            if (viewStub != null && allRoomMarryLayout == null) {
                allRoomMarryLayout = viewStub.inflate();
                rootView = allRoomMarryLayout.findViewById(R.id.layoutAllRoomShowMarry);
                if (rootView != null && rootView.getLayoutParams() != null)
                    ((RelativeLayout.LayoutParams) rootView.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity()) + DensityUtil.dip2px(10.0F);
                titleText = (TextView) allRoomMarryLayout.findViewById(R.id.tv_streamer_content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (viewStub != null) viewStub.setVisibility(View.VISIBLE);
        }
    }

    public void onKeyBoardHide(int height) {
        LogUtils.e("=onKeyBoardHide==height==" + height);
        // The keyboard flag is cleared first. Then an open voice or emotion panel keeps the
        // keyboard height and takes its place. With neither open, the widgets are reset and
        // hidden.
        InputStateManager.getInstance().setKeyboardShowing(false);
        if (keyBoardWidgets != null && keyBoardWidgets.isVoiceShowing()) {
            onKeyboardHeightChanged(height);
            keyBoardWidgets.showVoiceKeyboard();
        } else if (keyBoardWidgets != null && keyBoardWidgets.isEmotionShowing()) {
            onKeyboardHeightChanged(height);
            keyBoardWidgets.showMoreMenu();
        } else {
            restoreLayout();
            if (keyBoardWidgets != null && keyBoardWidgets.getVisibility() == View.VISIBLE) {
                keyBoardWidgets.reset();
                keyBoardWidgets.setPadding(0, 0, 0, 0);
                keyBoardWidgets.setVisibility(View.GONE);
            }
        }
        //@+面板隐藏
        if (hotWordsLayout != null) {
            hotWordsLayout.setVisibility(View.GONE);
        }
        ReplyLayoutManager.getInstance().hide();

        AudioPlayerManager.getInstance().reset();

        ChatRoomPanelManager.getInstance().setInputCollapsed(true);
    }

    public void setCollapseIcon(boolean isCollapse) {
        // collapseButton has no null check, so it must be bound before this is called.
        collapseButton.setImageResource(isCollapse ? R.drawable.icon_chat_room_quit
                : R.drawable.chatroom_icon_up_collapse);
    }

    public void updateSeatState(boolean isOnSeat) {
        if (isOnSeat) { // 在麦上
            // The cancel listener is removed before dismissing, so closing the queue dialog here
            // does not reach it. The reference is then cleared and nulled, so later calls skip
            // this block.
            if (applySeatQueueDialogRef != null) {
                if (applySeatQueueDialogRef.get() != null) {
                    applySeatQueueDialogRef.get().setOnSeatCancelListener(null);
                    applySeatQueueDialogRef.get().dismissAllowingStateLoss();
                }
                applySeatQueueDialogRef.clear();
                applySeatQueueDialogRef = null;
            }

            ChatRoomManager.getInstance().setApplyState(false, null);
            // 隐藏申请上麦按钮
            setSeatButtonsVisibility(View.GONE, true);
            boolean isCurrentAndBossRoom = ChatRoomManager.getInstance().isDownSeatHidden();

            if (!isCurrentAndBossRoom)
            {
                updateApplySeatButtons(View.VISIBLE, true);
            } else
            {
                updateApplySeatButtons(View.GONE, true);
            }

            if (ChatRoomManager.isHost()) {
                setMicListButtons(View.GONE, 0);
                hideTipView();
            } else {
                Seat mySeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
                // A non-host keeps the mic list hidden when no seat type is restricted (0) or when
                // the allowed type matches their own seat. Otherwise the tip view is shown.
                boolean isSelfType = mySeat != null && ChatRoomManager.getInstance().getAllowedSeatType() == mySeat.getType();
                if (ChatRoomManager.getInstance().getAllowedSeatType() == 0 || isSelfType) {
                    setMicListButtons(View.GONE, 0);
                    hideTipView();
                } else
                {
                    showTipView();
                }
            }

        } else {
            if (ChatRoomManager.getInstance().isQueueMode()) {
                setSeatButtonsVisibility(View.GONE, false);
                if (canShowMicQueue()) {
                    MeInQueueNumber queueNumber = ChatRoomManager.getInstance().getMyQueueNumber();
                    // Room type 19 shows the queue count, while other queue rooms show the user's
                    // own number. Both fall back to 0 when there is no queue number.
                    if (ChatRoomManager.getInstance().getRoomType() == 19) {
                        setMicListButtons(View.VISIBLE, queueNumber != null ? queueNumber.getCount() : 0);
                    } else {
                        setMicListButtons(View.VISIBLE, queueNumber != null ? queueNumber.getNumber() : 0);
                    }
                }
                updateApplySeatButtons(View.GONE, false);
            } else {
                setSeatButtonsVisibility(View.GONE, false);
                if (ChatRoomManager.getInstance().getRoomType() == 5 || ChatRoomManager.getInstance().getRoomType() == 15 || ChatRoomManager.getInstance().getRoomType() == 16 || ChatRoomManager.getInstance().getRoomType() == 98 || ChatRoomManager.getInstance().getRoomType() == 3 || ChatRoomManager.getInstance().getRoomType() == 20) {
                    if (!ChatRoomManager.getInstance().isOnSeat() && ChatRoomManager.getInstance().isFreeMicMode()) {
                        updateApplySeatButtons(View.VISIBLE, false);
                    } else {
                        updateApplySeatButtons(View.VISIBLE, ChatRoomManager.getInstance().isOnSeat());
                    }
                } else {
                    updateApplySeatButtons(View.VISIBLE, ChatRoomManager.getInstance().isOnSeat());
                }
                setMicListButtons(View.GONE, 0);
                if (!ChatRoomManager.getInstance().keepsTipView()) hideTipView();
            }
            if (bottomToolsView2 != null)
                bottomToolsView2.refreshGameRedPoint();
        }

        // 只有房主才启用
        if (ChatRoomManager.isHost()) {
            if (applyListButton != null && applyListButton.getTag() != null) {
                try {
                    // The pending apply count comes from the button tag. A tag that is not an
                    // Integer throws and falls back to 0.
                    int count = (int) applyListButton.getTag();
                    updateMikeButtons(View.VISIBLE, count);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateMikeButtons(View.VISIBLE, 0);
                }
            } else if (bottomToolsView2 != null && bottomToolsView2.getBtnApplyList() != null && bottomToolsView2.getBtnApplyList().getTag() != null) {
                try {
                    // Here a failed cast leaves the mike buttons unchanged; unlike the branch
                    // above, there is no fallback to 0.
                    int count = (int) bottomToolsView2.getBtnApplyList().getTag();
                    updateMikeButtons(View.VISIBLE, count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                updateMikeButtons(View.VISIBLE, 0);
            }
            setHostToolsVisibility(View.VISIBLE);
        } else {
            // A non-host in room mode 9 still sees the mike buttons when their role is 15, 10 or
            // 11.
            if (ChatRoomManager.getInstance().getRoomMode() == 9) {
                int seatType = ChatRoomManager.getInstance().getUserRole(UserSession.getUserId());
                if (seatType == 15 || seatType == 10 || seatType == 11) {
                    updateMikeButtons(View.VISIBLE, 0);
                } else {
                    updateMikeButtons(View.GONE, 0);
                }
            } else {
                updateMikeButtons(View.GONE, 0);
            }
            setHostToolsVisibility(View.GONE);
        }

        // This runs last, after every button above has been updated for the new seat state.
        onSeatStateUpdated();
    }

    @Override
    public void closeGiftViewDialog() {
        // This only refreshes the knapsack of an open gift dialog and does not dismiss it. If the
        // dialog was collected or never set, nothing happens.
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().refreshKnapsack();
        }
    }

    @Override
    public void onMicListClick() {
        // Fast double taps are dropped before any tracking or dialog is shown.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        if (!isAlived())
            return;
        trackRoomOperation("麦序");
        if (ChatRoomManager.getInstance().getRoomType() == 19) {
            commitChatMessage();
            final AuctionTakenDialogFragment dialog = AuctionTakenDialogFragment.newInstance(roomEntity.getId(), 0);
            dialog.show(getChildFragmentManager(), "takenDialog");
            dialog.setDismissListener(new AuctionTakenDialogFragment.DismissListener() {
                @Override
                public void onDismiss() {
                    dialog.dismissAllowingStateLoss();
                    // The room is refreshed on dismiss only while room info and its room are still
                    // present.
                    if (ChatRoomManager.getInstance().getRoomInfo() != null
                            && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
                        refreshRoomFromFragment(ChatRoomFragment.this);
                    }
                }
            });
        } else {
            showApplySeatQueue();
        }
    }


    @Override
    public void showGiftRaffleResult(GiftRaffleResultEntity giftRaffleResultEntity) {
        if (giftRaffleResultEntity == null) return;
        GiftRaffleResultDialog giftRaffleResultDialog = GiftRaffleResultDialog.newInstance(giftRaffleResultEntity);
        giftRaffleResultDialog.show(getChildFragmentManager(), giftRaffleResultDialog.getFragmentTag());
    }

    public void setMicListButtons(int visibility, int count) {

        // The host never sees the mic list buttons, whatever visibility is passed in.
        if (ChatRoomManager.isHost()) {
            visibility = View.GONE;
        }

        if (bottomToolsView2 != null)
            bottomToolsView2.btnApplySortVisible(visibility, count);

        Button micSortBtn = applySortButton;
        Button micSortBtn1 = applySortButton1;

        if (micSortBtn != null) {

            micSortBtn.setVisibility(visibility);
            // A count of 0 or less shows the label; a positive count shows the number on the count
            // background.
            if (count > 0) {
                micSortBtn.setText(String.valueOf(count));
                micSortBtn.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
            } else {
                micSortBtn.setText(R.string.chat_room_mic_list);
                micSortBtn.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
            }
        }

        if (micSortBtn1 != null) {

            micSortBtn1.setVisibility(visibility);
            if (count > 0) {
                micSortBtn1.setText(String.valueOf(count));
                micSortBtn1.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
            } else {
                micSortBtn1.setText(R.string.chat_room_mic_list);
                micSortBtn1.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
            }
        }
    }

    public void onSeatPermissionResult(View view, int position, Seat seat, boolean granted) {
        // A denied permission does nothing.
        if (granted) {
            boolean onMic = ChatRoomManager.getInstance().isOnSeat();

            // In room type 100, a user already on the mic ignores seat clicks while the seat lock
            // is on.
            if (ChatRoomManager.getInstance().getRoomType() == 100 && onMic) {
                if (InputStateManager.getInstance().isSeatLocked()) {
                    return;
                }
            }

            // The clicked seat is stored before dispatching. Seat type 99 goes to the mic handler,
            // 1 to the menu, 3 to the seat click, 2 to the boss seat, and any other type to the
            // long click handler.
            this.seat = seat;
            if (seat.getType() == 99) {
                onSeatMicClick(view, seat);
            } else if (seat.getType() == 1) {
                showSeatMenu(view, seat);
            } else if (seat.getType() == 3) {
                onSeatClick(view, seat);
            } else if (seat.getType() == 2) {
                onBossSeatClick(view, seat);
            } else {
                onSeatLongClick(view, seat);
            }
        }
    }


    public final void initValentineView() {
        if (noticeStub == null) {
            noticeStub = (ViewStub) findViewById(R.id.viewStub_valentineView);
        }
        try {
            // If the stub is not found, inflate throws and the catch leaves indicatorView and
            // valentineView null.
            if (indicatorView == null) {
                indicatorView = noticeStub.inflate();
                valentineView = (ValentineView) indicatorView.findViewById(R.id.valentineView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (noticeStub != null) noticeStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 软键盘
     */
    public void onKeyBoardShow(int height) {
        LogUtils.e("=onKeyBoardShow==height==" + height);
        // There are four early exits: keyboard blocked, the gift number window open in the gift
        // dialog, an overlay showing, or input disabled. In each case the hot words row stays as
        // it was.
        if (InputStateManager.getInstance().isBlockingKeyboard()) {
            return;
        }
        //礼物面板弹出时，且数字键盘在弹出，不显示键盘
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null
                && giftViewDialogRef.get().isGiftNumberWindowShowing()) {
            return;
        }

        if (OverlayState.INSTANCE.isShowing()) {
            return;
        }

        if (!ChatRoomPanelManager.getInstance().isInputEnabled())
            return;

        // This is false only when the widgets are not in their initial state and both the emotion
        // and voice panels are showing. For example, with only the emotion panel showing, the
        // input keyboard still replaces it.
        if (keyBoardWidgets != null && (keyBoardWidgets.isInitialKeyboard() || (!keyBoardWidgets.isEmotionShowing() || !keyBoardWidgets.isVoiceShowing()))) {
            keyBoardWidgets.showInputKeyboard();
            // The bottom padding equals the keyboard height, which keeps the input row above the
            // soft keyboard.
            keyBoardWidgets.setPadding(0, 0, 0, height);
        }

        //@面板显示的时候
        if (hotWordsLayout != null) {
            hotWordsLayout.setVisibility(View.VISIBLE);
        }

        onKeyboardShown(height);
    }


    public void sendRnNotification(String action, Map<String, Object> roomParamsMap) {
        // The notification is sent only in game mode 7 with the "modetype" flag set, or in room
        // mode 20.
        if ((ChatRoomManager.getInstance().getGameMode() == 7 && SPHelper.readBoolean("modetype", false)) || ChatRoomManager.getInstance().getRoomMode() == 20) {
            Map<String, Object> params = new HashMap<>();
            params.put("roomId", roomId);
            // roomParamsMap must not be null. It is added after roomId, so its own "roomId" entry
            // wins.
            params.putAll(roomParamsMap);
            String paramStr = GSON.create().json(params);
            LogUtils.e("==setRNCNotification===" ,paramStr);
            ParamsBuilder builder = ParamsBuilder.create();
            builder.put("action", action);
            // The params travel as one JSON string under "params", next to "action".
            builder.put("params", paramStr);
            NativeCallRn.event("kLYRNCommonNotification", builder.build());
        }


    }


    public void refreshRollingView() {
        if (rollingView != null) {
            rollingView.directlyRequest(true);
        }
    }


    /**
     * 显示禁言提示
     */
    @Override
    public void showSpeakForbiddenTip(boolean isTip, String tips) {
        if (isTip) {
            // An empty or null tips string falls back to the default cannot-speak text. When isTip
            // is false nothing is shown.
            ToastHelper.make(getContext(), StringUtils.isEmptyOrNullStr(tips) ?
                    getString(R.string.chat_room_error_cannot_speak) : tips, -1).show();

        }
    }
    public TextView applyListWaitTextView;

    public View dragView;
    public ViewStub pkEffectStub;
    public View contentPanel;
    public EmojiTypeButton emojiButton2;

    public CmdBrocastView brocastView;
    public ViewStub barrageStub;
    public View bottomBar;

    @Override
    public void showErrorToast(final InfoCaller infoCaller) {
        if (!StringUtils.isEmptyOrNullStr(infoCaller.getErrorMsg())) {
            ToastHelper.makeIconToast(getContext(), ResUtil.getDrawable(R.drawable.chatroom_icon_mai_n), infoCaller.getErrorMsg(), ResUtil.getColor(R.color.white)).show();
        }
    }

    /**
     * 按类型分发CMD17104命令
     *
     * @param message
     */
    public void dispatchCmd(CMD17104 message) {
        if (message == null) return;
        // typeId 1 goes to the broadcast banner, 2 goes to the command handler, and any other type
        // is dropped.
        if (message.getTypeId() == 1) {
            showBrocast(message, message.getAction());
        } else {
            if (message.getTypeId() == 2) {
                handleCmd17104(message, message.getAction());
            }
        }
    }

    /**
     * pk类型初始化
     */
    public final void initPkDld() {
        if (badgeImage == null)
            badgeImage = (ImageView) findViewById(R.id.dld_view_timeout);
        if (barrageStub == null)
            barrageStub = (ViewStub) findViewById(R.id.viewStub_pkdld);

        try {
            // The stub is inflated only once. Later calls reuse bottomBar, because a ViewStub
            // cannot be inflated a second time.
            if (bottomBar == null && barrageStub != null) {
                bottomBar = this.barrageStub.inflate();
                dldView = bottomBar.findViewById(R.id.dld_view_layuout);
                dldStartView2 = bottomBar.findViewById(R.id.dld_view_start);
                // The view found in the inflated layout replaces any earlier lookup of the same
                // id.
                badgeImage = bottomBar.findViewById(R.id.dld_view_timeout);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If inflating throws, making the stub visible is the fallback way to show its layout.
            if (barrageStub != null)
                barrageStub.setVisibility(View.VISIBLE);
        }
    }

    public void onKeyboardHeightChanged(int height) {
        // This marks the layout as shifted. restoreLayout only undoes the shift while this flag is
        // true, and then clears it.
        isGiftBusy = true;
        LogUtils.d("Tavi", "height:" + height);
        if (contentLayout2 != null) {
            // In room type 19, while the radio stage is showing, the layout params are left alone
            // and only the padding below changes.
            if (ChatRoomManager.getInstance().getRoomType() != 19 || !RadioStageState.getInstance().isShowing()) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (ChatRoomManager.getInstance().isFullScreenMode()) {
                    // In full screen mode with the emotion panel open, the bottom margin is a
                    // fixed 325dp instead of the reported keyboard height.
                    params.setMargins(0, 0, 0, (keyBoardWidgets.isEmotionShowing() ? DensityUtil.dip2px(325F) : height) + 0);
                } else {
                    params.setMargins(0, 0, 0, height + 0);
                }
                contentLayout2.setLayoutParams(params);
            }
            if (ChatRoomManager.getInstance().isFullScreenMode()) {
                // The bottom padding is 70dp with the emotion panel open and 100dp with it closed
                // in full screen mode, and 80dp otherwise. Clipping to padding keeps content out
                // of that band.
                contentLayout2.setPadding(0, 0, 0, DensityUtil.dip2px(keyBoardWidgets.isEmotionShowing() ? 70F : 100F));
            } else {
                contentLayout2.setPadding(0, 0, 0, DensityUtil.dip2px(80F));
            }
            contentLayout2.setClipToPadding(true);

        }
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            ((ScrollableLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(false);
        }

        if (bottomToolsView != null) {
            bottomToolsView.setVisibility(View.VISIBLE);
            // The panel stays disabled until restoreLayout enables it again.
            ChatRoomPanelManager.getInstance().setPanelEnabled(false);

        }
        initComboEffect();
    }

    public void showTipView() {
        if (ChatRoomManager.getInstance().isManager()) {
            // Among managers only the owner gets the hint. Other managers return here without it,
            // while regular users fall through below.
            if (ChatRoomManager.getInstance().isOwner() && applyListWaitTextView != null && applyListWaitTextView.getVisibility() == View.GONE) {
                applyListWaitTextView.setVisibility(View.VISIBLE);
                // The hint hides itself after 3 s. The GONE check keeps repeated calls from
                // stacking more hide callbacks.
                applyListWaitTextView.postDelayed(ChatRoomFragment.this::hideHintText, 3000L);
            }
            return;
        }
        if (null != applyListWaitTextView && applyListWaitTextView.getVisibility() == View.GONE) {
            applyListWaitTextView.setVisibility(View.VISIBLE);
            applyListWaitTextView.postDelayed(ChatRoomFragment.this::hideHintText, 3000L);
        }

    }

    /**
     * 榜单列表入口
     *
     * @param rankItem
     * @param rankList
     */
    public void onRankClick(RankConfigBean rankItem, ArrayList<RankConfigBean> rankList) {
        if (rankItem == null) return;
        // A second tap within the double-click window is ignored, so the rank page is not opened
        // twice.
        if (DoubleClickCheck.isFastDoubleClick()) return;
        switch (rankItem.getType()) {
            case 1:
                IntentManager.get().setClass(getContext(),
                        ChatRoomRank4RadioFansActivity.class).startActivity(getActivity());
                break;
            case 2:
                // The chat buttons and the rank list are only used while the fragment is alive.
                // Type 2 opens list 2 and type 3 opens list 0.
                if (!isAlived()) return;
                commitChatMessage();
                openRankList(2, rankList);
                break;
            case 3:
                if (!isAlived()) return;
                commitChatMessage();
                openRankList(0, rankList);
                break;

            case 99:
                if (rankItem == null || null == rankItem.getScheme() || StringUtils.isEmptyOrNullStr(rankItem.getScheme())) {
                    return;
                }
                // If the scheme router cannot handle the link, the navigator opens it instead,
                // after the room view is collapsed.
                if (!SchemeRouter.open(getContext(), rankItem.getScheme(), null)) {
                    ChatRoomNavigator navigator = NavigatorProvider.getInstance().getNavigator();
                    if (navigator != null) {
                        collapseRoomView();
                        navigator.openScheme(rankItem.getScheme());
                    }
                }
                break;
        }
    }

    @Override
    public void refreshSeatList() {
        if (null != seatAdapter) {
            if (dataReady) {
                seatAdapter.notifyDataChanged();
            } else {
                // While data is not ready, the notify is skipped and a chat adapter refresh is
                // retried after 500 ms.
                UIHandler.get().postDelayed(() -> ChatRoomFragment.this.refreshChatAdapter(), 500L);
            }

        }
        // Mic state is pushed for every seat only in model 7 with the "modetype" preference set,
        // or in play type 20.
        if ((ChatRoomManager.getInstance().getRoomModel() == 7 && SPHelper.readBoolean("modetype", false)) ||
                ChatRoomManager.getInstance().getPlayType() == 20) {
            for (Seat seat : ChatRoomManager.getInstance().getSeats()) {
                // The guest id is turned into a string by concatenation, so a guest value of 0 is
                // sent as "0".
                boolean isInMic = ChatRoomManager.getInstance().isOnMic((seat.getGuest()) + "");
                Map<String, Object> map = new HashMap<>();
                map.put("userId", seat.getGuest() + "");
                map.put("type", isInMic ? 0 : 1);//在麦发0   下麦发1
                sendRnNotification("emitterUserMicChange", map);
            }
        }


    }

    /**
     * 处理是否在上麦列表中
     *
     * @param queueNumber
     */
    @Override
    public void onQueueNumber(MeInQueueNumber queueNumber) {
        if (queueNumber != null) {
            if (queueNumber.getNumber() > 0) {
                // Room type 19 shows the queue count, and other rooms show the user's own
                // position.
                if (ChatRoomManager.getInstance().getRoomType() == 19) {
                    setMicListButtons(0, queueNumber.getCount());
                } else {
                    setMicListButtons(0, queueNumber.getNumber());
                }
                if (!canShowGift()) {
                    ChatRoomManager.getInstance().setQueueState(false, null);
                } else {
                    ChatRoomManager.getInstance().setQueueState(true, queueNumber);
                }
                // The hint shows once when the user is queued but not waiting on a seat. hasMic is
                // then cleared so later updates do not show it again.
                if (!isSeatWaiting() && hasMic) {
                    showTipView2();
                    hasMic = false;
                }
            } else {
                if (ChatRoomManager.getInstance().getRoomType() == 19) {
                    setMicListButtons(0, queueNumber.getCount());
                }
                ChatRoomManager.getInstance().setQueueState(false, null);
            }
            updateSeatState(false);
        }
    }

    /**
     * 显示或取消邀请弹框
     *
     * @param cmd
     */
    @Override
    public void onBumperInvite(CMD9515 cmd) {
        if (cmd == null) return;
        if (!cmd.isCancel()) {
            // The previous invite dialog is dismissed before a new one is created, so at most one
            // is tracked.
            if (bumperInviteDialogRef != null) {
                if (bumperInviteDialogRef.get() != null) {
                    bumperInviteDialogRef.get().dismissAllowingStateLoss();
                }
                bumperInviteDialogRef.clear();
                bumperInviteDialogRef = null;
            }
            bumperInviteDialogRef = new WeakReference<>(BumperInviteDialog.newInstance(cmd));
            // The dialog is only shown while the fragment is attached. It uses the top activity,
            // not this fragment's host.
            if (isAdded() && null != bumperInviteDialogRef && bumperInviteDialogRef.get() != null) {
                bumperInviteDialogRef.get().show(AppManager.getAppManager().topActivity(), "BumperInviteDialog");
            }
        } else {
            if (bumperInviteDialogRef != null) {
                if (bumperInviteDialogRef.get() != null) {
                    bumperInviteDialogRef.get().dismissAllowingStateLoss();
                }
                bumperInviteDialogRef.clear();
                bumperInviteDialogRef = null;
            }

        }
    }

    @Override
    public void showShootGift(final ChatRoomReceiveGiftBean event) {
        if (event == null) return;
        LogUtils.e("弹射礼物==========onShootGift=======" + event.getGift_num());
        try {
            if (particleView != null) {
                ParticleItem item = new ParticleItem();
                // The particle count comes from the gift number, so one particle is emitted per
                // gift sent.
                item.setCount(ValueOf.toInt(event.getGift_num()));
                GiftEntity giftEntity = event.getGiftEntity();
                if (null == giftEntity) {
                    return;
                }
                item.setGiftUrl(giftEntity.getSl_https());
                if (bottomToolsView2 != null) {
                    // Particles are emitted on the UI thread, and only once the bottom tools view
                    // exists.
                    UIHandler.run(() -> ChatRoomFragment.this.emitParticle(item));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchByKey(String key) {
        SyncClient.fetch(key, result -> handleSyncResult(result));
    }

    /**
     * 关闭一些菜单
     */
    public final void dismissMenus() {
        // Listeners are detached before dismissing, so no menu callback can reach the fragment
        // afterwards.
        if (toolsMenuRef != null) {
            if (toolsMenuRef.get() != null) {
                toolsMenuRef.get().setOnMenuClickListener(null);
                toolsMenuRef.get().dismissAllowingStateLoss();
            }
            toolsMenuRef.clear();
            toolsMenuRef = null;
        }
        if (bottomGamesMenuRef != null) {
            if (bottomGamesMenuRef.get() != null) {
                bottomGamesMenuRef.get().setOnGameClickListener(null);
                bottomGamesMenuRef.get().dismissAllowingStateLoss();
            }
            bottomGamesMenuRef.clear();
            bottomGamesMenuRef = null;
        }
    }


    /**
     * 初始化启动view
     */
    public final void initDldStart() {
        if (dldStartStub == null)
            dldStartStub = (ViewStub) findViewById(R.id.viewStub_pkdldstart);

        try {
            // As in initPkDld, the start stub is inflated once, and a failure falls back to making
            // the stub visible.
            if (dldStartView == null && dldStartStub != null) {
                dldStartView = this.dldStartStub.inflate();
                dldStartView2 = dldStartView.findViewById(R.id.dld_view_start);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dldStartStub != null)
                dldStartStub.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLayers() {
        if (seatCoverView != null) {
            seatCoverView.setVisibility(View.GONE);
        }
        if (mp4View != null) {
            mp4View.setVisibility(View.GONE);
        }
        if (giftAnimLayout != null) {
            giftAnimLayout.setVisibility(View.GONE);
            // The tag records that the gift layer was hidden for the keyboard, not for another
            // reason.
            giftAnimLayout.setTag(R.id.isKeyboardShowing, Boolean.TRUE);
        }

    }

    /**
     * 初始化PK娱乐的view
     */
    public final void initPkGame() {
        if (pkEffectStub == null)
            pkEffectStub = (ViewStub) findViewById(R.id.viewStub_pkgame);
        try {
            // The PK stub is inflated only while dragView is still null.
            if (dragView == null && pkEffectStub != null) {
                dragView = this.pkEffectStub.inflate();
                pkRoomView = dragView.findViewById(R.id.chatRoomPk);
            }
        } catch (Exception e) {

            if (pkEffectStub != null)
                pkEffectStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Heights are applied before adjustForKeyboard and the scroll, and the overlay layers are
     * hidden last.
     */
    public void onKeyboardShown(int height) {
        onKeyboardHeightChanged(height);
        adjustForKeyboard();
        onMessageScroll(recyclerView);
        hideLayers();
    }

    /**
     * 广播
     *
     * @param message
     * @param action 1 显示，其他值关闭
     */
    public void showBrocast(final CMD17104 message, int action) {
        // No broadcast is shown while the room is minimized or to a manager, and any banner
        // already shown is removed.
        if (message == null || ChatRoomManager.getInstance().isMinimized() || ChatRoomManager.getInstance().isManager()) {
            if (brocastView != null)
                brocastView.destory();
            return;
        }
        long showEndAt = message.getShowEndAt();
        long nowTime = TimeManager.getInstance().getServiceTime() / 1000;
        // showEndAt is compared in seconds, so the server time in milliseconds is divided by 1000
        // first. For example, 1700000000500 ms becomes 1700000000 s, and a showEndAt of 1700000030
        // leaves 30 s to show. An expired or equal end time tears the view down instead of showing
        // it.
        if (showEndAt <= nowTime || showEndAt - nowTime <= 0) {
            if (brocastView != null)
                brocastView.destory();
            return;
        }

        if (1 == action) {
            if (brocastView != null)
                brocastView.showBrocastView(message, new CmdBrocastView.OnBrocastActionListener() {
                    @Override
                    public void onAction() {
                        ChatRoomFragment.openBrocastInput(ChatRoomFragment.this);
                        if (keyBoardWidgets != null)
                            keyBoardWidgets.setInputType(ChatRoomInputType.BROCAST);
                    }
                });
        } else {
            if (brocastView != null)
                brocastView.destory();
        }
    }


    public ChatRoomInfo getRoomInfo() {
        return ChatRoomManager.getInstance().getRoomInfo();
    }

    @Override
    public void onRoomEnter(ChatRoomIntoOutBean joinRoomEvent) {
        // Entry effects are skipped entirely while the input keyboard widget is visible.
        if (keyBoardWidgets != null && keyBoardWidgets.getVisibility() == View.VISIBLE) {
            return;
        }
        if (joinRoomEvent != null) {
            showNobilityEnter(joinRoomEvent);
        }
        // When this preference is true, the nobility entry still shows but the VIP entry effect
        // does not play.
        if (SPHelper.readBoolean("enterroom_effectServiceStatus", false)) return;
        if (joinRoomEvent != null && isEnabledFlag()) {
            try {
                initVipEnter();
                EnterEffectManager.getInstance().play(joinRoomEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshPendant() {
        try {
            if (pendantsWebView != null)
                pendantsWebView.refreshPage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 房间模式切换
     *
     * @param event
     */
    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged event) {
        if (event == null) return;
        // This reports the event before the new model type is stored.
        onRoomEventResult(1);
        int model = event.getModelType();
        ChatRoomManager.getInstance().setModelType(model);

        // 7 and 9 show the game view, 8 is PK (status > 0 means running), 15 is the mic queue and
        // 17 is duet PK. currentModel remembers 15 or 17 so that leaving them can tear them down.
        if (model == 7 || model == 9) {
            showGamePlayView(model);
        } else if (model == 8) {
            if (event.getModelStatus() > 0) {
                loadPkSnapshot();
            } else {
                FloatRouteManager.getInstance().dismissRoute("laoyuegou://floatRNView?result={\"routeName\":\"SCENE_PK_CONTRIBUTION_RANK\",\"json\":\"{}\"}", "pk玩法");
                if (pkRoomView != null) {
                    pkRoomView.pkRoomStop();
                    // PK gifts are reset only when the PK view exists.
                    if (null != giftEntities) {
                        giftEntities.clear();
                        giftEntities = null;
                    }
                    GiftStateManager.getInstance().setPkGifts(null);
                }
            }
            updatePkLayout();
        } else if (model == 15) {
            enterMicQueue(true);
        } else if (model == 17) {
            ChatRoomManager.getInstance();
            ChatRoomManager.currentModel = 17;
            showDuetPk(true);
        } else {
            ChatRoomManager.getInstance();
            if (ChatRoomManager.currentModel == 17) {
                // The hat fight is released before the duet PK view is hidden. currentModel
                // returns to 0 so the next change does not repeat the teardown.
                releaseHatFight();
                showDuetPk(false);
                ChatRoomManager.getInstance();
                ChatRoomManager.currentModel = 0;
            } else {
                ChatRoomManager.getInstance();
                if (ChatRoomManager.currentModel == 15) {
                    exitQueueMode();
                    ChatRoomManager.getInstance();
                    ChatRoomManager.currentModel = 0;
                } else {
                    // With play type 103, a change that carries a game id does not refresh the
                    // room model.
                    if (ChatRoomManager.getInstance().getPlayType() == 103 && event.getGameId() != 0) {
                        return;
                    }

                    refreshRoomModel(event.getRoomId(), true);
                }
            }
        }
    }

    @Override
    public void onSpeakerChanged(boolean mute) {
        LogUtils.i("onSpeakerChanged", "扬声器状态改变: mute = " + mute);
    }

    public void restoreLayout() {
        KeyboardStateHolder.getInstance().setShowing(false);
        ChatRoomPanelManager.getInstance().setPanelEnabled(true);

        // Without a prior keyboard shift there is nothing to restore. The flag also keeps a second
        // call from running the restore twice.
        if (!isGiftBusy) return;

        adjustContentLayout();
        // A zero delay still defers enableScroll to a later message on the handler, after the
        // current layout pass.
        getHandler().postDelayed(ChatRoomFragment.this::enableScroll, 0);

        isGiftBusy = false;

        showGiftLayers();

    }

    public void showApplySeatQueue() {
        commitChatMessage();
        // This condition also stores the room entity as a side effect. It returns when room info,
        // the room or the user's own seat is missing.
        if (getRoomInfo() == null || (roomEntity = getRoomInfo().getRoom()) == null ||
                ChatRoomManager.getInstance().getSelfSeat() == null) return;
        if (applySeatQueueDialogRef != null) {
            if (applySeatQueueDialogRef.get() != null)
                applySeatQueueDialogRef.get().setOnSeatCancelListener(null);
            applySeatQueueDialogRef.clear();
            applySeatQueueDialogRef = null;
        }
        // Each call replaces the tracked dialog. The old one only loses its cancel listener and is
        // not dismissed here.
        applySeatQueueDialogRef = new WeakReference<>(BottomDialogApplySeatQueue.newInstance(roomEntity.getId(), ChatRoomManager.getInstance().getSelfSeat().getSeatType()));
        if (applySeatQueueDialogRef != null && applySeatQueueDialogRef.get() != null) {
            applySeatQueueDialogRef.get().show(getActivity(), "applySeatQueueDialog");
            applySeatQueueDialogRef.get().setOnSeatCancelListener(() -> ChatRoomFragment.this.showCancelUpSeatSuccess());
        }
    }

    @Override
    public void checkPermissionAndStart() {
        commitChatMessage();
        PermissionHelper.requestPermission(AppManager.getAppManager().topActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean hasPermission) {
                // The start step runs only when permission was granted. A denial does nothing.
                if (hasPermission) {
                    ChatRoomFragment.afterPermissionGranted(ChatRoomFragment.this);
                }
            }
        });

    }

    @Override
    public void onRoomInfoUpdated(final ChatRoomEntity roomEntity) {
        // An update with room id 0 is treated as empty and ignored.
        if (roomEntity == null || roomEntity.getId() == 0) return;

        this.roomEntity = roomEntity;
        if (TextHelper.isNotEmpty(roomEntity.getText()) &&
                !UserSession.getUserId().equals(String.valueOf(roomEntity.getTopic_editor()))) {
            ToastUtil.s(roomEntity.getText());
        }
        // Only these fields are copied into the cached room info. The rest of the cached room
        // keeps its values.
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            getRoomInfo().getRoom().setTitle(roomEntity.getTitle());
            getRoomInfo().getRoom().setT(roomEntity.getT());
            getRoomInfo().getRoom().setTag(roomEntity.getTag());
            getRoomInfo().getRoom().setwType(roomEntity.getwType());
            getRoomInfo().getRoom().setFuid(roomEntity.getFuid());
            getRoomInfo().getRoom().setFloatUrl(roomEntity.getFloatUrl());
            getRoomInfo().getRoom().setRecm_uid(roomEntity.getRecm_uid());
            getRoomInfo().getRoom().setRecommend_id(roomEntity.getRecommend_id());
        }

        refreshTitle();
    }

    @Override
    public void onSeatChangeSuccess(final PublishData currPublishData) {
        LogUtils.d("changeSeatSuccess publish:" + currPublishData);
        // A pending seat of type 1 opens the topic edit dialog once, and is then cleared so it
        // does not open again.
        if (seat != null && seat.getType() == 1) {
            seat = null;
            showTopicEditDialog();
        }
    }
    public boolean canShowAnimation = true;
    public RelationUpSeatAnimationView relationAnimationView;

    /**
     * These dialogs are held weakly, so the fragment does not keep them reachable. Every use
     * re-checks get() for null.
     */
    public WeakReference<SwitchGameModeLoadingDialog> loadingDialogRef = null;

    @Override
    public void showBottomGamesMenu() {
        // Close any open menu first so only one bottom menu is on screen.
        dismissMenus();
        bottomGamesMenuRef = new WeakReference<>(new ChatRoomBottomGamesMenu());
        if (bottomGamesMenuRef != null && bottomGamesMenuRef.get() != null){
            bottomGamesMenuRef.get().setCallback(this);
            bottomGamesMenuRef.get().show(getChildFragmentManager(), "ChatRoomBottomGamesMenu");
        }
    }

    /**
     * True only when the room reports subscribed == 2. Any null along the chain gives false.
     */
    public boolean isSubscribed() {
        return getRoomInfo() != null &&
                getRoomInfo().getRoom() != null &&
                getRoomInfo().getRoom().getSubscribed() == 2;
    }

    /**
     * Returns true only when a visible gift dialog was destroyed, and drops the reference then. A
     * second call right after returns false.
     */
    public boolean hideGiftDialog() {
        if (null != giftViewDialogRef) {
            GiftViewDialog dialog = giftViewDialogRef.get();
            if (null != dialog && dialog.isVisible()) {
                dialog.destory();
                giftViewDialogRef.clear();
                giftViewDialogRef = null;
                return true;
            }
        }
        return false;
    }

    public View pkTingView;

    /**
     * Inflates the PK progress stub at most once; a non-null pkTingView marks it as done. A
     * ViewStub removes itself from its parent on inflate, so a second inflate throws. The catch
     * then makes the stub visible, which either inflates it or shows the view it already inflated.
     */
    public final void initPkProgress() {
        if (floatStub == null) {
            floatStub = (ViewStub) findViewById(R.id.viewStub_pkting);
        }
        try {
            if (pkTingView == null) {
                // Only this first inflate wires up pkProgress and its click listener. The fallback
                // path in the catch leaves both null.
                pkTingView = floatStub.inflate();
                pkProgress = (ChatRoomPkProgress) pkTingView.findViewById(R.id.chatRoomPkProgress);
                pkProgress.setMyOnClickListener((view, info) -> onPkViewClick(view, info));
            }
        } catch (Exception e) {
            if (floatStub != null) {
                floatStub.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showNobilityDialog() {
        // Repeated fast taps open the dialog only once.
        if (DoubleClickCheck.isFastDoubleClick()) return;
        ChatRoomNobilityDialogView dialogView = new ChatRoomNobilityDialogView();
        // Shown on the top activity rather than through this fragment's child manager.
        dialogView.show(AppManager.getAppManager().topActivity(), "ChatRoomNobilityDialogView");
    }

    /**
     * Runs only while the fragment is added and the cover container exists. The container is made
     * visible before the cover fragment replaces its content. commitAllowingStateLoss does not
     * throw after state is saved, but the change can be lost if state is restored. Any exception
     * is printed and swallowed.
     */
    public void showCannotInFragment() {
        try {
            if (isAdded()){
                int replace4Cover = R.id.replace4Cover;
                if (findViewById(replace4Cover) != null) {
                    findViewById(replace4Cover).setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    cannotInFragment = ChatRoomCannotInFragment.newInstance();
                    fragmentTransaction.replace(replace4Cover, cannotInFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRelationEvent(int event, BaseRelationBean bean) {
        // Room type 98 ignores every relation event.
        if (ChatRoomManager.getInstance().getRoomType() == 98) return;
        // Event 9228 needs no bean. Events 9226 and 9227 are dropped when the bean is null.
        if(event == 9228){
            requestSeatRelations();
        } else if(bean != null && event == 9226){
            initRelationView();
            if(relationAnimationView != null){
                RelationAnimHelper.getInstance().playAnimation(relationAnimationView, bean);
            }
        }else if(bean != null && event == 9227){
            // For event 9227 the bean must be a RelationEnterBean, otherwise the cast throws.
            RelationEnterBean bean1 = (RelationEnterBean) bean;
            if(bean1 != null){
                // The entrance effect starts only after the VIP resource for this id has loaded.
                BitmapUtils.loadVipResource(bean1.getD_id(), vipResource -> showRelationEnter(bean1, vipResource));
            }
        }
    }

    @Override
    public void showDearGiftAnimation(ChatRoomReceiveGiftBean bean, String stageTag) {
        // Cleared when the animation starts. Nothing in this method sets it back to true.
        canShowAnimation = false;
        LogUtils.e("特大礼物动效播放==========animationStart==========");
        // Detach the old dialog's listener before dismissing it, so a click on a dialog that is
        // closing cannot fire a second gift action. dismissAllowingStateLoss does not throw after
        // state is saved.
        if(dearGiftDialogRef != null){
           if(dearGiftDialogRef.get() != null && dearGiftDialogRef.get().isShowing()){
               dearGiftDialogRef.get().setListener(null);
               dearGiftDialogRef.get().dismissAllowingStateLoss();
           }
            dearGiftDialogRef.clear();
            dearGiftDialogRef = null;
        }
        dearGiftDialogRef = new WeakReference<>(DearGiftDialogView.newInstance(bean, stageTag));
        // The new dialog is shown only while the fragment is added. It goes on the top activity,
        // not this fragment's child manager.
        if(dearGiftDialogRef !=null && dearGiftDialogRef.get() != null && isAdded()){
            dearGiftDialogRef.get().show(AppManager.getAppManager().topActivity(), "DearGiftDialogView");
            dearGiftDialogRef.get().setListener(new DearGiftDialogView.OnGiftClickListener() {
                @Override
                public void onGiftClick(long giftId) {
                    ChatRoomFragment.handleGiftAction(ChatRoomFragment.this, new RoomGiftAction(giftId));
                }
            });
        }
    }

    @Override
    public void onHatFightUpdate(HatFightBean bean) {
        if (bean == null) {
            return;
        }
        HatFightManager.getInstance().update(bean);
        initHatFightView();
        int status = bean.getStatus();
        switch (status) {
            // Statuses 1 and 2 share this path, but only status 1 writes the manager status.
            // Status 2 leaves whatever status the manager already holds.
            case 1:
            case 2:
                if (status == 1) {
                    HatFightManager.getInstance().setStatus(1);
                }
                // initData runs only when the view goes from GONE to VISIBLE. Later updates while
                // it is visible reach it only through refreshHatFight.
                if (hatFightView != null && hatFightView.getVisibility() == View.GONE) {
                    hatFightView.setVisibility(View.VISIBLE);
                    hatFightView.initData(roomId, bean);
                }
                refreshHatFight();
                // Seats are redrawn only when the update carries a non-empty hat list.
                if (seatAdapter != null && bean.getHats() != null && !bean.getHats().isEmpty()) {
                    seatAdapter.notifyDataChanged();
                }
                break;
            // The end status always clears manager state and redraws seats, so hats drawn on seats
            // disappear. Any status other than 1, 2 or 3 only updates the manager and initialises
            // the view.
            case 3:
                HatFightManager.getInstance().setStatus(3);
                releaseHatFight();
                HatFightManager.getInstance().clear();
                if (seatAdapter != null) {
                    seatAdapter.notifyDataChanged();
                }
                break;
        }
    }

    /**
     * Needs at least one nobility view. The entrance animation plays only when nobility id is
     * above 0 and status is 1.
     */
    public final void showNobilityEnter(final ChatRoomIntoOutBean bean) {
        if (bean == null) return;
        if(nobilityTagView == null && nobilityPendantView == null){
            return;
        }
        NobilityInfo nobilityInfo = bean.getNobilityInfo();
        if(nobilityInfo == null) return;
        if (nobilityInfo != null && nobilityInfo.getId() > 0L && nobilityInfo.getStatus() == 1) {
            UIHandler.run(() -> refreshNobilityAnimation(bean));

        }
    }

    /**
     * The previous reference is dropped before a new dialog is made; the previous dialog itself is
     * not dismissed here.
     */
    public final void showSwitchGameModeLoading(@NonNull GameInfoEntity gameInfoEntity) {
        if (null != loadingDialogRef) {
            loadingDialogRef.clear();
            loadingDialogRef = null;
        }
        loadingDialogRef = new WeakReference<>(new SwitchGameModeLoadingDialog());
        if (null != loadingDialogRef && loadingDialogRef.get() != null) {
            // The URL is set only for a non-empty game name, so an empty name shows the dialog
            // without one.
            if (gameInfoEntity != null && !TextUtils.isEmpty(gameInfoEntity.getGame_n()))
                loadingDialogRef.get().setUrl(gameInfoEntity.getGame_n());
            loadingDialogRef.get().show(getChildFragmentManager(), "SwitchGameModeLoadingDialog");
        }
    }

    @Override
    public void onBroadcastCmd(CMD17104 cmd17104) {
        // A null command tears down the broadcast view. Otherwise the command is shown with its
        // own action.
        if (cmd17104 == null){
            if (brocastView != null)
                brocastView.destory();
        } else {
            showBrocast(cmd17104, cmd17104.getAction());
        }
    }

    @Override
    public void onCloseScreenAction(int type) {
        // Type 2 sends close-screen with value 1 at once, without asking. Every other type asks
        // first and sends value 2. Failures and errors are ignored, so the user sees nothing when
        // a request fails.
        if (type == 2) {
            RoomApi.getInstance().requestCloseScreen(null, roomId, 1, new ApiRequest<CloseScreenBean>(null,
                    data -> onCloseScreen(data),
                    result -> {

                    },
                    e -> {

                    }));
        } else {
            showConfirmDialog("关闭公屏后，仅支持房主及管理员发送消息，是否确认关闭？", new Callback2() {
                private void confirmCloseScreen(CloseScreenBean data) {
                    handleCloseScreen(data);
                }

                @Override
                public void onComplete2() {
                    RoomApi.getInstance().requestCloseScreen(null, roomId, 2, new ApiRequest<CloseScreenBean>(null,
                            data -> confirmCloseScreen(data),
                            result -> {

                            },
                            e -> {

                            }));
                }
            });
        }
    }

    /**
     * typeClick picks which bean of the list item is read. clickPosition 1 means the sender or
     * first user, and any other value means the receiver or second user. Each branch ends by
     * passing a user id as text to sendRoomMessage, e.g. id 1024 becomes "1024". The click is
     * dropped silently when the fragment is not alive, the bean is null, or NobilityUtils refuses
     * the user.
     */
    public void onMsgItemClick(ChatRoomListMsgBean chatRoomMsgBean, int msgType, int typeClick, int clickPosition) {
        if (typeClick == 2) {
            //点击了聊天
            ChatRoomMsgBean bean = chatRoomMsgBean.getChatRoomMsgBean();
            if (!isAlived()) return;
            if (bean == null) return;
            if (!NobilityUtils.isAllowedUser(bean.getUserId(), bean.getNobilityInfo())) return;
            sendRoomMessage("" + bean.getUserId());
        } else if (typeClick == 18) {
            //点击了点歌
            ChatRoomVodBean vodBean = chatRoomMsgBean.getChatRoomVodBean();
            if (!isAlived()) return;
            if (vodBean == null || vodBean.getChatRoomUserExt() == null) return;
            if (!NobilityUtils.isAllowedUser(vodBean.getUserId(), vodBean.getChatRoomUserExt().getNobilityInfo())) return;
            if (clickPosition == 1) {
                sendRoomMessage("" + vodBean.getUserId());
            } else {
                sendRoomMessage("" + vodBean.getOwnerId());
            }
        } else if (typeClick == 12) {
            ChatRoomReceiveGiftBean bean = chatRoomMsgBean.getChatRoomGiftsBean();
            if (!isAlived()) return;
            if (bean == null) return;
            if (clickPosition == 1) {
                if (!NobilityUtils.isAllowedGift(bean.getSender_id(), bean.getSender())) return;
                sendRoomMessage(ValueOf.toString(Long.valueOf(bean.getSender_id())));
            } else {
                if (!NobilityUtils.isAllowedGift(bean.getReceiver_id(), bean.getReceiver())) return;
                sendRoomMessage(ValueOf.toString(Long.valueOf(bean.getReceiver_id())));
            }
        } else if (typeClick == 5) {//点击了入场动画
            ChatRoomIntoOutBean intoOutBean = chatRoomMsgBean.getChatRoomIntoRoomBean();
            if (!isAlived()) return;
            if (intoOutBean == null) return;
            if (!NobilityUtils.isAllowedNobility(intoOutBean.getUserId(), intoOutBean.getNobilityInfo())) return;
            sendRoomMessage("" + intoOutBean.getUserId());
        } else if (typeClick == 6) { //点击了送礼消息
            ChatRoomReceiveGiftBean bean = chatRoomMsgBean.getChatRoomGiftsBean();
            if (bean == null) return;
            long userId = 0;
            if (clickPosition == 1) {
                if (!NobilityUtils.isAllowedGift(bean.getSender_id(), bean.getSender())) return;
                userId = bean.getSender_id();
            } else {
                if (!NobilityUtils.isAllowedGift(bean.getReceiver_id(), bean.getReceiver())) return;
                userId = bean.getReceiver_id();
            }
            if (!isAlived()) return;
            sendRoomMessage(userId+"");
        } else if (typeClick == 9) { //点击了红包
            RedPacketPushBean bean = chatRoomMsgBean.getRedPacketPushBean();
            if (bean == null) return;
            if (!NobilityUtils.isAllowedNobility(bean.getUser_id(), bean.getNobilityInfo())) return;
            if (!isAlived()) return;
            sendRoomMessage("" + bean.getUser_id());
        } else if (typeClick == 10) {
            ChatRoomBuyFansBean bean = chatRoomMsgBean.getChatRoomBuyFansBean();
            if (bean == null) return;
            if (!isAlived()) return;
            if (clickPosition == 1) {
                if (!NobilityUtils.isAllowedNobility(bean.getCompereId(), bean.getNobilityInfo())) return;
                sendRoomMessage("" + bean.getCompereId());

            } else {
                if (bean.getUser() == null) return;
                if (!NobilityUtils.isAllowedNobility(bean.getUser().getUserId(), bean.getUser().getNobilityInfo()))
                    return;
                sendRoomMessage("" + bean.getUser().getUserId());
            }
        } else if (typeClick == 15) {
            // This type has no nobility check; the sender id is always sent.
            ChatRoomSurpriseMsgBean bean = chatRoomMsgBean.getChatRoomSurpriseMsgBean();
            if (bean == null) return;
            if (!isAlived()) return;
            sendRoomMessage(ValueOf.toString(Long.valueOf(bean.getSenderId())));
        } else if (typeClick == 16 || typeClick == 19) {
            // For types 16 and 19, clickPosition is an index into the highlight list. Empty lists
            // and out-of-range indexes are ignored.
            ChatRoomCommonScreenMessage bean = chatRoomMsgBean.getChatRoomCommonScreenMessage();
            if (bean == null || bean.getHighlight() == null
                    || bean.getHighlight().size() == 0) return;
            if (clickPosition < 0 || clickPosition >= bean.getHighlight().size()) return;
            if (!isAlived()) return;
            sendRoomMessage(ValueOf.toString(Long.valueOf(bean.getHighlight().get(clickPosition).getUserId())));
        }
    }

    public void shareRoom() {

        // Sharing silently does nothing without a signed-in user or loaded room info.
        if (AppManager2.getInstance().getCurrentUser() == null){
            return;
        }

        if (getRoomInfo() == null) return;
        String shareurl = getRoomInfo().getShareurl();
        Map<String, String> extMap = new HashMap<>();
        extMap.put("room_id", String.valueOf(roomId));
        // The room id goes both into the link and, as JSON, into ext. Room 42 gives
        // {"room_id":"42"}.
        DynamicProxyExt ext = new DynamicProxyExt(ShareUrlHelper.getInstance().buildRoomLink(String.valueOf(roomId)));
        DynamicProxyEntity.Builder builder = new DynamicProxyEntity.Builder(2);
        builder.setTitle(getRoomInfo().getRoom().getTitle());
        builder.setCover(getRoomInfo().getRoom().getAvatar());
        builder.setExt(ext);
        DynamicProxyEntity dynamicProxyEntity = builder.build();

        ShareEntity entity = ShareEntityHelper.create(shareurl);
        entity.setDynamicProxyEntity(dynamicProxyEntity);

        entity.setClick_type(16);
        entity.setShareType("个人厅");
        entity.setRoomID(roomId);
        entity.setExt(JSON.toJSONString(extMap));
        NewPersonShareFragment shareDialogFragment = NewPersonShareFragment.newInstance(entity);

        shareDialogFragment.show(getChildFragmentManager(), shareDialogFragment.getFragmentTag());
    }

    /**
     * -1 means no stored appointment. The value is reset only when it belongs to this room: stored
     * 42 with roomId 42 becomes -1, while stored 7 is left alone.
     */
    public final void clearAppointment() {
        long apId = AppPrefs.getLong("appointment_single", -1L);
        if (apId == roomId) {
            AppPrefs.putLong("appointment_single", -1L);
        }
    }
    /**
     * Returns early while the dialog is already showing, so taps never stack two editors.
     */
    public void showTopicEditDialog(){
        if(topicEditDialogRef != null && topicEditDialogRef.get() != null && DialogUtils.isShowing(topicEditDialogRef.get())){
            return;
        }
        if(topicEditDialogRef != null){
            topicEditDialogRef.clear();
            topicEditDialogRef = null;
        }
        topicEditDialogRef = new WeakReference<>(new TopicEditDialog());
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        // The current topic is passed only when the room entity is loaded. Otherwise the dialog
        // opens without one.
        if(roomEntity != null){
            bundle.putString("topic", roomEntity.getTopic());
        }
        if(topicEditDialogRef != null && topicEditDialogRef.get() != null){
            topicEditDialogRef.get().setArguments(bundle);
            topicEditDialogRef.get().setDismissCallback(new TopicEditDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    // Closing the editor always triggers an online refresh, whether or not the
                    // topic changed.
                    requestRoomOnline();
                }
            });
            topicEditDialogRef.get().show(getChildFragmentManager(), "topicEditDialog");
        }
    }

    //*********************************************** PK机制 ************************************************************
    public ViewStub pkStartViewStub;
    public ChatRoomPkStart pkStart;

    /**
     * Same once-only stub pattern as initPkProgress. contentView marks inflation, and the catch
     * falls back to making the stub visible, which leaves pkStart null.
     */
    public final void initPkStart() {
        if (pkStartViewStub == null) {
            pkStartViewStub = (ViewStub) findViewById(R.id.viewStub_pktingstart);
        }
        try {
            if (contentView == null) {
                contentView = pkStartViewStub.inflate();
                pkStart = (ChatRoomPkStart) contentView.findViewById(R.id.rl_pk_start);
            }
        } catch (Exception e) {
            if (pkStartViewStub != null) {
                pkStartViewStub.setVisibility(View.VISIBLE);
            }
        }
    }
    public View overlayView;
    public ImageView bannerIcon;
    public View bgView;
    public GiftNewRocketView rocketView;
    public GiftAllScreenBrocastingView screenBroadcastView;
    public EmojiTypeButton emojiButton3, emojiButton;

    /**
     * Inflates the pendant area once and wires the nobility tag, web pendant, funny-gift views and
     * debug label found in it.
     */
    public final void initPendantView(){
        // The stub reference is kept because after inflate() the stub leaves the view tree, and a
        // later lookup by this id returns null.
        if(coverStub==null)coverStub = findViewById(R.id.viewStub_pendant);
        try{
            if(coverStub!=null){
                if(footerView == null){
                    // A ViewStub can be inflated only once, so the footerView null check is what
                    // makes repeat calls of this method do nothing.
                    this.footerView = coverStub.inflate();
                    nobilityPendantView=(NobilityTagPendantView)footerView.findViewById(R.id.nobility_tag_pendant_view);
                    if(nobilityPendantView!=null){
                        nobilityPendantView.refreshNobilityTag(roomId);
                        nobilityPendantView.setOnClickListener(v -> onNobilityPendantClick(v));
                    }

                    pendantsWebView = (PendantsWebView)footerView.findViewById(R.id.pendant_webview);
                    if(pendantsWebView!=null){
                        //debug h5 bug
                        if(AppUtils.isDebugable()){
                            // A red background in debug builds makes the web pendant's bounds
                            // visible.
                            pendantsWebView.setBackgroundColor(Color.RED);
                        }
                        pendantsWebView.setiWebViewCallBack(dx -> onImScrollChanged(dx));
                        // The pendant gets touch routing only if touchHelper was set before this
                        // method runs.
                        if(touchHelper!=null) touchHelper.addTouchView(pendantsWebView);
                    }

                    //趣玩礼物view
                    funnyGiftLayout = (RelativeLayout)footerView.findViewById(R.id.funny_giftview_layout);
                    funnyGiftIcon = (ImageView)footerView.findViewById(R.id.funny_giftview_icon);
                    funnyGiftButton = (ImageView)footerView.findViewById(R.id.funny_giftview_send);
                    loadInterestGift(1);

                    debugText = footerView.findViewById(R.id.tvDebug);
                    if(AppUtils.isDebugable() && debugText != null) {
                        debugText.setVisibility(View.VISIBLE);
                        // Shows the CPU type in debug builds only; the label is hidden otherwise.
                        debugText.setText(ChatRoomModeUtil.isX86()?"x86" : "arm");
                        debugText.setOnClickListener(v -> onRoomTopClick(v));
                    }else if(debugText!=null){
                        debugText.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            // On failure the stub itself is made visible; for a ViewStub not yet inflated this
            // inflates it, but the pendant fields above stay unassigned in this path.
            if(coverStub != null)coverStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the result of joining a room. Null info while in a room ends with an error and
     * closes the fragment; null info otherwise still runs the general refresh steps, skipping the
     * parts that need info.
     */
    public void applyRoomInfo(ChatRoomInfo info) {
        if (info == null && ChatRoomManager.getInstance().isInRoom()) {
            handleJoinError(null);
            this.finish();
            return;
        }
        SPHelper.apply("is_show_welcome_room_" + UserSession.getUserId(), Boolean.valueOf(true));

        if (TextUtils.isEmpty(this.from) && "WebViewDispatcher".equals(this.from) && ChatRoomManager.getInstance().getHostUser() == null) {
            ToastUtil.s(getString(R.string.host_left));
        }
        // The lifecycle broadcast goes out before the socket reconnect is started.
        if (info != null && !info.isSocketConnected()) {
            sendBroadcastSafely(new Intent("com.evmebex.im.ACTIVITY_LIFECYCLE"));
            SocketConnector.INSTANCE.reconnect();
        }

        resetRoomViews();
        lazyInitSeatLayout();
        refreshExpressions(); // the expression panel's categories for this room

        if (info != null) {
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                this.showPkStrategy(getRoomInfo().getRoom().getId(), getRoomInfo().getImAccess());
            }
            ChatRoomGameIng playInfo = info.getGaming();
            if (playInfo != null) {
                // The game template is applied first and the room model check below runs after it,
                // so a model other than Nothing overrides the game's template.
                GameType gameType = GameType.fromGameId(playInfo.getGameId());
                if (gameType != GameType.Nothing) {
                    info.getRoom().setTemplate(gameType.getTemplate());
                    ChatRoomManager.getInstance().updateTemplate(gameType.getTemplate());
                }
            }
            RoomModel model = info.buildRoomModel();
            if (model != RoomModel.Nothing) {
                // Model types 5 and 6 both use template 1031 rather than the model's own template.
                if (model.getModelType() == 5 || model.getModelType() == 6) {
                    info.getRoom().setTemplate(1031);
                    ChatRoomManager.getInstance().updateTemplate(1031);
                } else {
                    info.getRoom().setTemplate(model.getTemplate());
                    ChatRoomManager.getInstance().updateTemplate(model.getTemplate());
                }
            }
            // roomId is 0 when the info carries no room, and that 0 is also what gets stored and
            // used as the fetch key below.
            long longValue = info.getRoom()!=null? info.getRoom().getId():0;
            this.roomId = longValue;
            setRoomId(longValue);
            SPHelper.apply("heart_c_roomid", longValue);
            roomEntity = info.getRoom();
            SPHelper.write("switchBossEmptySeat", info.getEmptySeatSwitch());
            // The room before is left (its seat, if any) before the join's seats are taken: a user
            // the join finds on a seat (the owner on the host seat) keeps it.
            this.leaveRoom();
            // Seats and the room entity are stored before onRoomInfoUpdated and updateRoomInfo, so
            // those calls see the new room.
            ChatRoomManager.getInstance().updateSeats(info.getSeats(), true);

            this.onRoomInfoUpdated(roomEntity);

            ChatRoomManager.getInstance().updateRoomInfo(info);
            setRoomInfo(info);

            this.getHandler().postDelayed(()->{
                setMicOpenState();
            },3000L);
        }
        refreshTitle();
        refreshRoomIdLabel();
        // The room task manager starts 1 s later, whether or not info was null.
        this.getHandler().postDelayed(()->{
            RoomTaskManager.getInstance().init(RoomConfigManager.getInstance().getConfig());
            RoomTaskManager.getInstance().start();
        }, 1000L);

        updateBackground();
        if (info != null) {
            if (info.getRoom() != null) {
                this.setPasswordIconVisible(info.getRoom().isHas_pwd());
            }
            SPHelper.write("switchCloseScreen", info.getScreenStatus());
        }

        this.hideAllPanels();
        this.refreshSeatList();
        this.refreshRoomSeatState();
        this.updateSubscribeButtonVisibility();
        this.updateRoomMasterInfo();
        this.refreshRoomExtras();
        refreshRoomHeader();
        this.fetchByKey(roomId + "");
        this.refreshBossCountDown(0, null);
        if (ChatRoomManager.getInstance().getRoomType() == 14 && !StringUtils.isEmptyOrNullStr(this.anchorUserId)
                && !ChatRoomManager.getInstance().isUserOnSeat(this.anchorUserId)) {
            ToastUtil.s(ResUtil.getString(R.string.chat_room_anchor_shut));
        }
        if (ChatRoomManager.getInstance().isInRoom()) {
            this.leaveVoiceChannel();
            this.joinVoiceChannel(info);
            reloadRoomMessages();

            if(roomEntity != null && roomEntity.getOwner() != null){
                //埋点
                List<String> tagList = roomEntity.getTag();
                // Only the first tag is reported; an empty string is sent when the room has none.
                String tag = "";
                if(tagList != null && !tagList.isEmpty()){
                    tag = ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom().getTag().get(0);
                }
                EventTracker c = new EventTracker();
                c.setEvent("chatroom");
                c.put("chatroomTemplate", ChatRoomManager.getInstance().getCurrentTemplate());
                c.put("chatroomSource",cachedText);
                c.put("chatroomID",roomEntity.getId());
                c.put("chatroomName",roomEntity.getTitle());
                c.put("chatroomTopic", !StringUtils.isEmpty(roomEntity.getTopic())? roomEntity.getTopic() : "");
                c.put("chatroomTag", tag);
                c.put("ownerID", roomEntity.getOwner().getId());
                c.put("ownerName",roomEntity.getOwner().getNickName());
                c.put("tiaodan",isCountingDown);
                c.put("chatroomDingyue",roomEntity.getOwner().getSubcribed() != 1);
                c.put("chatroomGrade", roomEntity.getRoom_level());
                c.put("chatroomFenlei", TrackSourceStore.getInstance().getString("chatroomFenlei"));
                c.put("chatroomTuijian", TrackSourceStore.getInstance().getValue("chatroomTuijian"));
                c.put("chatroomTwodayconsume", TrackSourceStore.getInstance().getValue("chatroomTwodayconsume"));
                c.putAll(info != null?info.getChatroom_track():null);
                c.report();
            }
        }
        // The joining flag is cleared only after everything above has run.
        ChatRoomManager.getInstance().setJoining(false);
        this.refreshRoomInfo();
        if (ChatRoomManager.getInstance().isGameRunning()) {
            // The per-user game key holds the room id while a game is running, and 0 otherwise.
            SPHelper.apply(UserSession.getUserId() + "_GameKey", this.roomId);
        } else {
            SPHelper.apply(UserSession.getUserId() + "_GameKey", (long)0);
        }
        this.refreshGameEntry();

        refreshRoomBadges(true);

        // The gift dialog is held weakly and is updated only if it still exists.
        if(info != null && this.giftViewDialogRef != null && this.giftViewDialogRef.get() != null) {
            this.giftViewDialogRef.get().setChatRoomAllin(info.getAllin());
        }

        if (info != null && info.getBuffs() != null) {
            updateBuffViews(info.getBuffs());
        }
        dismissMenus();
        // The flag is cleared before the click is posted, so the automatic seat click happens once
        // per join, 500 ms later.
        if (ChatRoomManager.getInstance().isAutoUpSeat()) {
            ChatRoomManager.getInstance().setAutoUpSeat(false);
            UIHandler.get().postDelayed(this::clickActionButton, 500);
        }
        if (info != null )
            onGamePendantUpdate(info.getPlayInfo());

        // These two calls receive info even when it is null.
        checkHatFightMode(info);

        updatePkInfo(info);

        requestRoomOnline();
        this.onRoomEventResult(1);

        if(ChatRoomManager.getInstance().isVoiceConnected() && bottomToolsView2 != null){
            bottomToolsView2.reshRoomVoice();
        }
        requestSeatRelations();
        // The lambda keeps the info passed to this call, so the decorations applied 800 ms later
        // come from this join even if newer info arrives in between.
        UIHandler.get().postDelayed(()-> applyRoomDecorates(info), 800L);
    }

    public final void launchGiftCompose() {
        GiftComposeApi.start(new LoadingObserver<>(
                null,
                success -> {
                    showGiftCombine(success);
                },
                error -> {
                    ToastUtil.s("启动礼物合成失败");
                }
        ));
    }

    @Override
    public void showClearScreenConfirm() {
        // On confirm, the close-screen request is sent; success resets the room state, and both
        // failure paths show the server's message.
        showConfirmDialog("开启清屏功能后，会对游客的历史公屏消息进行清空，是否确认清空？", new Callback2() {
            @Override
            public void onComplete2() {
                clearScreen();
            }

            private void clearScreen() {
                ChatRoomApi.getInstance().closeScreen(null,roomId,new ApiRequest<>(null, data -> {
                    resetRoomState();
                }, baseEntity -> {
                    ToastUtil.s(baseEntity.getErrorMsg());
                }, error -> {
                    ToastUtil.s(error.getErrorMsg());
                }));
            }
        });
    }

    /**
     * Sender type 101 is a game system notice; it is sent on as a room message carrying the id,
     * and only while the fragment is alive and the notice exists. All other types go to the item
     * click handler.
     */
    public void handleListMsg(ChatRoomListMsgBean msg, int type, int senderType, long id, int msgType) {
        if (senderType == 101) {
            ChatRoomPlayGameSystemNotify tipsEntity = msg.getChatRoomPlayGameSystemNotify();
            if (!isAlived() || tipsEntity == null) {
                return;
            }
            sendRoomMessage("" + id);
        } else {
            onMsgItemClick(msg, type, senderType, msgType);
        }
    }

    // The bottom toolbar (ChatRoomBottomToolsView) buttons: each does what the room's own button of
    // the same kind does in onViewClick.
    @Override
    public void onChatClick() {
        showChatInput();
    }

    /** The emoji button while the public chat takes voice messages (isVoiceMode): the input with its voice keyboard. */
    @Override
    public void onVoiceClick() {
        showKeyboard();
    }

    @Override
    public void onEmojiClick() {
        showBigEmojiDialog();
    }

    @Override
    public void onGiftClick() {
        showGiftPanel();
    }

    @Override
    public void onToolMenuClick() {
        showToolMenu();
    }

    /** The boss seat: applied for like the boss seat button. */
    @Override
    public void onGodSeatClick() {
        checkPermissionAndStart();
    }

    @Override
    public void onSeatClick() {
        onSeatButtonClick();
    }

    @Override
    public void onApplyListClick() {
        showApplyList();
    }

    @Override
    public void onApplySortClick() {
        onMicListClick();
    }

    /** Only rooms that arrange their seats show this button (they override it); elsewhere it does nothing. */
    @Override
    public void onSeatAdjustingClick() {
    }

    public void initBottomToolsView() {
        // the pieces' two names of the one bottom tools view
        bottomToolsView = bottomToolsView2 = findViewById(R.id.bottom_tools_view);
        if(bottomToolsView2 != null){
            bottomToolsView2.setChatRoomBottomToolsListener(this);
        }
    }

    public final void initRelationView() {
        if(barrierStub == null)barrierStub = findViewById(R.id.viewStub_relation_view_layout);
        try{
            if(bgView == null && barrierStub != null){
                bgView = barrierStub.inflate();
                relationAnimationView = bgView.findViewById(R.id.relation_view_layout);
             }
        }catch (Exception ex){
            ex.printStackTrace();
            if(barrierStub != null)barrierStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns true. If the gift dialog is already showing, nothing else happens, so a
     * second dialog is never opened.
     */
    public boolean showGiftPanel(List<ChatRoomUserEntity> users,int default_seat,long default_uid,String source) {
        WeakReference<GiftViewDialog> dialog = giftViewDialogRef;
        GiftViewDialog temp;
        if(dialog!=null && (temp = dialog.get())!=null
                && temp.getDialog() != null
                && temp.getDialog().isShowing()){
            return true;
        }

        dismissUserCardFloat();
        onPresenterRefresh();
        // The gift targets are copied into the panel state before the dialog is built, so the
        // panel opens with the current targets.
        GiftPanelStateManager.getInstance().setTargets(GiftTargetStore.getInstance().getTargets());
        showGiftDialog(users, default_seat, default_uid,source);
        EventTracker eventTracker=new EventTracker();
        eventTracker.setEvent("giftPop");
        eventTracker.put("chatroomType",ChatRoomManager.getInstance().getCurrentTemplate());
        eventTracker.put("giftSource","礼物按钮");
        eventTracker.report();
        return true;
    }

    @Override
    public void checkMinVersion(ChatRoomAutoExitBean response) {
        if(response != null){
            // The version string becomes a number by turning each dot into a zero, e.g. "5.5.4"
            // gives 50504, which is compared with the server's minimum.
            String version = "5.5.4";
            int clientVersion = 0;
            if(!StringUtils.isEmpty(version))
                clientVersion = ValueOf.toInt(version.replace(".","0"));
            int muinVersion = response.getMinVersion();
            // The room is left only when this client is below the minimum and p is not 2; any
            // other p value with an old client still exits.
            if(clientVersion<muinVersion && response.getP()!=2) {
                if (!StringUtils.isEmpty(response.getMsg()))
                    ToastUtil.s(response.getMsg());
                this.quitRoom();
            }
        }
    }

    public void showTip(String message) {
        if(!StringUtils.isEmptyOrNullStr(message)){
            sendRoomMessage(message);
        }
    }

    public final void refreshEffectServiceStatus() {
        ChatRoomApi.getInstance().getEffectService(null,new ApiRequest<>(null, data -> {
            if(data != null){
                // Both keys are deleted first, so each ends up present only when its service is
                // open and not expired; on an error response nothing is changed.
                SPHelper.delete("gift_effectServiceStatus");
                SPHelper.delete("enterroom_effectServiceStatus");
                if(data.isOpen() && !data.isExpired()){
                    SPHelper.apply("gift_effectServiceStatus",true);
                }
                if(data.isEnterOpen() && !data.isExpired()){
                    SPHelper.apply("enterroom_effectServiceStatus",true);
                }
            }
        }, baseEntity -> {

        }, error -> {

        }));
    }

    /**
     * Inflates the banner and gift effect views once. The rocket and seat views get the roomId
     * current at inflation; later changes to roomId are not pushed to them.
     */
    public final void initBannerViews(){
        if(bannerStub == null)bannerStub = findViewById(R.id.viewStub_banner);

        try{
            if(bannerStub != null && overlayView == null){
                overlayView= bannerStub.inflate();
                giftAssembleView = overlayView.findViewById(R.id.room_assemble_gift_view);
                rocketView = overlayView.findViewById(R.id.rocket_view);
                if(rocketView != null){
                    rocketView.setRoomId(roomId);
                    rocketView.setSecondId( ChatRoomManager.getInstance().getSecondId());
                }
                allSeatView = overlayView.findViewById(R.id.seat_gift_view);
                if(allSeatView != null){
                    allSeatView.setRoomId(roomId);
                }
                giftNotifyView = overlayView.findViewById(R.id.room_notify_view);
                screenBroadcastView = overlayView.findViewById(R.id.room_screenbrocasting_view);
            }
        }catch (Exception ex){
            if(bannerStub != null)bannerStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when there is no presenter. The hit is recorded before sending on either API;
     * the new API gets 2 for a packaged gift and 1 otherwise, while the old one takes the boolean.
     */
    public final void sendGift(long[] gift_targetid, long giftid, int num, boolean packged, long total_price, String text, int comboid) {
        if(presenter != null){
            HitGiftHelper.getInstance().recordHit(gift_targetid,giftid,num);
            if(GiftSendConfig.getInstance().isNewApiEnabled()){
                presenter.sendGiftByNewApi(gift_targetid,UserSession.getUid(),giftid,roomId,num,packged?2:1,text,1,comboid);
            }else{
                presenter.sendGift(gift_targetid,giftid, 1,roomId,num,packged,0,total_price,text);
            }
        }
    }

    /**
     * Errors while loading the placeholder images are only logged.
     */
    public void showLoadingImage(){
        try{
            if(avatarImageView != null){
                ImageLoader2.load(SourceWrapper.res(R.drawable.bg_chatroom_loading_default)).into(avatarImageView);
                avatarImageView.setVisibility(View.VISIBLE);
            }

            if(avatarImage2 != null ) {
                avatarImage2.setVisibility(View.VISIBLE);
                ImageLoader2.load(SourceWrapper.assets("loading.webp")).into(avatarImage2);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onNobilityOpen(ChatRoomOpenNobility item) {
        if(item != null){
            if(item.getUserinfo() != null && item.getUserinfo().getDecorateInfo() != null){
                long efficacyId = item.getUserinfo().getDecorateInfo().getOpenEfficacyId();
                // An effect id of 0 means there is no opening effect to load.
                if(efficacyId == 0)return;
                BitmapUtils.loadVipResource(efficacyId,resource -> {
                    openNobilityInRoom(item,resource);
                });
            }
        }
    }

    @Override
    public void onRoomModeChanged() {
        if(getRoomInfo() != null){
            // The tip is shown in play mode or for second ids 15 and 16, and only while room info
            // exists.
            if(ChatRoomManager.getInstance().isPlayMode()
                    || ChatRoomManager.getInstance().getSecondId() == 16
                    || ChatRoomManager.getInstance().getSecondId() == 15){
                showTipView();
            }
        }
    }

    @Override
    public void onTopicChanged(ChatRoomPersonTopicChange topic_change) {
        if(topic_change != null) {
            if (roomEntity != null) {
                roomEntity.setTopic(topic_change.getTopic());
                roomEntity.setTopic_editor_name(topic_change.getTopic_editor_name());
                roomEntity.setTopic_editor_avator(topic_change.getTopic_editor_avator());
                roomEntity.setTopic_editor(topic_change.getTopic_editor());
            }
            // The change text is not shown to the user who made the edit; ids are compared as
            // strings.
            if(ListUtils2.isNotEmpty(topic_change.getText()) && !UserSession.getUserId().equals(String.valueOf(topic_change.getTopic_editor()))) {
                ToastUtil.s(topic_change.getText());
            }
        }
    }

    @Override
    public void onRoomAction(int apply) {
        // Action 2 re-applies the current room id; any other value opens the room page with -1.
        if(apply == 2){
            setRoomId(roomId);
        }else{
            openRoomPage(roomId, -1,"聊天室房间");
        }
    }

    public void stopRocketStrategy() {
        if(this.animHolder != null) {
            LogUtils.e("关闭聊天室推拉策略实现 ");
            this.animHolder.release();
            // Cleared after release, so repeated calls do nothing.
            this.animHolder = null;
        }
    }

    /**
     * Needs viewPager. Full-featured builds get all three emoji buttons; otherwise only the third
     * is bound and the other two are hidden.
     */
    public void initInputView() {
        if(viewPager != null){
            if(AppFlavorUtil.isFullFeatured()) {
                imHelper = new EmoticonsBinder(getContext(), viewPager, contentLayout,
                        inputEditText, emojiButton,emojiButton2, emojiButton3,
                        EmoticonsBinder.InputStyle.CHATROOM, 3);
            }else{
                imHelper = new EmoticonsBinder(getContext(), viewPager, contentLayout,
                        inputEditText, null,null, emojiButton3,
                        EmoticonsBinder.InputStyle.CHATROOM, 3);
                if(emojiButton2 != null)emojiButton2.setVisibility(View.GONE);
                if(emojiButton != null)emojiButton.setVisibility(View.GONE);
            }
            if(imHelper != null)imHelper.setEmoticonsListener(this);
        }
    }


    /**
     * The seat layout and its listeners are built only once, while seatAdapter is still null; the
     * message list is set up on every call.
     */
    public final void lazyInitSeatLayout() {
        if (this.seatAdapter == null) {
            LogUtils.e("==========请求join 后加载麦位和公屏===lazySeatLayout==>\n");
            this.rebuildSeatsLayout();
            this.bindSeatListeners();
        }
        initMsgList();
    }

    @Override
    public void showBigEmojiDialog() {
        if (!isAlived()) {
            return;
        }

        // Runs before the double-click guard, so the hidden chat buttons show again even when a
        // fast second tap is rejected and no dialog opens.
        commitChatMessage();

        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }

        // Any earlier dialog has its listener detached before it is dismissed, so its onDismiss
        // cannot clear the field once it holds the new dialog.
        if (expressionDialogRef != null) {
            if (expressionDialogRef.get() != null && expressionDialogRef.get().isAdded()) {
                expressionDialogRef.get().setListener(null);
                expressionDialogRef.get().dismissAllowingStateLoss();
            }
            expressionDialogRef.clear();
            expressionDialogRef = null;
        }

        // The new dialog is held only through this weak reference, so get() may already return
        // null here; the check below then returns without showing anything.
        expressionDialogRef = new WeakReference<>(new BigExpressionV2Dialog());

        if (expressionDialogRef == null || expressionDialogRef.get() == null) {
            return;
        }


        expressionDialogRef.get().setListener(new BigExpressionListener() {
            @Override
            public void onExpressionSelected(int type, BigExpression e) {
                sendMessage2(String.valueOf(e.getId()));
            }

            @Override
            public void onDismiss() {
                // Reads the field at dismiss time rather than a captured dialog, so it clears
                // whichever dialog the field holds when the callback runs.
                if (expressionDialogRef != null) {
                    if (expressionDialogRef.get() != null && expressionDialogRef.get().isAdded()) {
                        expressionDialogRef.get().setListener(null);
                        expressionDialogRef.get().dismissAllowingStateLoss();
                    }
                    expressionDialogRef.clear();
                    expressionDialogRef = null;
                }
            }
        });

        expressionDialogRef.get().show(getChildFragmentManager(), "emojiDialog");
    }

    @Override
    public void clearInput() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
        if (keyBoardWidgets != null) {
            // The speaker is updated after the text is cleared.
            keyBoardWidgets.updateSpeaker();
        }
    }

    public void showRoomNotice() {

        if (getRoomInfo() == null) {
            return;
        }

        // Side effect: overwrites the roomEntity field with the current room before any check on
        // it.
        roomEntity = getRoomInfo().getRoom();

        if (roomEntity == null) {
            return;
        }

        Notice notice = null;
        // A notice is built only when both title and content are non-empty; otherwise null is
        // passed on.
        if (!StringUtils.isEmptyOrNullStr(roomEntity.getNoticeTitle()) && !StringUtils.isEmptyOrNullStr(roomEntity.getNoticeContent())) {
            notice = new Notice();
            notice.setNoticeTitle(roomEntity.getNoticeTitle());
            notice.setNoticeContent(roomEntity.getNoticeContent());
        }

        int templateType = roomEntity.getTemplate();
        // Native templates other than 201 and 202 show the notice in place; every other template
        // opens the room detail float view through the URL handler.
        if (ChatRoomManager.getInstance().isNativeTemplate(templateType) && templateType != 202 && templateType != 201) {
            StatHelper.getInstance().showNotice(this, notice, false);
        } else {
            boolean seat = ChatRoomManager.getInstance().isOnSeat(UserSession.getUserId());
            // The JSON is built by concatenation with no escaping; roomId is a long and seat a
            // boolean, so with roomId 123 and seat false the payload ends
            // {"roomId":"123","isSeat":"false"}}.
            String url = "laoyuegou://floatRNView?result={\"routeName\":\"ROOM_DETAILS\",\"json\":{\"roomId\":\"" + roomId + "\",\"isSeat\":\"" + seat + "\"}}";
            UrlHandler handler = AppManager2.getInstance().getUrlHandler();
            if (handler != null) {
                handler.open(getContext(), url, "", null);
            }
        }

        // Sent on both branches, including when notice is null.
        EventTracker pm = new EventTracker();
        pm.setEventName("roomNotice");
        pm.put("chatroomID", String.valueOf(roomEntity.getId()));
        pm.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
        pm.put("chatroomName", String.valueOf(roomEntity.getTitle()));
        pm.send();
    }

    @Override
    public void onChangeSeatError(ApiException e) {
        if (e == null) {
            return;
        }

        // Falls back to the local message when the server sends none.
        ToastUtil.showText(StringUtils.isEmptyOrNullStr(e.getErrorMsg()) ? getString(R.string.chat_room_error_change_seat) : e.getErrorMsg());
    }

    @Override
    public void onRocketGift(@NonNull ChatRoomRocketGiftBean msg) {
        // Banner views are initialised first so the null checks below see them.
        initBannerViews();

        if (rocketView == null || allSeatView == null || isFloatShowing) {
            return;
        }

        // The rocket loop is skipped while the float view shows, while the view is detached, or
        // while the all-seat animation runs.
        if (!rocketView.isAttachedToWindow() || allSeatView.isRunning()) {
            return;
        }

        rocketView.looperGift();
    }

    public void setActivityVisible(boolean visible) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) fragmentActivity).togglePasswordFragment(visible);
        }
    }

    @Override
    public void onGamePendantUpdate(GamePendantEntity entity) {
        updateGameMode();

        // Only play status "1000" shows the pendant; null, empty or any other status hides it. The
        // game mode is updated in every case.
        if (entity != null && !StringUtils.isEmptyOrNullStr(entity.getPlayStatus()) && entity.getPlayStatus().equals("1000")) {
            if (gamePendantsView != null) {
                gamePendantsView.showPendantView(ChatRoomManager.getInstance().getTemplate(), entity);
            }
        } else {
            if (gamePendantsView != null) {
                gamePendantsView.hiddenPendantView();
            }
        }
    }
    public ViewStub keyboardStub;
    public RelativeLayout bottomLayout;
    public TextView drawerButton;
    /**
     * 新大表情弹框
     **/
    public WeakReference<BigExpressionV2Dialog> expressionDialogRef;
    public boolean giftButtonsShown;
    public RainbowTextView idTextView;
    public boolean isFloatShowing;
    public ImageButton bigEmojiButton1;
    public CommonDialog commonDialog2 = null;

    public final void onSeatButtonClick() {
        // A queued user is taken off the queue seat; the event is tracked even when no queue seat
        // is found.
        if (ChatRoomManager.getInstance().isInQueue()) {
            //如果还在队列中
            BundleData data = new BundleData();
            Seat queueDESeat = ChatRoomManager.getInstance().getQueueSeat(UserSession.getUserId());
            if (queueDESeat != null) {
                data.put("seat", queueDESeat);
                requestSeatDown(data);
            }

            trackRoomOperation("下麦");
        } else {
            // These room types go through the permission click path; all others check permission
            // and open the gift panel.
            if (ChatRoomManager.getInstance().getRoomType() == 5 ||
                    ChatRoomManager.getInstance().getRoomType() == 15 ||
                    ChatRoomManager.getInstance().getRoomType() == 16 ||
                    ChatRoomManager.getInstance().getRoomType() == 98 ||
                    ChatRoomManager.getInstance().getRoomType() == 3 ||
                    ChatRoomManager.getInstance().getRoomType() == 19 ||
                    ChatRoomManager.getInstance().getRoomType() == 20) {
                onPermissionClick();
            } else {
                checkPermissionAndOpenGift();
            }

            String title = "上麦";

            // Tracking label by room type: 14 is 粉丝, 3 is 点单, 19 is 参加, anything else 上麦.
            int roomType = ChatRoomManager.getInstance().getRoomType();
            if (roomType == 14) {
                title = "粉丝";
            } else if (roomType == 3) {
                title = "点单";
            } else if (roomType == 19) {
                title = "参加";
            }
            trackRoomOperation(title);
        }
    }

    public void initKeyBoard() {

        rootView = findViewById(R.id.root_layout);
        inputContainer = findViewById(R.id.inputContainer);
        dimmerView = (ImageView) findViewById(R.id.dimmerView);

        keyBoardWidgets = (AbsChatRoomKeyBoardWidgets) findViewById(R.id.etKeyBoard);
        if(keyBoardWidgets!=null){
            // The mark view forwards the tapped tag to the refresh handler.
            keyBoardWidgets.showMarkView(true, tag -> {
                onRefreshTap(tag);
            });
        }

        if (keyBoardWidgets != null) {
            hotWordsLayout = (HotWordsLayout) keyBoardWidgets.findViewById(R.id.hot_words_layout);
            if (hotWordsLayout != null) {
                hotWordsLayout.setListener(new HotWordsLayout.EmptyHotWordsListener() {
                    @Override
                    public void onWordSelected(@NonNull String content) {
                        super.onWordSelected(content);
                        sendMessage(content, false, 0);
                    }
                });
            }
            keyBoardWidgets.setRoomId(String.valueOf(roomId));
            headerView = keyBoardWidgets.getViewMoreMenu();
            bigEmojiView = keyBoardWidgets.getBigEmojView();

            if (bigEmojiView != null) {
                bigEmojiView.setListener(new BigExpressionListener() {
                    @Override
                    public void onExpressionSelected(int type, BigExpression e) {
                        sendMessage2(String.valueOf(e.getId()));
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }

            inputEditText = keyBoardWidgets.getEtChat();
            bottomPanel = keyBoardWidgets.getBtnSend();
            contentLayout = keyBoardWidgets.getLinearPoint();
            viewPager = keyBoardWidgets.getEmoticonsViewPage();
            emojiButton2 = (EmojiTypeButton) keyBoardWidgets.findViewById(R.id.emoji_evmebex);
            emojiButton = (EmojiTypeButton) keyBoardWidgets.findViewById(R.id.emoji_evmebex_chicken);
            emojiButton3 = (EmojiTypeButton) keyBoardWidgets.findViewById(R.id.emoji_classic);
            initInputView();

        }


        if (inputEditText != null) {
            setupInputEditText(inputEditText);

            // Created at most once and only for normal room types, so re-running init does not add
            // a second text watcher.
            if (atManager == null && isNormalRoomType()) {
                atManager = new AtManager(getContext());
                atManager.setOnAtListener(this);
                inputEditText.addTextChangedListener(atManager);
                atManager.attach(inputEditText);
            }

            inputEditText.setOnEditorActionListener(this::handleEditorAction);
        }

        if (rootView != null) {
            // Assumes the root's parent is a RelativeLayout; the top margin equals the notch
            // height, zero-size notches giving zero.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity());
        }
    }

    public final void initVipEnter() {

        if (keyboardStub == null) {
            keyboardStub = (ViewStub) findViewById(R.id.viewStub_vipenter);
        }

        try {
            if (contentPanel == null) {
                // A ViewStub inflates only once; the contentPanel null check keeps repeat calls
                // from inflating again and rebinding the approach view.
                contentPanel = keyboardStub.inflate();
                approachAnimView = (ApproachAnimView) contentPanel.findViewById(R.id.approachAnimView);
                ApproachAnimManager.getInstance().bindView(approachAnimView);
            }
        } catch (Exception e) {
            // A null stub or a failed inflate ends up here; contentPanel stays null, so the next
            // call tries again.
            if (keyboardStub != null) {
                keyboardStub.setVisibility(View.VISIBLE);
            }
        }
    }


    public final void sendGift(long[] selectedUserIds, long firstSelectedUserId, long gid, int count,
                          boolean gift_isRandom, boolean isLuckGift,
                          long transform_id, String transform_value) {
        // Nothing is recorded or sent when the presenter is null; the hit is recorded before
        // either send path.
        if (presenter != null) {

            // check hit gift
            HitGiftHelper.getInstance().recordHit(selectedUserIds, gid, count);

            boolean isAllSeats = GiftModeManager.getInstance().isAllSeatsMode();
            if (isAllSeats) {
                // All-seats mode takes the user name and a fixed 2; both paths send the lucky flag
                // as 1 or 0.
                presenter.sendAllSeatsGift(selectedUserIds, firstSelectedUserId, gid, UserSession.getUserName(), count, roomId, 2, isLuckGift ? 1 : 0);
            } else {
                presenter.sendGift(selectedUserIds,
                        firstSelectedUserId,
                        gid,
                        1,
                        roomId,
                        isLuckGift ? 1 : 0,
                        count,
                        gift_isRandom,
                        0, transform_id, transform_value);
            }
        }
    }

    public final void initDrawerLayout() {
        bottomLayout = (RelativeLayout) findViewById(R.id.root_drawerLayout);
        idTextView = (RainbowTextView) findViewById(R.id.root_drawerLayout_tvId);
        avatarImage = (ImageView) findViewById(R.id.root_drawerLayout_tvId_lianghao);
        drawerButton = (TextView) findViewById(R.id.root_drawerLayout_btn);

        if (drawerButton != null) {
            drawerButton.setOnClickListener(this::onTipDismissClick);
        }

        // Any earlier helper is released first so a repeated init leaves only one helper.
        if (touchHelper != null) {
            touchHelper.release();
            touchHelper = null;
        }

        touchHelper = new DispatchTouchHelper(getContext());
        if (bottomLayout != null) {
            touchHelper.setContentView(bottomLayout);
        }

        // Exclude and back views are registered only if already set, so pendantsWebView,
        // brocastView and marqueeView must be assigned before this method runs.
        if (pendantsWebView != null) {
            touchHelper.setTopExcludeView(pendantsWebView);
        }

        if (brocastView != null) {
            touchHelper.setBottomExcludeView(brocastView);
        }

        if (marqueeView != null) {
            touchHelper.setBackView(marqueeView);
        }

        touchHelper.setListener(new DispatchTouchHelper.SlideListener() {
            @Override
            public void onSlideStateChanged(boolean isSetVisibility) {
                // When visible, the title is always shown; the id text and pretty-id image are
                // shown only outside template 20, and the image only for a pretty id. When hidden,
                // all three go.
                if (isSetVisibility) {
                    if (getTitleView(ChatRoomFragment.this) != null) {
                        getTitleView(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                    }
                    if (ChatRoomManager.getInstance().getTemplate() != 20) {
                        if (idTextView != null) {
                            idTextView.setVisibility(View.VISIBLE);
                        }
                        if (isPrettyId()) {
                            if (avatarImage != null) {
                                avatarImage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (avatarImage != null) {
                                avatarImage.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    if (idTextView != null) {
                        idTextView.setVisibility(View.GONE);
                    }
                    if (avatarImage != null) {
                        avatarImage.setVisibility(View.GONE);
                    }

                    if (getTitleView(ChatRoomFragment.this) != null) {
                        getTitleView(ChatRoomFragment.this).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void updateButtonVisibility() {
        if (CompatUtils.isButtonsEnabled()) {
            if (bigEmojiButton2 != null) {
                bigEmojiButton2.setVisibility(View.VISIBLE);
            }
            if (bigEmojiButton1 != null) {
                bigEmojiButton1.setVisibility(View.VISIBLE);
            }
        } else {
            if (bigEmojiButton2 != null) {
                bigEmojiButton2.setVisibility(View.GONE);
            }
            if (bigEmojiButton1 != null) {
                bigEmojiButton1.setVisibility(View.GONE);
            }

            int type = ChatRoomManager.getInstance().getRoomType();

            // For these room types, with the buttons disabled, the action button's bottom margin
            // is set to 8dp.
            if (type == 5 || type == 20
                    || type == 98 || type == 15 || type == 16) {
                if (actionButton != null) {
                    RelativeLayout.LayoutParams layoutParams
                            = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtil.dip2px(8.0F);
                }
            }
        }
    }

    public void openRankList(int type, ArrayList<RankConfigBean> rankConfigBeans) {
        String title = "";
        String bg_big = "";
        //BG_BIG不为空才显示

        RankConfigBean bean = null;
        // Takes the first config whose v2_bg_big is non-empty; if none matches, title and bgUrl
        // stay empty strings.
        if (rankConfigBeans != null && rankConfigBeans.size() > 0) {
            for (RankConfigBean rankConfigBean : rankConfigBeans) {
                if (rankConfigBean.getV2_bg_big() != null && !TextUtils.isEmpty(rankConfigBean.getV2_bg_big())) {
                    bean = rankConfigBean;
                    break;
                }
            }

            if (bean != null) {
                title = bean.getCon();
                bg_big = bean.getV2_bg_big();
            }
        }

        // Title and bg_big are inserted without escaping. Type 2 maps to weekstar and any other
        // value to contribution.
        String url_with_params = "laoyuegou://floatRNView?result={\"routeName\":\"ROOM_RANK_LIST\",\"json\":{\"type\":\"" +
                (type == 2 ? "weekstar" : "contribution") + "\",\"bgUrl\":\"" +
                bg_big + "\",\"title\":\"" +
                title + "\",\"hostId\":\"" +
                ChatRoomManager.getInstance().getHostId() + "\",\"roomId\":\"" + roomId + "\",\"template\":\"" + ChatRoomManager.getInstance().getTemplate() + "\"" + "}}";

        UrlHandler handler = AppManager2.getInstance().getUrlHandler();
        if (handler != null) {
            // Opens on the top activity rather than this fragment's context.
            handler.open(AppManager.getAppManager().topActivity(), url_with_params, "", null);
        }
    }

    @Override
    public void onSubscribeSuccess(int onlineNum) {
        // An online count of zero is a no-op: no toast, no subscribed state, buttons unchanged.
        if (0 == onlineNum) {
            return;
        }
        ToastUtil.showRes(R.string.chat_room_subscribe_success);
        ChatMessageManager.getInstance().setSubscribed(onlineNum, true);

        if (subscribeButton != null) {
            subscribeButton.setVisibility(View.GONE);
        }

        // Hides the subscribe button, then shows the PK panel.
        setPkPanelVisible(true);
    }

    public final void showConfirmDialog(String title, Callback2 callback2) {
        // keep old single instance
        if (commonDialog2 != null && commonDialog2.isShowing()) {
            commonDialog2.dismiss();
            commonDialog2 = null;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setDarkTheme(true);
        builder.setTitle("");
        builder.setContent(title);
        // 确定 sits in the negative slot and runs the callback; 取消 sits in the positive slot and
        // only closes.
        builder.setNegativeButton("确定", (v) -> onDialogCloseClick(callback2, v));
        builder.setPositiveButton("取消", (v) -> onCloseClick(v));
        commonDialog2 = builder.build();
        commonDialog2.show();
    }

    public void requestSeatDown(BundleData data) {
        // Seat-down requests pass through the double-click check before acting.
        DoubleClickCheck.check(checked -> onSeatDownChecked(data, checked));
    }

    public void openGiftPanel(ChatRoomUserEntity entity, String msgId, boolean enabled) {
        if (giftButtonsShown) {
            if (giftButton != null) {
                giftButton.setVisibility(View.VISIBLE);
            }
            if (chatButton != null) {
                chatButton.setVisibility(View.VISIBLE);
            }
            if (closeButton2 != null) {
                closeButton2.setVisibility(View.VISIBLE);
            }
        }
        // The keyboard is reset before the panel opens and before the event is sent.
        if (keyBoardWidgets != null) {
            keyBoardWidgets.reset();
        }

        EventTracker pm = new EventTracker();
        pm.setEventName("giftPop");
        pm.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
        pm.put("giftSource", "礼物按钮");
        pm.send();

        // entity must be non-null. The passed entity is modified in each branch: seat description
        // or selected flag.
        if (ChatRoomManager.getInstance().isBoss(entity.getId())) {
            List<ChatRoomUserEntity> list = new ArrayList<>();
            entity.setSeatDesc("Boss");
            list.add(entity);
            showGiftPanel(list, 0, 0L, msgId);
            return;
        }

        // The user's own seat gives a one-entry list with its seat description, or "" when seat
        // data is missing; another seated user shows the list returned for that user.
        if (ChatRoomManager.getInstance().isOnSeat(entity.getId())) {
            if (entity.getId().equals(UserSession.getUserId())) {
                Seat seat = ChatRoomManager.getInstance().getUserSeat(UserSession.getUserId());
                String seatDesc = seat != null && seat.getSeatPositionBean() != null
                        ? seat.getSeatPositionBean().getDescription() : "";
                List<ChatRoomUserEntity> list = new ArrayList<>();
                entity.setSeatDesc(seatDesc);
                list.add(entity);
                showGiftPanel(list, 0, 0L, msgId);
            } else {
                showGiftPanel(ChatRoomManager.getInstance().getSeatUsers(entity.getId()), 0, 0L, msgId);
            }
            return;
        }

        // Users not on a seat and not the boss are preselected as the only recipient.
        List<ChatRoomUserEntity> list = new ArrayList<>();
        entity.setSelected(true);
        list.add(entity);
        showGiftPanel(list, 0, 0L, msgId);
    }

    @Override
    public void onWallpaperChanged(ChatRoomWallpaperBean bean, String type) {
        if (getRoomEntity() != null) {
            // "9139" copies both background fields from the bean; any other type uses bgBig and
            // forces background type 1. type must be non-null; nothing changes when there is no
            // room entity.
            if (type.equals("9139")) {
                getRoomEntity().setN_bg(bean.getN_bg());
                getRoomEntity().setN_bg_type(bean.getN_bg_type());
            } else {
                getRoomEntity().setN_bg(bean.getBgBig());
                getRoomEntity().setN_bg_type(1);
            }
            updateWallpaper();
        }
    }

    public View dividerLine;

    public RelativeLayout rootLayout;

    public SpaceItemDecoration itemDecoration = null;
    public DisposableObserver disposableObserver;

    @Override
    public void onReceiveGift(ChatRoomReceiveGiftBean receiveGiftBean) {
        refreshGiftEffects();
        GiftAllSeatView seatView = allSeatView;
        GiftNewRocketView rocket = rocketView;
        // The seat gift loop runs only when no float view is up and the rocket is attached and
        // idle, so the two effects do not overlap.
        if (seatView != null && rocket != null && !isFloatShowing && rocket.isAttachedToWindow() && !rocket.isRunning()) {
            seatView.looperGift();
        }
        if (receiveGiftBean == null) {
            return;
        }

        if (receiveGiftBean.getGiftEntity() == null) {
            return;
        }

        // Concatenating with "" turns the id into text whatever its type, so receiver_id is never
        // null. A null id becomes the text "null", and only an empty result is filtered out.
        String receiver_id = "" + receiveGiftBean.getReceiver_id();
        if (!StringUtils.isEmptyOrNullStr(receiver_id)) {
            // The seat and its position are looked up on the calling thread when the gift arrives.
            // Only the combo update is posted to the UI thread, and it uses the position captured
            // here.
            final Seat seat = ChatRoomManager.getInstance().getSeatByUserId(receiver_id);
            final int position = ChatRoomManager.getInstance().getSeatPosition(seat);
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    updateGiftCombo(position, receiveGiftBean);
                }
            });
        }
    }

    public void setupInputEditText(@NonNull EditText editText) {
        editText.setFocusable(true);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
    }

    public void initMsgList() {
        // Both views already found means the message list was set up earlier. Later calls return
        // here and keep the current adapter and listeners.
        if (fullscreenBackgroundView != null && contentLayout2 != null
        ) {
            LogUtils.e("==========请求join 后加载麦位和公屏===初始化聊天室公屏幕信息==>\n");
            return;
        }
        if (fullscreenBackgroundView == null)
            fullscreenBackgroundView = findViewById(R.id.fullscreenRecyclerViewBackground);
        if (fullscreenBackgroundView != null)
            fullscreenBackgroundView.setOnClickListener(this);

        if (contentLayout2 == null)
            contentLayout2 = (RelativeLayout) findViewById(R.id.recyclerView_layout);

        if (contentLayout2 != null) {
            // The content layout is shown one second after setup, not immediately.
            contentLayout2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContentLayout();
                }
            }, 1000);
        }
        if (recyclerView == null) {
            this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        }

        if (recyclerView != null) {
            // Clears the adapter, layout manager, decoration and child views before reattaching,
            // so that repeated setup does not stack a second decoration. Any exception is only
            // printed and setup continues.
            try {
                recyclerView.setAdapter(null);
                recyclerView.setLayoutManager(null);
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The layout manager, adapter and decoration are created once and reused on later
            // calls.
            if (layoutManager == null)
                layoutManager = new ScrollableLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(this.layoutManager);
            if (msgListAdapter == null) {
                // The adapter is built over the list returned by ChatMessageManager, so clearing
                // or adding messages there is what the screen shows.
                msgListAdapter = new ChatRoomMsgListAdapter2(this, ChatMessageManager.getInstance().getMessages());
            }
            if (itemDecoration == null)
                itemDecoration = new SpaceItemDecoration(DensityUtil.dip2px(8));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(msgListAdapter);
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return onTouchDismiss(view, motionEvent);
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onMessageScroll(recyclerView);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        List<ChatRoomListMsgBean> datas = ChatMessageManager.getInstance().getMessages();
                        // Position 0 and negative values, such as RecyclerView.NO_POSITION (-1),
                        // are skipped. The upper bound guards against a list that shrank since
                        // layout.
                        if (lastVisibleItemPosition > 0 && lastVisibleItemPosition < datas.size()) {
                            ChatRoomListMsgBean lastChatRoomListMsgBean = datas.get(lastVisibleItemPosition);
                            if (ChatMessageManager.getInstance().isNewMessage(lastChatRoomListMsgBean)) {
                                onMessageScroll(recyclerView);
                            }
                        }
                    }
                }
            });
        }
        if (msgListAdapter != null) {
            msgListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
                @Override
                public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                    return onAvatarClick(adapter, view, position);
                }
            });
        }
        refreshRoomView();
    }

    public final void postRefresh() {
        UIHandler.get().post(new Runnable() {
            @Override
            public void run() {
                clearRoomCache();
            }
        });
    }

    public void uploadLogsAfterClicks() {
        // gameState is used here as a tap counter. Taps one to four only count; the fifth uploads
        // logs and resets the count to 0, so ten taps upload twice.
        gameState = gameState + 1;
        if (gameState >= 5) {
            if (rainbowTextView != null) {
                rainbowTextView.setText("日志上传中");
            }
            // The upload result is passed to handleRoomStatus.
            ChatRoomPanelManager.getInstance().uploadLogs(result -> handleRoomStatus(result));
            gameState = 0;
        }
    }

    /**
     * The subscription returned below is not kept, which is what the CheckResult suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    public void handleCmd17104(CMD17104 cmd17104, int status) {
        if (cmd17104 == null) {
            return;
        }

        // While a game is in progress or the room is in game mode, both show and close commands
        // are ignored. A visible danmu view stays as it is.
        if (ChatRoomManager.getInstance().isGameInProgress() || ChatRoomManager.getInstance().isGameMode()) {
            return;
        }

        // Only status 1 shows danmu; any other value hides and destroys the view.
        if (status == 1) {
            //显示弹幕
            Flowable.just(cmd17104).observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((cmd -> showDanmu(cmd)));
        } else {
            //关闭弹幕
            if (danmuView != null) {
                danmuView.setVisibility(View.GONE);
                danmuView.destroy();
            }
        }
    }

    @Override
    public void resetRoomState() {
        // Messages are cleared before the room info is reloaded, so the list starts empty for the
        // new data.
        ChatMessageManager.getInstance().clearMessages();
        refreshRoomInfo();
    }

    public final void muteRtcAudio() {
        // A RemoteException from the audio service is only printed; the caller is not told the
        // mute failed.
        if (AudioManagerHolder.getInstance().getService() != null) {
            try {
                AudioManagerHolder.getInstance().getService().setAudioEnabled(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void initWeeklyStar() {
        // With the weekly star switched off, the row is neither looked up nor made visible.
        if (!AppConfig.isWeeklyStarEnabled()) {
            return;
        }
        if (dividerLine == null)
            dividerLine = findViewById(R.id.layoutWeeklyStar);
        if (dividerLine != null)
            dividerLine.setVisibility(View.VISIBLE);

        if (rollingView == null)
            rollingView = (ChatRoomRollingView) findViewById(R.id.weeklyStarRollingView);
        if (rollingView != null) {
            rollingView.setRollingViewListener(this::onRankClick);
        }
    }


    public void onRoomEventResult(int result) {
        if (presenter != null) {
            // Only result 1 reloads room data, but the cache refresh is posted for every result.
            if (result == 1) {
                presenter.loadRoomData();
            }
        }
        // Posted to the UI handler, so clearRoomCache runs after this call returns, not inside it.
        postRefresh();
    }

    public void showRecommendRoomDialog() {
        ChatRoomRecommendRoomDialog dialog = ChatRoomRecommendRoomDialog.newInstance();
        dialog.setActionListener(new ChatRoomRecommendRoomDialog.RoomActionListener() {
            @Override
            public void onExit() {
                leaveRoom2();
            }

            @Override
            public void onFloat() {
                collapseRoomView();
            }

            @Override
            public void onShare() {
                shareRoom();
            }

            @Override
            public void onOpenRoom(String invitedUserId) {
                invokeSc(ChatRoomFragment.this, invitedUserId);
            }

            @Override
            public void onReport() {
                // Room type 20 reports through the report service with the user id and address.
                // Every other type opens the report web page with the room id appended.
                if (ChatRoomManager.getInstance().getRoomType() == 20) {
                    String uid = "" + ChatRoomManager.getInstance().getUserId();
                    String address = "" + ChatRoomManager.getInstance().getAddress();
                    AppManager2.getInstance().getReportService().reportRoom(uid, address);
                }else{
                    String reportUrl = AppMaster.getInstance().getOtherH5ServiceAddr() + AppConfig.getReportPath() + "&roomId=" + roomId;
                    ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                    if (navigator != null){
                        navigator.openWebPage("举报", reportUrl);
                    }

                }
            }
        });
        // The dialog is shown only while this fragment is attached and the dialog is neither added
        // nor showing. It is attached to the top activity, not to this fragment's host.
        if (isAdded()
                && !dialog.isAdded()
                && !dialog.isShowing()) {
            dialog.show(AppManager.getAppManager().topActivity(), "ChatRoomRecommendRoomDialog");
        }

    }

    public final void showJoinRoomDialog(final RoomJumpInfo joinInfo) {
        // A room id of 0 is treated as missing.
        if (joinInfo == null || joinInfo.getRoomId() == 0) {
            ToastUtil.s(R.string.chat_room_error_join);
            return;
        }

        // The jump helper may stop the jump based on cachedText; nothing more is shown then.
        if (RoomJumpHelper.interceptJump(getContext(), cachedText)) {
            return;
        }
        // Jumping to the room already open only shows a toast.
        if (joinInfo.getRoomId() == roomId) {
            ToastUtil.s(ResUtil.getString(R.string.chat_room_in_room));
            return;
        }
        ChatRoomStatusInfo model = new ChatRoomStatusInfo();
        model.setId(joinInfo.getRoomId());
        model.setTemplate(joinInfo.getTemplate());
        model.setTitle(joinInfo.getTitle());
        // The timestamp is server time, not device time.
        model.setT(String.valueOf(TimeManager.getInstance().getServiceTime()));

        // Jump type 3 uses a different dialog text from all other types.
        String title = ResUtil.getString(joinInfo.getJumpType() == 3 ? R.string.a_5006 : R.string.a_1000091);

        // roomEntity must be set before this point; there is no null check.
        int currentTemplate = roomEntity.getTemplate();

        boolean needJumpCheckValid = ChatRoomManager.getInstance().needJumpCheck(currentTemplate);

        // Only the owner of a room whose template needs the jump check gets the warning that the
        // current room will close. Everyone else gets the plain confirm dialog below.
        if (needJumpCheckValid && ChatRoomManager.getInstance().isRoomOwner()) {
            if (ChatRoomManager.getInstance().isGameInProgress() && isAdded()) {
                BottomGameCommonlyDialog fragment = new BottomGameCommonlyDialog();
                // 20 is used when no user data is loaded; otherwise the user's own value is shown.
                int ygb = 20;
                if (RoomUserManager.getInstance().getUserData() != null) {
                    ygb = RoomUserManager.getInstance().getUserData().getD_ygb();
                }
                fragment.setTitleText(ResUtil.getString(R.string.chat_room_game_ing_ygb, ygb));
                fragment.setButtonText(ResUtil.getString(R.string.a_0173));
                fragment.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                fragment.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Any earlier dark list dialog is dismissed first, so only one is held at
                        // a time.
                        if (getDarkListDialog(ChatRoomFragment.this) != null) {
                            getDarkListDialog(ChatRoomFragment.this).dismiss();
                            setDarkListDialog(ChatRoomFragment.this, null);
                        }
                        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getActivity());
                        builder.addItem(new CommonDarkListDialog.MenuItem("进入其他房间，将会导致当前房间直接关闭， 所有用户退出房间",
                                ResUtil.getColor(getContext(),R.color.lyg_font_color_1), 14));
                        builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_switchroom), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Jump type 3 prepares the switch and enters through the room
                                // router. Other types finish this screen and reset state before
                                // jumping.
                                if (joinInfo.getJumpType() == 3) {
                                    RoomUtils.beforeSwitchRoom();
                                    AppManager2.getInstance().getRoomRouter().enterRoom(getContext(), joinInfo.getRoomId(), 0, 0,
                                            getRoomType(ChatRoomFragment.this));
                                } else {
                                    finish();
                                    resetRoomState2();
                                    RoomJumpHelper.jumpToRoom(getActivity(), joinInfo.getRoomId(), getRoomType(ChatRoomFragment.this));
                                }

                                if (getDarkListDialog(ChatRoomFragment.this) != null) {
                                    getDarkListDialog(ChatRoomFragment.this).dismiss();
                                    setDarkListDialog(ChatRoomFragment.this, null);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }, ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
                        setDarkListDialog(ChatRoomFragment.this, builder.show());
                        // The game dialog is dismissed allowing state loss, so it also closes
                        // after the host state has been saved.
                        fragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } else {
                if(darkListDialog != null){
                    darkListDialog.dismiss();
                    darkListDialog = null;
                }

                CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getActivity());
                builder.addItem(new CommonDarkListDialog.MenuItem("进入其他房间，将会导致当前房间直接关闭， 所有用户退出房间",
                        ResUtil.getColor(getContext(),R.color.color_ff5D6167), 14));
                builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_switchroom), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRoomActionClicked(joinInfo,v);
                    }
                }, ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
                darkListDialog = builder.show();
            }
        } else {
            String message = title;
            String confirmText = ResUtil.getString(R.string.a_1352);
            String cancelText = ResUtil.getString(R.string.a_2409);
            // The headline warning takes precedence; the pearl room text applies only when it does
            // not match.
            if (joinInfo.getJumpType() == 5 && ChatRoomManager.getInstance().isHeadlineRoom()) {
                message = ResUtil.getString(R.string.room_headline_jump_warning);
                confirmText = ResUtil.getString(R.string.room_jump_confirm_text);
                cancelText = ResUtil.getString(R.string.room_jump_cancel_text);
            }else if(ChatRoomManager.getInstance().isPearlRoom() && ChatRoomManager.getInstance().getRoomType() == 20){
                message = "进入该房间会关闭现有房间，房间内所有用户会被强制退出";
                confirmText = "关闭房间，进入";
                cancelText = "取消";
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setDarkTheme(true);
            builder.setTitle(ResUtil.getString(R.string.a_1000090));
            builder.setContent(message);
            // The confirm action is on the negative button and the cancel action on the positive
            // one. Swapping them would reverse which button joins.
            builder.setNegativeButton(confirmText, v -> onRoomDialogClick(joinInfo, v));
            builder.setPositiveButton(cancelText, v -> onDialogDismissClick(v));
            commonDialog3 = builder.show();

        }
    }

    @Override
    public void onCmdMessageToast(CMD9516 cmd) {
        if (cmd == null)
            return;
        String toast = cmd.getText();
        if (StringUtils.isEmptyOrNullStr(toast)) {
            return;
        }
        ToastUtil.s(toast);
    }


    @Override
    public void onComboTip(ChatRoomReceiveGiftBean giftBean) {
        trackRoomOperation("打赏连击");
    }

    @Override
    public void openRoomManage(int roomid) {

        ChatRoomInfo chatRoomInfo = getRoomInfo();
        if (chatRoomInfo == null)
            return;
        roomEntity = chatRoomInfo.getRoom();
        if (roomEntity == null)
            return;
        try {
            RnChatRoomManagerParams rnChatRoomManagerParams = new RnChatRoomManagerParams();
            rnChatRoomManagerParams.setRoomId(ValueOf.toInt(Long.valueOf(roomEntity.getId())));
            // The host seat is set only when a host id exists and equals the session user's id.
            if (!TextUtils.isEmpty(ChatRoomManager.getInstance().getHostId()) && UserSession.getUserId().equals(ChatRoomManager.getInstance().getHostId())) {
                rnChatRoomManagerParams.setHostSeat(true);
            } else {
                rnChatRoomManagerParams.setHostSeat(false);
            }

            String json = GSON.create().json(rnChatRoomManagerParams);
            openReactNativeActivity(getContext(), json, "SCENE_ROOM_MANAGE");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** The voice service's speaking reports reach the seats through onSpeaking. */
    private final AudioManagerHolder.Listener voiceListener = new AudioManagerHolder.Listener() {
        @Override
        public void onSpeaking(Speaking speaking) {
            ChatRoomFragment.this.onSpeaking(speaking);
        }
    };

    /** Binds the voice service and joins the room's channel with the room's token (as broadcaster when seated). */
    public void joinVoiceChannel(ChatRoomInfo info) {
        AudioManagerHolder.getInstance().bindService(AppMaster.getInstance().getAppContext());
        AudioManagerHolder.getInstance().addListener(voiceListener);
        getHandler().post(() -> {
            ChatRoomService service = AudioManagerHolder.getInstance().getService();
            if (service == null || info == null) {
                return;
            }
            try {
                service.setChatRoomInfo(info);
                service.startChannelWithMode(ChatRoomManager.getInstance().isOnSeat());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    public void leaveVoiceChannel(){
        // The audio holder is initialised with the application context every time before the
        // service is fetched.
        AudioManagerHolder.getInstance().init(AppMaster.getInstance().getAppContext());
        AudioManagerHolder.getInstance().removeListener(voiceListener);
        ChatRoomService _temp = AudioManagerHolder.getInstance().getService();
        if (_temp != null) {
            try {
                _temp.setChannelActive(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        // Voice state is reset even when there is no service or the call failed.
        resetVoiceState();
    }


    /**
     * 重建麦位布局
     */
    public void rebuildSeatsLayout() {
        // The old seat layout is destroyed and the container emptied before the new one is added,
        // so only one seat layout ever sits in giftLayout.
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }

        seatAdapter = new SeatsLayout(getContext());

        ((SeatsLayout) seatAdapter).setId(R.id.seatsLayout);
        attachSeatsLayout();
        // With no giftLayout, the new seat layout is still kept in seatAdapter but never attached
        // to the screen.
        if (giftLayout != null) {
            giftLayout.addView((SeatsLayout) seatAdapter);
        }
    }

    /** Places the seats' panel (giftLayout) under the title bar: the base panel's and a screen's own (the play room's). */
    public void attachSeatsLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // These rules mirror initWeeklyStar: below the weekly star row when it is enabled,
        // otherwise below lineConstraint.
        if (AppConfig.isWeeklyStarEnabled()) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layoutWeeklyStar);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.lineConstraint);
        }

        layoutParams.topMargin = DensityUtil.dp2px(35);
        if (giftLayout != null) {
            giftLayout.setLayoutParams(layoutParams);
        }
    }


    public void showStreamerGiftBanner(ChatRoomAllRoomShowGiftBean streamerGiftBean, Runnable runnable) {
        initAllRoomMarryView();
        // When the banner layout cannot be set up, the runnable is never run.
        if (allRoomMarryLayout == null) {
            return;
        }
        if (streamerGiftBean != null && titleText != null) {
            // Missing content clears the title rather than leaving the previous text.
            titleText.setText(streamerGiftBean.getStreamerContent() != null ? streamerGiftBean.getStreamerContent() : "");
        }

        AnimUtils.showAndHide(getActivity(), allRoomMarryLayout, 500L, 3000L, runnable);

    }
    public View topLayerView;
    public View bottomPanelView;
    public ViewStub giftStub;
    public View pkContainer;
    public BottomGameCommonlyDialog bottomGameCommonlyDialog;
    public long lastEnterTime;
    public ViewStub gameStub;
    public String pendingNotice;
    public BadgeView badgeView2;
    public ViewStub auctionStub;
    public boolean isFront;
    public BadgeView stickerBadge;
    public View rootContentView;
    public ImageView roomBackground;
    public Button sendButton;
    public ViewStub weddingStub;
    public TextView tipView;
    public TextView titleView;
    public boolean isLoaded = false;
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueRef = null;

    public void showPkStrategy(long mId, int pos) {
        // Ids of zero or below are ignored, and a fast repeat start is dropped as well (the first
        // start is not: the join can answer within half a second of any tap).
        if (mId <= 0L) {
            return;
        }
        if (this.animHolder != null && DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        LogUtils.e("开启聊天室推拉策略实现 ");
        // The strategy is built once, on the first valid call with a context. Later calls reuse it
        // with only the new position, so a different mId is not applied after that.
        if (this.animHolder == null && getContext() != null) {
            // it pulls the room's lines from the start: none kept from before (this room's or another's) stay
            ChatMessageManager.getInstance().reset();
            this.animHolder = new RoomPullStrategy(getContext(), mId, this);
        }
        RoomPullStrategy strategy = this.animHolder;
        if (strategy != null) {
            strategy.start(pos);
        }
    }


    /**
     * One-shot message: it is cleared right after showing, so a stored toast appears at most once.
     * An empty value means nothing is pending.
     */
    public final void showSavedToast() {
        String download_msg = SPHelper.readString("chatroom_cmd_toast_msg", "");
        if (!StringUtils.isEmptyOrNullStr(download_msg)) {
            ToastUtil.s(download_msg);
            SPHelper.apply("chatroom_cmd_toast_msg", "");
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialogSafely();
        // Menus are dismissed only while the fragment is attached.
        if (isAdded()) {
            dismissMenus();
        } else {
            return;
        }
    }

    @Override // com.evmebex.base.fragment.BaseMvpFragment
    public ChatRoomBasePresenter createPresenter() {
        return new ChatRoomPresenter();
    }

    /**
     * No-op until the seat adapter exists. The relation icon must be registered as a child click
     * target, or the child click listener below never fires for it.
     */
    public void bindSeatListeners() {
        SeatClickListeners seatClickListeners = this.seatAdapter;
        if (seatClickListeners == null) {
            return;
        }
        seatClickListeners.addOnClickListener4AllSeat(R.id.iv_seat_relation);
        this.seatAdapter.setOnItemChildViewClickListener((view,i,seat) -> showRelationTips(view, i, seat));
        this.seatAdapter.setOnItemLongClickListener((view, position, seat) -> sendAtSeatUser(view, position, seat));
        this.seatAdapter.setOnItemClickListener((view, pos, mSeat) -> onSeatClick(view, pos, mSeat));
    }

    public final void refreshRoomData() {
        if (getPresenter() == null) {
            return;
        }
        if (getRoomInfo() == null || getRoomInfo().getRoom() == null) {
            return;
        }
        // The roomId field is refreshed from the current room info before the detail request, so
        // later calls that read roomId see this room.
        roomId = getRoomInfo().getRoom().getId();
        this.getPresenter().loadRoomDetail(roomId);
    }

    public final void loadPkSnapshot() {
        initPkGame();
        // Starts each snapshot load with an empty list.
        giftEntities = new ArrayList<>();
        ChatRoomApi.getInstance().getPkSnapshot(null, roomId, new Observer<PKSnapshot>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            // Errors are dropped, so a failed request neither hides nor updates the PK view.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PKSnapshot pkSnapshot) {
                if (pkRoomView != null && pkSnapshot != null) {
                    pkRoomView.setVisibility(View.VISIBLE);
                    pkRoomView.pkRoomStart(pkSnapshot);
                    // The snapshot gifts are converted to GiftEntity on the io scheduler. The PK
                    // list is cleared first so gifts from an earlier snapshot never carry over.
                    RxUtils.io(null, new RxUtils.RxSimpleTask() {
                        @Nullable
                        @Override
                        public Object doSth(Object... objects) {
                            if (ChatRoomFragment.getPkGiftList(ChatRoomFragment.this) == null) {
                                ChatRoomFragment.setPkGiftList(ChatRoomFragment.this, new ArrayList<>());
                            }
                            ChatRoomFragment.getPkGiftList(ChatRoomFragment.this).clear();
                            List<PKSnapshot.PKGiftBean> giftList = pkSnapshot.getGiftList();
                            if (giftList != null && giftList.size() > 0) {
                                for (PKSnapshot.PKGiftBean pkGiftBean : giftList) {
                                    GiftEntity bean = new GiftEntity();
                                    bean.setGid(pkGiftBean.getGid());
                                    bean.setName(pkGiftBean.getName());
                                    bean.setGou_liang(pkGiftBean.getGouLiang());
                                    // Display text is the plain number, e.g. a gou liang of 520
                                    // becomes "520".
                                    bean.setGl_text_2("" + pkGiftBean.getGouLiang());
                                    bean.setSl_https(pkGiftBean.getSl_https());
                                    bean.setPrice_type(pkGiftBean.getPriceType());
                                    bean.setPk(true);
                                    bean.setActionList(pkGiftBean.getActions());
                                    bean.setExtList(pkGiftBean.getExt());
                                    bean.setPriceInfo(pkGiftBean.getPriceInfo());
                                    ChatRoomFragment.getPkGiftList(ChatRoomFragment.this).add(bean);
                                }
                                GiftStateManager.getInstance().setPkGifts(ChatRoomFragment.getPkGiftList(ChatRoomFragment.this));
                            } else {
                                // An empty or missing gift list clears the PK gifts (null) rather
                                // than keeping the old ones.
                                GiftStateManager.getInstance().setPkGifts(null);
                            }
                            return super.doSth(objects);
                        }
                    });
                } else {
                    ChatRoomFragment.hidePkRoom(ChatRoomFragment.this);
                }
                // Runs whether the PK room was shown or hidden.
                ChatRoomFragment.loadPkGameSnapshot(ChatRoomFragment.this);
            }
        });
    }

    public void showTipView2() {
        // Only acts while the tip is GONE, so repeated calls during the 3000 ms window do not
        // schedule extra hides.
        if (this.tipView != null && this.tipView.getVisibility() == View.GONE) {
            this.tipView.setVisibility(View.VISIBLE);
            this.tipView.postDelayed(this::hideTipView, 3000L);
        }
    }

    @Override
    public boolean canShowAllRoomGift(ChatRoomAllRoomShowGiftBean bean) {
        // The decision ignores the bean and depends only on whether gift display is busy.
        return (!GiftShowManager.getInstance().isBusy());
    }

    public final void attachSeatViews() {
        // Seat mode 20 without fixed seats passes the cover as the second attach argument. In
        // every other mode the cover is bound to the adapter first, and the layout gets null in
        // that slot.
        boolean isWarriorMode = ChatRoomManager.getInstance().getSeatMode() == 20 && !ChatRoomManager.getInstance().isFixedSeatEnabled();
        if (isWarriorMode) {
            if (this.giftAnimLayout != null) {
                this.giftAnimLayout.attach(this.seatAdapter, this.seatCoverView, this.mp4View);
            }
        } else {
            if (this.seatCoverView != null && this.seatAdapter != null) {
                this.seatCoverView.attach(this.seatAdapter);
            }
            if (this.giftAnimLayout != null) {
                this.giftAnimLayout.attach(this.seatAdapter, null, this.seatCoverView, this.mp4View);
            }
        }
        refreshRollingView();
        requestCloseRoom();
        // Effects, seat frames, config, the enter report (event 1) and resource download run on
        // the io scheduler. The unread count they return decides the panels below.
        RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
            @Nullable
            @Override
            public Integer doSth(Object... params) {
                RoomEffectsLoader.getInstance().loadEffects();
                RoomEffectsLoader.getInstance().loadSeatFrames();
                ApiRequestHelper.getInstance().loadConfig(getContext(), true, true);
                ApiRequestHelper.getInstance().reportRoomEvent(getContext(), 1, roomId);
                ResourceDownloader.download(ChatRoomUrls.getResourceUrl(), null);
                return AccountStore.getInstance().getUnreadCount();
            }

            @Override
            public void onNext(Integer integer) {
                // Room info is refreshed on every completion. The mic and bottom panel are only
                // ever made visible here, when the unread count is above zero, and never hidden.
                ChatRoomFragment.refreshRoomInfo(ChatRoomFragment.this);
                if (integer != null && integer.intValue() > 0) {
                    View micLocal = micView;
                    if (micLocal != null) {
                        micLocal.setVisibility(View.VISIBLE);
                    }
                    View bottomPanelLocal = bottomPanelView;
                    if(bottomPanelLocal != null){
                        bottomPanelLocal.setVisibility(View.VISIBLE);
                    }
                }
                if (giftAnimLayout != null) {
                    giftAnimLayout.notifySeatPositions();
                }
            }
        });
    }

    public void loadImage(String url, ImageView view) {
        EmojiLoader.load(view, url, result -> onImageLoaded(view, result));
    }

    /** The emoji has played its time: the view is cleared. */
    private void onImageLoaded(ImageView view, Object result) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    public void showTipText(String text) {
        // Each call posts its own hide after 3000 ms. A hide left over from an earlier call can
        // therefore end a newer text early.
        if (this.tipView != null) {
            this.tipView.setVisibility(View.VISIBLE);
            this.tipView.setText(text);
            this.tipView.postDelayed(this::hideTipView, 3000L);
        }
    }

    @Override
    public void onAssembleGiftRecords(List<AssembleGiftRecord> records) {
        if (records != null && !records.isEmpty()) {
            RxUtils.io(null, new RxUtils.RxSimpleTask() {
                @Nullable
                @Override
                public Object doSth(Object... objects) {
                    // keep only the records sent recently
                    List<AssembleGiftRecord> recentRecords = new ArrayList<>();
                    for (AssembleGiftRecord record : records) {
                        // Elapsed is service time / 1000 minus send_time. Only values strictly
                        // between 0 and 300000 pass, so a record stamped at or after now is
                        // dropped. Example: 1,700,000,000,000 / 1000 = 1,700,000,000, and a
                        // send_time of 1,699,999,940 gives 60, which passes.
                        long elapsed = TimeManager.getInstance().getServiceTime() / 1000L - record.getSend_time();
                        if (elapsed > 0L && elapsed < 300000L) {
                            recentRecords.add(record);
                        }
                    }
                    for (int i = 0; i < recentRecords.size(); i++) {
                        AssembleGiftRecord record = recentRecords.get(i);
                        GiftEntity gift = GiftRepository.getInstance().findGift(record.getId());
                        // Records whose gift is unknown or has no marquee text are skipped. Every
                        // queued marquee gets the same 300000 duration.
                        if (gift != null && !StringUtils.isEmptyOrNullStr(gift.getMarquee())) {
                            MargueeGiftBean bean = new MargueeGiftBean();
                            bean.setWhere(1);
                            bean.setGift(gift);
                            bean.setDuration(300000L);
                            MarqueeQueue.getInstance().add(bean);
                        }
                    }
                    return null;
                }
            });
        }
    }

    public final boolean isNormalRoom() {
        // Seat mode 12 is the only mode treated as not normal.
        return ChatRoomManager.getInstance().getSeatMode() != 12;
    }

    public final void showCritAnimation(ChatRoomCritNotify notify) {
        // The sender's own crits are not animated here.
        if (UserSession.getUserId().equals(notify.getsUserId())) {
            return;
        }
        Seat seat2 = ChatRoomManager.getInstance().getSeatMap().get(notify.getsUserId());
        int critValue = notify.getMultiple();
        if (seat2 != null) {
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
            int position2 = ChatRoomManager.getInstance().indexOf(seat2);
            if (position2 >= 0) {
                ImageView ivAvatar = seatAdapter.findView(position2).getAvatar();
                int[] location = new int[2];
                ivAvatar.getLocationOnScreen(location);
                // Centres a 104 dp image over the avatar and lifts it by half of 40 dp. Example at
                // density 2: avatar at x=100, 200 px wide, gives x = 100 + (200 - 208) / 2 = 96,
                // and an avatar top of 500 gives y = 500 - 40 = 460.
                int x = location[0] + ((ivAvatar.getWidth() - DensityUtil.dip2px(104.0f)) / 2);
                int y = (location[1] - (DensityUtil.dip2px(40.0f) / 2));
                if (iconView != null) {
                    iconView.setX(x);
                    iconView.setY(y);
                }
                // The image name is built from the crit multiple, e.g. multiple 10 gives prefix +
                // "10_b.webp".
                String url = ResourceConfig.getCritImageUrlPrefix() + critValue + "_b.webp";
                if (!StringUtils.isEmpty(url)) {
                    ImageRequestBuilder builder = ImageLoader2.with(url).asAnimated();
                    // Plays once; onFinish hides the icon again, and a failure leaves it as it is.
                    builder.loopCount(1);
                    builder.build().into(iconView, new ImageLoadCallback() {
                        @Override
                        public void onFinish(Drawable drawable) {
                            super.onFinish(drawable);
                            if (iconView != null) {
                                iconView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailed(String url) {
                            super.onFailed(url);
                        }
                    });
                }
            }
        }
    }

    public void sendRoomMessage(String content) {
        if (!StringUtils.isEmpty(content)) {
            // Opens the card of user "content" over the room held by ChatRoomManager (not the roomId
            // field). An empty id opens nothing.
            ChatRoomMessageSender.getInstance().sendText("" + ChatRoomManager.getInstance().getRoomId(), "" + content, true, false);
        }
    }

    @Override
    public void onApplySeat() {
        // The queue check comes first, so a user who is both queued and seated gets the queue
        // message.
        if (ChatRoomManager.getInstance().isInApplyQueue()) {
            ToastUtil.s(R.string.chat_room_pd_in_apply_seat_queue);
            return;
        }
        if (ChatRoomManager.getInstance().isOnSeat()) {
            ToastUtil.s(R.string.chat_room_tips_do_sth_after_leave_seat);
        } else if (getPresenter() != null) {
            // hasMic is set and the selected seat cleared before the request, so the apply is not
            // tied to a specific seat.
            hasMic = true;
            seat = null;
            getPresenter().applySeat(roomId);
        }
    }

    @Override
    public void onWeddingChanged(WeddingEntity weddingEntity) {
        // Any wedding change rejoins the current room instead of patching local state.
        rejoinRoomById(ChatRoomManager.getInstance().getRoomId());
    }

    @Override
    public void onRankingChanged() {
        // The ranking text replaces the notice only while the mic is closed. The cache key is
        // "<userId>_<roomId>".
        if (!isMicOpen) {
            ChatRoomRankingBean roomNoticeEntity = RankingCache.getInstance().get(UserSession.getUserId() + "_" + roomId);
            if (roomNoticeEntity != null) {
                onRoomNoticeChanged(roomNoticeEntity.getText());
            }
        }
    }

    public void hideHintText() {
        if (applyListWaitTextView != null && applyListWaitTextView.getVisibility() == View.VISIBLE) {
            applyListWaitTextView.setVisibility(View.GONE);
        }
    }

    public boolean canUseMic() {
        return ChatRoomManager.getInstance().isMicAvailable();
    }

    public void refreshRoomBadges(boolean mCancelDialog) {
        String roomType = "" + ChatRoomManager.getInstance().getRoomType();
        // Room types 12, 1031, 201 and 202 query new gifts as type "102" when in guest mode.
        if (ChatRoomManager.getInstance().getRoomType() == 12 || ChatRoomManager.getInstance().getRoomType() == 1031 || ChatRoomManager.getInstance().getRoomType() == 201 || ChatRoomManager.getInstance().getRoomType() == 202) {
            if (ChatRoomManager.getInstance().isGuestMode()) {
                roomType = "102";
            }
        }

        GiftStateManager.getInstance().checkNewGifts(getContext(), roomType, "" + roomId, new GiftStateManager.NewGiftCallback(){
            @Override
            public void onHasNewGift() {
                UIHandler.run(new Runnable() {
                    @Override
                    public void run() {
                        // Without a gift button every badge is hidden and released. With one,
                        // fresh badges are created on each new-gift callback.
                        if (giftButton != null) {
                            badgeView = new BadgeView(getActivity());
                            badgeView.setTargetView(giftButton);
                            badgeView.showRightTopDot();
                            if (chatButton != null) {
                                badgeView2 = new BadgeView(getActivity());
                                badgeView2.setTargetView(chatButton);
                                badgeView2.showRightTopDot();
                            }
                            if (closeButton2 != null) {
                                stickerBadge = new BadgeView(getActivity());
                                stickerBadge.setTargetView(closeButton2);
                                stickerBadge.showRightTopDot();
                            }

                        } else {
                            if (badgeView != null) {
                                badgeView.hidden();
                                badgeView = null;
                            }
                            if (badgeView2 != null) {
                                badgeView2.hidden();
                                badgeView2 = null;
                            }
                            if (stickerBadge != null) {
                                stickerBadge.hidden();
                                stickerBadge = null;
                            }
                        }
                        if (bottomToolsView != null) {
                            bottomToolsView.refreshGiftRedPoint();
                        }
                    }
                });
            }

            @Override
            public void onNoNewGift() {
                UIHandler.run(new Runnable() {
                    @Override
                    public void run() {
                        // Only the gift button badge is cleared here; the other two badges stay.
                        if (badgeView != null) {
                            badgeView.hidden();
                            badgeView = null;
                        }
                        if (bottomToolsView != null) {
                            bottomToolsView.refreshGiftRedPoint();
                        }
                    }
                });
            }
        });
        // When true, the panel state and the room gift list are reloaded too. The gifts-refreshed
        // callback is skipped in guest mode.
        if (mCancelDialog) {
            GiftPanelStateManager.getInstance().refresh(getContext());
            GiftStateManager.getInstance().loadRoomGifts(getContext(), "" + roomId, null);
            if (roomCallback != null && !ChatRoomManager.getInstance().isGuestMode()) {
                roomCallback.onGiftsRefreshed(roomId);
            }
        }
    }


    /**
     * show gift layers without animation
     */
    public final void showGiftLayers() {
        if (seatCoverView != null) {
            seatCoverView.setVisibility(View.VISIBLE);
        }
        if (mp4View != null) {
            mp4View.setVisibility(View.VISIBLE);
        }
        if (giftAnimLayout != null) {
            giftAnimLayout.setVisibility(View.VISIBLE);
            // Marks the layout as not under the keyboard while the layers are shown again.
            giftAnimLayout.setTag(R.id.isKeyboardShowing, Boolean.FALSE);
        }
    }

    @Override
    public void onSendFinished() {
        // The input is always cleared. Only voice, suona and brocast modes also reset the keyboard
        // and layout; text mode stays open for the next message.
        if (inputEditText != null) {
            inputEditText.setText("");
        }
        if (keyBoardWidgets != null) {
            keyBoardWidgets.hiddenReplyLayout();
            ChatRoomInputType inputType = keyBoardWidgets.getInputType();
            if (inputType == ChatRoomInputType.VOICE || inputType == ChatRoomInputType.SUONA
                    || inputType == ChatRoomInputType.BROCAST) {
                keyBoardWidgets.reset();
                restoreLayout();
                postRefresh();
            }
        }
    }

    @Override
    public void onGiftButtonClick() {

        // Logged-out users are sent to login and the panel is not opened.
        if (!LoginManager.getInstance().isLogin()) {
            LoginManager.getInstance().login();
            return;
        }
        try {
            // Opening the gift panel clears all three new-gift badges.
            if (badgeView != null) {
                badgeView.hidden();
                badgeView = null;
            }
            if (badgeView2 != null) {
                badgeView2.hidden();
                badgeView2 = null;
            }
            if (stickerBadge != null) {
                stickerBadge.hidden();
                stickerBadge = null;
            }
            // Online users are read on the io scheduler and then passed to the panel with zero
            // target and amount. The try only guards the synchronous part.
            RxUtils.io(null, new RxUtils.RxSimpleTask<List<ChatRoomUserEntity>>() {
                @Nullable
                @Override
                public List<ChatRoomUserEntity> doSth(Object... objects) {
                    return ChatRoomManager.getInstance().getOnlineUsers();
                }

                @Override
                public void onNext(List<ChatRoomUserEntity> entities) {
                    ChatRoomFragment.this.showGiftPanel(entities, 0, 0L, "礼物");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputClick() {
        // Room type 19 stops the running game and goes on to the keyboard. Type 1031 opens the
        // game launcher and never shows the keyboard.
        if (19 == ChatRoomManager.getInstance().getRoomType()) {
            RoomGameManager.getInstance().setPlaying(false);
        } else if (1031 == ChatRoomManager.getInstance().getRoomType()) {
            GameLauncher launcher = AppManager2.getInstance().getLauncher();
            if (launcher != null) {
                launcher.open(getContext());
            }
            return;
        }
        onRoomEventResult(2);
        commitChatMessage();
        if (keyBoardWidgets != null) {
            keyBoardWidgets.setVisibility(View.VISIBLE);
            keyBoardWidgets.showKeyboardView();
        }

        // Lays out for the last known keyboard height before the soft input opens. Auto-scroll is
        // turned back on for the new input.
        onKeyBoardShow(KeyboardHeightUtil.getKeyboardHeight());
        SoftKeyboardUtil.showSoftInput(inputEditText);
        autoScrollEnabled = true;
    }

    @Override
    public void onDeleteText(int start, int count) {
        // The exclusive end is start + count - 1. For start=3 and count=2 this removes only the
        // character at index 3. It needs count >= 1, since Editable.replace rejects an end before
        // the start.
        int replaceIndex = count + start - 1;
        if (inputEditText != null) {
            inputEditText.getEditableText().replace(start, replaceIndex, "");
        }
    }
    public TextView titleTextView;
    public boolean hasAtMsg = false;
    public SeatClickListeners seatClickListeners;
    /**
     * Routes a room-wide gift by msgType. Type 3 shows the streamer banner. Type 2 shows the
     * assemble view, but only for style 0. Any other type shows the full-screen broadcast when
     * there is content, and otherwise the notify popup. For type 2 with another style nothing is
     * shown and the queue flag is not touched.
     */
    @Override
    public void onAllRoomShowGift(ChatRoomAllRoomShowGiftBean allRoomShowGiftBean) {

        if (allRoomShowGiftBean == null) return;
        int msgType = allRoomShowGiftBean.getMsgType();
        if (msgType == 3) {
            BannerQueue.getInstance().setShowing(true);
            showStreamerGiftBanner(allRoomShowGiftBean, new Runnable() {
                @Override
                public void run() {
                    BannerQueue.getInstance().setShowing(false);
                }
            });
        } else if (msgType == 2) {

            // getAssembleGiftBean() must be non-null for type 2.
            int style = allRoomShowGiftBean.getAssembleGiftBean().getStyle();
            if (style == 0) {
                initBannerViews();
                // The showing flag is set only after the view exists, so an early return cannot
                // leave the queue marked as busy.
                if (giftAssembleView == null) return;
                BannerQueue.getInstance().setShowing(true);
                giftAssembleView.attachGift(allRoomShowGiftBean, new GiftAllAssembleView.AssembleListener() {
                    @Override
                    public void onTargetSelected(String targetUserId) {
                        BannerQueue.getInstance().setShowing(false);

                        // An empty target id only closes the banner; a non-empty id also opens
                        // that user through the navigator.
                        if (!StringUtils.isEmptyOrNullStr(targetUserId)) {
                            ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getNavigator();
                            if (chatRoomNavigator != null) {
                                chatRoomNavigator.open(getContext(), targetUserId, "", null);
                            }
                        }
                    }

                    @Override
                    public void dismiss() {
                        BannerQueue.getInstance().setShowing(false);
                    }
                });
            }
        }

        else {
            //有内容时显示全屏播报
            initBannerViews();
            if (!StringUtils.isEmptyOrNullStr(allRoomShowGiftBean.getContent())) {
                GiftAllScreenBrocastingView view = screenBroadcastView;
                if (view == null) return;
                BannerQueue.getInstance().setShowing(true);

                view.attachGift(allRoomShowGiftBean, () -> {
                    BannerQueue.getInstance().setShowing(false);
                    return null;
                });
            } else {//否则直接显示通知消息弹窗
                GiftAllRoomNofityView view = giftNotifyView;
                if (view == null) return;
                BannerQueue.getInstance().setShowing(true);

                view.attachGift(allRoomShowGiftBean, () -> {
                    // Runs when the popup is clicked; its result comes from onAllRoomGift.
                    return onAllRoomGift(allRoomShowGiftBean);
                }, () -> {
                    BannerQueue.getInstance().setShowing(false);
                    return null;
                });
            }
        }
    }

    public void hideTipView() {
        if (tipView == null) return;
        if (tipView.getVisibility() == View.VISIBLE)
            tipView.setVisibility(View.GONE);
    }

    public boolean isEnabledFlag() {
        return canShowAnimation;
    }

    /**
     * Runs only when a seat is held. If record-audio permission is denied, the server is told to
     * switch this seat's mic with value 2 and the local seat state is reset. Then flag true closes
     * audio and flag false closes the mic on the audio service. If permission is granted, the mic
     * state is updated from flag instead.
     */
    public final void closeMicActively(boolean flag) {
        LogUtils.e("未授权时，如果是开麦状态，主动关麦=========>");
        if (seat == null) return;
        PermissionHelper.requestRecordAudio(getActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (!granted) {
                    ChatRoomApi.getInstance().switchMic(null, "" + roomId, getSeat(ChatRoomFragment.this).getId(), 2,
                            new LoadingObserver<>(ChatRoomFragment.this.getMvpView(), result -> {}, caller -> {}, error -> {}));
                    resetSeatState();
                    ChatRoomService curService = AudioManagerHolder.getInstance().getService();
                    if (curService != null) {
                        try {
                            if (flag) {
                                curService.setAudioOpen(false);
                            } else {
                                curService.setMicOpen(false);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    updateMicState(flag);
                }
            }

        });
    }

    /**
     * Changes of more than 100 are animated through mainHandler in steps of diff / 5. For example,
     * going from 1000 to 1600 gives a diff of 600 and a step of 120. Changes of 100 or less, equal
     * values included, are written to the view and room info directly. The old value is parsed
     * from the room info's string.
     */
    public final void updateRdNum(long num) {
        if (modeNone == 0) {
            ChatRoomInfo roomInfo = getRoomInfo();
            // Without room info there is nothing to compare against, so the update is dropped.
            if (roomInfo == null) return;
            long oldRd = ValueOf.toLong(roomInfo.getChatRoomRdNum());
            if (oldRd > num) {
                long diff = oldRd - num;
                if (diff > 100) {
                    long amountPerSecond = diff / 5;
                    Message message = mainHandler.obtainMessage();
                    message.what = 0;
                    message.arg1 = modeSecond;
                    message.obj = amountPerSecond;
                    mainHandler.sendMessage(message);
                } else {
                    rdNumView.setText(RdNumFormatter.format(num, 1));
                    getRoomInfo().setChatRoomRdNum(ValueOf.toString(num));
                }

            } else {
                long diff = num - oldRd;
                if (diff > 100) {
                    long amountPerSecond = diff / 5;
                    Message message = mainHandler.obtainMessage();
                    message.what = 0;
                    message.arg1 = addRdMode;
                    message.obj = amountPerSecond;
                    mainHandler.sendMessage(message);
                } else {
                    rdNumView.setText(RdNumFormatter.format(num, 1));
                    getRoomInfo().setChatRoomRdNum(ValueOf.toString(num));
                }
            }
        } else {
            // Kept until it can be applied; only the newest number per room is kept.
            pendingRdNums.put(roomId, num);
        }
    }


    /**
     * Picks an action by game id. The id must not be null, because a switch on a null String
     * throws. Ids "5" and "6" and the default case ask for confirmation in PK mode, since gifts
     * after the switch do not count toward the PK score.
     */
    @Override
    public void onGameSelected(final GameInfoEntity entityObj) {

        if (entityObj == null) return;
        final String gameId = entityObj.getGame_id();
        switch (gameId) {
            case "1461227817776713818":
                launchGame(entityObj);
                break;
            case "4":
                onGameInfo(entityObj);
                break;
            case "5":
            case "6": {
                if (pkMode > 0 && pkMode < 3) {
                    //PK模式下
                    final BottomGameCommonlyDialog dialog = new BottomGameCommonlyDialog();
                    dialog.setButtonText(ResUtil.getString(R.string.a_0173));
                    dialog.setTitleText("切换到游戏模式后收礼将不会计入PK分数，确定要切换吗");
                    dialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                    dialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            dialog.dismissAllowingStateLoss();
                            onGameInfo(entityObj);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // In PK mode, onGameInfo runs only from the dialog's confirm, never straight
                    // away.
                    break;
                }
                onGameInfo(entityObj);
                break;
            }
            case "1001": {
                // If the game is already in play status "1001", the play view is only brought
                // back, and only when it is visible. No new start command is sent.
                if (!StringUtils.isEmptyOrNullStr(entityObj.getPlayStatus()) && entityObj.getPlayStatus().equalsIgnoreCase("1001")) {
                    if (gamePlayView != null && gamePlayView.getVisibility() == View.VISIBLE)
                        gamePlayView.showGamePlayView();
                    break;
                }
                BaseModel.JsonMap jsonMap = new BaseModel.JsonMap();
                jsonMap.p("numBoomModel", 1);
                // Command 7 with numBoomModel 1 asks the server to start this game.
                getPresenter().sendGameCommand(roomId, 7, jsonMap);
                break;
            }
            case "1007":
                MiniGameManager.getInstance().open(roomId);
                break;
            default: {
                String content = ResUtil.getString(R.string.chat_room_open_game_tips);
                if (gameId.equals("1472142747708284929")) {
                    content = "是否要切换为狼人杀游戏模式？";
                }
                final BottomGameCommonlyDialog dialog = new BottomGameCommonlyDialog();
                dialog.setButtonText(ResUtil.getString(R.string.a_0173));
                dialog.setTitleText(content);
                if (pkMode > 0 && pkMode < 3) {
                    //PK模式下
                    dialog.setTitleText("切换到游戏模式后收礼将不会计入PK分数，确定要切换吗");
                }
                dialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                dialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismissAllowingStateLoss();
                        // The room switches mode first. Joining follows 1 second later on the UI
                        // handler, after the switch has had time to take effect.
                        startGameSwitch(ChatRoomFragment.this, entityObj);
                        UIHandler.get().postDelayed(() -> onDelayedJoin(entityObj), 1000);
                    }

                    private void onDelayedJoin(GameInfoEntity entity) {
                        joinGame(entity);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            }
        }
    }

    /**
     * Full adapter replacement (isSetAdapter) animates at 180 ms only when adding, otherwise at 0
     * ms, and turns change animations off. Incremental updates always use 180 ms with change
     * animations on. The cast assumes the list uses a SimpleItemAnimator.
     */
    @Override
    public void onMsgListChanged(boolean isSetAdapter, boolean isAdding, ChatRoomListMsgBean bean) {
        if (recyclerView != null) {
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                if (isSetAdapter) {
                    itemAnimator.setAddDuration(isAdding ? 180 : 0);
                    itemAnimator.setChangeDuration(isAdding ? 180 : 0);
                    itemAnimator.setMoveDuration(isAdding ? 180 : 0);
                    itemAnimator.setRemoveDuration(isAdding ? 180 : 0);
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                } else {
                    itemAnimator.setAddDuration(180);
                    itemAnimator.setChangeDuration(180);
                    itemAnimator.setMoveDuration(180);
                    itemAnimator.setRemoveDuration(180);
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(true);
                }
            }
        }
        if (autoScrollEnabled) {
            if (msgListAdapter != null) {
                if (isAdding) {
                    // New messages are reported as inserted from position 0, spanning the whole
                    // current list size; a null list counts as 0.
                    msgListAdapter.notifyItemRangeInserted(0, ChatMessageManager.getInstance().getMessages() != null ? ChatMessageManager.getInstance().getMessages().size() : 0);
                } else {
                    if (ChatMessageManager.getInstance().getMessages() != null) {
                        // Rows are matched by message id. Their contents count as unchanged only
                        // when id, room, type and every optional payload are equal, with two nulls
                        // treated as equal.
                        msgListAdapter.setNewDiffData(new BaseQuickDiffCallback<ChatRoomListMsgBean>(ChatMessageManager.getInstance().getMessages()) {
                            @Override
                            public boolean areItemsTheSame(@NonNull ChatRoomListMsgBean oldItem, @NonNull ChatRoomListMsgBean newItem) {
                                return oldItem.getMessageId() == newItem.getMessageId();
                            }

                            @Override
                            public boolean areContentsTheSame(@NonNull ChatRoomListMsgBean oldItem, @NonNull ChatRoomListMsgBean newItem) {
                                return oldItem.getMessageId() == newItem.getMessageId() &&
                                        oldItem.getRoomId() == newItem.getRoomId() &&
                                        oldItem.getMsgType() == newItem.getMsgType() &&
                                        ((oldItem.getChatRoomBuyFansBean() == null && newItem.getChatRoomBuyFansBean() == null) ||
                                                (oldItem.getChatRoomBuyFansBean() != null && oldItem.getChatRoomBuyFansBean().equals(newItem.getChatRoomBuyFansBean())))
                                        && ((oldItem.getChatRoomCritNotify() == null && newItem.getChatRoomCritNotify() == null) ||
                                        (oldItem.getChatRoomCritNotify() != null && oldItem.getChatRoomCritNotify().equals(newItem.getChatRoomCritNotify())))
                                        && ((oldItem.getChatRoomGiftsBean() == null && newItem.getChatRoomGiftsBean() == null) ||
                                        (oldItem.getChatRoomGiftsBean() != null && oldItem.getChatRoomGiftsBean().equals(newItem.getChatRoomGiftsBean())))
                                        && ((oldItem.getChatRoomIntoRoomBean() == null && newItem.getChatRoomIntoRoomBean() == null) ||
                                        (oldItem.getChatRoomIntoRoomBean() != null && oldItem.getChatRoomIntoRoomBean().equals(newItem.getChatRoomIntoRoomBean())))
                                        && ((oldItem.getChatRoomMsgBean() == null && newItem.getChatRoomMsgBean() == null) ||
                                        (oldItem.getChatRoomMsgBean() != null && oldItem.getChatRoomMsgBean().equals(newItem.getChatRoomMsgBean())))
                                        && ((oldItem.getChatRoomOfficialTipsBean() == null && newItem.getChatRoomOfficialTipsBean() == null) ||
                                        (oldItem.getChatRoomOfficialTipsBean() != null && oldItem.getChatRoomOfficialTipsBean().equals(newItem.getChatRoomOfficialTipsBean())))
                                        && ((oldItem.getChatRoomSubscribeRoomBean() == null && newItem.getChatRoomSubscribeRoomBean() == null) ||
                                        (oldItem.getChatRoomSubscribeRoomBean() != null && oldItem.getChatRoomSubscribeRoomBean().equals(newItem.getChatRoomSubscribeRoomBean())))
                                        && ((oldItem.getChatRoomSurpriseMsgBean() == null && newItem.getChatRoomSurpriseMsgBean() == null) ||
                                        (oldItem.getChatRoomSurpriseMsgBean() != null && oldItem.getChatRoomSurpriseMsgBean().equals(newItem.getChatRoomSurpriseMsgBean())))
                                        && ((oldItem.getChatRoomSysNotify() == null && newItem.getChatRoomSysNotify() == null) ||
                                        (oldItem.getChatRoomSysNotify() != null && oldItem.getChatRoomSysNotify().equals(newItem.getChatRoomSysNotify())))
                                        && ((oldItem.getChatRoomUserMsgNotify() == null && newItem.getChatRoomUserMsgNotify() == null) ||
                                        (oldItem.getChatRoomUserMsgNotify() != null && oldItem.getChatRoomUserMsgNotify().equals(newItem.getChatRoomUserMsgNotify())))
                                        && ((oldItem.getMatchUserSelectInfo() == null && newItem.getMatchUserSelectInfo() == null) ||
                                        (oldItem.getMatchUserSelectInfo() != null && oldItem.getMatchUserSelectInfo().equals(newItem.getMatchUserSelectInfo())))
                                        && ((oldItem.getRedPacketPushBean() == null && newItem.getRedPacketPushBean() == null) ||
                                        (oldItem.getRedPacketPushBean() != null && oldItem.getRedPacketPushBean().equals(newItem.getRedPacketPushBean())));
                            }
                        });
                    }
                }
            }
            if (isAdding) {
                if (recyclerView == null || recyclerView.getAdapter() == null) {
                    return;
                }
                // Clamped to 0 so an empty list does not produce position -1. The position is read
                // now, and the scroll runs 100 ms later so the inserted rows are laid out first.
                int position = Math.max(0, recyclerView.getAdapter().getItemCount() - 1);
                recyclerView.postDelayed(() -> scrollImToPosition(position), 100);
            } else {

                refreshMsgListPosition();
            }
        } else {
            // While auto-scroll is off, the whole list is rebound without moving the scroll
            // position.
            if (msgListAdapter != null) {
                msgListAdapter.notifyDataSetChanged();
            }

            // Only message types 2 and 15 raise the tip. It reads as an @ message when the manager
            // holds one, and as a plain new-message tip otherwise.
            if (bean != null
                    && (bean.getMsgType() == 2
                    || bean.getMsgType() == 15)) {
                hasAtMsg = true;
                if (newMsgTipView != null) {
                    newMsgTipView.setVisibility(View.VISIBLE);
                    if (ChatMessageManager.getInstance().getAtMessage() != null) {
                        newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                    } else {
                        newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                    }
                    showTipAnimation(newMsgTipView, true);
                }
            }
        }
    }

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChangedTips cmdRoomModelChangedTips) {
        if (cmdRoomModelChangedTips != null) {
            ToastUtil.s(cmdRoomModelChangedTips.getContent());
        }
    }

    public void dismissUserCardFloat() {
        ReactFloatActivityHelper.dismissReactFloat("USER_CARD");
    }

    /**
     * A seat counts as taken only when its user has a non-empty id; a user with an empty id is
     * treated as a vacant seat.
     */
    public final boolean hasSeatUser(Seat seat) {
        return seat != null && seat.getUser() != null && !StringUtils.isEmptyOrNullStr(seat.getUser().getId());
    }
    public String tipText;
    public ImageButton giftButton3;
    public GiftBufView giftBufView2;
    public GiftBufView giftBufView1;

    /**
     * Leaves the room and releases everything tied to it. Fields are nulled after release, so a
     * second call skips the parts already freed.
     */
    public void destory() {

        {
            // The leave event goes out before the early return, so it is sent on every call,
            // including the ones that skip teardown.
            ParamsBuilder params = ParamsBuilder.create();
            params.put("roomId", roomId);
            NativeCallRn.event("kLYRNEventLeaveRoom", params.build());
        }

        {
            // While the isEnterDispatchOrder flag is set, this method returns here and skips all
            // teardown below. Receivers, listeners, singletons and views stay as they are. The
            // flag is cleared 3000 ms later, so a call after that point runs the full teardown.
            // The leave event above has already been sent either way.
            boolean isEnterDispatchOrder = SPHelper.readBoolean("isEnterDispatchOrder", false);
            if (isEnterDispatchOrder)UIHandler.get().postDelayed(() -> SPHelper.apply("isEnterDispatchOrder", false), 3000L);
            if (isEnterDispatchOrder)return;
        }

        {
            // A join still in flight could otherwise show the loading image after the room was
            // left.
            UIHandler.get().removeCallbacks(joinTimeoutRunnable);
        }

        {
            // Each receiver is unregistered while the field still holds it, and only then nulled.
            // Reversing the order would unregister null.
            ProcessBroadcastCenter.getInstance().unregisterReceiver(getContext(), actionReceiver);
            actionReceiver = null;
            BroadcastCenter.getInstance().unregisterReceiver(actionReceiver2);
            actionReceiver2 = null;
            ChatMessageManager.getInstance().removeMessageListener(this);
            ChatMessageManager.getInstance().removeStateListener(this);

            SeatCacheManager.getInstance().clear();
            AppointmentManager.getInstance().clear();
            RoomParamsManager.getInstance().clear();
            // dismissAllowingStateLoss lets the dialog close even after the fragment state has
            // been saved, where a plain dismiss would throw.
            if (topicEditDialogRef != null) {
                if (topicEditDialogRef.get() != null) {
                    topicEditDialogRef.get().dismissAllowingStateLoss();
                }
                topicEditDialogRef.clear();
                topicEditDialogRef = null;
            }
            if (combineFragmentRef != null) {
                combineFragmentRef.clear();
                combineFragmentRef = null;
            }
            inputText = "";
            currentUrl = "";
            if (pendantsWebView != null) {
                pendantsWebView.destroy();
                pendantsWebView.setVisibility(View.GONE);
                pendantsWebView = null;
            }
        }

        {
        releaseHatFight();
        RoomMessageHelper.getInstance().clear();
        if (mp4View != null) {
            mp4View.destory();
            mp4View = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (giftBufView != null) {
            giftBufView.hiddenGiftBufView();
            giftBufView.setVisibility(View.GONE);
        }
        if (hitAnimView != null){
            hitAnimView.destory();
            hitAnimView.setVisibility(View.GONE);
        }
        if (giftBufView1 != null) {
            giftBufView1.hiddenGiftBufView();
            giftBufView1.setVisibility(View.GONE);
        }
        if (giftBufView2 != null) {
            giftBufView2.hiddenGiftBufView();
            giftBufView2.setVisibility(View.GONE);
        }
        if (barrierBufView != null) {
            barrierBufView.hiddenBufView();
            barrierBufView.setVisibility(View.GONE);
        }
            RoomCacheManager.getInstance().clear();
            ImageLoader.getInstance().release();
            ExpressionPagerAdapter.getInstance().clear();
            RoomCacheManager.getInstance().clear();
            MediaPlayerHelper.getInstance().release();
            if (allSeatView != null) {
                allSeatView.destroy();
                allSeatView = null;
            }
            if (rocketView != null) {
                rocketView.destroy();
                rocketView = null;
            }
            if (followPopup != null) {
                followPopup.dismiss();
                followPopup = null;
            }
            if (seatCoverView != null) {
                seatCoverView.destory();
                seatCoverView = null;
            }
            if (comboCoverLayer != null) {
                comboCoverLayer.destory();
                comboCoverLayer = null;
            }
            if (gameRecord != null) {
                gameRecord.destory();
                gameRecord = null;
            }
            // The animation listener is detached before destory, so the layout cannot call back
            // into this fragment while it tears down. The adapter release is tied to this branch
            // and is skipped when giftAnimLayout is already null.
            if (giftAnimLayout != null) {
                giftAnimLayout.setChatRoomGiftAnimLayoutListener(null);
                j.u.k.k.GiftManager.getInstance().register(null);
                giftAnimLayout.destory();
                giftAnimLayout = null;
                ExpressionPagerAdapter.getInstance().release();
            }
            if (seatAdapter != null) {
                seatAdapter.destory();
                seatAdapter = null;
            }
            if (giftLayout != null) {
                giftLayout.clearAnimation();
                giftLayout.removeAllViews();
                LogUtils.e("seatsLayoutPlace=====destory===>removeAllViews");

            }
            if (particleView != null) {
                particleView.onDestoryParticleView();
            }
            if (giftNumPopup != null && giftNumPopup.isShowing()) {
                giftNumPopup.dismiss();
            }
            if (danmuView != null){
                danmuView.destroy();
            }
            if (brocastView != null){
                brocastView.destory();
            }
            stopRocketStrategy();
            if (rollingView != null){
                rollingView.destory();
            }

            if (touchHelper != null) {
                touchHelper = null;
            }

            StatHelper.getInstance().flush();
            RoomStateManager.getInstance().clear();
            hideGiftDialog();
            GiftStateManager.getInstance().setCallback(null);
            // The shared gift state is reset to 0 and its callbacks are detached, so the next room
            // starts clean and holds no reference to this fragment.
            GiftStateManager.getInstance().setState(0);
            GiftStateManager.getInstance().setListener(null);
            GiftPanelStateManager.getInstance().setPanelVisibleCallback(null);

            // The listener is cleared before dismissing so the dialog does not report back during
            // teardown. Dismissal happens only while the dialog is added, but the reference is
            // cleared in every case.
            if (expressionDialogRef != null) {
                if (expressionDialogRef.get() != null && expressionDialogRef.get().isAdded()) {
                    expressionDialogRef.get().setListener(null);
                    expressionDialogRef.get().dismissAllowingStateLoss();

                }
                expressionDialogRef.clear();
                expressionDialogRef = null;

            }
            if (giftViewDialogRef != null){
                if (giftViewDialogRef.get() != null){
                    giftViewDialogRef.get().setCallback(null);
                    giftViewDialogRef.get().destory();
                }
                giftViewDialogRef.clear();
                giftViewDialogRef = null;
            }
            HitGiftHelper.getInstance().reset();
            if (doubleClickDialogRef != null){
                // The countdown is stopped before dismissing, and only while the dialog is added.
                // The reference is cleared either way.
                if (doubleClickDialogRef.get() != null && doubleClickDialogRef.get().isAdded()){
                    doubleClickDialogRef.get().stopCountDown();
                    doubleClickDialogRef.get().dismissAllowingStateLoss();

                }
                doubleClickDialogRef.clear();
                doubleClickDialogRef = null;
            }
            if (valentineView != null) {
                valentineView.setVisibility(View.GONE);
                valentineView.hiddenValentineView();
            }
            if (gamePlayView != null) {
                gamePlayView.destroyGamePlayView();
            }
            stopPkRoom();

        }

        {
            releaseSeatViews();
            dismissMenus();
        }

        if (dearGiftDialogRef != null) {
            // Unlike the other dialogs, this one is closed only while it is showing. The reference
            // is still cleared afterwards.
            if (dearGiftDialogRef.get() != null && dearGiftDialogRef.get().isShowing()) {
                dearGiftDialogRef.get().setListener(null);
                dearGiftDialogRef.get().dismissAllowingStateLoss();
            }
            dearGiftDialogRef.clear();
            dearGiftDialogRef = null;
        }
        if (comboEffectView != null){
            comboEffectView.destroy();
            comboEffectView.setVisibility(View.GONE);
        }
        if (touchHelper != null) {
            touchHelper.release();
            touchHelper = null;
        }
        if (msgListAdapter != null) {
            msgListAdapter.removeAllHeaderView();
            msgListAdapter.release();
            msgListAdapter = null;
        }
        // The adapter was released above, so the list is detached from it before its children are
        // removed.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.removeAllViews();
            recyclerView = null;
        }

        if (keyBoardWidgets != null) {
            keyBoardWidgets.removeAllViews();
            keyBoardWidgets = null;
        }
        ChatRoomPanelManager.getInstance().setListener(null);
        ReplyLayoutManager.getInstance().release();
        AudioPlayerManager.getInstance().release();
        // This shared singleton is left with the panel visible and no listener for whatever uses
        // it next.
        ChatRoomPanelManager.getInstance().setPanelVisible(true);
        ExpressionPagerAdapter.getInstance().setEnabled(false);
        if (surfaceView != null) {
            surfaceView.destroySurfaceView();
            surfaceView = null;
        }
        if (backgroundImage != null) {
            // Resource id 0 clears both the image and the background drawable.
            backgroundImage.setImageResource(0);
            backgroundImage.setBackgroundResource(0);
            backgroundImage.clearAnimation();
            backgroundImage = null;
        }
        if (inputContainer != null) {
            inputContainer.clearAnimation();
            inputContainer = null;
        }
        if (rootLayout != null) {
            rootLayout.clearAnimation();
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        ImageCacheHelper.clearCache();
    }

    public final void joinRoom(final boolean isReconnect) {
        this.isReconnect = isReconnect;
        // Calls inside the 800 ms window reported by DoubleClickCheck return without joining. This
        // applies to reconnect calls too.
        if (DoubleClickCheck.isDoubleClick(800L)) {
            return;
        }
        refreshRoom();
        ChatRoomManager.getInstance().setReconnecting(isReconnect);

        clearAppointment();

        // Each value falls back when roomEntity is null or the field is empty: "" for the string
        // fields and 0 for reid. For example, a recommend_id of "12" becomes 12.
        final String reck = (roomEntity == null || StringUtils.isEmptyOrNullStr(roomEntity.getRecm_uid())) ? "" : roomEntity.getRecm_uid();
        final int reid = (roomEntity == null || StringUtils.isEmptyOrNullStr(roomEntity.getRecommend_id())) ? 0 : ValueOf.toInt(roomEntity.getRecommend_id());
        final String fuid = (roomEntity == null || StringUtils.isEmptyOrNullStr(roomEntity.getFuid())) ? "" : roomEntity.getFuid();
        Map params = null;
        final String extParams = (roomEntity == null || StringUtils.isEmptyOrNullStr(roomEntity.getExtParams())) ? "" : roomEntity.getExtParams();
        if (!StringUtils.isEmptyOrNullStr(extParams)) {
            try {
                // extParams must be a JSON object. If parsing throws, or returns null so
                // containsKey throws, the exception is swallowed and params stays null. That null
                // is then passed to requestJoin as is.
                params = new GsonBuilder().create().fromJson(extParams, Map.class);
                // The greeter flag is set only when both keys are present. One key alone leaves
                // the flag unchanged.
                if (params.containsKey("greeter_id") && params.containsKey("text")) {
                    ChatRoomManager.getInstance().setGreeterFlag(true);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        String param = RoomParamsManager.getInstance().getParam("params");
        //延迟展示进房布局
        UIHandler.get().postDelayed(joinTimeoutRunnable, 300L);
        Observer<ChatRoomInfo> callback = new Observer<ChatRoomInfo>() {

            // The counter is incremented before the check, so the give-up branch runs on the
            // failure that pushes the count above 3. Earlier failures go to showJoinRetry instead.
            // Giving up shows the server message, falling back to the generic reconnect text when
            // it is empty, then resets state and finishes.
            private void onJoinFailed(Throwable e, boolean isReconnect) {
                ChatRoomFragment.incrementJoinRetryCount(ChatRoomFragment.this);
                // gives up after more than three failed attempts
                if (ChatRoomFragment.getJoinRetryCount(ChatRoomFragment.this) > 3) {
                    if (e != null && e instanceof ApiException) {
                        String msg = ((ApiException) e).getErrorMsg();
                        ToastUtil.l(StringUtils.isEmptyOrNullStr(msg) ? ResUtil.getString(R.string.chat_room_error_net_error_reconnect) : msg);
                    } else {
                        ToastUtil.l(R.string.chat_room_error_net_error_reconnect);
                    }
                    ChatRoomFragment.this.getUiHandler().removeCallbacks(null);
                    ChatRoomFragment.this.resetRoomState2();
                    ChatRoomFragment.this.finish();
                } else {
                    ChatRoomFragment.showJoinRetry(ChatRoomFragment.this, isReconnect);
                }
            }

            @Override
            public void onNext(ChatRoomInfo data) {
                // The loading broadcast is hidden both here and in onError, so the loading state
                // ends on success or failure.
                BroadcastCenter.getInstance().action("ACTION_HIDE_LOADING").broadcast();
                UIHandler.get().removeCallbacks(ChatRoomFragment.getJoinTimeoutRunnable(ChatRoomFragment.this));
                // The join event is sent only for a first join, not a reconnect. The leave event
                // in destory has no such check.
                if(!isReconnect){
                    ParamsBuilder builder = ParamsBuilder.create();
                    builder.put("roomId", ChatRoomFragment.this.roomId);
                    NativeCallRn.event("kLYRNEventJoinRoom", builder.build());
                }
                ChatRoomFragment.this.applyRoomInfo(data);
            }

            @Override
            public void onComplete() {
                UIHandler.get().removeCallbacks(ChatRoomFragment.getJoinTimeoutRunnable(ChatRoomFragment.this));
                ChatRoomFragment.this.notifyActivityRoomChanged(true, "");
                ChatRoomFragment.this.afterJoin();
            }

            @Override
            public void onError(Throwable e) {
                // These stored values are cleared on every join error, whatever the app id or
                // error code.
                SPHelper.delete("heart_c_roomid");
                SPHelper.apply("match_state", "");
                UIHandler.get().removeCallbacks(ChatRoomFragment.getJoinTimeoutRunnable(ChatRoomFragment.this));
                BroadcastCenter.getInstance().action("ACTION_HIDE_LOADING").broadcast();
                // Error codes are handled only when the app id is "1003", and that path never
                // retries. For any other app id, every error schedules onJoinFailed after 10000
                // ms, which then counts toward the retry limit.
                if ("1003".equals(AppMaster.getInstance().getAppIdInLyg())) {
                    if (e != null && e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        switch (exception.getErrorCode()) {
                            // Each listed code has its own outcome. 40404 toasts and finishes,
                            // 1111 makes the activity visible, 1112 reports a failed room change
                            // with the server message, and 1 resets the join state and toasts. Any
                            // other code shows the cannot-enter screen and toasts.
                            case 40404:
                                ToastUtil.s(exception.getErrorMsg());
                                ChatRoomFragment.this.getUiHandler().removeCallbacks(null);
                                ChatRoomFragment.this.resetRoomState2();
                                ChatRoomFragment.this.finish();
                                break;
                            case 1111:
                                ChatRoomFragment.this.setActivityVisible(true);
                                break;
                            case 1112:
                                ChatRoomFragment.this.notifyActivityRoomChanged(false, exception.getErrorMsg());
                                break;
                            case 1:
                                ChatRoomFragment.this.resetJoinState();
                                String msg = exception.getErrorMsg();
                                ToastUtil.l(StringUtils.isEmptyOrNullStr(msg) ? ResUtil.getString(R.string.chat_room_error_net_error_reconnect) : msg);
                                break;
                            default:
                                ChatRoomFragment.this.showCannotInFragment();
                                String errorMsg = exception.getErrorMsg();
                                ToastUtil.l(StringUtils.isEmptyOrNullStr(errorMsg) ? ResUtil.getString(R.string.chat_room_error_net_error_reconnect) : errorMsg);
                                break;
                        }
                    } else {
                        ToastUtil.l(R.string.chat_room_error_net_error_reconnect);
                    }
                } else {
                    // The retry keeps the error and the isReconnect value from this join call.
                    ChatRoomFragment.this.getUiHandler().postDelayed(() -> onJoinFailed(e, isReconnect), 10000L);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        };
        setRoomId(roomId); // the presenter knows the room before the join answers (the order room asks on resume)
        // The lock flag is passed inverted. When the room is not locked, true is sent.
        ChatRoomApi.getInstance().requestJoin(this, UserSession.getUserId(), roomId, ChatRoomManager.getInstance().getRoomType(), !ChatRoomManager.getInstance().isLocked(), isReconnect, reck, fuid, reid, cachedText, param, params, callback);
    }

    /**
     * The same asset is loaded into up to three gift buttons, and any button that is null is
     * skipped.
     */
    public void loadGiftIcons() {
        if (giftButton != null) {
            ImageLoader2.load(SourceWrapper.assets("gift_icon.webp")).into(giftButton);
        }
        if (giftButton2 != null) {
            ImageLoader2.load(SourceWrapper.assets("gift_icon.webp")).into(giftButton2);
        }
        if (giftButton3 != null) {
            ImageLoader2.load(SourceWrapper.assets("gift_icon.webp")).into(giftButton3);
        }
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public void ensureBottomView() {
        // Does nothing before contentView exists or once isInitialized is true. Otherwise it
        // builds the bottom views.
        if(contentView == null)
            return;

        if(isInitialized)
            return;
        showBottomViews();
    }


    @Override
    public void onGameModeSwitched(ChatRoomGameEntity entity) {
        // Menus and the loading dialog are touched only while the fragment is attached. A detached
        // fragment keeps loadingDialogRef until a later call or destory.
        if (isAdded()) {
            dismissMenus();
            if (loadingDialogRef != null) {
                if (loadingDialogRef.get() != null) {
                    loadingDialogRef.get().dismissAllowingStateLoss();
                }
                loadingDialogRef.clear();
                loadingDialogRef = null;
            }
        }
    }
    public RecyclerView rv_msg_list;

    public void dispatchTouchToHelper(MotionEvent event) {
        if (null != this.keyBoardWidgets) {
            // Touches are not forwarded while the emotion panel is showing.
            if (this.keyBoardWidgets.isEmotionShowing())
                return;
        }

        if (isTouchDispatchEnabled() && touchHelper != null)
            touchHelper.handleTouchEvent(event);
    }

    public boolean isTipShowing() {
        return isTipShown;
    }

    public void refreshFollowPopupForSeat() {
        String selfId = ChatRoomManager.getInstance().getSelfId();
        // The popup is only scheduled when self is seated, the seat index is valid, the seat view
        // has an avatar and no popup is already showing.
        if (!ChatRoomManager.getInstance().isOnSeat(selfId)) return;
        Seat seat = ChatRoomManager.getInstance().getSeat(selfId);
        int seatIndex = ChatRoomManager.getInstance().getSeatIndex(seat);
        if (seatAdapter == null) return;
        if (seatIndex >= 0) {
            final SeatView2 seatView = seatAdapter.findView(seatIndex);
            if (seatView != null && seatView.getAvatar() != null) {
                if (followPopup != null && followPopup.isShowing()) return;
                // The showing check happens now, before the 500 ms delay, not when the popup
                // actually opens.
                UIHandler.get().postDelayed(() -> showFollowPopup(seatView), 500);
            }
        }
    }

    @Override
    public void onSendMessageFailed(int statusCode, String message, String content, int type) {
        // A non-empty server message is toasted whatever the status code is.
        if (!StringUtils.isEmptyOrNullStr(message)) ToastUtil.s(message);
        // Status 10089 goes to onSendRestricted, and 10088 or 601014 open recharge. Every other
        // code is reported to tracking instead.
        if (statusCode == 10089) {
            onSendRestricted();
        } else if (statusCode == 10088 || statusCode == 601014) {
            openRecharge("送礼充值");
        } else {
            // If room info or the room is missing, 0 is reported as the receiver id.
            long noble = (getRoomInfo() == null || getRoomInfo().getRoom() == null) ? 0 : getRoomInfo().getRoom().getId();
            String typeName = "";
            // Only types 1, 2, 101 and 102 get a name. Any other type is tracked with an empty
            // type name.
            switch (type) {
                case 1:
                    typeName = "文字";
                    break;
                case 2:
                    typeName = "表情";
                    break;
                case 101:
                    typeName = "送礼";
                    break;
                case 102:
                    typeName = "背包";
                    break;
            }
            EventTracker tracker = new EventTracker();
            tracker.setEvent("IMMsgSendFailureError");
            tracker.put("conTpye", "聊天室");
            tracker.put("msgTpye", typeName);
            tracker.put("senderId", UserSession.getUserId());
            tracker.put("receiverId", String.valueOf(noble));
            tracker.put("content", content);
            // The error code is always sent as "400", whatever the status code is. The server
            // message goes in errorDes.
            tracker.put("errorCode", "400");
            tracker.put("errorDes", message);
            tracker.put("netType", NetworkUtils.getNetworkType(getContext()));
            tracker.track();
        }
    }

    @Override
    public void onOtherPlatformJoinIn(final ChatRoomOtherPlatformJoinIn bean) {
        // The dialog is built once and then reused. The bean is checked only on first creation;
        // later events just show the same dialog again if it is hidden.
        if (commonDialog == null) {
            // Nothing is shown for a missing bean, a zero room id, or the room the manager already
            // holds.
            if (bean == null || bean.getCurrentRoomID() == 0 || ChatRoomManager.getInstance().getRoomId() == bean.getCurrentRoomID())
                return;
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(ResUtil.getString(R.string.a_0112));
            builder.setMessage(ResUtil.getString(R.string.chat_room_other_platfrom_join_in));
            builder.setPositiveButton(ResUtil.getString(R.string.a_0173), v -> onOtherPlatformJoinConfirm(bean, v));
            commonDialog = builder.show();
        } else {
            if (!commonDialog.isShowing()) {
                commonDialog.show();
            }
        }

    }

    @Override
    public void onGiftLevelUpgrade(GiftLevel level) {
        GiftPanelStateManager.getInstance().setGiftLevel(level);
        GiftPanelStateManager.getInstance().showLevelUpgrade(getContext());
        BroadcastCenter.getInstance().action("GiftLevelUpgrade").broadcast();
    }

    @Override
    public void onRoomPk(RoomPKInfo mRawData) {
        LogUtils.e("=========chatRoomPk==========");
        showPkView(mRawData, false);
    }

    @Override
    public void onBigGiftAnimationEnd() {
        canShowAnimation = true;
        LogUtils.e("特大礼物动效播放==========animationEnd==========");
        // The listener is detached before dismissing, so the dialog's callbacks no longer reach
        // this fragment. The reference is then cleared and set to null, so later calls skip this
        // block.
        if (dearGiftDialogRef != null) {
            if (dearGiftDialogRef.get() != null) {
                if (dearGiftDialogRef.get().isShowing()) {
                    dearGiftDialogRef.get().setListener(null);
                    dearGiftDialogRef.get().dismissAllowingStateLoss();
                }
            }
            dearGiftDialogRef.clear();
            dearGiftDialogRef = null;
        }
    }

    @Override
    public void onRoomStateChanged() {
        UIHandler.run(() -> refreshRoomState());
    }

    public void postHideCornerImages() {
        // Hiding is posted to the root view, so it runs later rather than inside the current call.
        getRootView().post(() -> hideCornerImages());
    }

    public boolean isShowIdMismatch() {
        // An empty room id is used when the entity is missing, so any non-empty showId then counts
        // as a mismatch. For example, showId "1234" with room id 1234 gives false.
        if (getRoomInfo() != null) {
            ChatRoomEntity entity = getRoomInfo().getRoom();
            String id = "";
            if (null != entity)
                id = entity.getId() + "";
            String showId = getRoomInfo().getShowId();
            // The comparison ignores case. An empty or null showId never counts as a mismatch.
            if (!StringUtils.isEmptyOrNullStr(showId) && !showId.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * hasLoaded is set and hasAtMsg is cleared even on the early return below.
     */
    public void handleRoomMessageSync() {
        hasLoaded = true;
        hasAtMsg = false;
        ChatMessageManager msgManager = ChatMessageManager.getInstance();
        if (msgManager.hasPendingAtMessage()) {
            ChatRoomListMsgBean msgBean = msgManager.getPendingAtMessage();
            if (msgBean != null) {
                int position = msgManager.indexOf(msgBean);
                // The pending @ message is only scrolled to if it is in the manager's list and
                // within the adapter's item count. Otherwise the sync falls back to the bottom.
                if (position != -1) {
                    if (rv_msg_list != null
                            && rv_msg_list.getAdapter() != null
                            && rv_msg_list.getAdapter().getItemCount() > position) {
                        // This early return leaves autoScrollEnabled and the new-message tip as
                        // they were. Only the fallback paths scroll to the bottom and reset them.
                        rv_msg_list.postDelayed(() -> scrollToMessage(position), 50);
                        return;
                    }
                }
                scrollToBottom();
                autoScrollEnabled = true;
                if (this.newMsgTipView != null) {
                    this.newMsgTipView.setVisibility(View.GONE);
                }
            } else {
                scrollToBottom();
                autoScrollEnabled = true;
                if (this.newMsgTipView != null) {
                    this.newMsgTipView.setVisibility(View.GONE);
                }
            }
        } else {
            scrollToBottom();
            autoScrollEnabled = true;
            if (this.newMsgTipView != null) {
                this.newMsgTipView.setVisibility(View.GONE);
            }
        }
    }

    public final void updateOperateView() {
        if (hatFightView != null && hatFightView.getVisibility() == View.VISIBLE) {
            hatFightView.updateOperateView(roomId, ChatRoomManager.getInstance().isGameOwner());
        }
    }

    public void reportGiftEvent(long roomId, int type, String content) {
        presenter.reportGiftEvent(roomId, type, content);
    }

    public void finish() {
        Activity activity = getActivity();
        // Only a ChatRoomActivity host is finished; any other host is left open.
        if (activity instanceof ChatRoomActivity) {
            activity.finish();
        }
    }

    @Override
    public void focusonOnClick(boolean completion) {
        onFollowClick(completion);
    }

    /** The seats' hot numbers the server sent (the room command). */
    @Override
    public void onSeatHotNumberUpdated(SeatHotNumber hotNumber) {
        onSeatHotNumber(hotNumber);
    }

    @Override
    public void onSeatHotNumber(SeatHotNumber model) {
        ChatRoomManager.getInstance().updateSeatHotNumber(model);
        // The seat views are redrawn after the hot number is stored, so they show the new value.
        if (seatAdapter != null) {
            seatAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onApplySeatClick() {
        if (!isAlived()) {
            return;
        }
        hideInputPanel();
        if (getRoomInfo() != null) {
            roomEntity = getRoomInfo().getRoom();
            // The dialog is suppressed on a fast double click or when there is no room. The apply
            // list refresh and click tracking below still run in those cases.
            if (roomEntity != null && !DoubleClickCheck.isFastDoubleClick()) {
                // Play mode 19 opens the auction dialog; every other mode opens the seat apply
                // list.
                if (ChatRoomManager.getInstance().getPlayMode() == 19) {
                    auctionDialog = AuctionTakenDialogFragment.newInstance(roomEntity.getId(), 0);
                    auctionDialog.show(getChildFragmentManager(), "takenDialog");
                    auctionDialog.setDismissListener(new AuctionTakenDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss() {
                            ChatRoomFragment.onAuctionTaken(ChatRoomFragment.this);
                        }
                    });
                } else {
                    BottomApplyListDialogFragment dialog = new BottomApplyListDialogFragment();
                    Bundle args = new Bundle();
                    args.putLong("chatRoomId", roomEntity.getId());
                    dialog.setArguments(args);
                    dialog.show(getChildFragmentManager(), "mikeDialog");
                }
            }
        }
        refreshApplyList();
        trackClick("排麦");
    }

    @Override
    public void refreshApplyList() {
        if (getPresenter() == null) {
            return;
        }
        // If no room is known, the last stored roomId field is used for loading.
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            roomId = getRoomInfo().getRoom().getId();
        }
        // In admin mode the admin apply list is loaded instead of the normal one.
        if (ChatRoomManager.isAdminMode())
            getPresenter().loadAdminApplyList(roomId);
        else
            getPresenter().loadApplyList(roomId);
    }

    @Override
    public void onUnderCoverSync(ChatRoomUnderCoverSyncBean data) {
        if (data == null) return;
        int gameType = ChatRoomManager.getInstance().getGameType();
        // For game type 12, every sync closes the panels and rejoins, whatever the joined flag
        // says.
        if (gameType == 12) {
            closePanels();
            joinRoom(data.getRoomId(), true);
        } else {
            // For every game type except 12, a sync is handled once only. The joined flag is set
            // before joining, so a repeated sync is ignored until something clears the flag.
            if (!GameJoinState.getInstance().isJoined()) {
                // The play mode is read before joinRoom, so the switch tip gets the mode the user
                // is leaving.
                int oldGameType = ChatRoomManager.getInstance().getPlayMode();
                dataReady = false;
                GameJoinState.getInstance().setJoined(true);
                closePanels();
                joinRoom(data.getRoomId(), true);
                // This stores the roomId field, not data.getRoomId(). The key is per user: the
                // user id followed by "_GameKey".
                SPHelper.apply(UserSession.getUserId() + "_GameKey", roomId);
                showGameSwitchTip(oldGameType, R.string.chat_room_official_news_4_play);
            }
        }
    }

    public final void handleArguments(Bundle savedInstanceState) {
        // Without a "directly" key, isDirectlyEnter keeps its earlier value. Enter state is
        // cleared only when the entry is neither direct nor password-protected.
        boolean hasPassword = savedInstanceState != null && savedInstanceState.containsKey("password");
        if (savedInstanceState != null && savedInstanceState.containsKey("directly")) {
            isDirectlyEnter = savedInstanceState.getBoolean("directly", false);
        }
        if (!isDirectlyEnter) {
            if (!hasPassword) {
                RoomUtils.clearEnterState();
            }
        }
        // The password is stored and marked verified before reloadRoom, so the reload sees it.
        // Without a password the saved state goes to enterRoom.
        if (savedInstanceState != null && savedInstanceState.containsKey("password")) {
            String password = savedInstanceState.getString("password");
            ChatRoomManager.getInstance().setPassword(password);
            ChatRoomManager.getInstance().setPasswordVerified(true);
            reloadRoom();
        } else {
            enterRoom(savedInstanceState);
        }
        // A direct entry loads the room; otherwise "needRefresh" set to true causes one more
        // reload.
        if (isDirectlyEnter) {
            loadRoom(true);
        } else if (savedInstanceState != null && savedInstanceState.containsKey("needRefresh")
                && savedInstanceState.getBoolean("needRefresh", false)) {
            reloadRoom();
        }
        refreshRoomViews();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room;
    }

    public final void updateSeatViewDefault(View view, boolean toCheck) {
        updateSeatView(view, toCheck, true);
    }

    public final void setNotificationEnabled(boolean completion) {
        NotificationSettings.getInstance().setEnabled(completion);
        if (seatAdapter != null) {
            seatAdapter.notifyDataChanged();
        }
    }

    /** The touch-me game in the mode picked (a SUD mode id): the room switches to it and joins. */
    private void startTouchMeGame(GameInfoEntity bean, int mode) {
        if (bean == null) {
            return;
        }
        bean.setModelType(mode);
        onGameInfo(bean);
    }

    public void showTouchMeDialog(GameInfoEntity bean) {
        if (!isAdded()) return;
        // The touch-me fragment comes from getInstance and is not shown again while it is already
        // showing. It is shown on the app's top activity, not through this fragment's manager.
        TouchMeModelFragment fragment = TouchMeModelFragment.getInstance();
        if (fragment.isShowing()) return;
        fragment.setOnModelSelectListener(i -> startTouchMeGame(bean, i));
        fragment.show(AppManager.getAppManager().topActivity(), "TouchMeModelFragment");
    }

    @Override
    public void refreshTreasureBox() {
        if (getActivity() == null || getActivity().isDestroyed()) return;
        // The treasure box is looked up in the activity's fragment manager by its simple class
        // name. It is refreshed only while it is alive and showing.
        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(TreasureBoxFragment.class.getSimpleName());
        if (fragment instanceof TreasureBoxFragment) {
            TreasureBoxFragment treasureFragment = (TreasureBoxFragment) fragment;
            if (treasureFragment.isAlived() && treasureFragment.isShowing()) {
                treasureFragment.refreshTreasureBox();
            }
        }

    }

    public final void updateBannerVisibility() {
        // The queue head decides visibility. isInitialized follows whether the banner area is
        // shown.
        ChatRoomCMDBannerBase cmdBannerBase = BannerQueue.getInstance().peek();
        if (cmdBannerBase != null) {
            isInitialized = true;
            if (null != contentView2)
                this.contentView2.setVisibility(View.VISIBLE);
            // The crit banner handler comes first in the chain, with the noble banner handler as
            // its next.
            BannerHandler crBannerAudio = new BannerHandler(this.bannerCritView);
            crBannerAudio.setNext(new NobleBannerHandler(this.bannerNobleView));
            crBannerAudio.handle(cmdBannerBase);
        } else {
            if (null != contentView2)
                this.contentView2.setVisibility(View.GONE);
            isInitialized = false;
        }
    }

    public void refreshPendantVisibility() {
        // When pendants are disabled in the room config, the pendant and combo views are left
        // unchanged.
        if (RoomConfig.isPendantEnabled()) {
            if (getRoomInfo() != null && !ChatRoomManager.getInstance().isPendantHidden()) {
                loadPendants();
                // The pendant page is reloaded only when inputText is non-empty.
                if (!StringUtils.isEmptyOrNullStr(inputText)) {
                    if (pendantsWebView != null)
                        pendantsWebView.reload(getPendantUrl());
                }
                if (comboEffectView != null)
                    comboEffectView.setVisibility(View.VISIBLE);
            } else {
                if (pendantsWebView != null)
                    pendantsWebView.setVisibility(View.GONE);
                if (comboEffectView != null)
                    comboEffectView.setVisibility(View.GONE);
            }
        }
    }

    public void openRoomByLong(long roomId) {
        openRoom(ValueOf.toString(Long.valueOf(roomId)));
    }

    @Override
    public void onMessageItemChanged(int position, String value) {
        if (msgListAdapter != null)
            msgListAdapter.notifyItemChanged(position, value);
    }

    public boolean hasNoPassword() {
        return !ChatRoomManager.getInstance().hasPassword();
    }

    public void refreshMsgList(boolean needRefreshRoom) {
        if (null != msgListAdapter) {
            int size = msgListAdapter.getItemCount();
            // Only the newest 20 rows are refreshed. For example, 35 items give start 15, and 8
            // items give start 0.
            int start = Math.max(size - 20, 0);
            msgListAdapter.notifyItemRangeChanged(start, size);
        }
        if (needRefreshRoom) {
            scrollToBottom();
        }
    }

    public final void resetDldViews() {
        if (null != this.dldStartView2) {
            this.dldStartView2.setVisibility(View.GONE);
            this.dldStartView2.destroyView();
        }

        if (null != this.dldView) {
            this.dldView.setVisibility(View.GONE);
            this.dldView.destoryPKView();
        }

        if (null != this.badgeImage)
            this.badgeImage.setVisibility(View.GONE);

        ChatRoomManager.getInstance();
        // The game state is reset before refreshGameLayout, so the layout is rebuilt from the
        // cleared state.
        ChatRoomManager.dldGameState = 0;
        refreshGameLayout();
    }

    public void joinRoom(long roomId, boolean hasPassword) {
        // Panels are closed before the double-click check, so they close even when the switch is
        // suppressed.
        closePanels();
        // A second call within 800 ms is ignored.
        if (DoubleClickCheck.isDoubleClick(800))
            return;
        FragmentActivity activity = getActivity();
        // The switch only happens when this fragment is hosted by ChatRoomActivity.
        if (activity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) activity).switchRoom(ValueOf.toLong(Long.valueOf(roomId)), hasPassword);
        }
    }
    public View titleLayout;
    public ImageButton toolMenuButton1;
    public ImageView loadingBackground;
    public View pkPointView1;
    public ChatRoomGiftAnimLayout chatRoomGiftAnimLayout;
    public TextView firstChargeTextView;
    public RelativeLayout seatsLayoutPlace;
    public ImageButton toolMenuButton;
    public ImageButton topMoreButton;
    public View pkPointView;
    public ImageView heatImageView;
    public TextView reconnectingView;
    public ImageView prettyIdIcon;
    public ImageButton chatButton2;
    public Button applyBossSeatButton;
    public TextView noticeTextView;
    public ImageButton chatButton1;
    public TextView seatWaitView;
    public View toolbarBackground;
    public ImageView animLoadingImage;
    public ImageButton giftButton1;
    public View nobleBroadcastLayout;
    public RelativeLayout containerLayout;
    public ImageView critResultMsgImage;
    public ImageView critResultSetImage;

    /**
     * Assignment order matters here. resetRoomBackground and initToolbarBackground run only after
     * backgroundImage, containerLayout and toolbarBackground are found. The shared click wiring
     * runs only after initMessageList and initKeyBoard. Every findViewById result may be null, so
     * each use below is guarded.
     */
    @Override
    public void initWidgets() {
        initBaseViews();
        chatButton2 = findViewById(R.id.tvChat2);
        micButton2 = findViewById(R.id.ibMic2);
        giftButton2 = findViewById(R.id.ibGift2);
        RelativeLayout giftLayout2 = findViewById(R.id.gift_layout2);
        giftBufView2 = findViewById(R.id.ibGiftBuf2);
        particleView = findViewById(R.id.pinball_layout);
        chatButton1 = findViewById(R.id.tvChat1);
        micButton1 = findViewById(R.id.ibMic1);
        bigEmojiButton1 = findViewById(R.id.ibBigEmoji1);
        giftButton1 = findViewById(R.id.ibGift1);
        RelativeLayout giftLayout1 = findViewById(R.id.gift_layout1);
        giftBufView1 = findViewById(R.id.ibGiftBuf1);
        applyBossSeatButton1 = findViewById(R.id.btnApplyBossSeat1);
        RelativeLayout menuLayout1 = findViewById(R.id.menu_layout1);
        toolMenuButton1 = findViewById(R.id.ibToolMenu1);
        pkPointView1 = findViewById(R.id.viewPKPoint1);
        RelativeLayout sortLayout1 = findViewById(R.id.sort_layout1);
        applySeatButton1 = findViewById(R.id.btnApplySeat1);
        applyListButton1 = findViewById(R.id.btnApplyList1);
        applySortButton1 = findViewById(R.id.btnApplySort1);
        surfaceView = findViewById(R.id.surfaceView);
        backgroundImage = findViewById(R.id.background);
        containerLayout = findViewById(R.id.container);
        toolbarBackground = findViewById(R.id.background4Toolbar);
        resetRoomBackground();
        initToolbarBackground();
        chatButton = findViewById(R.id.tvChat);
        collapseButton = findViewById(R.id.ibCollapse);
        closeButton = findViewById(R.id.ibClose);

        titleLayout = findViewById(R.id.titleLayout);
        if (titleLayout != null) {
            titleLayout.setOnClickListener(v -> onTitleLayoutClicked(v));
        }
        //设置聊天室公告视图和布局
        marqueeView = findViewById(R.id.all_room_marquee_view);
        if (marqueeView != null) {
            MarqueeManager.getInstance().bindView(marqueeView);
        }
        nobleBroadcastLayout = findViewById(R.id.layoutNobleBroadcast);
        if (titleLayout != null) {
            titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Returning here leaves the listener registered, so the margin is retried on
                    // the next layout pass until both the title and the content view exist.
                    if (titleLayout == null || getContentView(ChatRoomFragment.this) == null) return;

                    // Removed before measuring so the margin is applied once, not on every later
                    // layout pass.
                    titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = titleLayout.getHeight();

                    // The cast requires the content view to sit in a RelativeLayout parent; any
                    // other parent throws ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getContentView(ChatRoomFragment.this).getLayoutParams();
                    // Content starts below the notch, a 10dp gap and the title. For example, an
                    // 80px notch, 10dp at density 3 (30px) and a 150px title give a 260px top
                    // margin.
                    layoutParams.topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity()) + DensityUtil.dip2px(10f) + height;

                }
            });

        }
        bannerNobleView = findViewById(R.id.mBannerNobleView);
        bannerCritView = findViewById(R.id.mBannerCritView);
        if (bannerNobleView != null) bannerNobleView.setBannerAnimListener(() -> ChatRoomFragment.this.onBannerAnimEnd());
        if (bannerCritView != null) bannerCritView.setmBannerAnimListener(() -> ChatRoomFragment.this.onBannerAnimEnd());

        ImageView ivHeaderOfGiftAllRoomShow = findViewById(R.id.ivHeaderOfGiftAllRoomShow);
        // 过场动画
        chatRoomGiftAnimLayout = findViewById(R.id.giftAnimLayout);
        giftAnimLayout = chatRoomGiftAnimLayout;
        if (chatRoomGiftAnimLayout != null) chatRoomGiftAnimLayout.setChatRoomGiftAnimLayoutListener(this);
        // the room's received gifts wake this layer
        j.u.k.k.GiftManager.getInstance().register(chatRoomGiftAnimLayout);

        mp4View = findViewById(R.id.mp4GiftBig);

        // the big gift video keeps a 414:852 aspect ratio at full screen width
        if (mp4View != null) {
            // Multiplying before dividing keeps integer precision. A 1080px wide screen gives 1080
            // * 852 / 414 = 2222px high.
            mp4View.getLayoutParams().height = DeviceUtils.getScreenWidth(getActivity()) * 852 / 414;
        }

        seatCoverView = findViewById(R.id.fixedSeatViewCover);
        micButton = findViewById(R.id.ibMic);
        applyListButton = findViewById(R.id.btnApplyList);
        applySortButton = findViewById(R.id.btnApplySort);
        applySeatButton = findViewById(R.id.btnApplySeat);
        applyBossSeatButton = findViewById(R.id.btnApplyBossSeat);
        applyListWaitTextView = findViewById(R.id.btnApplyListWait);
        if (applyListWaitTextView != null)
            applyListWaitTextView.setVisibility(View.GONE);
        seatWaitView = findViewById(R.id.tvSeatWait);
        firstChargeTextView = findViewById(R.id.firstcharge_view);
        newMsgTipView = findViewById(R.id.new_tip_text);
        if (newMsgTipView != null)
            newMsgTipView.setOnClickListener(view -> onNewTipClicked(view));
        giftLayout = seatsLayoutPlace = findViewById(R.id.seatsLayoutPlace);
        titleTextView = findViewById(R.id.tvTitle);
        if (titleTextView != null)
            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        noticeTextView = findViewById(R.id.tvNotice);
        rainbowTextView = findViewById(R.id.tvId);
        prettyIdIcon = findViewById(R.id.tvId_lianghao);
        reconnectingView = findViewById(R.id.tvReConnecting);
        if (reconnectingView != null) {
            reconnectingView.setOnClickListener(v -> {
                EventBus.getDefault().post(new EventTcpReconnect());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        rdNumView = findViewById(R.id.tvNum);
        heatImageView = findViewById(R.id.ivHeat);
        subscribeButton = findViewById(R.id.btn);

        if (subscribeButton != null) {
            subscribeButton.setOnClickListener(view -> onRoomClicked(view));
        }
        giftButton = findViewById(R.id.ibGift);
        giftBufView = findViewById(R.id.ibGiftBuf);
        bigEmojiButton = findViewById(R.id.ibBigEmoji);
        toolMenuButton = findViewById(R.id.ibToolMenu);
        pkPointView = findViewById(R.id.viewPKPoint);
        shareButton = findViewById(R.id.ibShare);
        topMoreButton = findViewById(R.id.ibTopMore);
        if (topMoreButton != null) {
            topMoreButton.setOnClickListener(view -> onTopMoreClicked(view));
        }
        critResultMsgImage = findViewById(R.id.iv_crit_result_msg);
        critResultSetImage = findViewById(R.id.iv_crit_result_set);
        nobilityTagView = findViewById(R.id.nobility_tag_view);
        if (heatImageView != null) {
            heatImageView.setImageResource(R.drawable.chatroom_title_fire);
        }
        if (critResultMsgImage != null) {
            critResultMsgImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ImageView resultImage = critResultMsgImage;
                    // This stays registered until recyclerView has been assigned, because the
                    // position is taken from the message list on screen.
                    if (resultImage != null && recyclerView != null) {
                        resultImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        recyclerView.getLocationOnScreen(location);
                        // The image is fixed at 176dp by 65dp.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(176.0F),
                                DensityUtil.dip2px(65.0F));
                        critResultMsgImage.setLayoutParams(params);
                        // centered horizontally, just below the top of the message list
                        int posX = (DeviceUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(176.0F)) / 2;
                        int posY = location[1] + DensityUtil.dp2px(20.0F);
                        critResultMsgImage.setX(posX);
                        critResultMsgImage.setY(posY);
                    }
                }
            });
        }
        initMessageList();
        initKeyBoard();
        initBottomToolsView();
        setOnClickListener(titleTextView, bottomPanel, keyBoardWidgets, chatButton, micButton, collapseButton, closeButton, applyListButton, giftButton, bigEmojiButton, shareButton, toolMenuButton, rainbowTextView, applySortButton, applySeatButton, applyBossSeatButton, noticeTextView, nobilityTagView);
        setOnClickListener(chatButton1, chatButton2, micButton1, micButton2, applyListButton1, giftButton1, giftButton2, bigEmojiButton1, toolMenuButton1, applySortButton1, applySeatButton1, applyBossSeatButton1);
        animLoadingImage = findViewById(R.id.ivAnimLoading);
        loadingBackground = findViewById(R.id.loadingBackground);

        danmuView = findViewById(R.id.speaker_danmuku);
        brocastView = findViewById(R.id.cmd_brocast_view);
        initComboEffect();
        barrierBufView = findViewById(R.id.ivBarrierBufView);
        gamePendantsView = findViewById(R.id.gamePendantView);
        gamePlayView = findViewById(R.id.rNGamePlayView);
        hitAnimView = findViewById(R.id.hitanimview);
        initDrawerLayout();
        initWeeklyStar();
    }

    @Override
    public void showEmoji(String userId, ChatRoomMsgBean bean) {
        // A null or empty userId does nothing at all, not even the RN notification. For any other
        // id, bean must be non-null, because its content is read below.
        if (!StringUtils.isEmptyOrNullStr(userId)) {
            Seat seat = ChatRoomManager.getInstance().getSeatByUserId(userId);
            int i = ChatRoomManager.getInstance().getSeatIndex(seat);
            // comboCoverLayer is read only after this call.
            inflateCoverFaceAnim();
            if (comboCoverLayer != null) {
                ImageView imageView = (ImageView) comboCoverLayer.findView(i);
                // The seat image only appears when the layer has a view at that seat index. The RN
                // notification below is sent either way.
                if (imageView != null) {
                    comboCoverLayer.attach(seatAdapter);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setVisibility(View.VISIBLE);
                    loadSeatImage(bean.getContent(), imageView);
                }
            }

            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("url", bean.getContent());
            sendRnNotification("emitterUserEmoji", params);
        }
    }

    @Override
    public void dismissLoading2() {
        // Skipped when the fragment is detached. The reference is cleared and nulled, so repeated
        // calls are no-ops. dismissAllowingStateLoss avoids the IllegalStateException a plain
        // dismiss throws after state has been saved.
        if (isAdded()) {
            dismissMenus();

            if (loadingDialogRef != null) {
                if (loadingDialogRef.get() != null) {
                    loadingDialogRef.get().dismissAllowingStateLoss();
                }
                loadingDialogRef.clear();
                loadingDialogRef = null;
            }

        }
    }

    @Override
    public void showReconnecting() {
        if (reconnectingView != null)
            reconnectingView.setVisibility(View.VISIBLE);
    }

    /**
     * The leave is recorded in UserSession before the seat is released. A user on a seat leaves it
     * through the presenter. Otherwise the mike buttons are switched directly.
     */
    public final void leaveRoom() {
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            UserSession.onLeaveRoom(getRoomInfo().getRoom().getId());
        }

        if (ChatRoomManager.getInstance().shouldShowLeaveToast()) {
            ToastUtil.s(R.string.a_1000207);
        }
        onPresenterRefresh();

        if (ChatRoomManager.isOnSeat()) {
            getPresenter().leaveSeat(roomId);
        } else {
            updateMikeButtons(View.GONE, View.VISIBLE);
        }
        refreshInUi();
        // Seat views are reattached one second later rather than immediately.
        UIHandler.get().postDelayed(() -> {
            attachSeatViews();
        }, 1000L);
    }

    public boolean isSeatWaiting() {
        // A missing wait view counts as not waiting.
        return seatWaitView != null && seatWaitView.getVisibility() == View.VISIBLE;
    }

    /**
     * The manager is released even when hatFightView was never set.
     */
    public final void releaseHatFight() {
        if (hatFightView != null) {
            hatFightView.destroyView();
            hatFightView.setVisibility(View.GONE);
        }
        HatFightManager.getInstance().release();
    }

    public void openRoomById(String roomId) {
        dismissMenus();

        openRoomActivity(roomId);

    }

    @Override
    public void onGameError(int type) {

        // Same dialog teardown as dismissLoading2. The error type switch below still runs when the
        // fragment is detached.
        if (isAdded()) {
            dismissMenus();

            if (loadingDialogRef != null) {
                if (loadingDialogRef.get() != null) {
                    loadingDialogRef.get().dismissAllowingStateLoss();
                }
                loadingDialogRef.clear();
                loadingDialogRef = null;
            }

        }

        switch (type) {
            // Only this type triggers a follow-up command; every other type is ignored after the
            // dialog is closed.
            case 11001:
                delayedCommand("游戏充值");
                break;

            default:
                break;
        }

    }

    @Override
    public void showSpeakerDanmu(RoomSpeakerShowBean roomSpeakerShowBean) {
        // Null speaker beans are dropped.
        if (roomSpeakerShowBean == null) {
            return;
        }
        if (danmuView != null) {
            danmuView.setVisibility(View.VISIBLE);
            danmuView.addDanmu(roomSpeakerShowBean);
        } else {
            if (danmuView != null) {
                danmuView.setVisibility(View.GONE);
                danmuView.destroy();
            }
        }
    }

    public final void refreshRoom() {
        refreshEffectServiceStatus();
    }

    public void requestSeatRelations() {
        int roomType = ChatRoomManager.getInstance().getRoomType();
        // Seat lines are requested only for these room types; all other types skip the request
        // entirely.
        if (roomType == 3 || roomType == 5 || roomType == 7 || roomType == 14 || roomType == 15 || roomType == 16) {
            RxUtils.computation(null, new RxUtils.RxSimpleTask<List<RelationRequestBean>>() {
                @Nullable
                @Override
                public List<RelationRequestBean> doSth(Object... objects) {
                    // Building the request list off the UI thread. Returning null when there is no
                    // room info or no seats makes onNext stop without a network call.
                    if (getRoomInfo() == null) {
                        return null;
                    }
                    List<Seat> seatList = getRoomInfo().getSeats();
                    if (seatList == null || seatList.isEmpty()) {
                        return null;
                    }
                    List<RelationRequestBean> newSeatList = new ArrayList<>();
                    for (Seat seat : seatList) {
                        RelationRequestBean relationRequestBean = new RelationRequestBean();
                        relationRequestBean.setSeatId(seat.getId());
                        relationRequestBean.setSeatNum(seat.getSeatNum());
                        // One entry per seat, whether or not a guest is seated; the user id is
                        // whatever getGuest returns.
                        relationRequestBean.setUserId(seat.getGuest());
                        newSeatList.add(relationRequestBean);
                    }
                    return newSeatList;
                }

                @Override
                public void onNext(List<RelationRequestBean> result) {
                    if (result == null) {
                        return;
                    }
                    // roomId is read when the result arrives, not when the request was started.
                    RelationManager.getInstance().requestSeatLines(null, roomId, result, new LoadingObserver<RelationSeatLineBean>(null, data -> {
                        // The loaded callback fires only for a non-empty line list.
                        if (data != null && data.getSeat_lines() != null && !data.getSeat_lines().isEmpty()) {
                            inflateCoverRelation();
                            onSeatLinesLoaded(ChatRoomFragment.this);
                        }
                        // The layer is still notified when the list is empty, as long as data
                        // itself is non-null.
                        if (gameRecord != null && data != null && seatAdapter != null) {
                            gameRecord.attach(seatAdapter);
                            gameRecord.notifyDataChanged(data);
                        }
                    }, e -> {

                    }));
                }
            });
        }
    }

    public void removeCannotInFragment() {
        // The field is not cleared after removal, so later calls try to remove the same fragment
        // again.
        if (cannotInFragment == null) return;
        if (isAlived()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(cannotInFragment);
            // commitAllowingStateLoss lets removal run after state has been saved, at the cost of
            // the change not being restored.
            ft.commitAllowingStateLoss();
        }
    }

    public void openRoomActivity(String roomId) {
        // Taps within 800ms of the previous one are dropped, so a double tap does not switch rooms
        // twice.
        if (DoubleClickCheck.isDoubleClick(800L)) {
            return;
        }

        FragmentActivity activity = getActivity();
        // Switching only happens when hosted by ChatRoomActivity; in any other host the call does
        // nothing.
        if (activity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) activity).switchRoom(ValueOf.toLong(roomId));
        }
    }

    @Override
    public void refreshInUi() {
        // Goes through UIHandler.run rather than calling refreshNobilityTag directly.
        UIHandler.run(() -> refreshNobilityTag());
    }
    public String userTime;
    public boolean skipNextResume = false;
    public String userId = "0";
    public PKDecoratesDialogFragment pkDecoratesDialog = null;

    @Override
    public void startSendGift(boolean isAll) {
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().startSendGift(isAll);
        }
        // The double-click dialog also has to be attached to a host before it can send a preview
        // gift.
        if (doubleClickDialogRef != null && doubleClickDialogRef.get() != null && doubleClickDialogRef.get().isAdded()) {
            doubleClickDialogRef.get().sendPreviewGift(isAll);
        }
    }

    @Override
    public void onCloseRoomClick() {
        // 活动
        ChatRoomInfo crInfo = ChatRoomManager.getInstance().getCurrentRoomInfo();
        // Both checks run before the confirm dialog, so a blocked close never asks; activity
        // status 1 and pkMode 1 or 2 block closing.
        if (crInfo != null && crInfo.getActivityInfo() != null) {
            if (crInfo.getActivityInfo().getActivityStatus() == 1) {
                ToastUtil.s(ResUtil.getString(R.string.chat_room_close_pk_toast));
                return;
            }
        }
        if (pkMode > 0 && pkMode < 3) {
            ToastUtil.s("pk状态下无法关闭房间，请联系官方运营");
            return;
        }
        DialogHelper.showConfirmDialog(AppManager.getAppManager().tokenActivity(), 12, "", new DialogCallback(){

            @Override
            public void onConfirm() {
                // Written before the close request goes out, so the flag is set even if closing
                // later fails.
                SPHelper.apply("isUserCloseChatRoom", true);

                // A fresh map on each confirm, so the request body only ever carries room_id.
                extraMap = new HashMap<>();
                ChatRoomFragment fragment = ChatRoomFragment.this;
                fragment.extraMap.put("room_id", ChatRoomFragment.roomEntityOf(fragment).getId());
                ((ChatRoomBasePresenter) ChatRoomFragment.presenterOf(ChatRoomFragment.this)).closeRoom(JSON.toJSONString(extraMap));
                showLoadingDialog(getActivity());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 显示供房间使用的房主pk装饰的界面
     * */
    public final void showPkDecoratesDialog(ChatRoomDecorates decorates){
        // A null decorates object or a float id of 0 means there is nothing to show.
        if(decorates==null||decorates.getRoomFloatId()==0)return;
        // Only a dialog that is actually showing blocks a new one; one whose dialog is not created
        // yet is replaced.
        if(pkDecoratesDialog!=null&&pkDecoratesDialog.getDialog()!=null&&pkDecoratesDialog.getDialog().isShowing()){
            //dialog已经打开并显示的
            return;
        }
        // Shown on the top activity, not this fragment's host, and only while the fragment is
        // added.
        if(isAdded()) {
            pkDecoratesDialog = PKDecoratesDialogFragment.newInstance(decorates);
            pkDecoratesDialog.show(AppManager.getAppManager().topActivity(), "pkDecoratesDialogFragment");
        }
    }

    public final void setPasswordIconVisible(boolean isSetPassword){
        if (titleTextView != null) {
            if(isSetPassword){
                Drawable topDrawable = ResUtil.getDrawable(R.drawable.icon_chat_room_psd);
                // setCompoundDrawables draws nothing without bounds; the icon goes in the left
                // slot, not the top.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                titleTextView.setCompoundDrawables(topDrawable,null,null,null);
            }else{
                titleTextView.setCompoundDrawables(null,null,null,null);
            }
        }
    }

    public void onPresenterRefresh() {
        if(presenter != null) {
            presenter.refresh();
        }
    }

    public void rejoinRoomById(long roomId) {
        dismissMenus();
        rejoinRoom(ValueOf.toString(roomId));
    }

    @Override
    public void onRoomClosed(ChatRoomCloseReminderBean bean) {
        // The close screen opens only when there is still a current room, but audio teardown,
        // reset and finish always run.
        if (ChatRoomManager.getInstance().getCurrentRoom() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ChatRoomInfo info = getRoomInfo();
            // Stays empty when the room info or its room is missing.
            String chatRoomTime = "";
            if (info != null && info.getRoom() != null) {
                chatRoomTime = info.getRoom().getT();
            }
            if (bean != null) {
                bean.setChatRoomType(ChatRoomManager.getInstance().getChatRoomType());
            }
            try {
                intent.setClass(getContext(), ChatRoomCloseActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putParcelable("closeBean", bean);
            bundle.putString("userId", userId);
            bundle.putString("userTime", userTime);
            bundle.putString("chatRoomTime", chatRoomTime);
            intent.putExtras(bundle);
            startActivity(intent);
            overrideTransition(R.anim.picture_up_in, 0);
        }
        AudioService audioService = AudioManagerHolder.getInstance().getService();
        if (audioService != null) {
            try {
                audioService.leaveRoom();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Room state is cleared before the fragment finishes, so nothing reads the old session tag
        // after leaving.
        resetRoomState2();
        dismissLoading();
        finish();
    }

    @Override
    public void onLoadingStart() {
        LoadingHelper.show(getActivity());
    }

    /**
     * seatBean is dereferenced in every handled case and must not be null.
     */
    public void onSeatChange(int operation, ChatRoomChangeSeatBean seatBean) {
        boolean updateHeart = false;
        switch (operation) {
            case 2: {
                // Operation 2: clear the seat's speaking state, reset a boss countdown, refresh
                // the heart at once in room type 14, and stop local speaking if the bean is the
                // current user.
                if (!StringUtils.isEmptyOrNullStr(seatBean.getSeatId())
                        && ChatRoomManager.getInstance().getSeatMap() != null) {
                    Seat beforeSeat = ChatRoomManager.getInstance().getSeatMap().get(seatBean.getSeatId());
                    if (seatAdapter != null && beforeSeat != null) {
                        seatAdapter.notifySpeaking(beforeSeat, false);
                    }
                    // getSeatIndex may get a null seat here; the null check on the next line keeps
                    // that result unused.
                    final int previousIndex = ChatRoomManager.getInstance().getSeatIndex(beforeSeat);
                    // seat type 2 is the boss seat; these room types run its countdown
                    if (beforeSeat != null && beforeSeat.getType() == 2 && previousIndex >= 0) {
                        if (ChatRoomManager.getInstance().getChatRoomType() == 5 ||
                                ChatRoomManager.getInstance().getChatRoomType() == 15 ||
                                ChatRoomManager.getInstance().getChatRoomType() == 16 ||
                                ChatRoomManager.getInstance().getChatRoomType() == 98) {
                            if (seatAdapter != null) {
                                SeatView2 view = seatAdapter.findView(previousIndex);
                                if(view != null) {
                                    view.bossCountDownReset();
                                }
                            }
                        }
                    }
                }
                if (ChatRoomManager.getInstance().getRoomType() == 14) {
                    refreshCpHeart();
                }
                // Only the current user's own audio is stopped; other users' seats change just on
                // screen.
                if (UserSession.isSelf(seatBean.getUserId())) {
                    AudioService audioService = AudioManagerHolder.getInstance().getService();
                    if (audioService != null) {
                        try {
                            audioService.stopSpeaking();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 5: {
                // Without a seat map there is no seat to clear.
                if (ChatRoomManager.getInstance().getSeatMap() == null) {
                    break;
                }
                Seat seat = ChatRoomManager.getInstance().getSeatMap().get(seatBean.getSeatId());
                if (seatAdapter != null && seat != null) {
                    seatAdapter.notifySpeaking(seat, false);
                }
                break;
            }
            case 9:
            case 1: {
                // Operations 1 and 9 take the same path.
                if(ChatRoomManager.getInstance().getChatRoomType() == 5 ||
                        ChatRoomManager.getInstance().getChatRoomType() == 15 ||
                        ChatRoomManager.getInstance().getChatRoomType() == 16 ||
                        ChatRoomManager.getInstance().getChatRoomType() == 98) {
                    // an empty boss seat resets its countdown; otherwise the changed boss seat starts it
                    boolean hasBossSeat = false;
                    int hasBossSeatIndex = -1;
                    Seat beforeSeat = null;
                    if(ChatRoomManager.getInstance().getSeatMap() != null){
                        beforeSeat = ChatRoomManager.getInstance().getSeatMap().get(seatBean.getSeatId());
                        // Stops at the first empty boss seat; if several exist, the map's
                        // iteration order decides which one.
                        for(Map.Entry<String ,Seat> entry : ChatRoomManager.getInstance().getSeatMap().entrySet()){
                            if(entry.getValue() == null) continue;
                            if(entry.getValue().getType() == 2 && entry.getValue().isNoUser()){
                                hasBossSeat = true;
                                hasBossSeatIndex = ChatRoomManager.getInstance().getSeatIndex(entry.getValue());
                                break;
                            }
                        }
                    }
                    if(hasBossSeat){
                        // The reset still needs the changed seat to exist, even though it targets
                        // the empty boss seat's index.
                        if(beforeSeat != null && hasBossSeatIndex >= 0) {
                            if (seatAdapter != null) {
                                SeatView2 view = seatAdapter.findView(hasBossSeatIndex);
                                if(view != null){
                                    view.bossCountDownReset();
                                }
                            }
                        }
                    }else{
                        final int previousIndex = ChatRoomManager.getInstance().getSeatIndex(beforeSeat);
                        // The countdown starts only when the changed seat itself is a boss seat.
                        if (beforeSeat != null && beforeSeat.getType() == 2 && previousIndex >= 0) {
                            if (seatAdapter != null) {
                                SeatView2 view = seatAdapter.findView(previousIndex);
                                if(view != null) {
                                    view.bossCountDownStart();
                                }
                            }
                        }
                    }
                }
                if (ChatRoomManager.getInstance().getRoomType() == 14) {
                    updateHeart = true;
                }
                break;
            }
            default:
                break;
        }
        // For operations 1 and 9 the heart refresh waits until the switch is done.
        if (updateHeart) {
            refreshCpHeart();
        }
    }

    public void resetRoomState2() {
        // Undoes the in-room setup: init flag, wake lock, float view and session tag, so a later
        // join starts from a blank state.
        isInitialized = false;
        WakeLockManager.getInstance().setActive(false);
        hideFloatView();
        ChatRoomManager.getInstance().setSessionTag("");
        refreshSeatViews();
        RoomUtils.reset();
    }

    public void rejoinRoom(String roomId) {
        dismissMenus();
        enterRoom(roomId);
    }

    @Override
    public void onError(Exception exc) {
        // The old connection is dropped before reconnecting; room type 20 goes through the auction
        // reconnect.
        ChatMessageManager.getInstance().disconnect();
        if(ChatRoomManager.getInstance().getRoomType() == 20){
            ChatMessageManager.getInstance().reconnectAuctionRoom();
        }else{
            ChatMessageManager.getInstance().reconnect();
        }
    }

    @Override
    public void onRoomHotChanged(long hot) {
        // The hot value is shown only when the room data and its label both exist.
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null && rdNumView != null) {
            updateHotValue(hot);
        }
    }

    @Override
    public void onGameClick() {
        // Fast repeat taps are dropped before any other check.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        if (!isAlived()) {
            return;
        }
        try {
            if (ChatRoomManager.getInstance().hasNewGame()) {
                // Copying the current guide marker into game_guide_new marks the new game as seen,
                // then the red point is redrawn.
                SPHelper.write("game_guide_new", SPHelper.readString("game_guide_isNew"));
                ChatRoomBottomToolsView view = bottomToolsView2;
                if (view != null) {
                    view.refreshGameRedPoint();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showGamePanel();
    }

    @Override
    public void onBigFightCmd(int cmdType, BigFightCmd cmd) {
        // Command 9231 only clears the stored fight data; nothing else runs for it.
        if (cmdType == 9231) {
            BigFightDataManager.getInstance().setData(null);
        } else {
            // Only a positive escape difference triggers the spike.
            if (cmd != null && cmd.getEscape_diff() > 0L) {
                if (dldView != null) {
                    dldView.escapeDiffSpike(cmd.getEscape_diff());
                }
            }
            // snap_invoke 2 syncs from the command itself; any other value, or a null command,
            // refreshes state instead.
            if (cmd != null && cmd.getSnap_invoke() == 2) {
                if (dldView != null) {
                    dldView.syncBigFightData(roomId, cmd);
                }
            } else {
                refreshDldState(false);
            }
        }
    }

    @Override
    public void onMessageInserted(int position, ChatRoomListMsgBean bean) {
        RecyclerView view = recyclerView;
        boolean hasList = view != null;
        if (hasList) {
            // The list's animator must be a SimpleItemAnimator or the cast below throws.
            RecyclerView.ItemAnimator itemAnimator = view.getItemAnimator();
            if (itemAnimator != null) {
                // Inserts animate over 180 ms; resetItemAnimator runs 80 ms later and restores the
                // normal settings.
                itemAnimator.setAddDuration(180L);
                itemAnimator.setChangeDuration(180L);
                itemAnimator.setMoveDuration(180L);
                itemAnimator.setRemoveDuration(180L);
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(true);
            }
        }
        RecyclerView.Adapter adapter = msgListAdapter;
        if (adapter != null) {
            adapter.notifyItemInserted(position);
        }
        // While auto-scroll is off, only message types 2 and 15 raise the tip; other messages
        // arrive without one.
        if (autoScrollEnabled) {
            scrollToBottom();
        } else if (bean != null && (bean.getMsgType() == 2 || bean.getMsgType() == 15)) {
            hasAtMsg = true;
            if (newMsgTipView != null) {
                newMsgTipView.setVisibility(View.VISIBLE);
                // The tip says "@ message" while an @-message is pending, otherwise "new message".
                if (ChatMessageManager.getInstance().getAtMessage() != null) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                } else {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                }
                animateView(newMsgTipView, true);
            }
        }
        if (hasList) {
            ViewGroup group = recyclerView;
            if (group != null) {
                group.postDelayed(() -> resetItemAnimator(), 80L);
            }
        }
    }

    public void trackRoomOperation(@NonNull String operation) {
        EventTracker tracker = new EventTracker();
        tracker.setEventName("r_rm_op");
        tracker.put("operationType", operation);
        tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
        tracker.put("chatroomID", this.roomId);
        // An empty name is sent when there is no room entity.
        tracker.put("chatroomName", getRoomEntity() != null ? getRoomEntity().getTitle() : "");
        tracker.send();
    }

    public void refreshRoom2(){
        refreshRoomInfo(false);
    }

    public void onRoomResume() {
        if( !isAlived()) return;
        // Set after picking an @ user, so the resume that follows skips one full refresh; the flag
        // is used once.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        ChatRoomInfo info = getRoomInfo();
        // Missing or empty seats flag the room for a full refresh and load gifts without
        // auto-select.
        if (info != null && info.getSeats() != null && !info.getSeats().isEmpty()) {
            setGiftList(true);
        } else {
            ChatRoomManager.getInstance().setNeedRefresh(true);
            setGiftList(false);
        }
        // Listeners are registered on every resume that gets past the checks above.
        registerListeners();
        updateSubscribeButtonVisibility();
        refreshRoomSeatState();
        updateMicState(true);
        refreshBottomTools();
    }

    public final void stopPkRoom() {
        // Without the PK view nothing is cleared, including the shared PK gift list.
        if (pkRoomView != null) {
            pkRoomView.pkRoomStop();
            if (giftEntities != null) {
                giftEntities.clear();
                giftEntities = null;
            }
            // The shared PK gift list is cleared too, so gift state holds no PK gifts once PK
            // stops.
            GiftStateManager.getInstance().setPkGiftList(null);
            pkRoomView.setVisibility(View.GONE);
        }
    }

    public void handleGameInfo(GameInfoEntity entity) {
        if (entity == null) {
            return;
        }
        String gameId = entity.getGame_id();
        // A switch on a null String throws, so game_id must be set; only game "4" is handled.
        switch (gameId) {
            case "4":
                showCatGame(entity);
                break;
        }
    }

    @Override
    public void onGiftDataChanged() {
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().refresh();
        }
    }

    /**
     * 重新显示并启用被隐藏的按钮
     * */
    public final void commitChatMessage(){
        // Does nothing unless the buttons were hidden; clearing the flag makes repeat calls
        // no-ops.
        if(!giftButtonsShown)return;

        if (giftButton != null) {
            giftButton.setVisibility(View.VISIBLE);
            giftButton.setClickable(true);
        }
        if (chatButton != null) {
            chatButton.setVisibility(View.VISIBLE);
            chatButton.setClickable(true);
        }
        if (closeButton2 != null) {
            closeButton2.setVisibility(View.VISIBLE);
            closeButton2.setClickable(true);
        }

        giftButtonsShown = false;
    }

    public void refreshRoomInfo(boolean isAutoSet) {
        // With no room info, a refresh is requested and gifts load without auto-select.
        if (getRoomInfo() == null) {
            ChatRoomManager.getInstance().setNeedRefresh(true);
            setGiftList(false);
        } else {
            setGiftList(isAutoSet);
        }
    }

    public final void handleSeatUserIntent(Intent data) {
        // data must not be null; only the extras bundle is checked.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ChatRoomUserEntity chatroomUser = bundle.getParcelable("seatUser");
            // Selection resets to index 0 and no user before the seat user is passed on, which may
            // itself be null.
            GiftStateManager.getInstance().setSelectedIndex(0);
            GiftStateManager.getInstance().setSelectedUser(null);
            this.onUserGiftClick(chatroomUser, ResUtil.getString(R.string.a_1000103), false);
        }
    }

    public final void clearImageView(ImageView imageView) {
        if (imageView != null) {
            // A transparent 1px image replaces both source and background before hiding, so the
            // old image is no longer drawn.
            imageView.setImageResource(R.drawable.trans_1px);
            imageView.setBackgroundResource(R.drawable.trans_1px);
            imageView.setVisibility(View.GONE);
        }
    }

    public void showCatGame(GameInfoEntity entity) {
        // A new instance each time; show() skips it while one is already showing.
        PersonCatModeFragment personCatModeFragment = PersonCatModeFragment.getInstance();
        if (!personCatModeFragment.isShowing()) {
            personCatModeFragment.setListener(mode -> requestCatMode(personCatModeFragment, mode));
            personCatModeFragment.show(getChildFragmentManager(), personCatModeFragment.getFragmentTag());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handleArguments(getArguments());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17: a user was picked to be @-mentioned
        if (resultCode == Activity.RESULT_OK && requestCode == 17 && data != null) {
            Bundle bundle = data.getExtras();
            if(bundle != null) {
                ChatRoomUserEntity user = bundle.getParcelable("chatRoomUserEntity");
                if(user != null) {
                    if(atManager != null) {
                        // Set before the user is added so the coming resume does not redo the full
                        // refresh; it happens only when an AtManager exists.
                        skipNextResume = true;
                        atManager.addAtUser(user.getId(), user.getNickName());
                        refreshDelayed();
                    }
                }
            }
        }
    }
    public boolean isActive;
    public ViewStub giftViewStub;
    public ImageButton toolButton;
    public boolean hasShown;
    public long lastTimestamp;
    public ViewStub dldViewStub;
    public String extraText;
    public ViewStub gameViewStub;
    public CmdBrocastView cmdBroadcastView;
    public boolean isFloatViewClosed = false;

    @Override
    public void onAttach(@NonNull Context context) {
        // Each attach builds a new receiver and overwrites the field, so only the latest instance
        // can be reached through broadcastReceiver.
        super.onAttach(context);
        // Handles every room action registered with BroadcastCenter below
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Intents with a null or empty action are dropped before any branch runs.
                if (StringUtils.isEmptyOrNullStr(action)) {
                    return;
                }

                // Some branches compare with equals and some with equalsIgnoreCase, so only the
                // latter would accept a differently cased action.
                if("ACTION_SUONAORBROCAST".equals(action)) {
                    // The broadcast is forwarded only when the CMD17104 parcelable is present.
                    CMD17104 cmd17104 = intent.getParcelableExtra("CMD17104");
                    if(null != cmd17104) {
                        onSuonaOrBroadcast(cmd17104);
                    }
                } else if("CloseFloatView".equals(action)) {
                    isFloatViewClosed = true;
                } else if ("subscriptionRoom".equals(action)) {
                    // A missing extra counts as unsubscribed, which shows the subscribe button
                    // again.
                    boolean isSubscribed = intent.getBooleanExtra("isSubscribed", false);
                    if (isSubscribed) {
                        if (subscribeButton != null) {
                            subscribeButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (subscribeButton != null) {
                            subscribeButton.setVisibility(View.VISIBLE);
                        }
                        // On unsubscribe the seat subscription is reset with -1 and false.
                        ChatMessageManager.getInstance().setSeatSubscribe(-1, false);
                    }
                    // The PK panel is shown exactly when the room is subscribed.
                    setPkPanelVisible(isSubscribed);
                } else if ("closeRoom".equals(action)) {
                    closeRoom();
                } else if ("revocationRoom".equals(action)) {
                    // Without a room entity there is no owner to revoke as, so no confirmation
                    // dialog is shown.
                    if(getRoomEntity(ChatRoomFragment.this) == null){
                        return;
                    }
                    // The owner is captured before the dialog opens, so confirming revokes as the
                    // owner known at broadcast time.
                    ChatRoomUserEntity owner = getRoomEntity(ChatRoomFragment.this).getOwner();
                    DialogUtils.showDialog(getContext(), 32, "",
                            new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    getPresenterOf(ChatRoomFragment.this).revokeRoom(owner.getGouhao());
                                    // The loading dialog appears only after the revoke request has
                                    // been issued on confirm.
                                    showLoadingDialog(getActivity());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if ("REFRESH_UNREAD_COUNT".equals(action)) {
                    // A missing extra reads as 0, which hides the mic and bottom panel unless the
                    // room is floating.
                    int crid = intent.getIntExtra("UNREAD_COUNT", 0);
                    if (micView != null) {
                        if (crid > 0) {
                            micView.setVisibility(View.VISIBLE);
                        } else {
                            // While the room is floating, a zero count leaves the view as it is
                            // instead of hiding it.
                            if (!ChatRoomManager.getInstance().isFloating()) {
                                micView.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (bottomPanelView != null) {
                        if (crid > 0) {
                            bottomPanelView.setVisibility(View.VISIBLE);
                        } else {
                            if (!ChatRoomManager.getInstance().isFloating()) {
                                bottomPanelView.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (bottomToolsView2 != null) {
                        bottomToolsView2.refreshRedPoint();
                    }

                    // The PK rank dialog is held weakly and may be collected, so it is refreshed
                    // only if it still exists and is showing.
                    if (getPkRankRef(ChatRoomFragment.this) != null
                            && getPkRankRef(ChatRoomFragment.this).get() != null
                            && getPkRankRef(ChatRoomFragment.this).get().isShowing()) {
                        getPkRankRef(ChatRoomFragment.this).get().refreshOnFeatureChange(crid);
                    }

                } else if("ON_USER_CARD_SEND_GIFT_CLICK".equals(action)) {
                    forwardIntent(ChatRoomFragment.this, intent);
                } else if("ON_USER_CARD_NOTIFY_CLICK".equals(action)) {
                    Bundle bundle = intent.getExtras();
                    if(null != bundle) {
                        ChatRoomUserEntity seatUser = bundle.getParcelable("seatUser");
                        // Both an id and a nickname are required, since the mention needs both.
                        if (null == seatUser ||
                                StringUtils.isEmpty(seatUser.getId()) ||
                                StringUtils.isEmpty(seatUser.getNickName())) {
                            return;
                        }

                        // Tapping notify on your own card neither mentions you nor opens the input
                        // panel.
                        if (UserUtils.isCurrentUser(seatUser.getId())) {
                            return;
                        }
                        if (atManager != null && seatUser!=null) {
                            atManager.addAtUser(seatUser.getId(), seatUser.getNickName());
                        }
                        openInputPanel(ChatRoomFragment.this);
                    }
                } else if ("ACTION_SHARE_TO_FRIEND_RESULT".equals(action)) {
                    // The refresh is skipped when no presenter is attached yet.
                    if (findPresenter(ChatRoomFragment.this) != null) {
                        requirePresenter(ChatRoomFragment.this).refreshRoomInfo(roomId);
                    }
                } else if ("action_send_red_package".equals(action)) {
                    RedPacketPrepareManager.getInstance().requestPrepare(roomId, new ApiRequest<>(null, entity -> {
                        if (!isAlived()) return;
                        RedPacketAndGiftRaffleDialogFragment dialog = new RedPacketAndGiftRaffleDialogFragment();
                        Bundle args = new Bundle();
                        args.putLong("roomId", roomId);
                        args.putParcelable("dataEntity", entity);
                        dialog.setArguments(args);
                        dialog.show(getChildFragmentManager(), dialog.getFragmentTag());
                    }, e -> ToastUtil.s(e.getErrorMsg())));
                } else if ("action_send_gift_dialog".equals(action)) {
                    int index = 0;
                    // This default source applies only when the intent has no extras; with extras,
                    // the "source" value replaces it even if it is null.
                    String from = "浮窗";
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        from = extras.getString("source");
                        String tab = extras.getString("tab");
                        // Only the "背包" tab changes the index, to the tab for scope 99; otherwise
                        // the panel opens on tab 0.
                        if (tab != null && !TextUtils.isEmpty(tab) && tab.equals("背包")) {
                            //背包栏
                            index = GiftPanelState.getInstance().indexOfScope(ValueOf.toLong(99));
                        }
                    }

                    // Only the "礼物抽奖" source turns the default mode off; every other source,
                    // including null, turns it on.
                    if (!StringUtils.isEmptyOrNullStr(from) && from.equals("礼物抽奖")) {
                        GiftPanelState.getInstance().setDefaultMode(false);
                    } else {
                        GiftPanelState.getInstance().setDefaultMode(true);
                    }

                    showGiftPanel(ChatRoomManager.getInstance().getSeatUsers(""), index, 0, from);
                } else if ("action_gift_combine".equals(action)) {
                    showGiftCombine(ChatRoomFragment.this);
                    trackRoomOperation("进入礼物合成");
                } else if ("action_gift_weekly".equals(action)) {
                    // Non-positive values are forced to 0, so showWeeklyGift never receives a
                    // negative type.
                    int type = ValueOf.toInt(intent.getStringExtra("type"));
                    if (type > 0) {

                    } else {
                        type = 0;
                    }
                    showWeeklyGift(type, null);
                } else if ("action_gift_suipian".equals(action)) {
                    String scope = intent.getStringExtra("scope");
                    // The scope must be stored before getFragmentUsers is read on the next line.
                    GiftPanelState.getInstance().setFragmentScope(scope);
                    showGiftPanel(GiftPanelState.getInstance().getFragmentUsers(), 0, 0, "碎片");
                    trackRoomOperation("进入碎片兑换界面");
                } else if ("action_gift_pannel".equals(action)) {
                    // Tab and selection are reset first so the panel does not reopen on a stale
                    // gift.
                    GiftPanelState.getInstance().setTabIndex(0);
                    GiftPanelState.getInstance().setSelectedGift(null);

                    String type = intent.getStringExtra("type");
                    // The "type" extra is used directly as the tab index.
                    showGiftPanel(ChatRoomManager.getInstance().getSeatUsers(""), ValueOf.toInt(type), 0, "粉丝团任务");
                    trackRoomOperation("粉丝团任务");
                } else if ("action_gift_pannel_mahjong".equals(action)) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        ChatRoomUserEntity userEntity = extras.getParcelable("userEntity");
                        if (userEntity != null) {
                            // The panel is opened for this one user only, on the scope-20 tab,
                            // with mode 3.
                            List<ChatRoomUserEntity> users = new ArrayList<>();
                            users.add(userEntity);


                            GiftPanelState.getInstance().setSelectedGift(null);
                            int index = GiftPanelState.getInstance().indexOfScope(ValueOf.toLong(20));

                            showGiftPanel(users, index, 3, "助力");
                            trackRoomOperation("连连看助力");
                        }
                    }

                } else if ("action_show_gift_pannel".equals(action)) {
                    String result = intent.getStringExtra("result");
                    // Without a result payload, the default gift panel is shown instead.
                    if(StringUtils.isEmptyOrNullStr(result)) {
                        showDefaultGiftPanel();
                        return;
                    }

                    // A new map is built for each broadcast; doSth fills it and onNext reads it
                    // back.
                    final Map<String, Object> params = new HashMap<>();
                    // Parsing and GiftPanelState updates happen in doSth; the panel itself is
                    // shown from onNext.
                    RxUtils.io(null, new RxUtils.RxSimpleTask<Map<String, Object>>() {
                        @Nullable
                        @Override
                        public Map<String, Object> doSth(Object... objs) {
                            try {
                                JSONObject object = new JSONObject(result);
                                List<ChatRoomUserEntity> users = new ArrayList<>();
                                String userInfo = null;
                                String scope = null;
                                String gid = null;
                                int region = 0;
                                String from = null;

                                userInfo = object.getString("userInfo");
                                // A userInfo object targets one preselected user; without it,
                                // every seat user is a recipient.
                                if(!StringUtils.isEmptyOrNullStr(userInfo)) {
                                    JSONObject userInfoObj = new JSONObject(userInfo);
                                    String uid = userInfoObj.getString("uid");
                                    String name = userInfoObj.getString("name");
                                    String avatar = userInfoObj.getString("avatar");
                                    ChatRoomUserEntity userEntity = new ChatRoomUserEntity();
                                    userEntity.setId(uid);
                                    userEntity.setNickName(name);
                                    userEntity.setAvatar(avatar);
                                    // Host takes priority over owner, so a user who is both is
                                    // labelled "主持".
                                    if(ChatRoomManager.getInstance().isHost(uid)) {
                                        userEntity.setSeatDesc("主持");
                                    } else if(ChatRoomManager.getInstance().isOwner(uid)) {
                                        userEntity.setSeatDesc("房主");
                                    } else {
                                        userEntity.setSeatDesc(name);
                                    }
                                    userEntity.setSelected(true);
                                    users.add(userEntity);
                                } else {
                                    users.addAll(ChatRoomManager.getInstance().getSeatUsers(""));
                                }

                                scope = object.getString("scope");
                                gid = object.getString("gid");
                                region = object.getInt("region");
                                // Only region 9 is stored; other region values leave the panel
                                // state unchanged.
                                if (region == 9) {
                                    GiftPanelState.getInstance().setRegion(region);
                                }
                                // The gift id is set before the panel opens so it can select that
                                // gift.
                                GiftPanelState.getInstance().setGiftId(gid);

                                int index = 0;
                                // With no scope, the tab index falls back to 0.
                                if (!StringUtils.isEmptyOrNullStr(scope)) {
                                    index = GiftPanelState.getInstance().indexOfScope(ValueOf.toLong(scope));
                                    GiftPanelState.getInstance().setTabIndex(index);
                                }
                                GiftPanelState.getInstance().setTabIndex(index);
                                GiftPanelState.getInstance().setSelectedGift(null);

                                from = object.getString("source");
                                if (!StringUtils.isEmptyOrNullStr(from)) {
                                    // The source is tracked here, before the panel has actually
                                    // been shown.
                                    trackRoomOperation(from);
                                }

                                params.put("users", users);
                                // The index is stored as a boxed Integer; onNext casts it back, so
                                // the key types must stay matched.
                                params.put("index", index);
                                params.put("source", from);

                            } catch (Exception e) {
                                // Any parse failure returns null, and onNext then shows nothing.
                                e.printStackTrace();
                                return null;
                            }
                            return params;
                        }

                        @Override
                        public void onNext(Map<String, Object> out) {
                            // A null result means parsing failed, so no panel is opened.
                            if(null != out) {
                                List<ChatRoomUserEntity> users = (List<ChatRoomUserEntity>) out.get("users");
                                int index = (Integer) out.get("index");
                                String from = (String) out.get("source");
                                showGiftPanel(users, index, 0, from);
                            }
                        }
                    });
                } else if ("rnAtSomeone".equals(action)) {
                    String userId = intent.getStringExtra("userId");
                    String userName = intent.getStringExtra("userName");

                    // Both id and name are required to build a mention.
                    if(StringUtils.isEmptyOrNullStr(userId) || StringUtils.isEmptyOrNullStr(userName)) {
                        return;
                    }

                    if (UserUtils.isCurrentUser(userId)) {
                        return;
                    }
                    // Here the input panel opens only if a mention could be added.
                    if (atManager != null) {
                        atManager.addAtUser(userId, userName);
                        openInputPanel(ChatRoomFragment.this);
                    }
                } else if ("ACTION_ADDONE".equals(action)) {
                    String contentStr = intent.getStringExtra("content");
                    if(StringUtils.isEmptyOrNullStr(contentStr)) {
                        return;
                    }
                    sendMessage(contentStr,false, 0);
                } else if ("ACTION_VOICE".equals(action)) {
                    sendHatFight();
                } else if ("ACTION_REPLY".equals(action)) {
                    String userId = intent.getStringExtra("userId");
                    String userName = intent.getStringExtra("userName");

                    if(StringUtils.isEmptyOrNullStr(userId) || StringUtils.isEmptyOrNullStr(userName)) {
                        return;
                    }
                    // A reply starts from an empty input.
                    if(null != inputEditText) {
                        inputEditText.setText("");
                    }

                    // You can reply to yourself, but you are never added as a mention.
                    if (!UserUtils.isCurrentUser(userId)) {
                        if (null != atManager) {
                            atManager.addAtUser(userId, userName);
                        }
                    }
                    // The input panel opens before the reply layout is shown on top of it.
                    openInputPanel(ChatRoomFragment.this);
                    if (null != keyBoardWidgets) {
                        keyBoardWidgets.showReplyLayout();
                    }
                } else if("reqUserBalance".equalsIgnoreCase(action)) {
                    onPresenterRefresh();
                } else if("gift_detailview_show".equalsIgnoreCase(action)) {
                    boolean show = intent.getBooleanExtra("gift_detailview_show", false);
                    // The bottom layout margin follows the gift detail view; a missing extra
                    // counts as hidden.
                    setBottomLayoutMargin(true, show);
                } else if("highhick_right".equalsIgnoreCase(action)) {
                    if(null != marqueeText) {
                        marqueeText.performClick();
                    }
                } else if("ACTION_msgclick_908086".equalsIgnoreCase(action)) {
                    // A missing or non-positive gift id is ignored, so no query is sent.
                    long giftid = intent.getLongExtra("giftId", 0);
                    if(giftid <= 0) {
                        return;
                    }
                    GiftApi.getInstance().queryActivityGift(null, roomId, giftid, ChatRoomManager.getInstance().getRoomMode(),
                            new ApiCallback<>(null, bean -> handleGiftBean(giftid, bean), caller -> {}, error -> {}));
                } else if("dld_timeout".equalsIgnoreCase(action)) {
                    int time = intent.getIntExtra("dld_timecount", 0);
                    // A count of 0, including a missing extra, hides the countdown image and ends
                    // the game.
                    if(time == 0) {
                        if(getDldImage(ChatRoomFragment.this) != null) {
                            getDldImage(ChatRoomFragment.this).setVisibility(View.GONE);
                        }
                        finishDld(ChatRoomFragment.this);
                    } else {
                        if(getDldImage(ChatRoomFragment.this) != null) {
                            getDldImage(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            // Otherwise the image shows the background for the remaining count.
                            getDldImage(ChatRoomFragment.this)
                                    .setBackgroundResource(CountdownResources.getInstance().getBackground(time));
                        }
                    }
                } else if("dld_timeout_streak".equalsIgnoreCase(action)) {
                    if(null != dldView) {
                        dldView.streakAlertView(roomId, null);
                    }
                } else if("dld_enter_room".equalsIgnoreCase(action)) {
                    // Rapid repeated taps are dropped so the room is not entered twice.
                    if(DoubleClickCheck.isFastDoubleClick()) {
                        return;
                    }
                    String title = intent.getStringExtra("roomTitle");
                    String target = intent.getStringExtra("roomTarget");
                    Navigator sNavigator = RouteManager.getInstance().getNavigator();
                    if (null != sNavigator && !StringUtils.isEmptyOrNullStr(target)) {
                        // Navigation uses the top activity; when navigate reports failure, the
                        // target is opened as a URL.
                        if (!sNavigator.navigate(AppManager.getAppManager().topActivity(), target, "", null)) {
                            sNavigator.openUrl(target);
                        }
                    }
                } else if("dld_escapse".equalsIgnoreCase(action)) {
                    finishDld(ChatRoomFragment.this);
                } else if("refreshSeatView".equalsIgnoreCase(action)) {
                    if(null != seatAdapter) {
                        seatAdapter.notifyDataChanged();
                    }
                } else if("packet_funnyGift".equalsIgnoreCase(action)) {
                    if(null != getFloatLayout(ChatRoomFragment.this)) {
                        getFloatLayout(ChatRoomFragment.this).setVisibility(View.GONE);
                    }
                }
            }

            // Type 1 opens the bean's link, type 2 opens the gift panel on that gift, and any
            // other type does nothing.
            private void handleGiftBean(long giftid, ActivityGiftBean bean) {
                if(null == bean) {
                    return;
                }

                if(bean.getType() == 1) {
                    Navigator sNavigator = RouteManager.getInstance().getNavigator();
                    if (null != sNavigator && !StringUtils.isEmptyOrNullStr(bean.getHref())) {
                        // This path uses the fragment context rather than the top activity, and
                        // falls back to openUrl the same way.
                        if (!sNavigator.navigate(getContext(), bean.getHref(), "", null)) {
                            sNavigator.openUrl(bean.getHref());
                        }
                    }
                } else if(bean.getType() == 2) {
                    // The gift id is stored as a string before the scope tab is chosen.
                    GiftPanelState.getInstance().setGiftId(giftid + "");
                    int index = GiftPanelState.getInstance().indexOfScope(ValueOf.toLong(bean.getScope()));
                    GiftPanelState.getInstance().setTabIndex(index);
                    GiftPanelState.getInstance().setSelectedGift(null);
                    showGiftPanel(ChatRoomManager.getInstance().getSeatUsers(""), index, 0, "");
                }
            }
        };
        // Each action handled in onReceive must also be listed here, or its branch will never run;
        // the two lists currently match.
        BroadcastCenter.getInstance().registerReceiver(broadcastReceiver,
                "CloseFloatView",
                "REFRESH_UNREAD_COUNT",
                "ON_USER_CARD_SEND_GIFT_CLICK",
                "ON_USER_CARD_NOTIFY_CLICK",
                "ACTION_SHARE_TO_FRIEND_RESULT",
                "action_send_red_package",
                "action_send_gift_dialog",
                "action_gift_combine",
                "action_gift_weekly",
                "action_gift_suipian",
                "action_show_gift_pannel",
                "action_gift_pannel",
                "action_gift_pannel_mahjong",
                "closeRoom",
                "revocationRoom",
                "subscriptionRoom",
                "rnAtSomeone",
                "ACTION_ADDONE",
                "ACTION_REPLY",
                "ACTION_VOICE",
                "ACTION_SUONAORBROCAST",
                "ACTION_msgclick_908086",
                "refreshSeatView",
                "packet_funnyGift",
                "reqUserBalance",
                "gift_detailview_show",
                "highhick_right",
                "dld_timeout",
                "dld_timeout_streak",
                "dld_enter_room",
                "dld_escapse");
    }
    /**
     * When true, the next onResume only starts the PK held in pkStartBean and then clears both.
     */
    public boolean isAutoScroll;
    public EditText chatEditText;
    public String pageSource;
    public BottomGameCommonlyDialog gameCommonlyDialog;
    public BossTimeOutDialogTip bossTimeOutDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // Room teardown runs first, then the player is released and the user card float dismissed.
        // super.onDestroy comes last.
        destory();
        PlayerHelper.release();
        dismissUserCardFloat();
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        if (pkProgress != null){
            pkProgress.onDestroy();
        }
        // Gift entities and the gift state listener are cleared only when the PK room view exists.
        if (pkRoomView != null){
            pkRoomView.pkRoomStop();
            if (this.giftEntities != null) {
                this.giftEntities.clear();
                this.giftEntities = null;
            }
            GiftStateManager.getInstance().setListener(null);

            pkRoomView.setVisibility(View.GONE);
        }

        // The receiver is removed from every listed action before super.onDestroyView runs.
        BroadcastCenter.getInstance().unregisterReceiver(broadcastReceiver,
                "CloseFloatView",
                "REFRESH_UNREAD_COUNT",
                "ON_USER_CARD_SEND_GIFT_CLICK",
                "ON_USER_CARD_NOTIFY_CLICK",
                "ACTION_SHARE_TO_FRIEND_RESULT",
                "action_send_red_package",
                "action_send_gift_dialog",
                "action_gift_combine",
                "action_gift_weekly",
                "action_gift_suipian",
                "action_show_gift_pannel",
                "action_gift_pannel",
                "action_gift_pannel_mahjong",
                "closeRoom",
                "revocationRoom",
                "subscriptionRoom",
                "rnAtSomeone",
                "ACTION_REPLY",
                "ACTION_VOICE",
                "ACTION_ADDONE",
                "ACTION_SUONAORBROCAST",
                "ACTION_msgclick_908086",
                "ACTION_USERCARD",
                "refreshSeatView",
                "packet_funnyGift",
                "floating_chatroom",
                "RNUserCard",
                "gift_detailview_show",
                "highhick_right",
                "reqUserBalance",
                "dld_timeout",
                "dld_timeout_streak",
                "dld_enter_room",
                "dld_escapse");
        super.onDestroyView();

    }


    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes an open gift dialog and consumes the key. Otherwise the room collapses
        // but false is still returned, so the key is not marked consumed. Other keys always return
        // false.
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            if (hideGiftDialog()) {
                return true;
            }
            collapseRoomView();
        }
        return false;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Stays true from a pause until a normal resume clears it. The PK-only resume path leaves
        // it true.
        isTipShown = true;

        // The leave check runs 500 ms later, and only when the pause did not come from the whole
        // app going to the background.
        if (!AppMaster.getInstance().isAppBackground()) {
            getHandler().postDelayed(() -> checkRoomLeave(), 500);
        }
    }

    @Override
    public void onResume() {
        // Role config is fetched again on every resume, including the PK-only path below. The
        // result callback ignores what comes back.
        RoleConfigStore.Companion.fetch(ValueOf.toLong(roomId), result -> null);

        // When a PK start is pending, resume only far enough to start it. The bean and the flag
        // are cleared so the PK starts once. For this pass the room resume, messenger resume,
        // red-point refresh and the isTipShown reset are all skipped.
        if (isAutoScroll) {
            super.onResume();
            startPk(pkStartBean);
            pkStartBean = null;
            isAutoScroll = false;
            return;
        }
        isTipShown = false;

        // The normal path resumes the room and the messenger before super.onResume. Red points are
        // refreshed only if the bottom tools view exists.
        onRoomResume();
        ChatRoomMessenger.getInstance().resume();
        super.onResume();
        if (null != bottomToolsView2) {
            bottomToolsView2.refreshRedPoint();
            bottomToolsView2.refreshGiftRedPoint();
            bottomToolsView2.refreshGameRedPoint();
        }
    }

    @Override
    public void onStop() {


        if (null != giftAnimLayout) {
            giftAnimLayout.stop();
        }
        super.onStop();
        // The manager is flagged as in background after super.onStop. The keyboard is hidden only
        // when the chat edit text exists.
        ChatRoomManager.getInstance().setInBackground(true);
        if (null != keyBoardWidgets && null != keyBoardWidgets.getEtChat()){
            keyBoardWidgets.setVisibility(View.GONE);
            SoftKeyboardUtil.hideSoftInput(keyBoardWidgets.getEtChat());
        }

    }

    @Override
    public void onViewClick(View view) {
        // Any click hides the new-message tip before it is dispatched.
        if (newMsgTipView != null) {
            newMsgTipView.setVisibility(View.GONE);
        }
        int id = view.getId();
        if (id == R.id.tvId) {
            uploadLogsAfterClicks();
            showRoomNotice();
        } else if (id == R.id.tvChat || id == R.id.tvChat1 || id == R.id.tvChat2) {
            showChatInput();
        } else if (id == R.id.ibToolMenu || id == R.id.ibToolMenu1) {
            showToolMenu();
        } else if (id == R.id.ibMic || id == R.id.ibMic1 || id == R.id.ibMic2) {
            onMicClick();
        } else if (id == R.id.ibCollapse) {
            collapseRoomView();
        } else if (id == R.id.ibClose) {
            // Fast repeat clicks are ignored. The event is sent only when room info exists, and
            // the more dialog opens only in room mode 12.
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventBuilder builder = new EventBuilder();
                builder.setEvent("clickMore");
                builder.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                builder.put("chatroomID", getRoomInfo().getRoom().getId());
                builder.put("chatroomName", getRoomInfo().getRoom().getTitle());
                builder.send();
            }
            if (ChatRoomManager.getInstance().getRoomMode() == 12) {
                StatHelper.getInstance().showMoreDialog(this);
            }
        } else if (id == R.id.ibShare) {
            shareRoom();
        } else if (id == R.id.ibGift || id == R.id.ibGift1 || id == R.id.ibGift2) {
            showGiftPanel();
        } else if (id == R.id.ibBigEmoji || id == R.id.ibBigEmoji1) {
            showBigEmojiDialog();
        } else if (id == R.id.btn_send) {
            // The input is reset only after the message is committed.
            sendChatMessage();
            resetChatInput();
        } else if (id == R.id.btnApplyList || id == R.id.btnApplyList1 || id == R.id.btn_seat_order) {
            showApplyList();
        } else if (id == R.id.btnApplySeat || id == R.id.btnApplySeat1) {
            // Seat and boss seat applications both go through the same permission check.
            checkPermissionAndStart();
        } else if (id == R.id.btnApplyBossSeat || id == R.id.btnApplyBossSeat1) {
            checkPermissionAndStart();
        } else if (id == R.id.btnApplySort || id == R.id.btnApplySort1) {
            onMicListClick();
        } else if (id == R.id.tvTitle) {
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            // The title does not open the notice in room modes 12 and 100, nor once the fragment
            // is no longer alive.
            if (ChatRoomManager.getInstance().getRoomMode() != 12 && ChatRoomManager.getInstance().getRoomMode() != 100) {
                if (!isAlived()) {
                    return;
                }
                showRoomNotice();
            }
        } else if (id == R.id.tvNotice) {
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            if (!isAlived()) {
                return;
            }
            showRecommendRoomDialog();
        } else if (id == R.id.nobility_tag_view) {
            if (nobilityTagView != null && nobilityTagView.isCanClick()) {
                showNobilityDialog();
            }
        } else if (id == R.id.fullscreenRecyclerViewBackground) {
            resetKeyboard();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments are parsed before super.onViewCreated runs.
        parseArguments(getArguments());
        super.onViewCreated(view, savedInstanceState);
        dismissUserCardFloat();
        // CHATROOM_PK_START is listened for here and again on the local channel below, so a PK
        // start can arrive through either.
        ProcessBroadcastCenter.getInstance().registerReceiver(getContext(), getActionReceiver(),
                "SERVICE_CREATED",
                "SERVICE_ON_START_COMMAND",
                "SERVICE_ON_REBIND",
                "SHENG_WANG_CONNECTED",
                "SHENG_WANG_CONNECT_FAILED",
                "CHATROOM_PK_START",
                "com.evmebex.chatroom.update.GiftLoaderManage",
                "com.evmebex.android.pay.activity.gotoPrepaidActivity.suc",
                "ACTION_LUCKY_WISH_BALANCE");
        BroadcastCenter.getInstance().registerReceiver(actionReceiver2,
                "CHATROOM_PK_START",
                "CHATROOM_SET_SUCCESS",
                "CHATROOM_CANNER_SUCCESS",
                "ACTION_USERCARD",
                "floating_chatroom",
                "RNUserCard");
    }

    @Override
    public void closeWithAnimation() {
        // The transition is set and the room state reset before finish.
        setTransition(R.anim.picture_up_in, 0);
        resetRoomState2();
        finish();
    }

    @Override
    public void showVipUpgradeNotice(VipLevelTipBean bean) {
        if (bean == null) {
            return;
        }
        // The notice is shown only while the fragment is attached.
        if (isAdded()) {
            VipUpgradeChatRoomNotice.newInstance(bean).show(getActivity(), "VipUpgradeChatRoomNotice");
        }
    }

    @Override
    public void notifySeatsChanged(List<String> seatIds) {
        // Null or empty seat id lists cause no refresh.
        if (seatAdapter != null && seatIds != null && !seatIds.isEmpty()) {
            seatAdapter.notifyDataChanged4SeatIds(seatIds);
        }
    }

    @Override
    public void openUrl(String url) {
        // An empty URL is ignored without collapsing. Otherwise the room collapses even when no
        // URL handler is registered.
        if (StringUtils.isEmptyOrNullStr(url)) {
            return;
        }
        UrlHandler urlHandler = ServiceLocator.getInstance().getUrlHandler();
        if (urlHandler != null) {
            urlHandler.open(AppManager.getAppManager().topActivity(), url, "", null);
        }
        collapseRoomView();
    }

    public void onJoinRoomError(Throwable throwable) {
        if (throwable != null && throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            // Error code 1107 broadcasts CLICK_UPDATE_APK with the server message instead of a
            // toast. Other API errors toast the server message, or the default join error if it is
            // empty. Non-API errors always toast the default.
            if (exception != null && exception.getErrorCode() == 1107) {
                final Intent intent2 = new Intent("CLICK_UPDATE_APK");
                final Bundle bundle = new Bundle();
                bundle.putString("joinRoomErrorMsg", exception.getErrorMsg());
                bundle.putBoolean("isFromJoinRoomClick", true);
                intent2.putExtras(bundle);
                ProcessBroadcastCenter.getInstance().intent(intent2)
                        .broadcast(getContext());
            } else {
                ToastUtil.s(StringUtils.isEmptyOrNullStr(exception.getErrorMsg()) ? ResUtil.getString(R.string.chat_room_error_join) : exception.getErrorMsg());
            }
        } else {
            ToastUtil.s(R.string.chat_room_error_join);
        }
    }

    public final void performSendClickDelayed() {
        // With the emoji button present, the send click runs after 500 ms on that view. Without
        // it, only the chat input is shown after 500 ms.
        if (null != bigEmojiButton) {
            bigEmojiButton.postDelayed(() -> performSendClick(),500);
        }else {
            UIHandler.get().postDelayed(this::showChatInput,500);
        }

    }

    /**
     * Nothing changes when room info is null. In both branches the avatar and idTextView stay
     * hidden; only the banner and the colouring of the id text differ.
     */
    public final void updateRoomIdView() {
        String idString = "";
        if (getRoomInfo() != null) {
            ChatRoomEntity room = getRoomInfo().getRoom();
            if (room != null) {
                idString = idString + room.getId();
            }
            // The shown ID prefers getShowId and falls back to the numeric room id. An empty show
            // id with room id 123 gives " ID:123"; with no room and no show id the text is just "
            // ID:". This local shadows the roomId field.
            String roomId = getRoomInfo().getShowId();
            roomId = !StringUtils.isEmptyOrNullStr(roomId) ? roomId : idString;
            idString = " ID:" + roomId;
            if (!isSpecialEffectRoom()) {//自定义特效房关闭
                if (bannerIcon != null)
                    bannerIcon.setVisibility(View.GONE);
                if (rainbowTextView != null) {
                    rainbowTextView.setListColors(null);
                    rainbowTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                    rainbowTextView.setText(idString);
                }
                if (avatarImage != null)
                    avatarImage.setVisibility(View.GONE);

                if (idTextView != null) {
                    idTextView.setVisibility(View.GONE);
                    idTextView.setListColors(null);
                    idTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                    idTextView.setText(idString);
                }

            } else {
                // Special-effect rooms show the banner and animate the id through three fixed
                // colours. The other branch sets the colour list to null and uses plain white
                // text.
                if (bannerIcon != null)
                    bannerIcon.setVisibility(View.VISIBLE);
                List<String> listColors = new ArrayList<>();
                listColors.add("#ffa8ad");
                listColors.add("#fffab3");
                listColors.add("#ffb9a7");
                if (rainbowTextView != null) {
                    rainbowTextView.setListColors(listColors);
                    rainbowTextView.setAnimationText(idString);
                }
                if (avatarImage != null)
                    avatarImage.setVisibility(View.GONE);
                if (idTextView != null) {
                    idTextView.setVisibility(View.GONE);
                    idTextView.setListColors(listColors);
                    idTextView.setAnimationText(idString);
                }

            }
        }
    }

    public final void showBottomToolsMenu() {
        // Any earlier menu is dismissed before the reference is replaced.
        dismissMenus();
        // The new menu is reachable only through the weak reference, so get() can return null
        // before it is shown. In that case the show is skipped.
        toolsMenuRef = new WeakReference<>(new ChatRoomBottomToolsMenu());
        if (toolsMenuRef != null && toolsMenuRef.get() != null) {
            toolsMenuRef.get().setMenuCallback(this);
            toolsMenuRef.get().show(getChildFragmentManager(), "ChatRoomBottomToolsMenu");
        }
    }

    @Override
    public void onSpeaking(final Speaking speakingInfo) {
        // Only the newest speaking snapshot should reach onNext, so a computation still pending
        // from an earlier update is disposed first.
        if (null != disposableObserver && !disposableObserver.isDisposed()) {
            disposableObserver.dispose();
        }
        disposableObserver = RxUtils.computation(this, new RxUtils.RxSimpleTask<List<String>>() {
            @Override
            public List<String> doSth(Object... params) {
                if (null != speakingInfo && null != speakingInfo.getSpeakingHashMap()
                        && !speakingInfo.getSpeakingHashMap().isEmpty()) {
                    List<String> userIdList = new ArrayList<>();
                    // Speaking keys are mapped to seats. Keys with no seat, or whose seat has an
                    // empty id, are dropped. Three speakers of whom one has no seat give a two-id
                    // list.
                    for (Map.Entry<String, Long> entry : speakingInfo.getSpeakingHashMap().entrySet()) {
                        Seat seat = ChatRoomManager.getInstance().getSeat(entry.getKey());
                        if (seat != null && !StringUtils.isEmptyOrNullStr(seat.getId())) {
                            userIdList.add(seat.getId());
                        }
                    }
                    return userIdList;
                }
                return getDefault();
            }

            @Override
            public List<String> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<String> userIdList) {
                // An empty list sends nothing, so neither the voice-print event nor the seat
                // highlight fires when no seated user is speaking.
                if (null == userIdList || userIdList.size() == 0)
                    return;
                Map<String, Object> params = new HashMap<>();
                params.put("userIds", userIdList);
                sendRnNotification("emitterUserVoicePrint", params);
                if (null != seatAdapter)
                    seatAdapter.notifySpeaking(userIdList);
            }
        });
    }

    @Override
    public void openPayment() {
        PaymentService payment = ServiceLocator.getInstance().getPaymentService();
        // Nothing opens if no payment service is registered.
        if (payment != null)
            payment.open(AppManager.getAppManager().topActivity());
    }

    public void exitRoom() {
        // The stored heart room id is deleted before leaving. When a confirm is needed, both
        // confirm and cancel dismiss, release the messenger and finish, so the room is left either
        // way.
        SPHelper.delete("heart_c_roomid");
        if (ChatRoomManager.getInstance().isExitConfirmNeeded()) {
            RoomExitHelper.getInstance().showExitConfirm(new RoomExitHelper.Callback() {
                @Override
                public void onConfirm() {
                    RoomExitHelper.getInstance().dismiss();
                    ChatRoomMessenger.getInstance().release();
                    finish();
                }

                @Override
                public void onCancel() {
                    RoomExitHelper.getInstance().dismiss();
                    ChatRoomMessenger.getInstance().release();
                    finish();
                }
            });
        } else {
            ChatRoomMessenger.getInstance().release();
            finish();
        }
    }

    public void loadRoomTemplateExt(int flag) {
        // The template ext result is passed to openRuleUrl. Both failure callbacks only print the
        // stack trace.
        ChatRoomApi.getInstance().getRoomTemplateExt(this, flag,new ApiRequest<>(this,
                ext -> openRuleUrl(ext),Throwable::printStackTrace, Throwable::printStackTrace));

    }

    public void collapseRoomView() {
        app.core.floating.FloatingWindow floatingWindow = AppManager2.getInstance().getFloatingWindow();
        if (floatingWindow != null) {
            floatingWindow.show(getActivity());
        }
        exitAndBroadcast();
    }

    public final void updateRoomTitle() {
        String titleStr = "";
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            String roomtitle = getRoomInfo().getRoom().getTitle();
            titleStr = !StringUtils.isEmptyOrNullStr(roomtitle) ? roomtitle : "";
        }
        if (titleTextView != null) {
            titleTextView.setText(titleStr);
            // Selecting the view lets a marquee-ellipsized TextView scroll. The title becomes
            // empty when there is no room or title.
            titleTextView.setSelected(true);
        }
    }

    public void syncVoiceRoom() {
        VoiceRoomManager.getInstance().syncRoom(roomId, null);
    }

    @Override
    public void onRefreshRoom() {
        refreshRoom();
    }

    @Override
    public void updateApplyCount(int type) {
        // When the apply list may not be shown, the mike buttons are hidden with a count of 0.
        // Otherwise each apply button carries the type as its tag.
        if (ChatRoomManager.canShowApplyList()) {
            if (applyListButton != null) {
                applyListButton.setTag(type);
            }
            if (applyListButton1 != null) {
                applyListButton1.setTag(type);
            }
            if (null != bottomToolsView2 && bottomToolsView2.getBtnApplyList() != null) {
                bottomToolsView2.getBtnApplyList().setTag(type);
            }
            updateMikeButtons(View.VISIBLE, type);
        }else {
            updateMikeButtons(View.GONE, 0);
        }
    }

    /** The boss seat's time from the server (IM 9238 / 9239), handled as onBossDownTime. */
    @Override
    public void onSyncBossDownTime(String st, BossDownTime bossDownTime) {
        onBossDownTime(st, bossDownTime);
    }

    @Override
    public void onBossDownTime(String code, BossDownTime time) {
        // Null times and empty codes are ignored, as are codes other than 9239 and 9238.
        if (time == null || StringUtils.isEmptyOrNullStr(code))
            return;
        // 9239 toasts the content only when it is non-empty.
        if (code.equalsIgnoreCase("9239")) {
            if (!StringUtils.isEmptyOrNullStr(time.getContent()))
                ToastUtil.s(time.getContent());
        } else if (code.equalsIgnoreCase("9238")) {
            // 9238 opens the timeout dialog unless one is already showing.
            if (null != bossTimeOutDialog && bossTimeOutDialog.isShowing())
                return;
            bossTimeOutDialog = BossTimeOutDialogTip.newInstance(time.getContent());
            bossTimeOutDialog.show(AppManager.getAppManager().topActivity(),"BossTimeOutDialogTips");

        }
    }

    public void finishRoom() {
        // Finish runs first, then ACTIVITY_FINISHED is broadcast, then the room is marked as
        // entered.
        finish();
        ProcessBroadcastCenter.getInstance()
                .action("ACTIVITY_FINISHED")
                .broadcast(getContext());
        markRoomEntered();
    }

    public void openReactNativePage(Context context, String json, String routeName) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.evmebex.reactnative.activity.LYGRNActivity");
        Bundle bundle = new Bundle();
        bundle.putString("routeName", routeName);
        bundle.putString("json", json);
        //这是非Activity通过context直接打开一个新的Activity的时候需要，如果不是则忽略可能报错
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        // If the React Native activity is not present, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.s("not rn apk");
        }

    }

    public void collapse() {
        collapseRoomView();
    }
    public TextView nameText;
    public Button atButton;
    public View inflatedView;


    /**
     * Refreshes the cached entity from the current room info whenever that info exists. Otherwise
     * it returns the last cached value, which is null until room info has been seen once.
     */
    public ChatRoomEntity getRoomEntity() {
        if (getRoomInfo() != null) {
            this.roomEntity = getRoomInfo().getRoom();
        }
        return this.roomEntity;
    }

    @Override
    public void onSendMessageFailed(int code, String message, String content) {
        if (!StringUtils.isEmptyOrNullStr(message)) {
            ToastUtil.s(message);
        }
        // Code -6002 is the only code given special handling here. The stat event below is sent
        // for every failure.
        if (code == -6002) {
            if (giftNumPopup != null) {
                giftNumPopup.getGift();
            }
        }

        // Stays 0 when there is no room info or room, so the event then reports receiverId "0".
        long room_id = 0;
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            room_id = getRoomInfo().getRoom().getId();
        }

        StatEvent event = new StatEvent();
        event.setEventName("IMMsgSendFailureError");
        event.put("conTpye", "聊天室");
        event.put("msgTpye", "背包");
        event.put("senderId", UserSession.getUserId());
        event.put("receiverId", String.valueOf(room_id));
        event.put("content", content);
        // Reported as "400" whatever the actual failure code was.
        event.put("errorCode", "400");
        event.put("errorDes", message);
        event.put("netType", NetworkUtils.getNetType(getContext()));
        event.send();
    }

    @Override
    public void onEnterSuccess() {

        if (nameText != null) {
            nameText.setVisibility(View.GONE);
        }
        setRoomReady(true);
        enabledFlag = true;
    }

    public void markRoomEntered() {
        //标记进入过房间
        RoomEntryFlags.hasEntered = true;
        RoomStateHelper.markEntered(ChatRoomMessenger.getInstance().getRoomKey(), true);
    }

    public final void handleRoomUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ChatRoomNavigator cRNavigator = AppManager2.getInstance().getNavigator();
        if (cRNavigator != null) {
            // Tab-select links collapse the room before navigating.
            if (url.contains("example://selectTabIndex")) {
                collapseRoomView();
            }
            boolean isRedirect = cRNavigator.navigate(getContext(), url, null);
            // When the navigator does not handle the url, the room is collapsed and the url is
            // opened directly. A tab-select link can therefore collapse twice. With no navigator,
            // the url is dropped.
            if (!isRedirect) {
                collapseRoomView();
                cRNavigator.openUrl(url);
            }
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Arguments are parsed each time they are set, not only at creation.
        parseArguments(args);
        if (isAdded()) {
            // set on the shown room (the password typed for it): entered with them
            handleArguments(args);
        }
    }

    public void closeActivity() {
        Activity activity = getActivity();
        if (activity instanceof ChatRoomActivity) {
            activity.finish();
        }
    }


    public void requestRoomOnline() {
        // The game menu is requested only while the room is online.
        if (!ChatRoomManager.getInstance().isOnline()) return;

        GameMenuManager.getInstance().request(0, gameMenuListener);
    }

    @Override
    public void showError(String error) {
        ToastUtil.s(getContext(), error);
    }


    public void setRoomId(long roomId) {
        presenter.setRoomId(roomId);
    }


    @Override
    public void subscribedOnClick(boolean isSubscribe, String msg) {
        // subscribed 2 means subscribed and 1 means not. showSubscribeButton relies on the value
        // 1.
        updateSubscribeState(isSubscribe);
        if (isSubscribe) {
            if (subscribeButton != null) {
                subscribeButton.setVisibility(View.GONE);
            }
            if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null)
                ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(2);
        } else {
            if (subscribeButton != null) {
                subscribeButton.setVisibility(View.VISIBLE);
            }
            if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null)
                ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(1);
        }
        if (titleText != null && subscribeButton != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            // The title keeps 6dp from the visible subscribe button and takes 14dp once the button
            // is hidden.
            layoutParams.rightMargin = DensityUtil.dip2px(subscribeButton.getVisibility() == View.VISIBLE ? 6 : 14);
        }
    }

    @Override
    public void dismissLoadingDialog3() {
        if (isAdded()) {
            dismissMenus();
        } else {
            return;
        }
        if (loadingDialogRef != null) {
            if (loadingDialogRef.get() != null) {
                // dismissAllowingStateLoss lets this run even after the host state has been saved.
                loadingDialogRef.get().dismissAllowingStateLoss();
            }
            // Clearing and nulling the reference makes repeated calls no-ops.
            loadingDialogRef.clear();
            loadingDialogRef = null;
        }
    }

    @Override
    public void onLoadFailed(String err) {
        // Room state is reset before the error is shown and the fragment finishes.
        resetRoomState2();
        if (!StringUtils.isEmptyOrNullStr(err)) {
            ToastHelper.makeText(getContext(), err, -1).show();
        }
        showCannotInFragment();
        finish();
    }

    @Override
    public void updateBuffViews(BarriarBufEntity barriarBufEntity) {
        if (barriarBufEntity == null) {
            if (barrierBufView != null)
                barrierBufView.setVisibility(View.GONE);
            if (giftBufView != null)
                giftBufView.setVisibility(View.GONE);
            if (giftBufView1 != null)
                giftBufView1.setVisibility(View.GONE);
            if (giftBufView2 != null)
                giftBufView2.setVisibility(View.GONE);
        } else {
            if (barrierBufView != null) {
                // In game mode the barrier view is always hidden. Outside game mode it needs both
                // an image and a title.
                if (ChatRoomManager.getInstance().isGameMode()) {
                    barrierBufView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(barriarBufEntity.getImg()) && !TextUtils.isEmpty(barriarBufEntity.getTitle())) {
                        barrierBufView.setVisibility(View.VISIBLE);
                        barrierBufView.showBufView(barriarBufEntity, url -> openBufLink(url));
                    } else {
                        if (barrierBufView != null)
                            barrierBufView.setVisibility(View.GONE);

                    }
                }

            }


            if (giftButton != null && giftButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(barriarBufEntity.getNums())) {
                if (giftBufView != null) {
                    giftBufView.setVisibility(View.VISIBLE);
                    giftBufView.showGiftBufView(barriarBufEntity);
                }

            } else {
                if (giftBufView != null)
                    giftBufView.setVisibility(View.GONE);

            }

            if (chatButton != null && chatButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(barriarBufEntity.getNums())) {
                if (giftBufView1 != null) {
                    giftBufView1.setVisibility(View.VISIBLE);
                    giftBufView1.showGiftBufView(barriarBufEntity);
                }
            } else {
                if (giftBufView1 != null)
                    giftBufView1.setVisibility(View.GONE);
            }

            if (closeButton2 != null && closeButton2.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(barriarBufEntity.getNums())) {
                if (giftBufView2 != null) {
                    giftBufView2.setVisibility(View.VISIBLE);
                    giftBufView2.showGiftBufView(barriarBufEntity);
                }
            } else {
                if (giftBufView2 != null)
                    giftBufView2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestEnterRoom() {
        getPresenter().enterRoom(ChatRoomManager.getInstance().getRoomId(), UserSession.getUid());
    }

    public void loadFirstRechargeBadge() {
        FirstRechargeManager.getInstance().check(new FirstRechargeManager.Callback() {
            @Override
            public void onResult(FirstrechargeBean bean) {
                // The badge is shown only for status 2. A null bean or any other status hides it.
                if (bean != null && bean.getStatus() == 2) {
                    if (bottomToolsView2 != null) {
                        ImageView ibGift = bottomToolsView2.getNew_ibGift();
                        int[] location = new int[2];
                        if (ibGift != null) {
                            ibGift.getLocationOnScreen(location);
                            if (firstChargeTextView != null) {
                                // The badge is placed 3dp left of the gift icon's screen x. For
                                // example, an icon at x=300px with density 2 gives 300 - 6 =
                                // 294px. If the icon has not been laid out yet, the location stays
                                // {0, 0}.
                                firstChargeTextView.setX(location[0] - DensityUtil.dip2px(3));
                                firstChargeTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    if (firstChargeTextView != null)
                        firstChargeTextView.setVisibility(View.GONE);
                }
            }
        });
    }


    public void resetRoomState3() {
        removeCannotInFragment();
        setRoomReady(false);
    }

    /**
     * 刷新房间信息
     */
    public void refreshRoomInfo() {
        if (presenter != null) {
            presenter.loadRoomInfo(roomId);
        }
    }

    public void updateBackground() {
        // Returns only when both the fragment and the room are gone. Either one being alive is
        // enough to redraw.
        if (!isAlived() && !ChatRoomManager.getInstance().isRoomAlive()) {
            return;
        }
        // A custom background needs a non-empty path and a non-zero type. Type 3 plays on the
        // surface view and hides the image. Any other non-zero type is loaded into the image view.
        if (getRoomEntity() != null && !StringUtils.isEmptyOrNullStr(getRoomEntity().getN_bg()) && getRoomEntity().getN_bg_type() != 0) {
            LogUtils.e("======getN_bg_type======" + getRoomEntity().getN_bg_type());
            LogUtils.e("======updateBackground======" + getRoomEntity().getN_bg());
            if (getRoomEntity().getN_bg_type() == 3) {

                if (surfaceView != null) {
                    surfaceView.setVisibility(View.VISIBLE);
                    surfaceView.setDataPath(getRoomEntity().getN_bg(), new MySurfaceView.ErrorCallback() {
                        @Override
                        public void onError() {
                            // If the surface fails to play, fall back to the default background.
                            resetRoomBackground();
                        }
                    });
                }
                if (backgroundImage != null) {
                    backgroundImage.setVisibility(View.GONE);
                }
            } else {
                if (surfaceView != null) {
                    surfaceView.setVisibility(View.GONE);
                }
                if (backgroundImage != null) {
                    backgroundImage.setVisibility(View.VISIBLE);
                    // Model type 12 in game mode ignores the room's image and uses the default
                    // background.
                    if (ChatRoomManager.getInstance().getModelType() == 12 && ChatRoomManager.getInstance().isGameMode()) {
                        resetRoomBackground();
                    } else {
                        ChatRoomBgLoader.getInstance().load(backgroundImage, getRoomEntity().getN_bg(), R.drawable.bg_chatroom_background_default);
                    }
                }

            }
        } else {
            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
            if (backgroundImage != null) {
                backgroundImage.setVisibility(View.VISIBLE);
            }
            resetRoomBackground();
        }
    }


    @Override
    public void showSubscribeButton() {
        // The button is shown only when the room reports subscribed == 1.
        if (subscribeButton != null && getRoomEntity() != null && getRoomEntity().getSubscribed() == 1) {
            subscribeButton.setVisibility(View.VISIBLE);
            ChatMessageManager.getInstance().updateSubscribeNotice(-1, false);
            updateSubscribeState(false);
        }
    }

    @Override
    public void onUserBanned(String userId, int time, String msg) {
        // Only a ban on the current user matters here. The seat is left only if the user holds
        // one, but the seat state is refreshed in either case.
        if (userId != null && userId.equals(UserSession.getUserId())) {
            ToastHelper.makeText(getContext(), msg, -1).show();
            if (ChatRoomManager.isOnSeat()) {
                getPresenter().leaveSeat(roomId);
            }
            refreshRoomSeatState();
        }
    }

    @Override
    public void onMsgListUpdated(List<ChatRoomListMsgBean> listMsgBeans, final ChatRoomListMsgBean lastAddMsg) {
        if (msgListAdapter != null) {
            msgListAdapter.setNewData(listMsgBeans);
        }
        // While auto-scroll is on, the list always follows new messages. When it is off, the tip
        // appears only if the last added message has type 2.
        if (autoScrollEnabled) {
            scrollToBottom();
        } else if (lastAddMsg != null && lastAddMsg.getMsgType() == 2) { //处于不自动滚动状态
            if (newMsgTipView != null) {
                newMsgTipView.setVisibility(View.VISIBLE);
                // A pending @-message takes precedence over the generic new-message text.
                if (ChatMessageManager.getInstance().getAtMessage() != null) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                } else {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                }
                showTipAnimation(newMsgTipView, true);
            }
        }
    }

    /**
     * 通知activity房间的跳转情况
     *
     * @param isRedirect 是否跳转
     * @param url        跳转的url
     */
    public void notifyActivityRoomChanged(boolean isRedirect, String url) {
        Activity activity = getActivity();
        if (activity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) activity).onPasswordChecked(isRedirect, url);
        }
    }

    /**
     * 重新加载房间消息
     */
    public void reloadRoomMessages() {
        ChatRoomManager manager = ChatRoomManager.getInstance();
        // Only works after joining. The order is: clear the messages, push the empty list to the
        // adapter, reload history, then room detail. The join message is appended last.
        if (manager.isJoined()) {
            ChatMessageManager.getInstance().clearMessages();
            if (msgListAdapter != null) {
                msgListAdapter.setNewData(ChatMessageManager.getInstance().getMessages());
            }
            ChatMessageManager.getInstance().loadHistory();
            if (getRoomInfo() != null) {
                if (getRoomInfo().getRoom() != null) {
                    showPkStrategy(getRoomInfo().getRoom().getId(), getRoomInfo().getImAccess());
                }
            }
            ChatRoomBasePresenter presenter = getPresenter();
            // Despite its name, this holds the room id.
            long uid = ChatRoomManager.getInstance().getRoomId();
            if (presenter != null) {
                presenter.loadRoomDetail(uid);
            }
            if (getRoomInfo() != null) {
                if (getRoomInfo().getJoinMsg() != null)
                    ChatMessageManager.getInstance().addJoinMessage(getRoomInfo().getJoinMsg());
            }
        }
    }

    /**
     * 更新游戏模式中各个游戏的显示状态
     */
    public void updateGameMode() {
        ChatRoomEntity roomEntity = getRoomEntity();
        if (roomEntity != null) {

            RoomModelBean roomModelBean = roomEntity.getRoomModel();
            // Only model types 7 and 9 have a play view. With no room entity the view is left as
            // it is.
            if (roomModelBean != null && (roomModelBean.getModelType() == 7
                    || roomModelBean.getModelType() == 9)) {
                showGamePlayView(roomModelBean.getModelType());
            } else {
                if (gamePlayView != null) {
                    gamePlayView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onMicStateChanged(boolean flag) {
        setRoomLocked(flag);
    }


    public final void requestRoomMicList(long room_id) {
        if (presenter != null) {
            presenter.loadMicList(room_id, 3);
        }
    }

    /**
     * 退出房间并广播
     */
    public void exitAndBroadcast() {
        finish();
        // The broadcast is sent after finish(), using this fragment's context.
        ProcessBroadcastCenter.getInstance().action("ACTIVITY_FINISHED").broadcast(getContext());
        markRoomEntered();
    }

    public void requestCloseRoom() {
        if (presenter != null) {
            presenter.closeRoom(roomId);
        }
    }

    /**
     * 打开游戏显示界面并初始化游戏界面
     *
     * @param modeType 游戏类型
     */
    public void showGamePlayView(int modeType) {
        // Initialization runs only on the GONE-to-VISIBLE transition, so repeated calls do not
        // initialize again.
        if (gamePlayView != null && gamePlayView.getVisibility() == View.GONE) {
            gamePlayView.setVisibility(View.VISIBLE);
            gamePlayView.initGamePlayView(this, inputContainer, roomId, ChatRoomManager.getInstance().getModelType(), ChatRoomManager.getInstance().getUserRole(), modeType);
        }
    }


    @Override
    public void showVipPropNotice(VipPropNoticeCmdBean json) {
        if (json == null) {
            return;
        }
        if (json.getData() != null) {

            // The command's type is copied onto the data before it reaches the dialog.
            if (json.getType() != null) {
                json.getData().setType(json.getType());
            }
            // Nothing is shown while the fragment is detached.
            if (isAdded()) {
                VipPropNoticeBean vipPropNoticeBean = json.getData();
                // show_type 1 uses the limited-gift dialog and every other value uses the prop
                // dialog. Both share the same tag.
                if (vipPropNoticeBean.getShow_type() == 1) {
                    LimitedGiftNoticeDialog.newInstance(vipPropNoticeBean)
                            .show(getChildFragmentManager(), "PropNoticeDialog");
                } else {
                    PropNoticeDialog.newInstance(vipPropNoticeBean).show(getChildFragmentManager(), "PropNoticeDialog");
                }
            }
        }
    }
    public ImageView iconImageView;
    /**
     * Payload of the latest seat invite, replaced by actions 8 and 29.
     */
    public Map<String, Object> seatRequestParams;
    public Seat selectedSeat;
    public String pendingMessage;
    public GiftNewRocketView giftNewRocketView;
    public boolean needRefresh;
    public ViewStub topViewStub;
    public TextView countTextView;
    public ImageView badgeImageView;

    /**
     * Dispatches an action code from the room UI. Nothing happens when the room info or its room
     * is missing. Otherwise roomEntity is replaced with the current room before any branch runs,
     * and every branch that reads roomEntity relies on that. Unknown codes are ignored.
     */
    @Override
    public void onActionClick(View roomRootView, int action, BundleData data) {
        ChatRoomInfo chatRoomInfo = getRoomInfo();
        if (chatRoomInfo == null) {
            return;
        }
        roomEntity = chatRoomInfo.getRoom();
        if (roomEntity == null) {
            return;
        }
        ChatRoomUserEntity roomOwner = roomEntity.getOwner();
        Map<String, Object> extraMap;
        switch (action) {
            case 1:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    extraMap = new HashMap<String, Object>();
                    extraMap.put("room_id", roomEntity.getId());
                    // user_id is added only when the seat has a user, so an empty seat sends
                    // room_id and role alone. This branch sends role 1 and the next one role 7;
                    // the string id is passed through ValueOf.toInt.
                    if (hasSeatUser(paramsSeat)) {
                        extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                    }
                    extraMap.put("role", 1);
                    presenter.setUserRole(JSON.toJSONString(extraMap));
                }
                break;
            case 2:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    extraMap = new HashMap<String, Object>();
                    extraMap.put("room_id", roomEntity.getId());
                    if (hasSeatUser(paramsSeat)) {
                        extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                    }
                    extraMap.put("role", 7);
                    presenter.setUserRole(JSON.toJSONString(extraMap));
                }
                break;
            case 3:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    extraMap = new HashMap<String, Object>();
                    extraMap.put("room_id", roomEntity.getId());
                    if (hasSeatUser(paramsSeat)) {
                        extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                    }
                    // This branch sends mute 2 with false and without confirmation. Case 4 sends
                    // mute 1 with true, and only after confirmation.
                    extraMap.put("seat_id", paramsSeat.getId());
                    extraMap.put("mute", 2);
                    presenter.setMute(JSON.toJSONString(extraMap), false);
                }
                break;
            case 4:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    RoomOperationHelper.showConfirmDialog(getContext(), 4, hasSeatUser(paramsSeat) ?
                            paramsSeat.getUser().getId() : "", new RoomOperationCallback() {
                        @Override
                        public void onConfirm() {
                            Map<String, Object> extraMap = new HashMap<String, Object>();
                            // Room id and seat state are read when the user confirms, not when the
                            // dialog opened. A seat emptied in the meantime sends the mute without
                            // user_id.
                            extraMap.put("room_id", getRoomEntity(ChatRoomFragment.this).getId());
                            if (isSeatOperable(ChatRoomFragment.this, paramsSeat)) {
                                extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                            }
                            extraMap.put("seat_id", paramsSeat.getId());
                            extraMap.put("mute", 1);
                            getRoomPresenter(ChatRoomFragment.this)
                                    .setMute(JSON.toJSONString(extraMap), true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case 5:
                {
                    final Seat paramsSeat = (Seat) data.get("seat");
                    RoomOperationHelper.showConfirmDialog(getContext(), 5, "", new RoomOperationCallback() {
                        @Override
                        public void onConfirm() {
                            // The kick is sent only if the seat is still operable at confirm time;
                            // otherwise confirming does nothing.
                            if (isSeatOperable(ChatRoomFragment.this, paramsSeat)) {
                                Map<String, Object> extraMap = new HashMap<String, Object>();
                                extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                                extraMap.put("room_id", getRoomEntity(ChatRoomFragment.this).getId());
                                getRoomPresenterAlt(ChatRoomFragment.this)
                                        .kickFromSeat(JSON.toJSONString(extraMap));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case 6:
                {
                    Seat noFinalSeat = (Seat) data.get("seat");
                    if (noFinalSeat != null) {
                        onSeatClick(noFinalSeat);
                        // Room info is checked again after onSeatClick, and the click event is
                        // reported only while the room is still present.
                        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                            EventTracker tracker = new EventTracker();
                            tracker.setEventName("ClickUp");
                            tracker.put("roomoperation", "其他");
                            tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                            tracker.put("chatroomID", getRoomInfo().getRoom().getId());
                            tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                            tracker.report();
                        }
                    }
                }
                break;
            case 7:
                // Only this branch tolerates a null data bundle. The other seat actions read data
                // directly and require it to be non-null.
                if (data != null && data.containsKey("seat")) {
                    final Seat noFinalSeat = (Seat) data.get("seat");
                    if (noFinalSeat == null) {
                        break;
                    }
                    SeatApi.getInstance().operateSeat(this, noFinalSeat.getRoomId(), noFinalSeat.getId(),
                            new ApiObserver<>(getMvpView(), response -> {
                                // On success only a type 2 seat clears the pending-seat flag.
                                // Failures just show the server's error message.
                                if (noFinalSeat.getType() == 2) {
                                    ChatRoomManager.getInstance().setSeatPending(false);
                                }
                            }, error -> {
                                ToastUtil.showToast(error.getErrorMsg());
                            }));
                }
                break;
            case 8:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (paramsSeat != null) {
                        seatRequestParams = new HashMap<String, Object>();
                        seatRequestParams.put("room_id", roomEntity.getId());
                        seatRequestParams.put("seat_id", paramsSeat.getId());
                        seatRequestParams.put("type", 2);
                        presenter.inviteToSeat(JSON.toJSONString(seatRequestParams), 2);
                    }
                }
                // no break: continues into case 9
            case 9:
                // Reached by action 9 and also by action 8 falling through, even when action 8
                // found no seat and sent no invite. Action 8 therefore always ends with room
                // operation 3 as well.
                presenter.requestRoomOperation(roomEntity.getId(), 3);
                break;
            case 11:
                openRoomManage(0);
                break;
            case 12:
                showRoomMoreMenu();
                break;
            case 21:
                // While a started, unfinished game is open and this user is a seated player,
                // leaving the seat needs confirmation. In every other case the seat-down request
                // goes out at once.
                if (ChatRoomManager.getInstance().isGameOpen()&&!ChatRoomManager.getInstance().isGameFinished()&&ChatRoomManager.getInstance().isOnSeat()&&ChatRoomManager.getInstance().isGameStarted()&&ChatRoomManager.getInstance().isGamePlayer()) {
                    final BottomGameCommonlyDialog dialog = new BottomGameCommonlyDialog();
                    // 40 is used unless the game type is 12 or 100 and that type's config manager
                    // already holds a config, in which case the config's d_ygb is shown instead.
                    int d_ygb=40;
                    if (ChatRoomManager.getInstance().getGameType()== 12) {
                        if (GameConfigManager.getInstance().getConfig()!=null){
                            d_ygb=GameConfigManager.getInstance().getConfig().getD_ygb();
                        }
                    }else if (ChatRoomManager.getInstance().getGameType()==100){
                        if (ChatRoomConfigManager.getInstance().getConfig()!=null){
                            d_ygb=ChatRoomConfigManager.getInstance().getConfig().getD_ygb();
                        }
                    }
                    dialog.setTitleText(ResUtil.getString(R.string.chat_room_game_ing_ygb,d_ygb));
                    dialog.setButtonText(ResUtil.getString(R.string.a_0173));
                    dialog.show(getChildFragmentManager(),"BottomGameCommonlyDialog");
                    dialog.setListener(new BottomGameCommonlyDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            // The seat-down request is sent before the dialog is dismissed.
                            // Cancelling does nothing, so the user stays seated.
                            requestSeatDown(data);
                            dialog.dismissAllowingStateLoss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else {
                    requestSeatDown(data);
                }
                break;
            case 23:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (hasSeatUser(paramsSeat)) {
                        ChatRoomUserEntity user = paramsSeat.getUser();
                        if (user != null) {
                            String userId = user.getId();
                            String userName = user.getNickName();
                            final ChatSession session = ServiceRegistry.getInstance().getChatService();
                            // Chat opens, and the event is reported, only when a chat service is
                            // registered. Without room info, chatroomID falls back to 0 and
                            // chatroomName to an empty string.
                            if (null != session) {
                                EventTracker tracker = new EventTracker();
                                tracker.setEventName("RoomChat");
                                tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                                tracker.put("chatroomID", getRoomInfo() == null ? 0L : getRoomInfo().getRoom().getId());
                                tracker.put("chatroomName", getRoomInfo() == null ? "" : getRoomInfo().getRoom().getTitle());
                                tracker.report();
                                session.startChat(getActivity(), userId, userName);
                            }
                        }
                    }
                }
                break;
            case 24:
                {
                    final Seat paramsSeat = (Seat) data.get("seat");
                    if (hasSeatUser(paramsSeat)) {
                        // Gift state is reset to the first tab with no preselected gift before the
                        // gift panel opens for this seat's user.
                        GiftStateManager.getInstance().setTabIndex(0);
                        GiftStateManager.getInstance().setPreselectedGift(null);
                        onUserGiftClick(paramsSeat.getUser(), ResUtil.getString(R.string.a_1000103), false);
                    }
                }
                break;
            case 27:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (hasSeatUser(paramsSeat)) {
                        ServiceRegistry.getInstance().getProfileService().openProfile(getContext(), paramsSeat.getUser().getId(),
                                "聊天室卡片", false);
                        // The profile opens for any occupied seat, but the event is reported only
                        // when the room title is non-empty.
                        if (ChatRoomManager.getInstance().getRoomInfo() != null
                                && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null
                                && !StringUtils.isEmptyOrNullStr(ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle())
                                && paramsSeat.getUser() != null) {
                            EventTracker tracker = new EventTracker();
                            tracker.setEventName("roomoperation");
                            tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                            tracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
                            tracker.put("chatroomName", ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle());
                            tracker.put("roomObjectID", paramsSeat.getUser().getId());
                            tracker.put("roomObjectName", paramsSeat.getUser().getNickName());
                            tracker.put("roomoperation", "到个态页");
                            tracker.report();
                        }
                    }
                }
                break;
            case 28:
                presenter.requestRoomOperation(roomEntity.getId(), 2);
                break;
            case 29:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (paramsSeat == null) {
                        break;
                    }
                    // Same invite as action 8, with type 3. This branch stops at a null seat and
                    // does not fall through.
                    seatRequestParams = new HashMap<String, Object>();
                    seatRequestParams.put("room_id", roomEntity.getId());
                    seatRequestParams.put("seat_id", paramsSeat.getId());
                    seatRequestParams.put("type", 3);
                    presenter.inviteToSeat(JSON.toJSONString(seatRequestParams),3);
                }
                break;
            case 31:
                presenter.requestRoomOperation(roomEntity.getId(), 3);
                break;
            case 32:
                showRoomSettings();
                break;
            case 33:
                openRoomManage(0);
                break;
            case 35:
                Integer black = (Integer) data.get("black");
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (hasSeatUser(paramsSeat)) {
                        // When the seat has a user, the "black" extra must be present, because the
                        // Integer is unboxed for this comparison. 1 adds the user to the
                        // blacklist, 2 removes them, and any other value does nothing.
                        if (black == 1) {
                            presenter.addToBlacklist(paramsSeat.getUser().getId());
                        } else if (black == 2) {
                            presenter.removeFromBlacklist(paramsSeat.getUser().getId());
                        }
                    }
                }
                break;
            case 36:
                presenter.requestRoomOperation(roomEntity.getId(), 12);
                break;
            case 37:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    String userId = "";
                    String userName = "";
                    if (hasSeatUser(paramsSeat)) {
                        ChatRoomUserEntity user = paramsSeat.getUser();
                        if (user != null) {
                            userId = user.getId();
                            userName = user.getNickName();
                        }
                    }
                    // A mention is added only with a non-empty id and nickname, and never for the
                    // current user.
                    if (null != atManager && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(userName) && !UserSession.isSelf(userId)) {
                        atManager.addAtUser(userId, userName);
                    }
                }
                break;
            case 41:
                ChatRoomInfo info = getRoomInfo();
                // The guide dialog and its tracking run only when the room has a guide with a
                // non-empty url.
                if (null != info && null != info.getGuide() && ListUtils2.isNotEmpty(info.getGuide().getUrl())) {
                    ChatRoomPlayDialog playDialog = ChatRoomPlayDialog.newInstance(info.getGuide().getUrl());
                    playDialog.show(getChildFragmentManager(), playDialog.getFragmentTag());

                    trackRoomOperation("玩法帮助");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeatStateChanged(boolean seatState) {
        updateSeatState(seatState);
    }

    /**
     * Asks for permissions through the top activity. It applies for a seat only when they are
     * granted, the change cooldown has passed, canUseEffect allows it and a presenter exists.
     */
    public void requestApplySeat(){
        PermissionHelper.request(AppManager.getAppManager().topActivity(),new PermissionCallback(){
            @Override
            public void onPermissionGranted(boolean success) {
                if (success) {
                    // Seat requests within 3000 ms of the last seat change are dropped. For
                    // example, a last change at 10000 ms and a current time of 12500 ms gives 2500
                    // < 3000, so nothing is sent. The toast appears only for a user already on a
                    // seat; anyone else is ignored silently.
                    if (DateUtil.getCurrentTimeMillis() - ChatRoomManager.getInstance().getLastSeatChangeTime() < 3000L) {
                        if(ChatRoomManager.getInstance().isOnSeat()){
                            ToastUtil.s(R.string.chat_room_error_change_seat_later);
                        }
                        return;
                    }

                    if (!canUseEffect()) {
                        return;
                    }

                    StatHelper.getInstance().onEvent("applySeat");

                    // hasMic and the seat are changed only when a presenter is available; without
                    // one, neither changes and no request is sent.
                    if (getPresenter() != null) {
                        hasMic = true;
                        setSeat(ChatRoomFragment.this, null);
                        getPresenter().applySeat(roomId);
                    }
                }
            }
        });
    }

    public final void onSendClick() {
        sendInputMessage();
    }

    /**
     * Re-anchors the message list and scrolls to its last item.
     */
    public void scrollToBottom() {
        // Cleared on every call, even when there is no list to scroll.
        hasLoaded = false;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            ScrollableLinearLayoutManager linearLayoutManager =
                    (ScrollableLinearLayoutManager) recyclerView.getLayoutManager();
            if (recyclerView.getAdapter() != null && linearLayoutManager != null) {
                // The list stacks from the end with 10 or more messages and from the top with
                // fewer. The flag is written only when it actually changes.
                if (ChatMessageManager.getInstance().getMessages().size() >= 10) {
                    if (!linearLayoutManager.getStackFromEnd()) {
                        linearLayoutManager.setStackFromEnd(true);
                    }
                } else {
                    if (linearLayoutManager.getStackFromEnd()) {
                        linearLayoutManager.setStackFromEnd(false);
                    }
                }
                // Clamped so an empty adapter targets 0 rather than -1. For example, 25 items give
                // position 24. The target is fixed here, so items added during the 100 ms delay
                // are not included.
                final int bottomPosition = Math.max(0, recyclerView.getAdapter().getItemCount() - 1);
                recyclerView.postDelayed(() -> scrollMsgListTo(bottomPosition), 100L);
            }
        }
    }

    /**
     * Ignores null info and info without progress. pk_state is mirrored to pkMode and the manager.
     * State 1 plays the start view and shows progress when its animation stops. State 2 waits for
     * that animation if it is still visible. State 3 also shows the winner. Any other state hides
     * the progress view but leaves pkStart as it is.
     */
    public void updatePkInfo(RoomPKInfo pkInfo, boolean isUpdate) {
        if (pkInfo != null) {
            // Both views are initialised before the state is read, but each branch still checks
            // them for null.
            initPkStart();
            initPkProgress();
            Progress progress = pkInfo.getProgress();
            if (progress != null) {
                pkMode = progress.getPk_state();
                ChatRoomManager.getInstance().setPkState(pkMode);
                switch (progress.getPk_state()) {
                    case 1:
                        if (pkStart != null) {
                            pkStart.setVisibility(View.VISIBLE);
                            pkStart.initData(pkInfo);
                            pkStart.setAnimationStop(() -> showPkProgress(pkInfo));
                        }
                        break;
                    case 2:
                        LogUtils.e("=========chatRoomPk====2====");
                        if (pkStart != null && pkStart.getVisibility() == View.VISIBLE) {
                            // The start animation is still on screen, so the progress update runs
                            // only once it stops.
                            pkStart.setAnimationStop(() -> updatePkProgress(isUpdate, pkInfo, progress));
                        } else {
                            if (pkProgress != null) {
                                if (pkProgress.getVisibility() != View.VISIBLE) {
                                    pkProgress.setVisibility(View.VISIBLE);
                                }
                                // With isUpdate, the layout is refreshed and full data reloaded;
                                // without it, only the progress values change.
                                if (isUpdate) {
                                    updatePkLayout();
                                    pkProgress.initData(pkInfo); //初始化展示数据
                                }
                                pkProgress.updateProgress(progress);
                            }
                        }
                        break;
                    case 3:
                        LogUtils.e("=========chatRoomPk=====3=====");
                        if (pkProgress != null) {
                            if (pkProgress.getVisibility() != View.VISIBLE) {
                                pkProgress.setVisibility(View.VISIBLE);
                            }
                            if (isUpdate) {
                                updatePkLayout();
                                pkProgress.initData(pkInfo); //初始化展示数据
                            }
                            pkProgress.updateProgress(progress);
                            pkProgress.showWin(pkInfo);
                        }
                        break;

                    default:
                        if (pkProgress != null) {
                            pkProgress.setVisibility(View.GONE);
                            updatePkLayout();
                        }
                        break;
                }
            }
        }
    }
    public View overlayView2;
    public ImageView commonBgImg;

    /**
     * 更新话筒状态,并设置资源显示
     */
    @Override
    public void updateMicState(boolean sendSoundCommand) {
        // Without a logged-in user id, nothing is changed: not the buttons, not the mic.
        if (StringUtils.isEmptyOrNullStr(UserSession.getUserId()))
            return;
        // Three outcomes follow. With no seat, the mic is turned off and the buttons are hidden.
        // With record permission, the seat's sound-off flag picks the mute or unmute state.
        // Without permission, the buttons show the pressed mute icon.
        final Seat selfSeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
        if (selfSeat == null) {//未上麦
            ChatRoomService service = AudioManagerHolder.getInstance().getService();
            if (service != null) {
                try {
                    // sendSoundCommand only selects enableMic or enableMicSilently. The requested
                    // on/off value is the same either way.
                    if (sendSoundCommand) {
                        service.enableMic(false);//关闭声音
                    } else {
                        service.enableMicSilently(false);
                    }
                } catch (RemoteException e) {
                    // A RemoteException from the service is logged, and the button updates in this
                    // branch still apply.
                    e.printStackTrace();
                }
            }
            if (bottomToolsView2 != null) {
                bottomToolsView2.btnMicVisible(View.GONE, false);
            }
            resetSeatState();
            if (micButton != null) {
                micButton.setVisibility(View.GONE);
            }
            if (micButton1 != null) {
                micButton1.setVisibility(View.GONE);
            }
            if (giftButton2 != null) {
                giftButton2.setVisibility(View.GONE);
            }
        } else {
            boolean isSoundOff = (selfSeat.getUser()) != null && (selfSeat.getUser().isSoundOff());
            if (PermissionChecker.hasRecordPermission()) {
                if (isSoundOff) {//已授权且被禁麦
                    if (micButton != null) {
                        micButton.setVisibility(View.VISIBLE);
                        micButton.setImageResource(R.drawable.icon_chat_room_voice_mute);
                        micButton.setTag("mute");
                    }
                    if (micButton1 != null) {
                        micButton1.setVisibility(View.VISIBLE);
                        micButton1.setImageResource(R.drawable.icon_chat_room_voice_mute);
                        micButton1.setTag("mute");
                    }
                    if (giftButton2 != null) {
                        giftButton2.setVisibility(View.VISIBLE);
                        giftButton2.setImageResource(R.drawable.icon_chat_room_voice_mute);
                        giftButton2.setTag("mute");
                    }
                    if(bottomToolsView2 != null){
                        bottomToolsView2.btnMicVisible(View.VISIBLE,false);
                    }

                    resetSeatState();//重置状态--闭麦状态
                    ChatRoomService service = AudioManagerHolder.getInstance().getService();
                    if (service != null) {
                        try {
                            if (sendSoundCommand) {
                                service.enableMic(false);//关闭声音
                            } else {
                                service.enableMicSilently(false);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else {//已授权且未禁麦
                    if(bottomToolsView2 != null){
                        bottomToolsView2.btnMicVisible(View.VISIBLE,true);
                    }
                    if (micButton != null) {
                        micButton.setVisibility(View.VISIBLE);
                        micButton.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                        micButton.setTag("unmute");
                    }
                    if (micButton1 != null) {
                        micButton1.setVisibility(View.VISIBLE);
                        micButton1.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                        micButton1.setTag("unmute");
                    }
                    if (giftButton2 != null) {
                        giftButton2.setVisibility(View.VISIBLE);
                        giftButton2.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                        giftButton2.setTag("unmute");
                    }
                    releaseResources();
                    ChatRoomService service = AudioManagerHolder.getInstance().getService();
                    if (service != null) {
                        try {
                            if (sendSoundCommand) {
                                service.enableMic(true);
                            } else {
                                service.enableMicSilently(true);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {//无权限---->闭麦状态
                // Without record permission, a seat that is not already sound-off is closed here.
                // The tags are not set in this branch, so they keep their previous "mute" or
                // "unmute" value.
                if (!isSoundOff) {
                    LogUtils.e("未授权时，如果是开麦状态，主动关麦=========>");
                    closeMicActively(sendSoundCommand);
                }
                if(bottomToolsView2 != null){
                    bottomToolsView2.btnMicVisible(View.VISIBLE,false);
                }
                resetSeatState();
                if (micButton != null) {
                    micButton.setVisibility(View.VISIBLE);
                    micButton.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
                }
                if (micButton1 != null) {
                    micButton1.setVisibility(View.VISIBLE);
                    micButton1.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
                }
                if (giftButton2 != null) {
                    giftButton2.setVisibility(View.VISIBLE);
                    giftButton2.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
                }

            }

        }
    }

    @Override
    public void onSoundSettingChanged(boolean open, boolean silence) {
        // Both sound flags are stored before the seat state is refreshed, so the refresh sees the
        // new values.
        ChatRoomManager.getInstance().setSoundOpen(open);
        ChatRoomManager.getInstance().setSilence(silence);
        refreshRoomSeatState();
    }

    /**
     * 设置热词
     *
     * @param hotWordsBean
     */
    @Override
    public void setHotWords(@NonNull RoomHotWordsBean hotWordsBean) {
        if (hotWordsLayout != null) {
            hotWordsLayout.setContent(hotWordsBean);
        }
    }

    /**
     * 点击麦位，获得录音授权后上麦
     */
    public void onSeatClick(final Seat seat) {
        // A seat click needs a non-null seat with an id, must not be a fast double click, and
        // effects must be usable. Applying happens only after record permission is granted.
        if (DoubleClickCheck.isFastDoubleClick())
            return;
        if (seat == null || StringUtils.isEmptyOrNullStr(seat.getId()))
            return;
        if (!canUseEffect())
            return;
        PermissionHelper.requestRecordPermission(AppManager.getAppManager().topActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (granted) {
                    ChatRoomFragment.accessApplySeat(ChatRoomFragment.this, seat);
                }
            }
        });

    }

    /**
     * 显示礼物入口
     *
     * @param id
     */
    public final void showFunnyGift(final String id) {
        try {
            GiftEntity giftEntity = GiftManager.getInstance().getGift(ValueOf.toLong(id));
            // The entry is hidden when the gift is unknown or has no icon URL. The interest gift
            // id is set only when the entry will be shown.
            if (giftEntity == null || StringUtils.isEmptyOrNullStr(giftEntity.getSl_https())) {
                if (funnyGiftLayout != null) {
                    funnyGiftLayout.setVisibility(View.GONE);
                }
                return;
            }
            GiftStateManager.getInstance().setInterestGiftId(id);
            LogUtils.e("funnyGiftviewHandler----->" + giftEntity.toString());
            if (funnyGiftLayout != null) {
                funnyGiftLayout.setVisibility(View.VISIBLE);
            }
            if (funnyGiftIcon != null) {
                ImageLoader.load(giftEntity.getSl_https()).into(funnyGiftIcon);
            }
            if (funnyGiftButton != null) {
                funnyGiftButton.setOnClickListener(view -> {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        // Clicking broadcasts a request to open the gift panel with scope "99" and
                        // this gift id.
                        map.put("scope", "99");
                        map.put("gid", id);
                        JSONObject json = new JSONObject(map);
                        BroadcastCenter.getInstance().action("action_show_gift_pannel").intent(new Intent().putExtra("result", json.toString())).broadcast();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 收起键盘并恢复布局
     */
    public void resetKeyboard() {
        if (keyBoardWidgets != null) {
            keyBoardWidgets.reset();
            keyBoardWidgets.setPadding(0, 0, 0, 0);
        }
        // The panel manager is told the keyboard is closed before the layout is restored.
        ChatRoomPanelManager.getInstance().setKeyboardClosed(true);
        restoreLayout();
        // Scrolling and refresh are re-enabled 200 ms after the layout is restored, not
        // immediately.
        getHandler().postDelayed(() -> enableScrollAndRefresh(), 200L);
    }

    /**
     * 派送消息
     *
     * @param msg
     */
    public void sendMessage2(String msg) {
        StatHelper.getInstance().record("sendMsg");
        // The send waits for the user info request, so the message goes out only after the user is
        // returned.
        UserSession.requestUserInfo(user -> sendSystemMessage(msg, user));
    }

    /**
     * 接口错误处理
     *
     * @param error
     */
    @Override
    public void onCallerError(InfoCaller error) {
        // In tower defense mode, error code 2 shows a tip only. It skips the toast and the refresh
        // below.
        if (ChatRoomManager.getInstance().isTowerDefenseMode()) {
            if (error != null && error.getErrorCode() == 2){
                showTip2(error.getErrorMsg());
                return;
            }
        }


        if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
            ToastHelper.makeIconToast(getContext(), ResUtil.getDrawable(R.drawable.chatroom_icon_mai_n), error.getErrorMsg(), ResUtil.getColor(R.color.white)).show();
        }
        // Code 0 refreshes room data after any message toast. A null error does nothing at all.
        if (error != null && error.getErrorCode() == 0) {
            refreshRoomData();
        }
    }

    /**
     * 收到同步指令
     *
     * @param command
     */
    @Override
    public void onGameSync(ChatRoomPlayGameSyncBean command) {
        if (command != null) {
            // In room type 100, every sync command resets the game room, whatever its status.
            if(ChatRoomManager.getInstance().getRoomType() == 100){
                dismissMenus();
                resetGameRoom(command.getRoomId(), true);
                return;
            }
            if (command.getStatus() == 1) {
                // The game mode is read before resetGameRoom, so the official tip below uses the
                // mode from before the reset.
                int mode = ChatRoomManager.getInstance().getGameMode();
                dataReady = false;
                GameSyncManager.getInstance().clear();
                dismissMenus();
                resetGameRoom(command.getRoomId(), true);
                if (ChatRoomManager.getInstance().isInGame()) {//进入游戏
                    // The per-user "_GameKey" entry holds the room id while in a game and 0 after
                    // leaving it.
                    SPHelper.apply(UserSession.getUserId() + "_GameKey", roomId);
                } else {//退出游戏
                    SPHelper.apply(UserSession.getUserId() + "_GameKey", 0L);
                }
                updateOfficialTipAndDismiss(mode, R.string.chat_room_official_news_4_play);
            }
        }
    }

    @Override
    public void onRoomRefresh2() {
        showToolsMenu();
    }

    public final void applySeat(final Seat seat) {
        StatHelper.getInstance().record("applySeat");
        //距上次麦位操作不足3秒，不允许操作
        long currentTime = DateUtil.getCurrentTimeMillis();
        // Mic-seat actions are throttled to one per 3 seconds, measured from the last accepted
        // action. A rejected attempt returns before the timestamp is stored, so it does not extend
        // the wait. The toast is shown only in control mode; otherwise the click is silently
        // ignored.
        if (currentTime - ChatRoomManager.getInstance().getLastSeatActionTime() < 3 * 1000) {
            if (ChatRoomManager.getInstance().isControlMode()) {
                ToastUtil.s(R.string.chat_room_error_change_seat_later);
            }
            return;
        }
        // The timestamp is stored before the same-seat check below, so clicking one's own seat
        // still starts a new 3 second window.
        ChatRoomManager.getInstance().setLastSeatActionTime(DateUtil.getCurrentTimeMillis());
        final Seat currentSeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
        if (currentSeat != null) {//交换麦位
            if (currentSeat.getId() != null && currentSeat.getId().equals(seat.getId())) {
                return;
            }
            ChatRoomManager.getInstance().setApplySeatType(seat.getType());
            if (getPresenter() != null) {
                hasMic = true;
                getPresenter().changeSeat(roomId, currentSeat.getId(), seat.getId());
            }
        } else if (getPresenter() != null) {//上麦行为
            hasMic = true;
            // In game mode 19, seats whose type is not 1 go through the auction dialogs instead of
            // a direct apply request. Nothing is sent if the current room info or its room is
            // null.
            if (ChatRoomManager.getInstance().getGameMode() == 19 && seat.getType() != 1) {
                if (ChatRoomManager.getInstance().getCurrentRoomInfo() != null && ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom() != null) {
                    if (ChatRoomManager.getInstance().getAuctionInfo() != null) {
                        // Any open auction dialog is dismissed first, so at most one is shown. Its
                        // dismissal refreshes the room.
                        if (auctionDialog != null) {
                            auctionDialog.dismissAllowingStateLoss();
                            auctionDialog = null;
                        }
                        auctionDialog = AuctionTakenDialogFragment.newInstance(ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom().getId(), 1);
                        auctionDialog.show(getChildFragmentManager(), "takenDialog");
                        auctionDialog.setDismissListener(new AuctionTakenDialogFragment.DismissListener() {
                            @Override
                            public void onDismiss() {//dismiss回调
                                refreshRoomFromFragment(ChatRoomFragment.this);
                            }
                        });
                    } else {
                        showAuctionSetDialog();
                    }
                }
            } else {
                getPresenter().requestApplySeat(roomId, seat.getId());//正常上麦
            }
        }
    }

    /**
     * 刷新兴趣礼物
     *
     * @param action
     */
    public void loadInterestGift(final int action) {
        // The interest gift id is cleared first, so no id is left set when the stored id is empty
        // or the check fails.
        GiftStateManager.getInstance().setInterestGiftId("");
        final String id = ChatRoomPrefs.getInstance().getString("interest_gift_id");
        if (StringUtils.isEmptyOrNullStr(id)) {
            if (funnyGiftLayout != null) {
                funnyGiftLayout.setVisibility(View.GONE);
            }
            return;
        }
        GiftStateManager.getInstance().checkInterestGift(roomId, id, new Callback<Boolean>() {
            @Override
            public void call(Boolean arg0) {
                if (arg0) {
                    // Only action 1 shows the entry after a successful check. Other actions just
                    // verify it, and the floating layout is hidden on failure.
                    if (action == 1) {
                        accessShowFunnyGift(ChatRoomFragment.this, id);
                    }
                } else {
                    if (getFloatLayout(ChatRoomFragment.this) != null) {
                        getFloatLayout(ChatRoomFragment.this).setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * 防连点，延时500ms后执行
     *
     * @param type
     */
    public void delayedCommand(final String type) {
        // Clicks within 800 ms are dropped. An accepted click opens the pay dialog 500 ms later.
        if (DoubleClickCheck.isFastDoubleClick(800L))
            return;
        UIHandler.get().postDelayed(() -> showGouliangPayDialog(type), 500L);
    }

    /**
     * 初始化特效模块
     */
    public final void initComboEffect() {
        comboEffectView = (ComboEffectView) findViewById(R.id.gift_effect_layout);
        if (comboEffectView != null) {
            // Effects attach outside guess mode. In guess mode they attach only for room types 201
            // and 202.
            if (!ChatRoomManager.getInstance().isGuessMode() || ChatRoomManager.getInstance().getRoomType() == 201
                    || ChatRoomManager.getInstance().getRoomType() == 202) {
                EffectManager.getInstance().attach(comboEffectView);
            }
        }
    }

    /**
     * 上麦错误处理
     *
     * @param exception
     */
    @Override
    public void onApplySeatError(ApiException exception) {
        // Falls back to the generic apply-seat error text when there is no exception or it has no
        // message.
        ToastHelper.makeText(getContext(), exception == null || StringUtils.isEmptyOrNullStr(exception.getErrorMsg()) ? getString(R.string.chat_room_error_apply_seat) : exception.getErrorMsg(), -1).show();
    }

    /**
     * 发布话题
     */
    @Override
    public void onPublishData(PublishData publishData) {
        // Only a stored seat of type 1 opens the topic editor. The seat is cleared so a later
        // publish does not reopen it.
        if (seat != null && seat.getType() == 1){
            this.seat = null;//置空
            showTopicEditDialog();
        }

    }

    /**
     * 被踢出房间
     *
     * @param message
     */
    @Override
    public void onKickedOut(String message) {
        // Room state is reset before the toast and the cannot-enter screen, and the fragment
        // finishes last.
        resetRoomState2();
        ToastHelper.makeText(getContext(), StringUtils.isEmptyOrNullStr(message) ? getString(R.string.chat_room_kick_out) : message, -1).show();
        showCannotInFragment();
        finish();
    }

    /**
     * 列表滑动监听
     *
     * @param recyclerView
     */
    public void onMessageScroll(RecyclerView recyclerView) {
        // The at-bottom state is kept for auto-scroll. Reaching the bottom clears both flags and
        // the pending @ messages, and hides the tip.
        autoScrollEnabled = RecyclerViewUtils.isSlideToBottom(recyclerView);
        if (autoScrollEnabled) {
            hasLoaded = false;
            hasAtMsg = false;

            if (newMsgTipView != null) {
                newMsgTipView.setVisibility(View.GONE);
                setMsgTipVisible(newMsgTipView, false);
            }
            ChatMessageManager.getInstance().clearAtMessages();//清除@消息
        } else {
            ChatRoomListMsgBean atMsg = ChatMessageManager.getInstance().getAtMessage();
            if (newMsgTipView != null) {
                newMsgTipView.setVisibility(View.VISIBLE);
            }
            // A pending @ message takes priority for the tip text. The "new message" text is used
            // only when hasAtMsg is set and hasLoaded is not. Otherwise the tip is hidden again.
            if (atMsg != null) {
                if (newMsgTipView != null) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                    updateSeatView(newMsgTipView, true, false);
                }
            } else {
                if (!hasLoaded && hasAtMsg) {
                    if (newMsgTipView != null) {
                        newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                        updateSeatView(newMsgTipView, true, false);
                    }
                } else {
                    if (newMsgTipView != null) {
                        newMsgTipView.setVisibility(View.GONE);
                        setMsgTipVisible(newMsgTipView, false);
                    }
                }
            }
        }
    }


    /**
     * 广播
     *
     * @return
     */
    public final BroadcastReceiver getActionReceiver() {
        // The receiver is created once and cached, so every caller gets the same instance.
        // Unregistering therefore matches what was registered.
        if (actionReceiver != null) {
            return actionReceiver;
        }
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                    return;
                }
                final String action = intent.getAction();
                if (action == null) return;
                switch (action) {
                    case "SHENG_WANG_CONNECTED":
                        hideDanmuView();
                        break;
                    case "SHENG_WANG_CONNECT_FAILED":
                        finish();
                        break;
                    case "com.evmebex.android.pay.activity.gotoPrepaidActivity.suc":
                        // The pay handler needs getChildFragmentManager, which requires the
                        // fragment to be added. The presenter refresh runs either way.
                        if (AppManager2.getInstance().getPayResultHandler() != null && isAdded()) {
                            AppManager2.getInstance().getPayResultHandler().onPaySuccess("4", null, getChildFragmentManager());
                        }
                        onPresenterRefresh();
                        break;
                    case "SERVICE_ON_REBIND":
                    case "SERVICE_ON_START_COMMAND":
                    case "SERVICE_CREATED":
                        // When the audio service is created, started or rebound, the mic state is
                        // re-applied. If the current music has a state of 0 or more, the saved
                        // per-user volume is restored, defaulting to 50.
                        if (AudioManagerHolder.getInstance().getService() != null) {
                            try {
                                accessRefreshMicState(ChatRoomFragment.this);
                                ChatRoomService service = AudioManagerHolder.getInstance().getService();
                                if (service != null && service.getMusicState(ChatRoomManager.getInstance().getMusicId()) >= 0) {
                                    service.setMusicVolume(SPHelper.readInt(UserSession.getUserId() + "_music_voice_key", 50));
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "ACTION_LUCKY_WISH_BALANCE":
                        onPresenterRefresh();
                        break;
                    case "com.evmebex.chatroom.update.GiftLoaderManage":
                        dismissLoadingDialogSafely();
                        break;
                    default:
                        break;
                }
            }
        };
        return actionReceiver;
    }

    public ImageButton emojiImageButton;

    /**
     * Starts as an empty string, not null, so reads need no null check.
     */
    public String inputContent = "";

    /**
     *
     * 点击麦位
     * @param view
     * @param seat
     */
    public void onSeatMicClick(View view, Seat seat) {
        // Without the OpenOrCloseMic permission, a click on a mic seat does nothing at all.
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
            // The owner is shown the mic list of the current room instead of the per-seat popup.
            if (ChatRoomManager.getInstance().isOwner()) {
                requestRoomMicList(ChatRoomManager.getInstance().getRoomId());
            } else {
                // The popup is anchored to the clicked view. This fragment is passed as its
                // callback.
                new SeatMicPopup(getContext(), view, seat, this);
            }
        }
    }

    /**
     * Stops any running gift combo or countdown. Each dialog is reached through a weak reference,
     * which may be unset or already cleared, so both cases are checked before use.
     */
    public void dismissGiftDialogs() {
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().interruptDoubleHit();
        }
        // The countdown is stopped only while the double-click dialog is still added to its
        // fragment manager.
        if (doubleClickDialogRef != null && doubleClickDialogRef.get() != null && doubleClickDialogRef.get().isAdded()) {
            doubleClickDialogRef.get().stopCountDown();
        }
    }

    /**
     * 调整连击特效视图的底部边距，关闭时恢复原布局参数
     */
    public void setBottomLayoutMargin(boolean isAssemble, boolean isAssemble2) {
        // The first call with isAssemble true saves the view's own layout params. Later true calls
        // keep that saved copy and do not overwrite it with the RelativeLayout params set here. A
        // false call puts the saved params back and clears the field, so the next true call saves
        // again.
        try {
            if (isAssemble) {
                if (this.comboEffectView != null) {
                    if (this.layoutParams == null) {
                        // This is saved only once per assemble cycle, so the value put back on
                        // close is the original and not one of the RelativeLayout params set
                        // below.
                        this.layoutParams = this.comboEffectView.getLayoutParams();
                    }
                }
                // New params are built on every call, bottom-anchored with full width. The bottom
                // margin then lifts the combo view above the bottom. The two modes differ by 40dp
                // (450 against 410). The parent of comboEffectView has to be a RelativeLayout for
                // these rules to apply.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (isAssemble2) {
                    relativeParams.bottomMargin = DensityUtil.dip2px(450.0F);
                } else {
                    relativeParams.bottomMargin = DensityUtil.dip2px(410.0F);
                }
                if (this.comboEffectView != null) {
                    this.comboEffectView.setLayoutParams(relativeParams);
                }
            } else {
                if (this.comboEffectView != null) {
                    this.comboEffectView.setLayoutParams(this.layoutParams);
                    // Clearing this lets the next assemble call capture whatever params the view
                    // has at that point.
                    this.layoutParams = null;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBossSeatSwitch(BossSeatSwitchBean data) {

    }

    @Override
    public void onTipText(String content) {

    }

    @Override
    public void onHugSeat(ChatRoom4PlayHugSeatBean data) {
        showHugSeatInvitation(data);
    }

    /** A manager hugs me up (the room's hug command): the room screen offers me the seat. */
    @Override
    public void onReceiveHugSeatMsg(ChatRoom4PlayHugSeatBean hugSeatBean) {
        onHugSeat(hugSeatBean);
    }

    /** Another room invites this one to a bumper PK (room command 9515): the invitation shows or is taken back. */
    @Override
    public void onPkCmd9515(CMD9515 bean) {
        onBumperInvite(bean);
    }

    /** A PK with another room: its state (9517), the rooms matched (9520), its start (9034), the rival's mic (9518). */
    @Override
    public void onPkCmd9517(CMD9517 bean) {
        onPkStatusChanged(bean);
    }

    @Override
    public void onPkCmd9520(CMD9520 bean) {
        onPkConnectResult(bean);
    }

    @Override
    public void onPkCmd9034(CMD9034 bean) {
        onPkStart(bean);
    }

    @Override
    public void onPkCmd9518(CMD9518 bean) {
        onRivalMuteChanged(bean);
    }

    @Override
    public void onGameWaitConfirm(int cmd, ChatRoomFMGameWaitConfirmBean data) {

    }

    public void updateMemberCount(@NonNull String roomId) {

    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onMarryTips(ChatRoomMarryTipsBean marryTipsBean) {
        showMarryTips(marryTipsBean);
    }

    /** The wedding room's tips (ring to wear, wear page); only the wedding room shows them. */
    public void showMarryTips(ChatRoomMarryTipsBean tipsBean) {
    }

    /** Refreshes the room's hot value shown by the room's own seat layout (the wedding room's). */
    public void refreshHotInfo() {
    }

    @Override
    public void onGameConfirm(int cmd, ChatRoomFMGameConfirmBean data) {

    }

    @Override
    public void onAppointmentDeal(ChatRoomAppointmentDealBean po) {

    }

    @Override
    public void onOrderChanged(ChatRoomOrderChanged orderChanged) {

    }

    @Override
    public void onThrowType(@NonNull ChatRoomPlayGameSystemNotify.ThrowType throwType) {

    }

    public void refreshSeats(){

    }

    @Override
    public void onManagerInfoChanged(ChatRoomPersonManagerInfoChanged data) {

    }

    @Override
    public void onSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged data) {

    }

    @Override
    public void onTopicChanged(ChatRoomFMTopicBean musicBean) {

    }

    @Override
    public void onSessionEnd() {

    }

    @Override
    public void onGuessWord(@NonNull ChatRoomPlayGuessWordEntity entity) {

    }

    @Override
    public void onApplyList(ChatRoomPersonApplyList data) {

    }

    public void setSeatCount(int seatCount){

    }

    @Override
    public void onCmd92223Room(CMD92223 data) {

    }

    @Override
    public void onFanstemMsg(FanstemMsg9129 data) {

    }

    @Override
    public void onZan(ChatRoomPersonZan data) {

    }

    public void clearDanmu(){}

    @Override
    public void onTeamFight(TeamFightBean data) {

    }

    @Override
    public void onAuctionInfo(@NonNull AuctionInfoBean auctionInfo){

    }

    @Override
    public void onSeatsCleared() {

    }

    @Override
    public void hideAllPanels() {

    }

    @Override
    public void onPersonExit(ChatRoomPersonExit po) {

    }

    @Override
    public void onIndexSelected(@NonNull IndexPath indexPath) {

    }

    @Override
    public void onGameStatus(ChatRoomPersonGameStatusBean data) {

    }

    @Override
    public void onSeatsChanged(ChatRoomPersonSeatsChange.SeatEvent event, List<Seat4NewPersonGroup> seatGroups) {

    }

    @Override
    public void onVodChanged(ChatRoomVodBean po) {

    }

    @Override
    public void onSyncDone() {

    }

    public void setPkPanelVisible(boolean isVisible){

    }

    public void resetSeatState(){

    }

    @Override
    public void onReconnect() {

    }

    @Override
    public void onAuctionUpdate(AuctionInfoBean auctionInfoBean) {

    }

    @Override
    public void onCmd9035(CMD9035 cmd9035) {

    }

    @Override
    public void onSystemText(String text) {

    }

    public void showBottomTools(){

    }

    /**
     * Always true here; this class never blocks sending a message.
     */
    public boolean canSendMessage(){
        return true;
    }

    @Override
    public void onClockIn(ChatRoomClockInBean data) {

    }

    @Override
    public void onCmd9517(CMD9517 data) {

    }

    /**
     * Returns false, so a long click on a seat is not consumed here.
     */
    public boolean onSeatLongClick(@Nullable View view, int seatIndex, @Nullable Seat seatModel) {
        return false;
    }

    /**
     * Always false; this class never reports PK mode.
     */
    public boolean isInPkMode(){
        return false;
    }

    /**
     * Always true; opening a seat is never refused here.
     */
    public boolean canOpenSeat(){return true;}

    @Override
    public void onSeatStateChanged(long userId, int seatIndex) {

    }

    @Override
    public void onTopic(ChatRoomPersonTopicBean data) {

    }

    @Override
    public void onNoticeChanged(ChatRoomPersonNoticeChanged data) {

    }

    @Override
    public void onAuth(ChatRoomPersonAuth data) {

    }

    /**
     * Always true; effects are never blocked by this class.
     */
    public boolean canUseEffect(){
        return true;
    }

    public void onRoomNoticeChanged(String roomNotice) {

    }

    @Override
    public void onMatchQscg(ChatRoom4MatchQSCGBean po){
        onMatchSuccess(po);
    }

    @Override
    public void onEncrypt(ChatRoomPersonEncrypt data) {

    }

    /**
     * Always false here, whatever seat is involved.
     */
    public boolean isOwnerSeat(){
        return false;
    }

    @Override
    public String getFragmentTag() {
        // A fixed tag string that identifies this fragment type.
        return "normal_chatroom";
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, String item) {
    }

    /**
     * Always true; inviting is never refused here.
     */
    public boolean canInvite(){return true;}

    public void updateSeatView(View rootView, boolean couldInviteUser, boolean isPlaying) {

    }

    @Override
    public void onAuctionResult(AuctionResultBean auctionResultBean) {

    }

    @Override
    public void onExchangeTips(SeatExchangeTipsEntity data) {

    }

    public void showGiftPanel(){
        showGiftPanel(roomId, -1, "礼物按钮");
    }

    @Override
    public void onGiftCountChanged(int giftCount, int type) {

    }

    @Override
    public void onListMsg(ChatRoomListMsgBean data) {

    }

    public void updateMicState(int state){
    }

    @Override
    public void onBossRequire(ChatRoomBossRequireBean bean) {

    }

    @Override
    public void onMeet(MeetMvpBean data) {

    }

    @Override
    public void onAuctionChanged(AuctionInfoBean auctionInfoBean) {

    }

    /**
     * Always true; the gift display is never suppressed here.
     */
    public boolean canShowGift(){return true;}

    public void updateRankIndex(int index){

    }

    @Override
    public void onSeatExchange(SeatExchangeEntity data) {

    }

    @Override
    public void onRoomClosed() {

    }

    public void onRoomStatus(int status){

    }

    @Override
    public void onSeatCmd92223(CMD92223 data) {

    }

    @Override
    public void onMicListChanged() {

    }

    @Override
    public void onSeatExchangeTips(SeatExchangeTipsEntity data) {

    }

    public void hideDanmuView(){

    }

    public void showFloatView() {

    }

    @Override
    public void muteOnClick(boolean on) {

    }

    @Override
    public void onPkEnd(ChatRoomPKEndBean data) {

    }

    @Override
    public void onRoomReset() {

    }

    /**
     * Always reports supported.
     */
    @Override
    public boolean isSupported(){return true;}

    @Override
    public void onAnimEnd() {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onApplyUpdate(ChatRoomPersonApplyList data) {

    }

    @Override
    public void onPersonMic(ChatRoomPersonMic data) {

    }

    @Override
    public void onLeaderGroup(MahjongDetail.LeaderGroup re) {

    }

    @Override
    public void onGameConfirmEnd(int cmd, ChatRoomFMGameConfirmEndBean data) {

    }

    @Override
    public void onSeatsUpdate(int[] data) {

    }

    @Override
    public void onVoiceChanged() {

    }

    public void hideFloatView() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onPersonLeave(ChatRoomPersonExit po) {

    }

    /**
     *
     * 显示数字报警音
     */
    @Override
    public void playAudioHit() {
    }

    @Override
    public void onCmd9520(CMD9520 data) {

    }

    @Override
    public void onHideAllPanel() {

    }

    @Override
    public void onSeatLockChanged(boolean isLocked) {

    }

    @Override
    public void onAppointmentCancel(ChatRoomAppointmentByeByeBean po) {

    }

    @Override
    public void onGameZan(ChatRoomPlayGameZanBean data) {

    }

    /**
     * Always false, so the floating view is reported as disabled here.
     */
    @Override
    public boolean isFloatEnabled(){return false;}

    @Override
    public void onRoomIdChanged(int cmd, ChatRoomRoomIDBean data) {

    }

    public void setRoomLocked(boolean isLocked){

    }

    @Override
    public void onPanelClosed() {

    }

    @Override
    public void onOrderUpdate(ChatRoomOrderChanged orderChanged) {

    }

    @Override
    public void onSeatExtUpdate(SeatExtDataUpdateBean data) {

    }

    public void setMicEnabled(boolean isEnable) {

    }

    @Override
    public void onCmd9518(CMD9518 data) {

    }

    @Override
    public void onMatchSelect(MatchUserSelectInfo po) {

    }

    @Override
    public void onDrawingPath(@NonNull DrawingPath path) {

    }

    @Override
    public void onUnderCoverProp(ChatRoomUnderCoverPropBean bean) {

    }

    /**
     * Callback with one method, called when the task it is handed to has completed.
     */
    public interface Callback2 {

        void onComplete2();
    }

    // ---- Members the merged pieces call but none of them declared ----

    /** A subclass that wants to hear when the room's gift list was reloaded. */
    public interface GiftsRefreshCallback {
        void onGiftsRefreshed(long roomId);
    }

    public GiftsRefreshCallback roomCallback = null;
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Set by the appointment gift setting page when the user bid from it. */
    public boolean biddingClicked = false;
    public List<GiftEntity> pkGiftList = null;
    public int joinRetryCount = 0;
    public boolean panelShowing = false;
    public boolean roomReady = false;
    public boolean hatFightMode = false;
    public boolean seatLocked = false;
    public MicQueueManager.Listener micQueueListener = new MicQueueManager.Listener() {
        @Override
        public void onQueueChanged(int position) {
            if (isAlived()) {
                refreshApplyList();
            }
        }

        @Override
        public void onQueueFailed(String message) {
            if (isAlived() && !StringUtils.isEmptyOrNullStr(message)) {
                ToastUtil.s(message);
            }
        }
    };

    public static void accessApplySeat(ChatRoomFragment fragment, Seat seat) {
        fragment.applySeat(seat);
    }

    public static void accessOpenScheme(ChatRoomFragment fragment, String scheme) {
        fragment.openUrl(scheme);
    }

    public static MvpPresenter accessPresenter(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    public static void afterPermissionGranted(ChatRoomFragment fragment) {
        fragment.requestApplySeat();
    }

    public static void applyGameMode(ChatRoomFragment fragment, GameInfoEntity entity) {
        startGameSwitch(fragment, entity);
    }

    /** Switches the room into the game's mode: the server knows a game's mode by its id; the model type is a mode picked (the touch-me game's). */
    public static void startGameSwitch(ChatRoomFragment fragment, GameInfoEntity entity) {
        if (entity == null || fragment.getPresenter() == null) {
            return;
        }
        fragment.getPresenter().switchGameMode(fragment.roomId, entity.getGame_id(), entity.getModelType());
    }

    /** Joins the game running in the room now (its id from the room info); none running: nothing. */
    public void joinGame() {
        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
        if (info == null || info.getGaming() == null) {
            return;
        }
        GameInfoEntity entity = new GameInfoEntity();
        entity.setGame_id(String.valueOf(info.getGaming().getGameId()));
        entity.setGame_name(info.getGaming().getGameName());
        entity.setGame_method(info.getGaming().getGameMethod());
        joinGame(entity);
    }

    /** Joins the game that runs in the room. */
    public void joinGame(GameInfoEntity entity) {
        if (entity == null || getPresenter() == null) {
            return;
        }
        GameJoinState.getInstance().setJoined(true);
        BaseModel.JsonMap jsonMap = new BaseModel.JsonMap();
        jsonMap.p("game_id", entity.getGame_id());
        getPresenter().sendGameCommand(roomId, 1, jsonMap);
    }

    public static void dispatchDldStart(ChatRoomFragment fragment) {
        ChatRoomManager.dldGameState = 1;
        fragment.refreshDldState(true);
    }

    public static void dispatchDldStop(ChatRoomFragment fragment) {
        ChatRoomManager.dldGameState = 0;
        fragment.refreshDldState(false);
    }

    public static void dispatchDldUpdate(ChatRoomFragment fragment) {
        ChatRoomManager.dldGameState = 1;
    }

    public static int getJoinRetryCount(ChatRoomFragment fragment) {
        return fragment.joinRetryCount;
    }

    public static void incrementJoinRetryCount(ChatRoomFragment fragment) {
        fragment.joinRetryCount++;
    }

    public static Runnable getJoinTimeoutRunnable(ChatRoomFragment fragment) {
        return fragment.joinTimeoutRunnable;
    }

    public static List<GiftEntity> getPkGiftList(ChatRoomFragment fragment) {
        return fragment.pkGiftList;
    }

    @SuppressWarnings("unchecked")
    public static void setPkGiftList(ChatRoomFragment fragment, List list) {
        fragment.pkGiftList = list;
    }

    public static void handleGiftAction(ChatRoomFragment fragment, RoomGiftAction action) {
        if (action == null || !fragment.isAlived()) {
            return;
        }
        GiftPanelState.getInstance().setGiftId(String.valueOf(action.getGiftId()));
        fragment.showGiftPanel();
    }

    public static void hidePkRoom(ChatRoomFragment fragment) {
        if (fragment.pkRoomView != null) {
            fragment.pkRoomView.setVisibility(View.GONE);
        }
        fragment.isPkStarted = false;
    }

    public static void loadPkGameSnapshot(ChatRoomFragment fragment) {
        fragment.loadPkSnapshot();
    }

    public static void onAuctionTaken(ChatRoomFragment fragment) {
        fragment.refreshApplyList();
    }

    public static void onPermissionResult(ChatRoomFragment fragment, boolean granted) {
        if (granted) {
            fragment.requestApplySeat();
        } else {
            ToastUtil.s(R.string.chat_room_mic_permission_denied);
        }
    }

    public static void openBrocastInput(ChatRoomFragment fragment) {
        fragment.showChatInput();
    }

    public static ChatRoomEntity roomEntityOf(ChatRoomFragment fragment) {
        return fragment.getRoomEntity();
    }

    public static void showJoinRetry(ChatRoomFragment fragment, boolean isReconnect) {
        fragment.getHandler().postDelayed(() -> {
            if (fragment.isAlived()) {
                fragment.joinRoom(isReconnect);
            }
        }, 1000L * fragment.joinRetryCount);
    }

    public long getOwnerUid() {
        ChatRoomEntity room = getRoomEntity();
        if (room != null && room.getOwner() != null) {
            return ValueOf.toLong(room.getOwner().getId());
        }
        return ValueOf.toLong(ownerId);
    }

    public ChatRoomInfo getChatRoomInfo() {
        return getRoomInfo();
    }

    public String getPendantUrl() {
        return getShareUrl();
    }

    public View getRootView() {
        View root = getView();
        return root != null ? root : rootView;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    // ---- keyboard and input ----

    public void adjustForKeyboard() {
        adjustContentLayout();
    }

    public void prepareInput() {
        hidePanels();
        isKeyboardShown = true;
        autoScrollEnabled = true;
    }

    public void showChatInput() {
        if (!ChatRoomPanelManager.getInstance().isInputEnabled()) {
            return;
        }
        showKeyboard();
    }

    public void hideInputPanel() {
        if (keyBoardWidgets != null) {
            keyBoardWidgets.setVisibility(View.GONE);
        }
        if (inputEditText != null) {
            KeyboardUtil.hideSoftInput(inputEditText);
        }
        isKeyboardShown = false;
        ChatRoomPanelManager.getInstance().setKeyboardHidden(true);
    }

    public void resetChatInput() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
        ReplyManager.getInstance().clear();
    }

    public void performSendClick() {
        if (bigEmojiButton != null) {
            bigEmojiButton.performClick();
        }
    }

    public void sendInputMessage() {
        sendChatMessage();
        resetChatInput();
    }

    public void sendDirectMessage(String message) {
        sendCustomMessage(message);
    }

    /** Suona (horn) messages go to the whole room with the horn style. */
    public void sendSuonaMessage(String text) {
        if (StringUtils.isEmptyOrNullStr(text)) {
            return;
        }
        sendMessage(text, false, 1);
    }

    /** Broadcast messages go out with the broadcast style. */
    public void sendBroadcastMessage(String text) {
        if (StringUtils.isEmptyOrNullStr(text)) {
            return;
        }
        sendMessage(text, false, 2);
    }

    public void onSendRestricted() {
        ToastUtil.s(R.string.chat_room_error_cannot_speak);
    }

    public boolean isPanelShowing() {
        return panelShowing || (keyBoardWidgets != null && keyBoardWidgets.getVisibility() == View.VISIBLE && isKeyboardShown);
    }

    public void hidePanel() {
        panelShowing = false;
        hideInputPanel();
    }

    public void hidePanels() {
        dismissMenus();
        panelShowing = false;
    }

    public void closePanels() {
        hidePanels();
        hideInputPanel();
    }

    public void onSoftKeyboardShow(int height) {
        onKeyboardShown(height);
    }

    public void onSoftKeyboardHide(int height) {
        isKeyboardShown = false;
        restoreLayout();
    }

    // ---- touches, back and background ----

    public boolean isTouchDispatchEnabled() {
        return touchHelper != null && isAlived();
    }

    public void onDispatchTouchEvent(MotionEvent ev) {
        lastActionTime = System.currentTimeMillis();
    }

    /** Back collapses an open panel first; otherwise the room is left. */
    public void handleBackPressed() {
        if (isPanelShowing()) {
            hidePanel();
            return;
        }
        exitRoom();
    }

    /** The room screen went behind another app screen: the room keeps running as a bubble. */
    public void onEnterBackground() {
        ChatRoomMessenger.getInstance().onHostPause();
        ChatRoomPanelManager.getInstance().setPaused(true);
    }

    public void checkRoomLeave() {
        if (!isAlived() && ChatRoomManager.getInstance().isInRoom()) {
            ChatRoomMessenger.getInstance().setMinimized(true);
        }
    }

    // ---- room refresh ----

    public void refresh() {
        refreshRoom();
    }

    public void refreshDelayed() {
        getHandler().postDelayed(this::refreshRoom, 300L);
    }

    public void reloadRoom() {
        joinRoom(false);
    }

    /** A direct entry (ChatRoomActivity fetched the room's status): the join enterRoom or reloadRoom sent before loads the room. */
    public void loadRoom(boolean directly) {
        isDirectlyEnter = directly;
    }

    public void enterRoom(Bundle arguments) {
        initArguments(arguments);
        joinRoom(false);
    }

    public void enterRoom(String roomId) {
        long id = ValueOf.toLong(roomId);
        if (id > 0) {
            this.roomId = id;
            joinRoom(false);
        }
    }

    public void openRoom(String roomId) {
        long id = ValueOf.toLong(roomId);
        if (id > 0 && getActivity() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) getActivity()).joinRoom(id);
        }
    }

    public void openRoomPage(long targetRoomId, int seat, String source) {
        if (targetRoomId == roomId) {
            return;
        }
        RoomJumpHelper.openRoom(getActivity(), targetRoomId, source);
    }

    public void switchRoom(long targetRoomId) {
        if (targetRoomId <= 0 || targetRoomId == roomId) {
            return;
        }
        RoomUtils.beforeSwitchRoom();
        openRoom(String.valueOf(targetRoomId));
    }

    public void initArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        isDirectlyEnter = arguments.getBoolean("directly", isDirectlyEnter);
        Object status = arguments.get("ChatRoomStatusInfo");
        if (status instanceof ChatRoomStatusInfo) {
            ChatRoomStatusInfo info = (ChatRoomStatusInfo) status;
            if (info.getId() > 0) {
                roomId = info.getId();
            }
        }
    }

    public void updateArguments(Bundle arguments) {
        Bundle current = getArguments();
        if (current != null && arguments != null) {
            current.putAll(arguments);
        }
        initArguments(arguments);
    }

    public void loadRoomData() {
        MvpPresenter current = presenter;
        if (current != null) {
            ((ChatRoomBasePresenter) current).loadRoomData();
        }
    }

    public void refreshRoomStatus() {
        refreshRoomInfo();
    }

    public void refreshRoomState() {
        refreshRoomSeatState();
        updateMicState(false);
    }

    public void refreshRoomView() {
        refreshRoomViews();
    }

    public void refreshRoomViews() {
        refreshTitle();
        refreshRoomIdLabel();
        updateSubscribeButtonVisibility();
        refreshRoomBackground();
    }

    public void refreshTopView() {
        refreshTitle();
    }

    public void refreshRoomHeader() {
        refreshTitle();
        refreshRoomIdLabel();
    }

    public void refreshRoomTitle() {
        refreshTitle();
    }

    public void refreshTitle() {
        updateRoomTitle();
    }

    public void refreshRoomIdLabel() {
        updateRoomIdView();
    }

    /** A big gift with a picture of its own: the room shows it as background while the gift plays. */
    @Override
    public void onGiftShow(ChatRoomReceiveGiftBean bean, String superImg) {
        if (backgroundImage != null && !StringUtils.isEmptyOrNullStr(superImg)) {
            ImageLoader2.load(superImg).into(backgroundImage);
        }
    }

    /** The big gift is over: the room's own background comes back. */
    @Override
    public void onGiftEnd() {
        updateBackground();
    }

    public void refreshRoomBackground() {
        updateBackground();
    }

    public void updateWallpaper() {
        updateBackground();
    }

    public void refreshBottomTools() {
        if (bottomToolsView2 != null) {
            bottomToolsView2.refreshGameRedPoint();
        }
    }

    public void refreshBalance() {
        MvpPresenter current = presenter;
        if (current != null) {
            ((ChatRoomBasePresenter) current).loadRoomDetail(UserSession.getUid());
        }
    }

    public void refreshSeatViews() {
        if (seatAdapter != null) {
            seatAdapter.notifyDataChanged();
        }
    }

    public void releaseSeatViews() {
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
    }

    public void resetRoomViews() {
        hideTipView();
        closePanels();
    }

    public void resetVoiceState() {
        isMicOpen = false;
        hasMic = false;
        RoomStateHelper.setMicState(false, true);
    }

    public void releaseResources() {
        MediaPlayerHelper.getInstance().release();
    }

    public void setRoomReady(boolean ready) {
        roomReady = ready;
        RoomStateHelper.isReady = ready;
    }

    public void setSeatLocked(boolean locked) {
        seatLocked = locked;
        InputStateManager.getInstance().setSeatLocked(locked);
    }

    public void toggleRoomPanel(boolean enabled) {
        ChatRoomPanelManager.getInstance().setPanelEnabled(enabled);
    }

    public void initBaseViews() {
        bindRoomScreenViews();
    }

    public void initToolbarBackground() {
        if (toolbarBackground != null) {
            toolbarBackground.setVisibility(View.VISIBLE);
        }
    }

    public void initMessageList() {
        initMsgList();
    }

    public void initIm() {
        RoomStateHelper.isActive = true;
        MessageCenter.getInstance().prepare();
    }

    public void showBottomViews() {
        isInitialized = true;
        if (bottomToolsView != null) {
            bottomToolsView.setVisibility(View.VISIBLE);
        }
        if (bottomToolsView2 != null) {
            bottomToolsView2.setVisibility(View.VISIBLE);
        }
    }

    public void setHostToolsVisibility(int visibility) {
        if (toolMenuButton != null) {
            toolMenuButton.setVisibility(visibility);
        }
    }

    public boolean isNormalRoomType() {
        int type = ChatRoomManager.getInstance().getRoomType();
        return type != 12 && type != 100 && type != 103 && type != 1031 && type != 201 && type != 202;
    }

    public boolean isSpecialEffectRoom() {
        ChatRoomEntity room = getRoomEntity();
        return room != null && room.getN_bg_type() == 2;
    }

    // ---- seats and mic ----

    public boolean interceptSeatClick(View view, int position, Seat seat) {
        return seatLocked || DoubleClickCheck.isFastDoubleClick();
    }

    public void onSeatSelected(Seat seat) {
        if (seat != null) {
            onSeatClick(seat);
        }
    }

    public void onBossSeatClick(View view, Seat seat) {
        onSeatClick(view, seat);
    }

    public void onSeatStateUpdated() {
        refreshApplyList();
    }

    public void prepareSeatAction() {
        dismissMenus();
    }

    public boolean canShowActionButtons() {
        return ChatRoomManager.getInstance().isManager() || ChatRoomManager.getInstance().isOwner();
    }

    public boolean canShowMicQueue() {
        return ChatRoomManager.getInstance().isQueueMode();
    }

    public void updateApplySeatButtons(int visibility, boolean includeBoss) {
        btnApplyBossSeatVisible(visibility, includeBoss);
        if (applySeatButton != null) {
            applySeatButton.setVisibility(visibility);
        }
        if (includeBoss && applyBossSeatButton != null) {
            applyBossSeatButton.setVisibility(visibility);
        }
    }

    public void showSeatButtons() {
        updateApplySeatButtons(View.VISIBLE, false);
    }

    public void refreshApplySeatState(boolean applying) {
        ChatRoomManager.getInstance().setApplySeatStatus(applying ? 1 : 0);
        refreshApplyList();
    }

    public void refreshApplyState(boolean applying) {
        refreshApplySeatState(applying);
    }

    public void onApplySeatStateChanged(boolean applying) {
        refreshApplySeatState(applying);
    }

    public void showApplyList() {
        onApplySeatClick();
    }

    public void exitQueueMode() {
        setMicListButtons(View.GONE, 0);
        refreshApplyList();
    }

    public void onMicClick() {
        setMicMuted(PermissionChecker.hasRecordPermission());
    }

    public void handleMicAction(String action) {
        trackClick(action);
        onMicClick();
    }

    public void setMicOpenState() {
        ChatRoomService service = AudioManagerHolder.getInstance().getService();
        if (service == null) {
            return;
        }
        try {
            isMicOpen = service.isMicOn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void muteLocalAudio() {
        ChatRoomService service = AudioManagerHolder.getInstance().getService();
        if (service != null) {
            try {
                service.setMicOpen(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        isMicOpen = false;
    }

    public void unmuteLocalAudio() {
        ChatRoomService service = AudioManagerHolder.getInstance().getService();
        if (service != null) {
            try {
                service.setMicOpen(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        isMicOpen = true;
    }

    public void updateMaiButtonText(boolean onSeat, boolean enabled) {
        if (upSeatButton != null) {
            upSeatButton.setEnabled(enabled);
            upSeatButton.setText(onSeat ? R.string.chat_room_down_seat : R.string.chat_room_up_seat);
        }
    }

    public void requestRecordPermission() {
        PermissionHelper.requestMicPermission(getActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                onPermissionResult(ChatRoomFragment.this, granted);
            }
        });
    }

    /** The seat-down request passed the double-tap check: the user leaves the seat. */
    public void onSeatDownChecked(BundleData data, Boolean allowed) {
        if (allowed != null && allowed && getPresenter() != null) {
            getPresenter().leaveSeat(roomId);
        }
    }

    // ---- menus and clicks ----

    public void onMenuClick() {
        showBottomToolsMenu();
    }

    public void showToolMenu() {
        showBottomToolsMenu();
    }

    public void showToolsMenu() {
        showBottomToolsMenu();
    }

    public void showRoomMoreMenu() {
        StatHelper.getInstance().showMoreDialog(this);
    }

    public void showRoomSettings() {
        openRoomManage(0);
    }

    public void onNoticeClick() {
        showRoomNotice();
    }

    public void onTitleLayoutClicked(View view) {
        onNoticeViewClick(view);
    }

    public void onTopMoreClicked(View view) {
        onMenuViewClick(view);
    }

    public void onRoomClicked(View view) {
        subscribeRoom(1);
    }

    public void onNewTipClicked(View view) {
        RecyclerView list = recyclerView;
        if (list != null && list.getAdapter() != null) {
            scrollMsgListTo(Math.max(0, list.getAdapter().getItemCount() - 1));
        }
        hideNewMessageTip();
    }

    public void onRefreshTap(Object tag) {
        refreshRoom();
    }

    public void onCloseClick(View view) {
        if (commonDialog2 != null) {
            commonDialog2.dismiss();
        }
    }

    public void onDialogCloseClick(Callback2 callback, View view) {
        if (callback != null) {
            callback.onComplete2();
        }
        onCloseClick(view);
    }

    public void onRoomDialogClick(RoomJumpInfo joinInfo, View view) {
        if (commonDialog3 != null) {
            commonDialog3.dismiss();
        }
        if (joinInfo != null) {
            RoomJumpHelper.jumpToRoom(getActivity(), joinInfo.getRoomId(), ChatRoomManager.getInstance().getRoomType());
        }
    }

    public void onFollowClick(boolean follow) {
        subscribedOnClick(follow, "");
    }

    public void onFollowStateChanged(Boolean followed) {
        if (followButton != null) {
            followButton.setVisibility(followed != null && followed ? View.GONE : View.VISIBLE);
        }
    }

    public void updateSubscribeState(boolean subscribed) {
        ChatRoomEntity room = getRoomEntity();
        if (room != null) {
            room.setSubscribed(subscribed ? 2 : 1);
        }
        updateSubscribeButtonVisibility();
    }

    public void updateSubscribeButtonVisibility() {
        ChatRoomEntity room = getRoomEntity();
        if (subscribeButton != null) {
            subscribeButton.setVisibility(room != null && room.getSubscribed() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void trackClick(String name) {
        StatEvent event = new StatEvent("ClickUp");
        event.put("roomoperation", name);
        event.put("chatroomID", roomId);
        event.send();
    }

    public void handleRoomId(String id) {
        ClipboardManager clipboard = getContext() == null ? null
                : (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("room_id", id));
            ToastUtil.s(R.string.chat_room_id_copied);
        }
    }

    public void openEffectLink(String link) {
        openUrl(link);
    }

    public void openFloatRnView(String url) {
        openUrl(url);
    }

    public void openReactNativeActivity(Context context, String json, String routeName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LYGRNActivity.class);
        intent.putExtra("routeName", routeName);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    public void openRecharge(String source) {
        openPayment();
    }

    // ---- gifts and effects ----

    public void checkPermissionAndOpenGift() {
        showGiftPanel();
    }

    public void hideGiftPanel() {
        closeGiftViewDialog();
    }

    public void updateGiftBusy(boolean busy) {
        isGiftBusy = busy;
        GiftShowManager.getInstance().setBusy(busy);
    }

    public void refreshGiftEffects() {
        if (giftAllSeatView != null && giftAllSeatView.getVisibility() != View.VISIBLE) {
            giftAllSeatView.setVisibility(View.VISIBLE);
        }
    }

    public void setGiftList(boolean autoSelect) {
        GiftStateManager.getInstance().loadRoomGifts(getContext(), "" + roomId, null);
        if (!autoSelect) {
            GiftStateManager.getInstance().setPreselectedGift(null);
        }
    }

    public void sendGiftToUser(long[] userIds, long giftId, long toUid, int count, boolean isNewParams,
                               boolean isPackage, long totalPrice, String text) {
        sendGift(userIds, giftId, count, isPackage, totalPrice, text, 0);
    }

    public void ensureComboLayer() {
        inflateCoverFaceAnim();
    }

    public void loadSeatImage(String url, ImageView view) {
        if (view != null && !StringUtils.isEmptyOrNullStr(url)) {
            ImageLoader2.load(url).into(view);
        }
    }

    public void showGiftNotice(GiftShowInfo info) {
        if (info == null || giftAllRoomNofityView == null || info.getBean() == null) {
            return;
        }
        updateGiftBusy(true);
        giftAllRoomNofityView.setVisibility(View.VISIBLE);
        onAllRoomShowGift(info.getBean());
    }

    public void applyDecorates(ChatRoomDecorates decorates) {
        if (decorates != null) {
            ChatRoomManager.getInstance().setRoomDecorates(decorates);
        }
    }

    public void onIntoOut(ChatRoomIntoOutBean bean) {
        onRoomEnter(bean);
    }

    public void onCloseScreen(CloseScreenBean bean) {
        onCloseScreenChanged(bean);
    }

    public void updatePendant() {
        refreshPendantVisibility();
        refreshPendant();
    }

    public void loadPendants() {
        initPendantView();
    }

    public void updateHotValue(long hot) {
        if (rdNumView != null) {
            rdNumView.setText(RdNumFormatter.format(hot, 1));
        }
        if (getRoomInfo() != null) {
            getRoomInfo().setChatRoomRdNum(String.valueOf(hot));
        }
    }

    public void refreshCpHeart() {
        if (seatAdapter != null) {
            seatAdapter.notifyDataChanged();
        }
    }

    // ---- games and PK ----

    /** The touch-me (SUD bumper) game picked: its mode is asked first. */
    public void launchGame(GameInfoEntity entity) {
        showTouchMeDialog(entity);
    }

    public void startGame(GameInfoEntity entity) {
        onGameSelected(entity);
    }

    public void onGameInfo(GameInfoEntity entity) {
        startGameSwitch(this, entity);
        joinGame(entity);
    }

    /** The god-skills page was opened from the play window: the room's panels close. */
    public void onGodSkillsOpened() {
        closePanels();
    }

    public boolean isShowing() {
        return isAdded() && !isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            updateArguments(intent.getExtras());
        }
    }

    public void handleJoinError(Throwable error) {
        String message = error instanceof ApiException ? ((ApiException) error).getErrorMsg() : null;
        ToastUtil.s(StringUtils.isEmptyOrNullStr(message) ? getString(R.string.chat_room_error_join) : message);
        resetRoomState2();
    }

    /** Makes this screen the click listener of each view given (missing views are skipped). */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void showGamePanel() {
        showBottomGamesMenu();
    }

    /** Shows the game views for the room's current game state (the draw-lots game's view while it runs). */
    public void refreshGameLayout() {
        refreshDldState(ChatRoomManager.dldGameState != 0);
    }

    public void refreshDldState(boolean running) {
        if (dldView != null) {
            dldView.setVisibility(running ? View.VISIBLE : View.GONE);
        }
    }

    public void resetGameRoom(long gameRoomId, boolean rejoin) {
        closePanels();
        if (rejoin) {
            joinRoom(gameRoomId, true);
        }
    }

    public void setHatFightMode(boolean enabled) {
        hatFightMode = enabled;
        if (enabled) {
            initHatFightView();
        }
    }

    public void refreshHatFight() {
        if (hatFightView != null && hatFightMode) {
            hatFightView.setVisibility(View.VISIBLE);
        }
    }

    public void showDuetPk(boolean show) {
        if (pkRoomView != null) {
            pkRoomView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showPkView(RoomPKInfo info, boolean isUpdate) {
        updatePkInfo(info, isUpdate);
    }

    public void startPk(ChatRoomPKStartBean bean) {
        if (bean != null) {
            pkStartBean = bean;
            initPkStart();
        }
    }

    // ---- message list ----

    public void hideNewMessageTip() {
        if (newMsgTipView != null) {
            newMsgTipView.setVisibility(View.GONE);
        }
    }

    public void animateTipView(TextView view, boolean show) {
        showTipAnimation(view, show);
    }

    public void animateView(TextView view, boolean show) {
        showTipAnimation(view, show);
    }

    public void setMsgTipVisible(TextView view, boolean visible) {
        showTipAnimation(view, visible);
    }

    public void showTipAnimation(TextView view, boolean show) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (show) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200L).start();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void scrollMsgListTo(int position) {
        scrollImToPosition(position);
    }

    public void scrollToMessage(int position) {
        scrollMessagesTo(position);
    }

    public void refreshMsgListPosition() {
        RecyclerView list = recyclerView;
        if (list != null && list.getAdapter() != null && autoScrollEnabled) {
            scrollImToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
        }
    }

    public void resetItemAnimator() {
        if (recyclerView != null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    public void enableScroll() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof ScrollableLinearLayoutManager) {
            ((ScrollableLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(true);
        }
    }

    public void enableScrollAndRefresh() {
        enableListScroll();
        enableMsgScroll();
    }

    public void hideLoadingView() {
        dismissLoadingDialogSafely();
    }

    // ---- forms the pieces call members in (accessors and callbacks under the names they use) ----

    public static int getStateOne(ChatRoomFragment fragment) {
        return fragment.addRdMode;
    }

    public static int getStateTwo(ChatRoomFragment fragment) {
        return fragment.modeSecond;
    }

    public static Handler getMsgHandler(ChatRoomFragment fragment) {
        return fragment.mainHandler;
    }

    public static int getStage(ChatRoomFragment fragment) {
        return fragment.counter;
    }

    public static int getAndIncrementStage(ChatRoomFragment fragment) {
        return fragment.counter++;
    }

    public static int setStage(ChatRoomFragment fragment, int stage) {
        fragment.counter = stage;
        return stage;
    }

    /** The newest rd number the server sent for the room while a count was running (0: none). */
    public static long getDbValue(ChatRoomFragment fragment) {
        Long value = fragment.pendingRdNums.get(fragment.roomId);
        return value == null ? 0L : value;
    }

    public static ConcurrentHashMap<Long, Long> getTimestampMap(ChatRoomFragment fragment) {
        return fragment.pendingRdNums;
    }

    /** The flag onResume reads to only start the pending PK. */
    public static boolean setKeyboardVisible(ChatRoomFragment fragment, boolean visible) {
        fragment.isAutoScroll = visible;
        return visible;
    }

    public static void invokeLc(ChatRoomFragment fragment, boolean isAutoSet) {
        fragment.refreshRoomInfo(isAutoSet);
    }

    /** Opens the address (a recommended room's jump link). */
    public static void invokeSc(ChatRoomFragment fragment, String url) {
        fragment.openUrl(url);
    }

    public static WeakReference getGiftDialogRef(ChatRoomFragment fragment) {
        return fragment.doubleClickDialogRef;
    }

    @SuppressWarnings("unchecked")
    public static WeakReference setGiftDialogRef(ChatRoomFragment fragment, WeakReference dialogRef) {
        fragment.doubleClickDialogRef = dialogRef;
        return dialogRef;
    }

    public static ImageView getDldImage(ChatRoomFragment fragment) {
        return fragment.dldCoverImage;
    }

    public static void finishDld(ChatRoomFragment fragment) {
        dispatchDldStop(fragment);
    }

    public static TextView getTitleView(ChatRoomFragment fragment) {
        return fragment.titleTextView;
    }

    public static WeakReference<ChatRoomBottomToolsMenu> getPkRankRef(ChatRoomFragment fragment) {
        return fragment.toolsMenuRef;
    }

    public static RelativeLayout getFloatLayout(ChatRoomFragment fragment) {
        return fragment.funnyGiftLayout;
    }

    /** The view placed under the title bar. */
    public static View getContentView(ChatRoomFragment fragment) {
        return fragment.seatsLayoutPlace;
    }

    public static void openInputPanel(ChatRoomFragment fragment) {
        fragment.showChatInput();
    }

    public static void refreshRoomFromFragment(ChatRoomFragment fragment) {
        fragment.refreshRoom();
    }

    public static boolean isSeatOperable(ChatRoomFragment fragment, Seat seat) {
        return invokeHasSeatUser(fragment, seat);
    }

    public static String getRoomType(ChatRoomFragment fragment) {
        return fragment.roomType;
    }

    public static ChatRoomEntity getRoomEntity(ChatRoomFragment fragment) {
        return getRoomEntityOf(fragment);
    }

    public static Seat getSeat(ChatRoomFragment fragment) {
        return fragment.seat;
    }

    public static Seat setSeat(ChatRoomFragment fragment, Seat seat) {
        fragment.seat = seat;
        return seat;
    }

    /** A gift of the panel: num of gift id to the users (from the backpack when isPackage). */
    public static void sendGift(ChatRoomFragment fragment, long[] users, Long diamondBalance, Integer giftType,
                                Boolean isPackage, Long giftId, String deeplink, Integer num) {
        if (users == null || giftId == null) {
            return;
        }
        fragment.sendGift(users, giftId, num == null ? 1 : num, isPackage != null && isPackage, 0L, deeplink, 0);
    }

    /** A combo gift of the panel: one more of the gift to the users, under the combo's id. */
    public static void sendComboGift(ChatRoomFragment fragment, long[] users, Long diamondBalance, Long giftId,
                                     Integer giftManyId, Boolean isPackage, Boolean showAllGifts, Long comId, String deeplink) {
        if (users == null || giftId == null) {
            return;
        }
        fragment.sendGift(users, giftId, giftManyId == null || giftManyId <= 0 ? 1 : giftManyId,
                isPackage != null && isPackage, 0L, deeplink, comId == null ? 0 : comId.intValue());
    }

    public static ChatRoomBasePresenter findPresenter(ChatRoomFragment fragment) {
        return fragment.getPresenter();
    }

    public static ChatRoomBasePresenter requirePresenter(ChatRoomFragment fragment) {
        return fragment.getPresenter();
    }

    public static ChatRoomBasePresenter getRoomPresenter(ChatRoomFragment fragment) {
        return fragment.getPresenter();
    }

    public static ChatRoomBasePresenter getRoomPresenterAlt(ChatRoomFragment fragment) {
        return fragment.getPresenter();
    }

    public static void onSeatLinesLoaded(ChatRoomFragment fragment) {
        if (fragment.gameRecord != null) {
            fragment.gameRecord.setVisibility(View.VISIBLE);
        }
    }

    public static void forwardIntent(ChatRoomFragment fragment, Intent intent) {
        callHandleIntent(fragment, intent);
    }

    public static void accessShowFunnyGift(ChatRoomFragment fragment, String id) {
        fragment.showFunnyGift(id);
    }

    public static void accessRefreshMicState(ChatRoomFragment fragment) {
        fragment.updateMicState(false);
    }

    public static void showGiftCombine(ChatRoomFragment fragment) {
        fragment.launchGiftCompose();
    }

    private void showHatFight(HatFightBean bean) {
        onHatFightUpdate(bean);
    }

    private void showHitAnimation(CMD9037 cmd) {
        onHitAnim(cmd);
    }

    private void onAuctionUpdated(Object result) {
        dismissAuctionDialog(result);
    }

    private void onMicUnmuted(Seat seat, InfoCaller caller) {
        onUnmuteResult(seat, caller);
    }

    private void onEarResetError(ApiException exception) {
        onUnmuteError(exception);
    }

    private void onMicOpened(Seat seat, InfoCaller caller) {
        onMuteResult(seat, caller);
    }

    private void onMicCloseError(ApiException exception) {
        onMuteError(exception);
    }

    private void handleRoomStatus(int status) {
        onRoomStatus(status);
    }

    private boolean sendAtSeatUser(View view, int position, Seat seat) {
        return onSeatAvatarLongClick(view, position, seat);
    }

    private void onOtherPlatformJoinConfirm(ChatRoomOtherPlatformJoinIn bean, View view) {
        onOtherPlatformJoinClick(bean, view);
    }

    private void requestCatMode(PersonCatModeFragment fragment, int mode) {
        switchCatMode(fragment, mode);
    }

    private void openBufLink(String url) {
        handleSchemeUrl(url);
    }

    private void showCancelUpSeatSuccess() {
        onCancelUpSeatSuccess();
    }

    private void updateGiftCombo(int position, ChatRoomReceiveGiftBean bean) {
        showSeatCombo(position, bean);
    }

    private boolean onTouchDismiss(View view, MotionEvent event) {
        return onListTouch(view, event);
    }

    private boolean onAvatarClick(BaseQuickAdapter adapter, View view, int position) {
        return onMsgAvatarLongClick(adapter, view, position);
    }

    private void onRoomActionClicked(RoomJumpInfo joinInfo, View view) {
        onRoomDialogClick(joinInfo, view);
    }

    private void onSuonaOrBroadcast(CMD17104 cmd) {
        dispatchCmd(cmd);
    }

    public void onSeatClick(View view, int position, Seat seat) {
        onSeatItemClick(view, position, seat);
    }

    public void onUserGiftClick(ChatRoomUserEntity user, String msgId, boolean enabled) {
        openGiftPanel(user, msgId, enabled);
    }

    public void showTip2(String message) {
        showTip(message);
    }

    public void updatePkRoomInfo(RoomPKInfo info, boolean isUpdate) {
        updatePkInfo(info, isUpdate);
    }

    public void showLoadingView() {
        showLoadingImage();
    }

    /** The banner on screen finished: the next one of the queue shows. */
    public void onBannerAnimEnd() {
        BannerQueue.getInstance().poll();
        BannerQueue.getInstance().setShowing(false);
        updateBannerVisibility();
    }

    /** The room goes to a floating window. */
    public void onFloatingChatRoom() {
        collapseRoomView();
    }

    public void refreshRoomExtras() {
        refreshPendantVisibility();
        updateBannerVisibility();
    }

    public void refreshGameEntry() {
        refreshGameLayout();
    }

    /** Leaves the room (the app is too old for it). */
    public void quitRoom() {
        exitRoom();
    }

    public void leaveRoom2() {
        exitRoom();
    }

    public void closeRoom() {
        onCloseRoomClick();
    }

    /** The room shows a pretty (special) id. */
    public boolean isPrettyId() {
        ChatRoomEntity room = getRoomEntity();
        return room != null && !StringUtils.isEmptyOrNullStr(room.getNewIcon());
    }

    /** Drops the counts kept for the previous state and reloads the room. */
    public void clearRoomCache() {
        pendingRdNums.clear();
        refreshRoomData();
    }

    /** The join has completed: the room's tasks start. */
    public void afterJoin() {
        roomJoined = true;
        startRoomTask();
    }

    public void resetJoinState() {
        joinState = 0;
        hideLoadingView();
    }

    /**
     * The room's model changed: the room's state is dropped (with this screen's answers still on
     * their way) and the room entered again, and ChatRoomActivity builds the screen of its new mode
     * from its status.
     */
    public void refreshRoomModel(long roomId, boolean reload) {
        if (reload && getActivity() instanceof ChatRoomActivity) {
            getPresenter().detachView();
            ChatRoomManager.getInstance().leave();
            ((ChatRoomActivity) getActivity()).joinRoom(roomId);
        }
    }

    public void showGameSwitchTip(int oldGameType, int tipRes) {
        showTip(ResUtil.getString(tipRes));
    }

    public void setTransition(int enterAnim, int exitAnim) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public void showGiftPanel(long roomId, int defaultSeat, String source) {
        showGiftPanel(ChatRoomManager.getInstance().getMicUsers(""), Math.max(0, defaultSeat), 0L, source);
    }

    /** The weekly-star gifts page of the gift panel (type 0: this week). */
    public void showWeeklyGift(int type, String giftId) {
        GiftPanelState.getInstance().setTabIndex(GiftPanelState.getInstance().indexOfScope(ValueOf.toLong(30 + type)));
        if (giftId != null) {
            GiftPanelState.getInstance().setGiftId(giftId);
        }
        showGiftPanel(ChatRoomManager.getInstance().getSeatUsers(""), 0, 0L, "周星礼物");
    }

    public void showDefaultGiftPanel() {
        showGiftPanel();
    }

    public void refreshRoom(boolean isAutoSet) {
        refreshRoomInfo(isAutoSet);
    }

    /** The action without its button: the seat action (apply for a seat, or leave it). */
    public void onActionClick() {
        onRoomAction(1);
    }

    public void updateMicState(boolean micOn, boolean sendSoundCommand) {
        updateMicState(sendSoundCommand);
    }

    public void joinRoom() {
        joinRoom(false);
    }

    /** Joins the given room (no password). */
    public void joinRoom(long targetRoomId) {
        joinRoom(targetRoomId, false);
    }

    private void handleHatFight(HatFightBean bean) {
        onHatFight(bean);
    }

    private void handleSyncResult(SyncResult result) {
        onSyncResult(result);
    }

    /** A follow or subscribe failed. */
    @Override
    public void onError(int code, String msg) {
        if (!StringUtils.isEmptyOrNullStr(msg)) {
            ToastUtil.s(msg);
        }
    }

    // ---- hooks the room screens override (empty or default for the plain room) ----

    public void A0(int changeType, ChatRoomChangeSeatBean roomSeat) {
    }

    public void I6(ChatRoomFMTopicBean topicBean) {
    }

    public void Y(ChatRoomVodBean vodBean) {
    }

    public boolean canApplyFansSeat() {
        return false;
    }

    public void clearPlayState() {
    }

    public void collapseRoom() {
    }

    public void dismissPopup() {
    }

    public void exitGameMode() {
    }

    public boolean getEnabledFlag() {
        return true;
    }

    public void hideSeatsHint() {
    }

    public void initExtraViews() {
    }

    public void initGiftButton() {
    }

    public void initRecyclerView() {
    }

    public void initRoomGuide() {
    }

    public boolean interceptExit() {
        return false;
    }

    public boolean isCompereRoom() {
        return false;
    }

    public boolean isGiftDialogHidden() {
        return false;
    }

    public boolean isOrderRoomMode() {
        return false;
    }

    public void loadGiftIcon() {
    }

    public void onApplySeatPublished(PublishData data) {
    }

    public void onAppointmentEnded(ChatRoomAppointmentByeByeBean bean) {
    }

    public void onAuctionInfoLoaded(AuctionInfoBean infoBean) {
    }

    public void onAuctionInfoUpdated(AuctionInfoBean chatAuctionTopic) {
    }

    public void onAuctionStateChanged(AuctionInfoBean chatAuctionTopic) {
    }

    public void onBossRequireUpdated(ChatRoomBossRequireBean bean) {
    }

    public void onBrocastMessage(CMD17104 message) {
    }

    public void onChatRoomInfoLoaded(ChatRoomInfo info) {
    }

    public void onCloseReminder(ChatRoomCloseReminderBean closeReminderBean) {
    }

    public void onCmd9037Handled(CMD92223 cmd) {
    }

    public void onDrawClear() {
    }

    public void onExitGame() {
    }

    public void onFansClubClick() {
    }

    public void onFightUpdate(TeamFightBean bean) {
    }

    /** The room's team fight command (9611): the room shows the fight as it now stands. */
    @Override
    public void onSyncTeamFight(TeamFightBean teamFightBean) {
        onFightUpdate(teamFightBean);
    }

    public void onGameRefresh() {
    }

    public void onGetGlowStick(int type) {
    }

    public void onGiftAction() {
    }

    public void onGiftSettingClick() {
    }

    public void onHoldMicInviteResult(CMD92223 cmd) {
    }

    public void onHotWords(RoomHotWordsBean bean) {
    }

    public void onJoinSeatClick() {
    }

    public void onLeaderGroupUpdated(MahjongDetail.LeaderGroup group) {
    }

    public void onMatchSuccess(ChatRoom4MatchQSCGBean bean) {
    }

    public void onMeetMvpUpdated(MeetMvpBean bean) {
    }

    public void onMessageReceived(ChatRoomListMsgBean msg) {
    }

    public void onMicApplyConfig(boolean hasOpen) {
    }

    public void onMicMuted() {
    }

    public void onMuted() {
    }

    public void onNewMessageTip(View view, boolean show, boolean animate) {
    }

    public void onNoticeChanged(String notice) {
    }

    public void onOrderCancelled(ChatRoomOrderChanged orderChanged) {
    }

    public void onOrderStatusChanged(long orderId, int status) {
    }

    public void onPkConnectResult(CMD9520 cmd) {
    }

    public void onPkStart(CMD9034 cmd) {
    }

    public void onPkStatusChanged(CMD9517 cmd) {
    }

    public void onProcedureChanged() {
    }

    public void onResumeRefresh() {
    }

    public void onRivalMuteChanged(CMD9518 cmd) {
    }

    public void onRoomEntityChanged(ChatRoomEntity entity) {
    }

    public void onRoomInfoLoaded(ChatRoomInfo data) {
    }

    public void onRoomMembersChanged() {
    }

    public void onRoomPause() {
    }

    public void onSeatApplyRejected(ChatRoomRejectedBean bean) {
    }

    /** A seat changed (the room's seat event): handled as the seat update; the seats are fetched again. */
    public void onSeatChanged(int mic, ChatRoomChangeSeatBean changeSeatBean) {
        onSeatUpdate(mic, changeSeatBean);
        updateRoomState(roomId, true);
    }

    public void onSeatCountChanged(int count) {
    }

    public void onSeatHotNumberChanged(SeatHotNumber hotNumber) {
    }

    public void onSeatItemClick(View view, Seat seat) {
    }

    public void onSeatOptionClick(View view, Seat seat) {
    }

    public void onSeatViewClick(View view, Seat seat) {
    }

    public void onSeatViewClick(View view, int field, BundleData constData) {
    }

    public void onSeatsChanged() {
    }

    public void onSpeakerMuteChanged(boolean isMute) {
    }

    public void onSyncMessage(ChatRoomUnderCoverSyncBean syncBean) {
    }

    @Override
    public void onUnderCoverSynced(ChatRoomUnderCoverSyncBean bean) {
        onSyncMessage(bean);
    }

    public void onTakeSeatClick(View view, Seat seat) {
    }

    public void onThrowTypeChanged(ChatRoomPlayGameSystemNotify.ThrowType type) {
    }

    public void onUndoDrawing(IndexPath indexPath) {
    }

    public void onUnmuted() {
    }

    public void openLink(String url) {
    }

    public void playHeartFlyAnim(MatchUserSelectInfo matchUserSelectInfo) {
    }

    public void refreshBrocast(CMD17104 message, int giftType) {
    }

    public void reportSpeakingUsers(Speaking speakingInfo) {
    }

    public void setMarqueeVisible(boolean isShow) {
    }

    public void setRoomInfo(ChatRoomInfo roomInfo) {
    }

    public void setSoftInputEnabled(boolean enabled, boolean closeImmediately) {
    }

    public void showCompareTip(int[] locations) {
    }

    public void showGiftDialog() {
    }

    public void showHugSeatInvitation(ChatRoom4PlayHugSeatBean hugSeatBean) {
    }

    public void showOrderChangedDialog(ChatRoomOrderChanged orderChanged) {
    }

    public void showTips(String tip) {
    }

    public void updateApplySeatButton(int visibility, boolean isInSeat) {
    }

    public void updateFanEntrance(boolean show) {
    }

    public void updateMicCount(int count) {
    }

    public void updateMicListCount(int count) {
    }

    public void updateNewMessageTip(View view, boolean show, boolean animate) {
    }

    public void updateRoomLabels() {
    }

    public void updateSeatAdjustButtons(int visibility) {
    }

    public void updateSeatView2(RoomPKInfo pkInfo, boolean pkMode2) {
    }

    public void updateState(boolean visible) {
    }

    public void updateZanLayout(ChatRoomPlayGameZanBean bean) {
    }

    public boolean useCustomSeatLayout() {
        return false;
    }

    // ---- state and helpers the room screens use ----

    /** The tap area behind the message list (fullscreenRecyclerViewBackground). */
    public View fullscreenBackgroundView;

    /** The game panels of the play rooms (above and below the seats). */
    public View upperLayout;
    public View lowerLayout;
    /** The relation lines layer the play rooms re-attach to their seats. */
    public SeatsLayoutRelation seatCoverHolder;
    /** Whether the running join is a reconnect (its toast shows once). */
    public boolean isReconnect;
    /** The room has been joined (cleared when a game moves the user to another room). */
    public boolean roomJoined;
    /** A seat dialog of the room screen is open. */
    public boolean seatDialogOpen;
    /** The message list adapter of a room screen that has its own. */
    public RecyclerView.Adapter messageAdapter;

    /** Binds the views the room screens share under their own ids (absent ones stay null). */
    public void bindRoomScreenViews() {
        upperLayout = findViewById(R.id.upperLayout);
        lowerLayout = findViewById(R.id.lowerLayout);
    }

    /** The H5 page of the given kind (rules and the like) of the room. */
    public void openH5Page(int type) {
        openUrl(ApiClient.baseUrl() + "h5/page?type=" + type + "&room_id=" + roomId);
    }

    public void refreshFansteamButton() {
        refreshBottomTools();
    }

    public void resetSeatViews() {
        refreshSeatViews();
    }

    public void toggleMic() {
        onMicClick();
    }

    public boolean isSeatLocked() {
        return seatLocked;
    }

    public void dismissNewTip() {
        hideNewMessageTip();
    }

    public void openSeatAction(View view, int action, BundleData data) {
        onActionClick(view, action, data);
    }

    public void refreshRoomUi() {
        refreshRoomView();
    }

    public void scrollToLatest() {
        scrollToBottom();
    }

    public void subscribeRoom(long targetRoomId, int seat, String source) {
        openRoomPage(targetRoomId, seat, source);
    }

    public void refreshSeatApplyState() {
        refreshRoomSeatState();
    }

    public void refreshApplySeatButton(int visibility, boolean isDownSeat) {
        updateApplySeatButtons(visibility, isDownSeat);
    }

    public void rejoinRoom(long targetRoomId) {
        rejoinRoomById(targetRoomId);
    }

    public static void refreshRoomInfo(ChatRoomFragment fragment) {
        fragment.refreshRoomInfo();
    }

    /** Leaves the room (the activity is the one closing with it). */
    public void leaveRoom(Activity activity) {
        leaveRoom();
    }

    /** Resets the room screen; reload: the room is loaded again. */
    public void resetRoomState(long targetRoomId, boolean reload) {
        resetRoomState();
        if (reload && getPresenter() != null) {
            getPresenter().refreshRoomInfo(targetRoomId);
        }
    }

    public void showGamePanel(View view, int action, BundleData data) {
        onActionClick(view, action, data);
    }

    // ---- the room's tools and games menus call back here ----

    /** The room's private messages. */
    @Override
    public void openMessages() {
        if (getContext() != null) {
            startActivity(new Intent(getContext(), RoomIMActivity.class));
        }
    }

    @Override
    public void cleanScreen() {
        showClearScreenConfirm();
    }

    @Override
    public void closeScreen(int mode) {
        onCloseScreenAction(mode);
    }

    /** status 1: not subscribed yet, so the tap subscribes; otherwise it unsubscribes. */
    @Override
    public void subscribeRoom(int status) {
        if (getPresenter() != null) {
            getPresenter().subscribeRoom(roomId, status == 1);
        }
    }

    @Override
    public void manageRoom(int tab) {
        openRoomManage(tab);
    }

    /** The owner resets the room's charm values. */
    @Override
    public void resetRoom() {
        if (getPresenter() != null) {
            getPresenter().requestRoomOperation(roomId, ChatRoomBasePresenter.OPERATION_RESET);
        }
    }

    @Override
    public void openGame() {
        onGameClick();
    }

    @Override
    public void openPersonalLink(boolean enabled) {
        openUrl(ApiClient.baseUrl() + "h5/personal_link?room_id=" + roomId + "&enabled=" + (enabled ? 1 : 0));
    }

    @Override
    public void openFanTeam() {
        RadioFansDialogFragment dialog = RadioFansDialogFragment.newInstance(-1, "工具栏");
        dialog.show(getChildFragmentManager(), dialog.getFragmentTag());
    }

    @Override
    public void openDecorates(String url) {
        openUrl(url);
    }

    @Override
    public void openAppointment() {
        onGiftSettingClick();
    }

    @Override
    public void openAnimationRoom(int status, String url) {
        onEffectsAction(status, url);
    }

    @Override
    public void onSpeakerMuted(boolean muted) {
        ChatRoomMessenger.getInstance().switchSpeaker(muted, null);
    }

    /** A touch outside the games menu closes it. */
    @Override
    public void onOutsideTouch() {
        if (bottomGamesMenuRef != null && bottomGamesMenuRef.get() != null) {
            bottomGamesMenuRef.get().dismissAllowingStateLoss();
        }
    }

    /** Back to the game running in the room. */
    @Override
    public void resumeGame() {
        onOutsideTouch();
        onGameClick();
    }

    // ---- members the game rooms (ChatRoom4WolfFragment) override or call ----

    /** The game asks to close it; game rooms show their confirmation. */
    public void showCloseGameDialog() {
    }

    /** The user asks to speak: the mic is opened. */
    public void onSpeakRequest() {
        if (!isMicOpen) {
            onMicClick();
        }
    }

    /** The room's status changed: its info is loaded again. */
    public void onRoomStatusChanged() {
        refreshRoomInfo();
    }

    public void onMicSwitchChanged(boolean opened) {
        setMicEnabled(opened);
    }

    /** The user has left the seat. */
    public void onLeaveSeatSuccess() {
        resetSeatState();
    }

    /** The room is being closed. */
    public void onRoomClosing() {
    }

    /** The network came back: the room's info is loaded again. */
    public void onNetworkChanged() {
        refreshRoomInfo();
    }

    public void refreshTopBar() {
    }

    public void onRoomInfoChanged(ChatRoomInfo roomInfo) {
        if (roomInfo != null) {
            applyRoomInfo(roomInfo);
        }
    }

    /** Loads the room's info again (the room's state after a change of its model). */
    public void updateRoomState(long roomId, boolean reload) {
        if (reload && presenter != null) {
            presenter.loadRoomInfo(roomId);
        }
    }

    /** No seat is picked any more. */
    public void clearSeat() {
    }

    /** Opens the user's card. */
    public void showUserInfo(String userId) {
        BroadcastCenter.getInstance().action("ACTION_USERCARD").put("userId", userId).broadcast();
    }

    public void scrollMessagesToBottom() {
        scrollToBottom();
    }
}
