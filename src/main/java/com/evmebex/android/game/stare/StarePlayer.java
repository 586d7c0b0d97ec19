/*
 * A plain holder for one table seat's player data, with getters and setters for each field. Its
 * int codes for state and microphone are stored as received; nothing here checks them.
 */
package com.evmebex.android.game.stare;

/**
 * One player at a stare-poker table: who (uid, name, avatar), seat state (4: hosted by the
 * server), mic switch (1 on), role and score.
 */
public class StarePlayer {
    private long uid;
    private String userName;
    private String userIcon;
    private int microphone;
    private int state;
    private int role;
    private int score;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    /**
     * getName and getAvatar return the same fields as getUserName and getUserIcon, so both names
     * read one value; there are no separate setters for them.
     */
    public String getName() { return userName; }
    public String getAvatar() { return userIcon; }
    public int getMicrophone() { return microphone; }
    public void setMicrophone(int microphone) { this.microphone = microphone; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
