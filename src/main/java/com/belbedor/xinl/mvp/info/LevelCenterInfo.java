/*
 * Groups the user's level progress with two lists of LevelInfo entries; every getter is read-only,
 * and the nested InnerInfo carries level, score and next_score.
 */
package com.belbedor.xinl.mvp.info;

import java.util.List;

public class LevelCenterInfo {
    private InnerInfo user_res;
    private List<LevelInfo> arr;
    private List<LevelInfo> arr1;

    public InnerInfo getUser_res() {
        return user_res;
    }

    public List<LevelInfo> getArr() {
        return arr;
    }

    public List<LevelInfo> getArr1() {
        return arr1;
    }

    /**
     * Ints default to 0, so an unset next_score reads as 0 rather than as missing.
     */
    public static class InnerInfo {
        private int level;
        private int score;
        private int next_score;

        public int getLevel() {
            return level;
        }

        public int getScore() {
            return score;
        }

        public int getNext_score() {
            return next_score;
        }
    }
}
