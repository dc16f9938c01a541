/*
 * Holds the one process-wide logged-in User. setUser wraps a UserBean with a fresh Authority whose
 * two roles start false, getUser hands that User out, and destroyUser clears it.
 */
package com.weldano.android.shellbaysupplier.role;

public class AccessManager {
    private static AccessManager manager;
    private User mUser;

    private AccessManager() {
    }

    /**
     * 获取单例
     */
    public static AccessManager getInstance() {
        if (manager == null) {
            manager = new AccessManager();
        }
        return manager;
    }

    /**
     * 刷新登录用户
     */
    public void setUser(UserBean userBean) {
        mUser = new User();
        Authority authority = new Authority();

        // Both roles are fixed to false here, so every new login starts unauthenticated and
        // non-diamond until User's authen or promoteToDiamond raises them.
        boolean isAuthenUser = false;
        boolean isDiamondUser = false;
        authority.setRoleProperties(isAuthenUser , isDiamondUser);

        mUser.setAuthority(authority);
        mUser.setUserBean(userBean);
    }

    /**
     * 删除用户
     * <p/>
     * 将mUser指向空，以便GC
     */
    public void destroyUser() {
        mUser = null;
    }

    /**
     * 获取当前用户
     */
    public User getUser() {
        // Returns null before the first setUser and after destroyUser.
        return mUser;
    }
}
