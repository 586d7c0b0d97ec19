/*
 * Maps UserInfoBean objects to and from rows of the SQLite table userinfo_table through greenDAO's
 * AbstractDao, using the string compositeId as the key. createTable builds the schema, and
 * Properties describes each column with an ordinal, a Java type and a column name. The two
 * bindValues overloads write an entity's fields into statement parameters 1 to 37. The readEntity
 * methods read cursor columns offset+0 to offset+36 back into an object. These four places rely on
 * one shared column order, so a column added or moved in one place must be changed the same way in
 * all the others.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.greendao.model.UserInfoBean;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "userinfo_table".
 */
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, String> {

    /**
     * Table name held as a constant; createTable writes the same name as a literal, so a rename
     * must change both.
     */
    public static final String TABLENAME = "userinfo_table";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal (the column's position), the Java type, the entity field
         * name, whether the column is the primary key, and the database column name. CompositeId
         * is the only entry marked as the key, and readKey, getKey and hasKey all work on it.
         */
        public final static Property CompositeId = new Property(0, String.class, "compositeId", true, "compositeId");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "user_id");
        public final static Property Username = new Property(2, String.class, "username", false, "username");
        /**
         * This column name is upper case, unlike the others. Code that builds queries should take
         * the name from this Property rather than typing "gender". The int type matches the
         * INTEGER NOT NULL column, which bindValues always fills.
         */
        public final static Property Gender = new Property(3, int.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "avatar");
        /**
         * Stored as TEXT; nothing in this class parses or checks the value.
         */
        public final static Property Birthday2 = new Property(5, String.class, "birthday2", false, "birthday2");
        public final static Property Birthday_show = new Property(6, String.class, "birthday_show", false, "birthday_show");
        public final static Property Phone = new Property(7, String.class, "phone", false, "phone");
        public final static Property Gouhao = new Property(8, String.class, "gouhao", false, "gouhao");
        public final static Property User_age = new Property(9, String.class, "user_age", false, "user_age");
        public final static Property Signature = new Property(10, String.class, "signature", false, "signature");
        public final static Property Backgroud_image = new Property(11, String.class, "backgroud_image", false, "backgroud_image");
        public final static Property Position = new Property(12, String.class, "position", false, "position");
        public final static Property Distance = new Property(13, String.class, "distance", false, "distance");
        public final static Property Privacy = new Property(14, String.class, "privacy", false, "privacy");
        public final static Property Update_time = new Property(15, String.class, "update_time", false, "update_time");
        public final static Property Shareurl = new Property(16, String.class, "shareurl", false, "shareurl");
        public final static Property Star_birth = new Property(17, String.class, "star_birth", false, "star_birth");
        public final static Property Follow_count = new Property(18, String.class, "follow_count", false, "follow_count");
        public final static Property Follow_type = new Property(19, String.class, "follow_type", false, "follow_type");
        public final static Property Follow_type_s = new Property(20, String.class, "follow_type_s", false, "follow_type_s");
        public final static Property Vermicelli_count = new Property(21, String.class, "vermicelli_count", false, "vermicelli_count");
        public final static Property Agree_count = new Property(22, String.class, "agree_count", false, "agree_count");
        public final static Property Unique_phone = new Property(23, String.class, "unique_phone", false, "unique_phone");
        /**
         * Java field names and column names differ from here on: vipLevel is stored as vip_level.
         * Raw SQL must use the fourth argument, the column name, not the field name.
         */
        public final static Property VipLevel = new Property(24, int.class, "vipLevel", false, "vip_level");
        public final static Property VipStatus = new Property(25, int.class, "vipStatus", false, "vip_status");
        public final static Property VipIcon = new Property(26, String.class, "vipIcon", false, "vip_icon");
        public final static Property VipFrame = new Property(27, String.class, "vipFrame", false, "vip_frame");
        public final static  Property VipPlate = new Property(28, String.class, "vipPlate", false, "vip_plate");
        /**
         * vipSpeakAnim is stored in column vip_mic. In the same way, chatBubble maps to bubble and
         * chatRoomDialogBackground maps to vip_bg.
         */
        public final static Property VipSpeakAnim = new Property(29, String.class, "vipSpeakAnim", false, "vip_mic");
        public final static Property ChatBubble = new Property(30, String.class, "chatBubble", false, "bubble");
        public final static Property  ChatRoomDialogBackground = new Property(31, String.class, "chatRoomDialogBackground", false, "vip_bg");
        public final static  Property  ChatRoomSeatFrame = new Property(32, String.class, "chatRoomSeatFrame", false, "vip_seatframe");
        public final static Property JinChangTeXiao = new Property(33, String.class, "jinChangTeXiao", false, "jctx");//进场效果
        /**
         * Column nobility holds the value as one TEXT string; this class neither parses it nor
         * checks it.
         */
        public final static Property NobilityInfoJson = new Property(34, String.class, "nobilityInfoJson", false, "nobility"); //贵族信息
        public final static  Property DecorateInfoJson = new Property(35, String.class, "decorateInfoJson", false, "decorates"); //装饰品信息
        /**
         * Alias has the last ordinal, 36. A new property would take ordinal 37, go after alias in
         * createTable, bind to slot 38 and be read from offset + 37.
         */
        public final static Property Alias = new Property(36, String.class, "alias", false, "alias");
    }


    /**
     * Passes the table configuration and the owning session to AbstractDao, which runs the shared
     * insert, query and update logic that calls the overrides below.
     */
    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // If ifNotExists is false, the statement fails when the table already exists. If it is
        // true, an existing table is left as it is, even if its columns differ from this schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order, so position i in the table matches Property
        // ordinal i, binding slot i + 1 and cursor column offset + i. compositeId is TEXT PRIMARY
        // KEY NOT NULL. The three int fields (GENDER, vip_level, vip_status) are INTEGER NOT NULL.
        // Every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"userinfo_table\" (" + //
                "\"compositeId\" TEXT PRIMARY KEY NOT NULL ," + // 0: compositeId
                "\"user_id\" TEXT," + // 1: user_id
                "\"username\" TEXT," + // 2: username
                "\"GENDER\" INTEGER NOT NULL ," + // 3: gender
                "\"avatar\" TEXT," + // 4: avatar
                "\"birthday2\" TEXT," + // 5: birthday2
                "\"birthday_show\" TEXT," + // 6: birthday_show
                "\"phone\" TEXT," + // 7: phone
                "\"gouhao\" TEXT," + // 8: gouhao
                "\"user_age\" TEXT," + // 9: user_age
                "\"signature\" TEXT," + // 10: signature
                "\"backgroud_image\" TEXT," + // 11: backgroud_image
                "\"position\" TEXT," + // 12: position
                "\"distance\" TEXT," + // 13: distance
                "\"privacy\" TEXT," + // 14: privacy
                "\"update_time\" TEXT," + // 15: update_time
                "\"shareurl\" TEXT," + // 16: shareurl
                "\"star_birth\" TEXT," + // 17: star_birth
                "\"follow_count\" TEXT," + // 18: follow_count
                "\"follow_type\" TEXT," + // 19: follow_type
                "\"follow_type_s\" TEXT," + // 20: follow_type_s
                "\"vermicelli_count\" TEXT," + // 21: vermicelli_count
                "\"agree_count\" TEXT," + // 22: agree_count
                "\"unique_phone\" TEXT," + // 23: unique_phone
                "\"vip_level\" INTEGER NOT NULL ," + // 24: vipLevel
                "\"vip_status\" INTEGER NOT NULL ," + // 25: vipStatus
                "\"vip_icon\" TEXT," + // 26: vipIcon
                "\"vip_frame\" TEXT," + // 27: vipFrame
                "\"vip_plate\" TEXT," +// 28: vipPlate
                "\"vip_mic\" TEXT," + // 29: vipSpeakAnim
                "\"bubble\" TEXT," + // 30: chatBubble
                "\"vip_bg\" TEXT," + // 31: chatRoomDialogBackground
                "\"vip_seatframe\" TEXT," +// 32: chatRoomSeatFrame
                "\"jctx\" TEXT," +// 33: jinChangTeXiao, 进场效果
                "\"nobility\" TEXT," +// 34: nobilityInfoJson, 贵族信息
                "\"decorates\" TEXT," + // 35: decorateInfoJson, 装饰品信息
                "\"alias\" TEXT);"); // 36: alias
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // Null string fields are skipped, not bound. Clearing first resets every slot to NULL, so
        // a statement that was used before cannot keep a value from an earlier entity in a skipped
        // slot.
        stmt.clearBindings();
 
        // If compositeId is null, slot 1 stays NULL, and SQLite rejects the row because the key
        // column is NOT NULL.
        String compositeId = entity.getCompositeId();
        if (compositeId != null) {
            stmt.bindString(1, compositeId);
        }
     
        // Each nullable String follows the same pattern: read it, and bind it only if it is not
        // null, so a null field is stored as SQL NULL.
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
     
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        // gender is a primitive int, so it is always bound, widened to long, and never left NULL.
        // This matches the NOT NULL column.
        stmt.bindLong(4, entity.getGender());
     
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
     
        String birthday2 = entity.getBirthday2();
        if (birthday2 != null) {
            stmt.bindString(6, birthday2);
        }
     
        String birthday_show = entity.getBirthday_show();
        if (birthday_show != null) {
            stmt.bindString(7, birthday_show);
        }
     
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
     
        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(9, gouhao);
        }
     
        String user_age = entity.getUser_age();
        if (user_age != null) {
            stmt.bindString(10, user_age);
        }
     
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, signature);
        }
     
        String backgroud_image = entity.getBackgroud_image();
        if (backgroud_image != null) {
            stmt.bindString(12, backgroud_image);
        }
     
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(13, position);
        }
     
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(14, distance);
        }
     
        String privacy = entity.getPrivacy();
        if (privacy != null) {
            stmt.bindString(15, privacy);
        }
     
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(16, update_time);
        }
     
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(17, shareurl);
        }
     
        String star_birth = entity.getStar_birth();
        if (star_birth != null) {
            stmt.bindString(18, star_birth);
        }
     
        // follow_count is read and bound as a String, not a number, because its column is TEXT.
        String follow_count = entity.getFollow_count();
        if (follow_count != null) {
            stmt.bindString(19, follow_count);
        }
     
        String follow_type = entity.getFollow_type();
        if (follow_type != null) {
            stmt.bindString(20, follow_type);
        }
     
        String follow_type_s = entity.getFollow_type_s();
        if (follow_type_s != null) {
            stmt.bindString(21, follow_type_s);
        }
     
        String vermicelli_count = entity.getVermicelli_count();
        if (vermicelli_count != null) {
            stmt.bindString(22, vermicelli_count);
        }
     
        String agree_count = entity.getAgree_count();
        if (agree_count != null) {
            stmt.bindString(23, agree_count);
        }
     
        String unique_phone = entity.getUnique_phone();
        if (unique_phone != null) {
            stmt.bindString(24, unique_phone);
        }
        // vipLevel and vipStatus are primitives like gender and are always bound. They take slots
        // 25 and 26 for ordinals 24 and 25.
        stmt.bindLong(25, entity.getVipLevel());
        stmt.bindLong(26, entity.getVipStatus());
     
        String vipIcon = entity.getVipIcon();
        if (vipIcon != null) {
            stmt.bindString(27, vipIcon);
        }
     
        String vipFrame = entity.getVipFrame();
        if (vipFrame != null) {
            stmt.bindString(28, vipFrame);
        }

        // Slot 29 holds vipPlate, ordinal 28, in column vip_plate.
        String vipPlate = entity.getVipPlate();
        if (vipPlate != null){
            stmt.bindString(29,vipPlate);
        }

        String vipSpeakAnim = entity.getVipSpeakAnim();
        if (vipSpeakAnim != null){
            stmt.bindString(30,vipSpeakAnim);
        }

        String chatBubble = entity.getChatBubble();
        if (chatBubble != null){
            stmt.bindString(31,chatBubble);
        }

        // Binds chatRoomDialogBackground into slot 32, which is column vip_bg, ordinal 31.
        String chatRoomDialogbackground = entity.getChatRoomDialogBackground();
        if (chatRoomDialogbackground != null){
            stmt.bindString(32,chatRoomDialogbackground);
        }

        String chatRoomSeatFrame = entity.getChatRoomSeatFrame();
        if (chatRoomSeatFrame != null){
            stmt.bindString(33,chatRoomSeatFrame);
        }

        // Slot 34 holds jinChangTeXiao, which is column jctx.
        String jinchangTeXiao = entity.getJinChangTeXiao();
        if (jinchangTeXiao != null){
            stmt.bindString(34,jinchangTeXiao);
        }

        String nobilityInfoJson = entity.getNobilityInfoJson();
        if (nobilityInfoJson != null){
            stmt.bindString(35,nobilityInfoJson);
        }

        String decorateInfoJson = entity.getDecorateInfoJson();
        if (decorateInfoJson != null){
            stmt.bindString(36,decorateInfoJson);
        }

        // alias fills the last slot, 37. A statement built for this table has exactly 37
        // parameters, so a new column needs its own slot here.
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(37, alias);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // Reset for the same reason as in the other overload: skipped null fields must end up
        // NULL, not keep an earlier value.
        stmt.clearBindings();
 
        String compositeId = entity.getCompositeId();
        if (compositeId != null) {
            stmt.bindString(1, compositeId);
        }
     
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
     
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        // gender, vipLevel and vipStatus are the only values bound unconditionally in this
        // overload too.
        stmt.bindLong(4, entity.getGender());
     
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
     
        String birthday2 = entity.getBirthday2();
        if (birthday2 != null) {
            stmt.bindString(6, birthday2);
        }
     
        String birthday_show = entity.getBirthday_show();
        if (birthday_show != null) {
            stmt.bindString(7, birthday_show);
        }
     
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
     
        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(9, gouhao);
        }
     
        String user_age = entity.getUser_age();
        if (user_age != null) {
            stmt.bindString(10, user_age);
        }
     
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, signature);
        }
     
        String backgroud_image = entity.getBackgroud_image();
        if (backgroud_image != null) {
            stmt.bindString(12, backgroud_image);
        }
     
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(13, position);
        }
     
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(14, distance);
        }
     
        String privacy = entity.getPrivacy();
        if (privacy != null) {
            stmt.bindString(15, privacy);
        }
     
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(16, update_time);
        }
     
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(17, shareurl);
        }
     
        String star_birth = entity.getStar_birth();
        if (star_birth != null) {
            stmt.bindString(18, star_birth);
        }
     
        String follow_count = entity.getFollow_count();
        if (follow_count != null) {
            stmt.bindString(19, follow_count);
        }
     
        String follow_type = entity.getFollow_type();
        if (follow_type != null) {
            stmt.bindString(20, follow_type);
        }
     
        String follow_type_s = entity.getFollow_type_s();
        if (follow_type_s != null) {
            stmt.bindString(21, follow_type_s);
        }
     
        String vermicelli_count = entity.getVermicelli_count();
        if (vermicelli_count != null) {
            stmt.bindString(22, vermicelli_count);
        }
     
        String agree_count = entity.getAgree_count();
        if (agree_count != null) {
            stmt.bindString(23, agree_count);
        }
     
        String unique_phone = entity.getUnique_phone();
        if (unique_phone != null) {
            stmt.bindString(24, unique_phone);
        }
        stmt.bindLong(25, entity.getVipLevel());
        stmt.bindLong(26, entity.getVipStatus());
     
        String vipIcon = entity.getVipIcon();
        if (vipIcon != null) {
            stmt.bindString(27, vipIcon);
        }
     
        String vipFrame = entity.getVipFrame();
        if (vipFrame != null) {
            stmt.bindString(28, vipFrame);
        }

        String vipPlate = entity.getVipPlate();
        if (vipPlate != null){
            stmt.bindString(29,vipPlate);
        }

        String vipSpeakAnim = entity.getVipSpeakAnim();
        if (vipSpeakAnim != null){
            stmt.bindString(30,vipSpeakAnim);
        }

        String chatBubble = entity.getChatBubble();
        if (chatBubble != null){
            stmt.bindString(31,chatBubble);
        }

        // chatRoomDialogBackground is bound to slot 32, the same as in the DatabaseStatement
        // overload.
        String chatRoomDialogbackground = entity.getChatRoomDialogBackground();
        if (chatRoomDialogbackground != null){
            stmt.bindString(32,chatRoomDialogbackground);
        }

        String chatRoomSeatFrame = entity.getChatRoomSeatFrame();
        if (chatRoomSeatFrame != null){
            stmt.bindString(33,chatRoomSeatFrame);
        }

        String jinchangTeXiao = entity.getJinChangTeXiao();
        if (jinchangTeXiao != null){
            stmt.bindString(34,jinchangTeXiao);
        }

        String nobilityInfoJson = entity.getNobilityInfoJson();
        if (nobilityInfoJson != null){
            stmt.bindString(35,nobilityInfoJson);
        }

        String decorateInfoJson = entity.getDecorateInfoJson();
        if (decorateInfoJson != null){
            stmt.bindString(36,decorateInfoJson);
        }

        // The last slot, 37, holds alias, as above.
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(37, alias);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is the index of this entity's first column in the
        // cursor, so with offset 0 the key is column 0; with other columns in front (offset 4), it
        // is column 4. A SQL NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor that takes all fields, passing column offset
        // + i as argument i. The argument order must match the constructor's parameter order.
        // String columns go through an isNull check so that SQL NULL becomes a Java null. The
        // three int columns are read directly because the schema declares them NOT NULL.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // compositeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.getInt(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday_show
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gouhao
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // user_age
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // signature
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // backgroud_image
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // position
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // distance
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // privacy
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // update_time
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // shareurl
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // star_birth
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // follow_count
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // follow_type
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // follow_type_s
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // vermicelli_count
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // agree_count
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // unique_phone
            cursor.getInt(offset + 24), // vipLevel
            cursor.getInt(offset + 25), // vipStatus
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // vipIcon
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // vipFrame
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // vipPlate
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // vipSpeakAnim
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // chatBubble
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // chatRoomDialogBackground
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // chatRoomSeatFrame
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // jinChangTeXiao
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // nobilityInfoJson
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // decorateInfoJson
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // alias
        );
        // Returns the new object; this method does not check the key for null.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Overwrites every field of an existing instance, the key included, with the row at the
        // cursor's current position. It uses the same offset rule as the constructor-based
        // overload, so both must change together when a column is added.
        entity.setCompositeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read without a null check, like the other primitive columns, since the schema never
        // allows NULL here.
        entity.setGender(cursor.getInt(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday_show(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGouhao(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUser_age(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSignature(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBackgroud_image(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPosition(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDistance(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPrivacy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdate_time(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShareurl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStar_birth(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFollow_count(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFollow_type(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFollow_type_s(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVermicelli_count(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAgree_count(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUnique_phone(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // vipLevel comes from offset + 24 and vipStatus from offset + 25, matching slots 25 and 26
        // in bindValues.
        entity.setVipLevel(cursor.getInt(offset + 24));
        entity.setVipStatus(cursor.getInt(offset + 25));
        entity.setVipIcon(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVipFrame(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setVipPlate(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));

        entity.setVipSpeakAnim(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setChatBubble(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setChatRoomDialogBackground(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setChatRoomSeatFrame(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setJinChangTeXiao(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setNobilityInfoJson(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDecorateInfoJson(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // alias is the last column, offset + 36; for example, with offset 0 that is the 37th
        // column of the cursor.
        entity.setAlias(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // rowId is ignored because the key is the entity's own compositeId string, not a value
        // generated by SQLite. The key stays as it was before the insert.
        return entity.getCompositeId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserInfoBean entity) {
        // Returns null for a null entity, so callers can ask for the key of an absent object
        // without a separate check.
        if(entity != null) {
            return entity.getCompositeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfoBean entity) {
        // Reads the key directly, so the entity passed in must not be null. An entity whose
        // compositeId is null reports no key.
        return entity.getCompositeId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this entity can be changed after they are inserted; the
        // return value is fixed at true.
        return true;
    }
    
}
