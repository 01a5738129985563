package com.lanrevo.assistant.management.modell;

import com.lanrevo.assistant.model.Model;

import java.util.List;

/**
 * Answer of noClear and haveClear: the date range the server applied and one page of wash records.
 * Field names are the JSON keys as the server spells them.
 */
public class NoClearModel extends Model {

    private String startDate;
    private String endDate;
    private PriontUsedPage priontUsedPage;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public PriontUsedPage getPriontUsedPage() {
        return priontUsedPage;
    }

    public static class PriontUsedPage {
        private List<TradingRecord> list;

        public List<TradingRecord> getList() {
            return list;
        }
    }

    /**
     * One wash record; washState 0 means not rated yet.
     */
    public static class TradingRecord {
        private String washlogId;
        private String createTime;
        private String reveiceTime;
        private String userPhone;
        private String bandNam;
        private String carNo;
        private String usedPriont;
        private int washState;

        public String getWashlogId() {
            return washlogId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReveiceTime() {
            return reveiceTime;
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

        public String getUsedPriont() {
            return usedPriont;
        }

        public int getWashState() {
            return washState;
        }

        public void setWashState(int washState) {
            this.washState = washState;
        }
    }
}
