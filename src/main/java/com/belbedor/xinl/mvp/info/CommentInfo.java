/*
 * Data holder for one comment: the ids of the comment, its dynamic and its author, plus the
 * author's user and nick, the text, a display time and the replies. The ids are read-only, while
 * every other field has a setter.
 */
package com.belbedor.xinl.mvp.info;

import java.util.List;

/**
 * A comment on a dynamic (did); children holds its replies.
 */
public class CommentInfo {
    private long id;
    private long did;
    private long uid;
    private UserInfo user;
    private String nick;
    private String commentContent;
    private String showTime;
    /**
     * Replies are reached as getChildren().getData(), a wrapper with the shape {data:[...]}. Both
     * children and its data start null until they are set.
     */
    private InnerInfo children;

    public long getId() {
        return id;
    }

    public long getDid() {
        return did;
    }

    public long getUid() {
        return uid;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public InnerInfo getChildren() {
        return children;
    }

    public void setChildren(InnerInfo children) {
        this.children = children;
    }

    /**
     * Wrapper whose only field is the reply list; it is separate from DynamicInfo.InnerInfo, which
     * holds comments.
     */
    public static class InnerInfo {
        private List<ReplyInfo> data;

        public List<ReplyInfo> getData() {
            return data;
        }

        public void setData(List<ReplyInfo> data) {
            this.data = data;
        }
    }
}
