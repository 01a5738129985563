/*
 * Response model that Gson fills from a score lookup: the code and message inherited from Model,
 * plus a nested record with the saved review text, the star score and the log id it belongs to.
 */
package com.lanrevo.assistant.management.modell;

import com.lanrevo.assistant.model.Model;

public class PriontUsedModel extends Model {

    private PriontUsed priontUsed;


    public PriontUsed getPriontUsed() {
        return priontUsed;
    }

    public void setPriontUsed(PriontUsed priontUsed) {
        this.priontUsed = priontUsed;
    }

    public static class PriontUsed {

        private String washSay;
        /**
         * Whole stars; the view sets it straight onto a disabled rating bar, so a score of 4 shows
         * four filled stars.
         */
        private int washScore;
        private String washlogId;

        public String getWashSay() {
            return washSay;
        }

        public void setWashSay(String washSay) {
            this.washSay = washSay;
        }

        public int getWashScore() {
            return washScore;
        }

        public void setWashScore(int washScore) {
            this.washScore = washScore;
        }

        public String getWashlogId() {
            return washlogId;
        }

        public void setWashlogId(String washlogId) {
            this.washlogId = washlogId;
        }
    }


}
