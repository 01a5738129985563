package com.lanrevo.assistant.management.modell;

import com.lanrevo.assistant.model.Model;

import java.util.List;

/**
 * Answer of noClearFromShop and haveClearFromShop: the date range the server applied and one page
 * of records shared by shops. Field names are the JSON keys as the server spells them.
 */
public class NoClearFromShopModel extends Model {

    private String startDate;
    private String endDate;
    private WashSharePage washSharePage;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public WashSharePage getWashSharePage() {
        return washSharePage;
    }

    public static class WashSharePage {
        private List<TradingRecordShop> list;

        public List<TradingRecordShop> getList() {
            return list;
        }

        /**
         * One shared record; shopNiNam is the shop that shared it.
         */
        public static class TradingRecordShop {
            private String shareId;
            private String createTime;
            private String receiveTime;
            private String userPhone;
            private String bandNam;
            private String carNo;
            private String shopNiNam;
            private String sharePriont;

            public String getShareId() {
                return shareId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getReceiveTime() {
                return receiveTime;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getBandNam() {
                return bandNam;
            }

            public String getCarNo() {
                return carNo;
            }

            public String getShopNiNam() {
                return shopNiNam;
            }

            public String getSharePriont() {
                return sharePriont;
            }
        }
    }
}
