/*
 * Data holder for one post: its author, content, a media list, location text, like and comment
 * counts, a follow flag and the first comments. updateVideoCover is its only logic. It copies the
 * first media path into videoCover for posts that are not images, so it must run after type and
 * imgs are set. Comments sit one level down, in comment_res.data.
 */
package com.belbedor.xinl.mvp.info;

import java.util.List;

/**
 * A dynamic (post). type 1 holds images in imgs; any other type is a video whose path is imgs[0].
 */
public class DynamicInfo {
    private long id;
    private long uid;
    private UserInfo user;
    private int type;
    private List<String> imgs;
    private String content;
    private String showTime;
    private String address;
    /**
     * isGood and isFollow are int flags whose values this class does not interpret; both have
     * setters, as do goodNum and commentNum.
     */
    private int isGood;
    private long goodNum;
    private int commentNum;
    private int isFollow;
    private String videoCover;
    /**
     * Holds the comment list through InnerInfo.data; this is a different type from
     * CommentInfo.InnerInfo, which holds replies.
     */
    private InnerInfo comment_res;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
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

    /**
     * address has a getter but no setter, unlike most fields here.
     */
    public String getAddress() {
        return address;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public long getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(long goodNum) {
        this.goodNum = goodNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public InnerInfo getComment_res() {
        return comment_res;
    }

    public void setComment_res(InnerInfo comment_res) {
        this.comment_res = comment_res;
    }

    /**
     * A video post keeps its video path in imgs; the player and the OSS snapshot both read it from
     * videoCover.
     */
    public void updateVideoCover() {
        // Example: type 2 with imgs [a.mp4] sets videoCover to a.mp4. Type 1, a null list or an
        // empty list leave videoCover unchanged, so any earlier value stays.
        if (type != 1 && imgs != null && imgs.size() > 0) videoCover = imgs.get(0);
    }

    /**
     * Wrapper shaped as {data:[...]} whose only field is the comment list.
     */
    public static class InnerInfo {
        private List<CommentInfo> data;

        public List<CommentInfo> getData() {
            return data;
        }

        public void setData(List<CommentInfo> data) {
            this.data = data;
        }
    }
}
