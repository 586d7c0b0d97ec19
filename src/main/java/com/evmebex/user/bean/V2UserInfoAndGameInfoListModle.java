package com.evmebex.user.bean;

import com.evmebex.greendao.model.UserInfoBean;

/**
 * The answer of the user-info request: the user (with the game info carried in it).
 */
public class V2UserInfoAndGameInfoListModle {

    private UserInfoBean userinfo;

    public UserInfoBean getUserinfo() {
        return userinfo;
    }
}
