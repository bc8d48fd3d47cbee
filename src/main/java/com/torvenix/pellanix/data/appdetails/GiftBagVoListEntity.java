package com.torvenix.pellanix.data.appdetails;

/** One gift bag of an app as the user sees it: the bag and the code the user received (empty if none). */
public class GiftBagVoListEntity implements java.io.Serializable {

    private GiftBag giftBag;
    private String cdk;

    public GiftBag getGiftBag() {
        return giftBag;
    }

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    /** A gift bag: type 1 unlimited, else limited to totalNum of which remainNum are left. */
    public static class GiftBag implements java.io.Serializable {
        private int id;
        private int type;
        private String name;
        private String introduction;
        private String holidayLabel;
        private String remark;
        private int totalNum;
        private int remainNum;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getHolidayLabel() {
            return holidayLabel;
        }

        public String getRemark() {
            return remark;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getRemainNum() {
            return remainNum;
        }
    }
}
