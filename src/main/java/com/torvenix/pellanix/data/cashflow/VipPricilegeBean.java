/*
 * Carries the VIP centre reply in three parts: the user's growth value, the ladder of levels, and
 * the privilege list. Each privilege carries the level it needs. The screen writes the user's
 * level into currentLevel on every entry, so each entry holds both the requirement and the user's
 * standing when the grid binds it.
 */
package com.torvenix.pellanix.data.cashflow;

import java.util.List;

/**
 * The VIP centre: the user's growth value, the levels with the growth each needs, and the
 * privileges with the level each needs.
 */
public class VipPricilegeBean {
    private int status;
    private String msg;
    private UserExtendEntity userExtend;
    private List<UserVipLevelsEntity> userVipLevels;
    private List<UserVipPrivilegeVoEntity> userVipPrivilegeVo;

    /**
     * Checks only status. userExtend, userVipLevels and userVipPrivilegeVo may each still be null,
     * so callers guard each one before reading it.
     */
    public boolean isRequestSuccess() {
        return status == 1;
    }

    public UserExtendEntity getUserExtend() {
        return userExtend;
    }

    public List<UserVipLevelsEntity> getUserVipLevels() {
        return userVipLevels;
    }

    public List<UserVipPrivilegeVoEntity> getUserVipPrivilegeVo() {
        return userVipPrivilegeVo;
    }

    public static class UserExtendEntity {
        private int vipValue;

        public int getVipValue() {
            return vipValue;
        }
    }

    public static class UserVipLevelsEntity {
        private int level;
        /**
         * The growth a level needs, in the same terms as UserExtendEntity.vipValue, which callers
         * compare against it.
         */
        private int neededAmount;

        public int getLevel() {
            return level;
        }

        public int getNeededAmount() {
            return neededAmount;
        }
    }

    public static class UserVipPrivilegeVoEntity {
        private String code;
        private String icon;
        private String desc;
        private String titleColor;
        private String jumpUrl;
        /**
         * The level this privilege needs, to be compared with currentLevel once the screen has set
         * it.
         */
        private int level;
        private int functionFlag;
        /** The user's level, set by the screen before the privilege is shown. */
        private int currentLevel;

        public String getCode() {
            return code;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getLevel() {
            return level;
        }

        public int getFunctionFlag() {
            return functionFlag;
        }

        public int getCurrentLevel() {
            return currentLevel;
        }

        /**
         * The only setter in the class, so currentLevel is the one value changed after parsing.
         * Until it is set, it reads as 0.
         */
        public void setCurrentLevel(int currentLevel) {
            this.currentLevel = currentLevel;
        }
    }
}
