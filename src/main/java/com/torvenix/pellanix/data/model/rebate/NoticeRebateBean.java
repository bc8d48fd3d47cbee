package com.torvenix.pellanix.data.model.rebate;

import java.util.List;

/** The notice of a game's activity rebate for the user: whether it is read, and the gift codes granted. */
public class NoticeRebateBean implements java.io.Serializable {

    private boolean readFlag;
    private List<RebateGiftCodeBean> rebatePropsVos;

    public boolean isReadFlag() {
        return readFlag;
    }

    public List<RebateGiftCodeBean> getRebatePropsVos() {
        return rebatePropsVos;
    }
}
