/*
 * Gathers invitation totals: the scale strings txScale and czScale, an id_no, the total reward
 * amount, the invited count and a list of ShareInfo rewards. Most fields are settable, but
 * reward_all_money and invite_people_num can only be read.
 */
package com.belbedor.xinl.mvp.info;

import java.util.List;

public class ShareAllInfo {
    private String txScale;
    private String czScale;
    private String id_no;
    private String reward_all_money;
    /**
     * Defaults to 0 when no count has been written.
     */
    private int invite_people_num;
    private List<ShareInfo> reward_list;

    public String getTxScale() {
        return txScale;
    }

    public void setTxScale(String txScale) {
        this.txScale = txScale;
    }

    public String getCzScale() {
        return czScale;
    }

    public void setCzScale(String czScale) {
        this.czScale = czScale;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getReward_all_money() {
        return reward_all_money;
    }

    public int getInvite_people_num() {
        return invite_people_num;
    }

    public List<ShareInfo> getReward_list() {
        return reward_list;
    }

    public void setReward_list(List<ShareInfo> reward_list) {
        this.reward_list = reward_list;
    }
}
