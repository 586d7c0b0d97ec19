/*
 * Gson-mapped response listing room users who can receive a chest, paged by a cursor. It extends
 * RichHttpResult. Each nested RoomAvailableUserBean can turn itself into a BoxChoiceBean, so the
 * user shows up as a row in the chest gift selection list.
 */
package com.evmebex.chatroom.bbox.entity;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 邀请房间宝箱幸运值获得用户的返回实体
 */
public class BoxAvailableUserVo extends RichHttpResult implements Serializable {

    /**
     * users : [array_object]用户列表
     * next_offset : [int]游标，查看更多时候带上
     */

    /**
     * 用户列表
     */
    @SerializedName("users")
    private List<RoomAvailableUserBean> users;

    /**
     * 游标，查看更多时候带上
     */
    @SerializedName("next_offset")
    private int nextOffset;


    /**
     * Cursor returned by the server; a later request for more users sends it back to fetch the
     * next page.
     */
    public int getNextOffset() {
        return nextOffset;
    }

    public List<RoomAvailableUserBean> getUsers() {
        return users;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    public void setUsers(List<RoomAvailableUserBean> users) {
        this.users = users;
    }

    /**
     * One user entry, filled by Gson from an element of the users array.
     */
    public static class RoomAvailableUserBean implements Serializable {
        /**
         * gouhao : [string] 狗号
         * avatar : [string] 头像
         * user_id : [string] 用户id
         * user_name : [string] 用户昵称
         */
        /**
         * 狗号
         */
        @SerializedName("gouhao")
        private String gouhao;
        /**
         * 头像
         */
        @SerializedName("avatar")
        private String avatar;
        /**
         * 用户id
         */
        @SerializedName("user_id")
        private String userId;
        /**
         * 用户昵称
         */
        @SerializedName("user_name")
        private String username;

        /**
         * Builds a list row with filtrateType 1, so BoxChoiceBean.component1 shows the user name
         * as the label. The gouhao value becomes the subtitle, and avatar and userId are copied
         * across unchanged.
         */
        public BoxChoiceBean buildChoiceBean() {
            BoxChoiceBean boxChoiceBean = new BoxChoiceBean();
            boxChoiceBean.setFiltrateType(1);
            boxChoiceBean.setUserId(this.userId);
            boxChoiceBean.setTitle(this.username);
            boxChoiceBean.setDescription(this.gouhao);
            boxChoiceBean.setAvatar(this.avatar);
            return boxChoiceBean;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGouhao() {
            return gouhao;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGouhao(String gouhao) {
            this.gouhao = gouhao;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }


    @Override
    public Type typeOfT() {
        return null;
    }
}
