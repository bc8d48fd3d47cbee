package com.torvenix.pellanix.data.cashflow;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of the VIP centre's privilege grid: a header (with or without "more") or a privilege. */
public class VipCenterSection extends SectionEntity<VipPricilegeBean.UserVipPrivilegeVoEntity> {
    private boolean isMore;

    public VipCenterSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public VipCenterSection(VipPricilegeBean.UserVipPrivilegeVoEntity privilege) {
        super(privilege);
    }

    public boolean isMore() {
        return isMore;
    }
}
