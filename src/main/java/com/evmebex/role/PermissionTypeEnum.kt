package com.evmebex.role

/**
 * Look constants up by id, never by ordinal. No constant has id 40, so from ViewInvisibleUserInfo
 * on the ordinal trails the id by two, e.g. AddBossMicTime has ordinal 44 but id 46.
 */
enum class PermissionTypeEnum(val id: Int) {
    SetOrCancelRoomAdmin(1),//设置/取消房间管理员
    SetOrCancelHost(2),//设置/取消主持
    SetOrCancelSceneControl(3),//设置/取消现场管控
    BlacklistOrCancelBlacklist(4),//拉黑/取消拉黑
    MuteOrCancelMute(5),//禁言/取消禁言
    SetOrCancelMute(6),//设置/取消静音
    KickOutRoom(7),//踢出房间
    UpOrDownMic(8),//抱上麦/抱下麦
    ModifyRoomInfo(9),//编辑资料
    EditNotice(10),//编辑公告
    BlacklistManagement(11),//黑名单管理
    MuteManagement(12),//禁言管理
    LockRoom(13),//锁房
    RoomOperationRecord(14),//房间操作记录
    GloryScreen(15),//荣耀公屏
    OpenOrCloseRoom(16),//设置开启/关闭语音房间
    OpenOrCloseMicGiftValue(17),//开启/关闭麦位礼物值
    ClearScreen(18),//清屏
    ClearMicGiftValue(19),//清麦位礼物值
    ViewStarRanking(20),//查看明星排行
    TakeHostMic(21),//抢主持麦
    TakeStreamerMic(22),//抢主播麦
    OpenOrCloseMic(23),//开启/关闭麦位
    SetNormalMicOrBossMic(24),//设置普麦/boss麦位
    LineUp(25),//开启/关闭排麦
    SongList(26),//点歌
    SoundCheck(27),//校验
    OrderDispatchOrStop(28),//开启派单/停止派单
    LinkUpGame(29),//上麦玩游戏
    Auction(30),//竞拍
    NewFriendship(31),//互赠友情
    RevokeRoom(32),//撤销房间
    GameEntrance(33),//游戏入口
    EditTopic(34),//编辑话题
    SetNormalUser(35),//设置普通用户
    MuteIcon(36),//Mic位单击后禁言图标配置
    RoomMemberManagement(37),//房间成员管理
    RoomOnlineNumber(38),//房间在线人数
    PermanentMute(39),//永久禁言
    /**
     * Id 40 is skipped; no constant in this enum maps to it.
     */
    ViewInvisibleUserInfo(41),//查看隐身用户资料
    SpeakIgnorePublicScreenStatus(42),//无视公屏禁言状态
    FullDisplayOfTheAtList(43),//@列表全部显示
    PublicScreenWelcomeIcon(44),//公屏欢迎配置
    ViewNobleSeatUserCard(45),//查看贵族席用户资料卡
    AddBossMicTime(46)//加时
}
