package com.torvenix.pellanix.util;

import android.text.TextUtils;

import com.torvenix.pellanix.data.model.task.RedPointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's red points as the server keeps them (a type and the code of the entry marked): the
 * "my" tab's coin, card and VIP badges, its menu entries' badges, and the VIP privileges' badges.
 */
public class RedPointHelper {

    public static final String TYPE_BMB = "bmb";
    public static final String TYPE_CARD = "card";
    public static final String TYPE_VIP = "vip";
    /** The type of the VIP privileges' red points. */
    public static final String VIP_PRIVILEGE_KEY = "vip_privilege";
    public static String redPointType = VIP_PRIVILEGE_KEY;

    private final List<RedPointInfo> redPoints = new ArrayList<>();

    public RedPointHelper(List<RedPointInfo> redPoints) {
        update(redPoints);
    }

    public void update(List<RedPointInfo> redPoints) {
        this.redPoints.clear();
        if (redPoints != null) {
            this.redPoints.addAll(redPoints);
        }
    }

    /** Whether an entry of this code (of any type) has a red point. */
    public boolean hasRedPoint(String code) {
        for (RedPointInfo info : redPoints) {
            if (!TextUtils.isEmpty(code) && TextUtils.equals(code, info.getCode())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the entry of this type and code has a red point. */
    public boolean hasRedPoint(String type, String code) {
        for (RedPointInfo info : redPoints) {
            if (TextUtils.equals(type, info.getType()) && TextUtils.equals(code, info.getCode())) {
                return true;
            }
        }
        return false;
    }

    public boolean isNew(String type, String code) {
        return hasRedPoint(type, code);
    }

    /** Drops the red point of this type and code. */
    public void markRead(String type, String code) {
        for (int i = redPoints.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(type, redPoints.get(i).getType()) && TextUtils.equals(code, redPoints.get(i).getCode())) {
                redPoints.remove(i);
            }
        }
    }

    public boolean hasBmbRedPoint() {
        return hasRedPoint(TYPE_BMB);
    }

    public boolean hasCardRedPoint() {
        return hasRedPoint(TYPE_CARD);
    }

    public boolean hasVipRedPoint() {
        return hasRedPoint(TYPE_VIP);
    }
}
