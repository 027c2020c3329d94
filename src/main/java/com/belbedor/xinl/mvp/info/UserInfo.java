/*
 * Models a user profile as one wide record: identity (uid, token, nick, uic), visibility and
 * verification flags, VIP and level data, physical details, optional choice fields, several tag
 * lists, answered questions and posted items, plus counters. Most fields have only getters, so app
 * code can only read them; uid, nick, uic, age, sex, online, both show flags, isHeadAuth, sign,
 * isFollow and the five locally filled fields have setters. The tag lists reuse the InnerInfo
 * types of MsgAskInfo, UserLikeInfo and UserLoveInfo, so their select flags travel with the user.
 * Two nested types hold answered questions and posted image groups.
 */
package com.belbedor.xinl.mvp.info;

import java.util.List;

/**
 * A user. lookTime, chatType, chatTime, videoLength and soundLength are filled locally by the
 * visitor and call-record lists.
 */
public class UserInfo {
    /**
     * uid is a long, so ids beyond int range fit without truncation; it reads 0 when never set.
     */
    private long uid;
    /**
     * No constructor or setter writes token, so it is null unless written reflectively.
     */
    private String token;
    private String nick;
    private String uic;
    private int age;
    /**
     * sex and online are int codes whose values are not interpreted in this class.
     */
    private int sex;
    private int online;
    /**
     * The two is_show flags are plain ints with setters, so they can be changed locally without
     * building a new object.
     */
    private int is_show_online;
    private int is_show_adress;
    private int is_nickname;
    /**
     * Of the auth fields only isHeadAuth can be changed from app code; the rest are read-only.
     */
    private int user_auth;
    private int user_face_img_auth;
    private int isHeadAuth;
    private int isCardAuth;
    private int isPhoneAuth;
    private int authState;
    private String avatar_auth_img;
    private int vipLevel;
    private String vipTime;
    private String sign;
    private int signState;
    private String birthday;
    private String hometown;
    private int rate;
    private int height;
    private int weight;
    /**
     * These six are Integer, not int, so an unset value is null; unboxing one, as in int j =
     * getJob(), throws NullPointerException, so check for null first.
     */
    private Integer job;
    private Integer income;
    private Integer education;
    private Integer is_marry;
    private Integer is_live_together;
    private Integer is_appointment;
    /**
     * hope_tags_ids holds MsgAskInfo.InnerInfo, the next three hold UserLikeInfo.InnerInfo and the
     * last three UserLoveInfo.InnerInfo; these types are distinct, so one list cannot be assigned
     * to another's field.
     */
    private List<MsgAskInfo.InnerInfo> hope_tags_ids;
    private List<UserLikeInfo.InnerInfo> her_nature_tag_ids;
    private List<UserLikeInfo.InnerInfo> habitus_tag_ids;
    private List<UserLikeInfo.InnerInfo> characteristic_tag_ids;
    private List<UserLoveInfo.InnerInfo> motion_tag_ids;
    private List<UserLoveInfo.InnerInfo> food_tag_ids;
    private List<UserLoveInfo.InnerInfo> hobby_tag_ids;
    /**
     * Both lists are read-only and null when absent, so iterate them only after a null check.
     */
    private List<InnerBianInfo> answer_res;
    private List<InnerDynamicInfo> life_res;
    /**
     * isFollow is an int with a setter, so it can be updated in place after a follow change.
     */
    private int isFollow;
    private String lookTime;
    private int chatType;
    private String chatTime;
    private String videoLength;
    private String soundLength;
    private String videoLevel;
    private String videoTime;
    private String lastVideoLevel;
    private String lastVideoTime;
    /**
     * meKey and parentKey are longs with no setters and read 0 when never written; mei is likewise
     * read-only.
     */
    private long meKey;
    private long parentKey;
    private String mei;
    /**
     * The level and the four counters are read-only ints that default to 0.
     */
    private int level;
    private int guard_num;
    private int comment_num;
    private int follow_num;
    private int life_num;

    /**
     * Leaves every field at its default, null for references and 0 for numbers.
     */
    public UserInfo() {
    }

