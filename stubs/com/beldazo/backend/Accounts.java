package com.beldazo.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: the accounts every module shares (users, passwords, login
 * tokens). A user is found by id, by phone ("+86" and the number, no separator) or by token.
 */
public final class Accounts {
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> byId = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private long nextId = 100001;

    public static final class User {
        public final long id;
        public String phone;
        public String passwordHash;
        public String nickname = "";
        public String avatar = "";
        /** 0 unset, 1 male, 2 female. */
        public int sex;
        /** Set once the new account's profile (nickname, sex, avatar) is completed. */
        public boolean profileDone;
        public final long createdAt = System.currentTimeMillis() / 1000L;
        /** Room for other modules' per-user values. */
        public final Map<String, Object> extra = new HashMap<>();

        User(long id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    public synchronized User byId(long id) {
        return byId.get(id);
    }

    public synchronized User byPhone(String phone) {
        return byPhone.get(phone);
    }

    public synchronized User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public synchronized Collection<User> all() {
        return new java.util.ArrayList<>(byId.values());
    }

    /** Registers a new account for a phone that has none. */
    public synchronized User create(String phone) {
        User existing = byPhone.get(phone);
        if (existing != null) return existing;
        User u = new User(nextId++, phone);
        byId.put(u.id, u);
        byPhone.put(phone, u);
        return u;
    }

    /** Moves the user to another phone number (one no other account has). */
    public synchronized boolean changePhone(User user, String phone) {
        User other = byPhone.get(phone);
        if (other != null && other != user) {
            return false;
        }
        byPhone.remove(user.phone);
        user.phone = phone;
        byPhone.put(phone, user);
        return true;
    }

    /** A new login token for the user. */
    public synchronized String issueToken(User user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        String token = sb.toString();
        byToken.put(token, user);
        return token;
    }

    /** Ends one login: the token stops working. */
    public synchronized void revoke(String token) {
        if (token != null) byToken.remove(token);
    }

    public synchronized void setPassword(User user, String password) {
        user.passwordHash = hash(user.id, password);
    }

    public synchronized boolean checkPassword(User user, String password) {
        return user.passwordHash != null && password != null && user.passwordHash.equals(hash(user.id, password));
    }

    private static String hash(long salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
