/*
 * Keeps two boolean roles, authenticated and diamond, in a map keyed by two private constants. The
 * constructor seeds both as false, and the setters change them either together or one at a time.
 */
package com.weldano.android.shellbaysupplier.role;

import java.util.HashMap;
import java.util.Map;

/**
 * @file :Authority.java
 * @description:权限
 */
public class Authority {
    private static final String ROLE_AUTHEN = "role_authen";
    private static final String ROLE_DIAMOND = "role_diamond";

    private Map<String, Boolean> accessPool = new HashMap<>();

    public Authority() {
        // Seeding both keys here keeps the getters safe to unbox, because no method ever removes a
        // key.
        accessPool.put(ROLE_AUTHEN, false);
        accessPool.put(ROLE_DIAMOND, false);
    }

    /**
     * set its authority
     *
     * @param isAuthenUser
     * @param isDiamondUser
     */
    public void setRoleProperties(boolean isAuthenUser , boolean isDiamondUser) {
        accessPool.put(ROLE_AUTHEN , isAuthenUser);
        accessPool.put(ROLE_DIAMOND , isDiamondUser);
    }

    public boolean isAuthenUser() {
        // The key is always present, since the constructor put it and later calls only overwrite
        // it.
        return accessPool.get(ROLE_AUTHEN);
    }

    public boolean isDiamondUser() {
        return accessPool.get(ROLE_DIAMOND);
    }

    public void authen() {
        accessPool.put(ROLE_AUTHEN, true);
    }

    public void unAuthen() {
        accessPool.put(ROLE_AUTHEN, false);
    }

    public void promoteToDiamond() {
        accessPool.put(ROLE_DIAMOND, true);
    }

    public void demoteToNormal() {
        accessPool.put(ROLE_DIAMOND, false);
    }
}
