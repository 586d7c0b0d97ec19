package com.evmebex.reactnative.bean;

import com.evmebex.greendao.model.UserInfoBean;

/**
 * What JS passes to play a noble entrance animation: the user it is for.
 */
public class OpenAnimAtionBean {
    private UserInfoBean userinfo;

    public UserInfoBean getUserinfo() { return userinfo; }
    public void setUserinfo(UserInfoBean userinfo) { this.userinfo = userinfo; }
}
