package com.evmebex.android.core.parse.entity.base;

import java.io.Serializable;

/**
 * The profile a third-party sign-in gives (nickname, avatar URL, sex: 1 male, 2 female, 0 unknown),
 * edited on the "complete your profile" page.
 */
public class LoginUserInfoBean implements Serializable {

    private String nickname = "";
    private String headimgurl = "";
    private int sex;

    public String getNickname() { return nickname == null ? "" : nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimgurl() { return headimgurl; }
    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
}
