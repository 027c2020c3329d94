/*
 * Holds one reply: the ids id, did and uid are read-only longs, while uic, nick, cnick, content
 * and showTime are strings that can be replaced.
 */
package com.belbedor.xinl.mvp.info;

/**
 * A reply to a comment; cnick is the nick replied to.
 */
public class ReplyInfo {
    private long id;
    /**
     * did, like id and uid, has no setter and reads 0 unless written reflectively.
     */
    private long did;
    private long uid;
    private String uic;
    private String nick;
    private String cnick;
    private String content;
    /**
     * showTime is kept as a String, so any ordering by it is text ordering, not time ordering.
     */
    private String showTime;

    public long getId() {
        return id;
    }

    public long getDid() {
        return did;
    }

    public long getUid() {
        return uid;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCnick() {
        return cnick;
    }

    public void setCnick(String cnick) {
        this.cnick = cnick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