    /**
     * Sets only uid and nick; every other field keeps its default, so for example getJob returns
     * null and getAge returns 0.
     */
    public UserInfo(long uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getIs_show_online() {
        return is_show_online;
    }

    public void setIs_show_online(int is_show_online) {
        this.is_show_online = is_show_online;
    }

    public int getIs_show_adress() {
        return is_show_adress;
    }

    public void setIs_show_adress(int is_show_adress) {
        this.is_show_adress = is_show_adress;
    }

    public int getIs_nickname() {
        return is_nickname;
    }

    public int getUser_auth() {
        return user_auth;
    }

    public int getUser_face_img_auth() {
        return user_face_img_auth;
    }

    public int getIsHeadAuth() {
        return isHeadAuth;
    }

    public void setIsHeadAuth(int isHeadAuth) {
        this.isHeadAuth = isHeadAuth;
    }

    public int getIsCardAuth() {
        return isCardAuth;
    }

    public int getIsPhoneAuth() {
        return isPhoneAuth;
    }

    public int getAuthState() {
        return authState;
    }

    public String getAvatar_auth_img() {
        return avatar_auth_img;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getVipTime() {
        return vipTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSignState() {
        return signState;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHometown() {
        return hometown;
    }

    public int getRate() {
        return rate;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public Integer getJob() {
        return job;
    }

    public Integer getIncome() {
        return income;
    }

    public Integer getEducation() {
        return education;
    }

    public Integer getIs_marry() {
        return is_marry;
    }

    public Integer getIs_live_together() {
        return is_live_together;
    }

    public Integer getIs_appointment() {
        return is_appointment;
    }

    public List<MsgAskInfo.InnerInfo> getHope_tags_ids() {
        return hope_tags_ids;
    }

    public List<UserLikeInfo.InnerInfo> getHer_nature_tag_ids() {
        return her_nature_tag_ids;
    }

    public List<UserLikeInfo.InnerInfo> getHabitus_tag_ids() {
        return habitus_tag_ids;
    }

    public List<UserLikeInfo.InnerInfo> getCharacteristic_tag_ids() {
        return characteristic_tag_ids;
    }

    public List<UserLoveInfo.InnerInfo> getMotion_tag_ids() {
        return motion_tag_ids;
    }

    public List<UserLoveInfo.InnerInfo> getFood_tag_ids() {
        return food_tag_ids;
    }

    public List<UserLoveInfo.InnerInfo> getHobby_tag_ids() {
        return hobby_tag_ids;
    }

    public List<InnerBianInfo> getAnswer_res() {
        return answer_res;
    }

    public List<InnerDynamicInfo> getLife_res() {
        return life_res;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getLookTime() {
        return lookTime;
    }

    public void setLookTime(String lookTime) {
        this.lookTime = lookTime;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getSoundLength() {
        return soundLength;
    }

    public void setSoundLength(String soundLength) {
        this.soundLength = soundLength;
    }

    public String getVideoLevel() {
        return videoLevel;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getLastVideoLevel() {
        return lastVideoLevel;
    }

    public String getLastVideoTime() {
        return lastVideoTime;
    }

    public long getMeKey() {
        return meKey;
    }

    public long getParentKey() {
        return parentKey;
    }

    public String getMei() {
        return mei;
    }

    public int getLevel() {
        return level;
    }

    public int getGuard_num() {
        return guard_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getLife_num() {
        return life_num;
    }

    /**
     * Pairs a question id and title with the given answer; all three are read-only.
     */
    public static class InnerBianInfo {
        private long question_id;
        private String question_title;
        private String answer;

        public long getQuestion_id() {
            return question_id;
        }

        public String getQuestion_title() {
            return question_title;
        }

        public String getAnswer() {
            return answer;
        }
    }

    /**
     * getImgs returns the stored array itself, so a caller that writes into it changes this
     * object's array; type is an int code that this class does not interpret.
     */
    public static class InnerDynamicInfo {
        private String[] imgs;
        private int type;

        public String[] getImgs() {
            return imgs;
        }

        public int getType() {
            return type;
        }
    }
}
