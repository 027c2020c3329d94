/*
 * Builds hard-coded sample model objects so that screens can be filled without live data. Every
 * loader is static and builds a fresh ArrayList of fresh model objects on each call, with fields
 * taken from the loop index, so the results are mutable and owned by the caller. Several loaders
 * reuse others: the ranking and dynamic loaders take users by index from the say-hello and dear
 * lists, the comment loaders pull users from the chat list, and dynamic items take image lists
 * from the image loaders. The only shared state is the set of constant image URLs and the private
 * image array.
 */
package com.belbedor.xinl;

import com.belbedor.xinl.banner.BannerInfo;
import com.belbedor.xinl.mvp.info.AppTaskInfo;
import com.belbedor.xinl.mvp.info.BianAskInfo;
import com.belbedor.xinl.mvp.info.CommentInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.info.HelpCommInfo;
import com.belbedor.xinl.mvp.info.LevelInfo;
import com.belbedor.xinl.mvp.info.Marquee;
import com.belbedor.xinl.mvp.info.MsgAskInfo;
import com.belbedor.xinl.mvp.info.MyPhotoInfo;
import com.belbedor.xinl.mvp.info.PayCoinInfo;
import com.belbedor.xinl.mvp.info.PublishLocInfo;
import com.belbedor.xinl.mvp.info.RankShInfo;
import com.belbedor.xinl.mvp.info.ReplyInfo;
import com.belbedor.xinl.mvp.info.ShareAllInfo;
import com.belbedor.xinl.mvp.info.ShareInfo;
import com.belbedor.xinl.mvp.info.TxListInfo;
import com.belbedor.xinl.mvp.info.UCDynamicInfo;
import com.belbedor.xinl.mvp.info.UCLickInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.info.UserLikeInfo;
import com.belbedor.xinl.mvp.info.UserLoveInfo;
import com.belbedor.xinl.mvp.info.VideoLevelInfo;
import com.belbedor.xinl.mvp.info.VipGoodsInfo;
import com.belbedor.xinl.mvp.info.VipPowerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mock data for building and previewing the UI without a backend.
 */
public class TestDataUtils {
    /**
     * Shared image URL, used as a photo, a dynamic image and a video cover across the loaders; it
     * is public so other classes can reuse it.
     */
    public static final String imgUrl = "https://img0.baidu.com/it/u=1088754973,1390499664&fm=253&fmt=auto&app=138&f=JPEG?w=335&h=500";
    /**
     * Avatar for the say-hello, home, dear and chat users, and the second entry of both image
     * lists.
     */
    public static final String uicUrl = "https://t7.baidu.com/it/u=1595072465,3644073269&fm=193&f=GIF";
    /**
     * Avatar for the care and say-hello-2 users and for the reply in the comment detail list.
     */
    public static final String uicUrl1 = "https://img2.baidu.com/it/u=2241260281,2373328803&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=625";



    /**
     * Backs the three marquee entries; loadMarqueeList indexes this array directly, so its loop
     * count must not exceed the array length of three.
     */
    private static final String[] imgs = {"https://ws1.sinaimg.cn/large/610dc034ly1fhovjwwphfj20u00u04qp.jpg",
            "https://ws1.sinaimg.cn/large/610dc034ly1fhnqjm1vczj20rs0rswia.jpg",
            "https://ws1.sinaimg.cn/large/610dc034ly1fhj5228gwdj20u00u0qv5.jpg"};

    /**
     * Returns five records with the index appended to each text, so index 3 yields the money text
     * "20元3" and a time ending in seconds digit 3. Keep the count at ten or fewer so that the
     * appended value stays a single seconds digit.
     */
    public static List<TxListInfo> loadTxListInfoList() {
        List<TxListInfo> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TxListInfo info = new TxListInfo();
            info.setTitle("任务收益" + i);
            info.setTime("2022-11-02 22:12:5" + i);
            info.setTip("来自任务中心" + i);
            info.setMoney("20元" + i);
            list.add(info);
        }
        return list;
    }

    /**
     * Three plans whose content is the index 0–2; only index 2 carries the tips label, which
     * leaves exactly one plan marked.
     */
    public static List<VipGoodsInfo> loadVipGoodsList() {
        List<VipGoodsInfo> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            VipGoodsInfo info = new VipGoodsInfo();
            if (i == 2) info.setTips("最划算");
            info.setTitle("30天" + i);
            info.setContent(i);
            info.setMoney("￥29" + i);
            list.add(info);
        }
        return list;
    }


    /**
     * Seven PayCoinInfo objects with no field set; only the list size carries information.
     */
    public static List<PayCoinInfo> loadPayCoinInfoList() {
        List<PayCoinInfo> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            PayCoinInfo info = new PayCoinInfo();
            list.add(info);
        }
        return list;
    }

    /**
     * Seven perks sharing one icon; only index 6 gets type 2, and the others keep whatever default
     * VipPowerInfo has.
     */
    public static List<VipPowerInfo> loadVipPowerList() {
        List<VipPowerInfo> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            VipPowerInfo info = new VipPowerInfo();
            info.setIcon("https://t7.baidu.com/it/u=1595072465,3644073269&fm=193&f=GIF");
            if (i == 6) {
                info.setType(2);
            }
            info.setTitle("主动呼叫" + i);
            info.setTips("视频无阻" + i);
            list.add(info);
        }
        return list;
    }


    /**
     * Wraps six reward entries, with money "280" through "285", together with fixed id and scale
     * strings into one ShareAllInfo.
     */
    public static ShareAllInfo loadShareAllData() {
        ShareAllInfo info = new ShareAllInfo();
        List<ShareInfo> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            ShareInfo info1 = new ShareInfo();
            info1.setMoney("28" + i);
            info1.setUic("https://t7.baidu.com/it/u=1595072465,3644073269&fm=193&f=GIF");
            list.add(info1);
        }
        info.setId_no("1008611");
        info.setTxScale("10");
        info.setCzScale("8");
        info.setReward_list(list);
        return info;
    }

    /**
     * Four photo entries, all pointing at imgUrl.
     */
    public static List<MyPhotoInfo> loadMyPhotoInfoList() {
        List<MyPhotoInfo> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MyPhotoInfo info = new MyPhotoInfo();
            info.setImg(imgUrl);
            list.add(info);
        }
        return list;
    }

    /**
     * Nine users that all share uid 10001, so the uid cannot tell them apart. Sex alternates (even
     * index 1, odd index 2), age is 20 plus the index, and indices 5–8 are online 1 while 0–4 are
     * 0.
     */
    public static List<UserInfo> loadCareList() {
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            UserInfo info = new UserInfo();
            info.setUid(10001L);
            info.setUic(uicUrl1);
            info.setLookTime("2022-10-28 20:0" + i);
            info.setSex(i % 2 == 0 ? 1 : 2);
            info.setAge(i + 20);
            info.setNick("测试昵称" + i);
            info.setOnline(i < 5 ? 0 : 1);
            // Only index 4 is marked head-authenticated.
            if (i == 4) {
                info.setIsHeadAuth(1);
                info.setSign("我是个性签名信");
            }
            info.setSign("我是个性签名信息啦啦啦签名信息啦啦签名信息啦啦签名信息啦啦签名信息啦啦签名信息啦啦");
            list.add(info);
        }
        return list;
    }


    /**
     * Top three ranking rows with index 1–3. Each iteration rebuilds the whole say-hello-2 list
     * and takes element i, so the loop bound must stay within its nine users.
     */
    public static List<RankShInfo> loadRankSh3List() {
        List<RankShInfo> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RankShInfo info = new RankShInfo();
            info.setIndex(i + 1);
            info.setUser(loadSayHello2List().get(i));
            // Temperature is kept as a string, e.g. "0.80" for i=0 and "0.82" for i=2.
            info.setTemperature("0.8" + i);
            list.add(info);
        }
        return list;
    }

    /**
     * Nine-row version of the ranking that consumes every user of loadSayHello2List; a count above
     * nine would throw IndexOutOfBoundsException on get(i).
     */
    public static List<RankShInfo> loadRankShList() {
        List<RankShInfo> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            RankShInfo info = new RankShInfo();
            info.setIndex(i + 1);
            info.setUser(loadSayHello2List().get(i));
            info.setTemperature("0.8" + i);
            list.add(info);
        }
        return list;
    }

    /**
     * Same nine users as the care list, minus look time, sign and head auth; this is the user
     * source for both ranking loaders.
     */
    public static List<UserInfo> loadSayHello2List() {
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            UserInfo info = new UserInfo();
            info.setUid(10001L);
            info.setUic(uicUrl1);
            info.setSex(i % 2 == 0 ? 1 : 2);
            info.setAge(i + 20);
            info.setNick("测试昵称" + i);
            info.setOnline(i < 5 ? 0 : 1);
            list.add(info);
        }
        return list;
    }



    /**
     * Matches loadSayHello2List except that the avatar is uicUrl.
     */
    public static List<UserInfo> loadSayHelloList() {
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            UserInfo info = new UserInfo();
            info.setUid(10001L);
            info.setUic(uicUrl);
            info.setSex(i % 2 == 0 ? 1 : 2);
            info.setAge(i + 20);
            info.setNick("测试昵称" + i);
            info.setOnline(i < 5 ? 0 : 1);
            list.add(info);
        }
        return list;
    }

    /**
     * Three marquee items, each pairing one entry of imgs with a numbered caption.
     */
    public static List<Marquee> loadMarqueeList() {
        List<Marquee> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Marquee marquee = new Marquee();
            marquee.setImgUrl(imgs[i]);
            marquee.setTitle("我是图片轮播文字" + i);
            list.add(marquee);
        }
        return list;
    }

    /**
     * Fifteen placeholder locations with numbered title and address text.
     */
    public static List<PublishLocInfo> loadPublishLocInfoList() {
        List<PublishLocInfo> list = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            PublishLocInfo info = new PublishLocInfo();
            info.setTitle("示例·星河中心B栋" + i);
            info.setContent("示例省示例市示例区星河大道与晨光街交汇处示例站" + i);
            list.add(info);
        }
        return list;
    }

    /**
     * Six entries that reuse the location placeholder texts as title and content.
     */
    public static List<HelpCommInfo> loadHelpCommInfoList() {
        List<HelpCommInfo> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            HelpCommInfo info = new HelpCommInfo();
            info.setTitle("示例·星河中心B栋" + i);
            info.setContent("示例省示例市示例区星河大道与晨光街交汇处示例站" + i);
            list.add(info);
        }
        return list;
    }

    /**
     * Four levels. Index 0 gets no prices; the others get video price i+5 and sound price i+2
     * (index 1 gives 6 and 3, index 3 gives 8 and 5). Indices 0 and 1 are locked.
     */
    public static List<VideoLevelInfo> loadVideoLevelInfoList() {
        List<VideoLevelInfo> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            VideoLevelInfo info = new VideoLevelInfo();
            info.setName("视频等级Lv." + i);
            if (i != 0) {
                info.setVideoPrice(i + 5);
                info.setSoundPrice(i + 2);
            }
            if (i < 2) info.setLock(1);
            list.add(info);

        }
        return list;
    }

    /**
     * Five privilege entries with a numbered title and level text and one shared icon.
     */
    public static List<LevelInfo> loadLevelInfoList() {
        List<LevelInfo> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            LevelInfo info = new LevelInfo();
            info.setTitle("特权礼物" + i);
            info.setContent("视频等级Lv." + i);
            info.setIcon("https://t7.baidu.com/it/u=1595072465,3644073269&fm=193&f=GIF");
            list.add(info);

        }
        return list;
    }

    /**
     * Four type-2 tasks, each with total 5 and finished 1; indices 2 and 3 get isFinish 1, while 0
     * and 1 keep the default.
     */
    public static List<AppTaskInfo> loadTaskInfoDatList() {
        List<AppTaskInfo> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            AppTaskInfo info = new AppTaskInfo();
            info.setTitle("当天收取礼物数量不少于5个"+i);
            info.setContent("+0.5元");
            info.setType(2);
            info.setTotalNum(5);
            info.setFinishNum(1);

            if (i > 1) info.setIsFinish(1);
            list.add(info);

        }
        return list;
    }

    /**
     * Four type-1 tasks with no progress counts; only index 2 is finished.
     */
    public static List<AppTaskInfo> loadTaskInfoList() {
        List<AppTaskInfo> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            AppTaskInfo info = new AppTaskInfo();
            info.setTitle("特权礼物" + i);
            info.setContent("+0.5元");
            info.setType(1);
            if (i == 2) info.setIsFinish(1);
            list.add(info);

        }
        return list;
    }

    /**
     * Four entries sharing imgUrl; only index 1 gets type 1, and the rest keep the default type.
     */
    public static List<UCDynamicInfo> loadUCDynamicInfoList() {
        List<UCDynamicInfo> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            UCDynamicInfo info = new UCDynamicInfo();
            info.setImg(imgUrl);
            if (i == 1) info.setType(1);
            list.add(info);

        }
        return list;
    }


    /**
     * Nine tags with ids 6–14. Names come in three lengths (indices 0–2 short, 3–7 long, 8
     * shortest), so tag widths differ.
     */
    public static List<UCLickInfo> loadUCLickInfoList() {
        List<UCLickInfo> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            UCLickInfo info = new UCLickInfo();
            info.setId(6 + i);
            if (i < 3) {
                info.setName("测试签" + i);
            } else if (i < 8) {
                info.setName("测试标试标签" + i);
            } else {
                info.setName("测签" + i);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Three-image list used by the first dynamic item; it is new on each call, so callers may
     * modify it.
     */
    public static List<String> loadImgList() {
        List<String> list = new ArrayList<>();
        list.add(imgUrl);
        list.add(uicUrl);
        list.add(uicUrl1);

        return list;
    }

    /**
     * Two-image list used by the seventh dynamic item.
     */
    public static List<String> loadImgList2() {
        List<String> list = new ArrayList<>();
        list.add(imgUrl);
        list.add(uicUrl);

        return list;
    }

    /**
     * Three users; because only indices 0–2 exist, all of them get online 0.
     */
    public static List<UserInfo> loadHome3List() {
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            UserInfo info = new UserInfo();
            info.setUid(10001L);
            info.setUic(uicUrl);
            info.setSex(i % 2 == 0 ? 1 : 2);
            info.setAge(i + 20);
            info.setNick("测试昵称" + i);
            info.setOnline(i < 5 ? 0 : 1);
            list.add(info);
        }
        return list;
    }

    /**
     * Seven users; indices 5 and 6 are online.
     */
    public static List<UserInfo> loadHome7List() {
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            UserInfo info = new UserInfo();
            info.setUid(10001L);
            info.setUic(uicUrl);
            info.setSex(i % 2 == 0 ? 1 : 2);
            info.setAge(i + 20);
            info.setNick("测试昵称" + i);
            info.setOnline(i < 5 ? 0 : 1);
            list.add(info);
        }
        return list;
    }

    /**
     * Eleven users; indices 5–10 are online and ages run from 20 to 30.
     */
    public static List<UserInfo> loadHome11List() {
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            UserInfo info = new UserInfo();
            info.setUid(10001L);
            info.setUic(uicUrl);
            info.setSex(i % 2 == 0 ? 1 : 2);
            info.setAge(i + 20);
            info.setNick("测试昵称" + i);
            info.setOnline(i < 5 ? 0 : 1);
            list.add(info);
        }
        return list;
    }
    /**
     * Seven users, the same count that loadDynamicInfoList indexes by position, so the two loop
     * bounds must stay in step.
     */
    public static List<UserInfo> loadDearList() {
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            UserInfo info = new UserInfo();
            info.setUid(10001L);
            info.setUic(uicUrl);
            info.setSex(i % 2 == 0 ? 1 : 2);
            info.setAge(i + 20);
            info.setNick("测试昵称" + i);
            info.setOnline(i < 5 ? 0 : 1);
            list.add(info);
        }
        return list;
    }
    /**
     * Six chat rows with no sex or age set; only index 5 is online.
     */
    public static List<UserInfo> loadChatList() {
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            UserInfo info = new UserInfo();
            info.setUid(10001L);
            info.setUic(uicUrl);
            info.setNick("测试昵称" + i);
            info.setOnline(i < 5 ? 0 : 1);
            // Only index 2 is head-authenticated.
            if (i == 2) {
                info.setIsHeadAuth(1);
            }
            // Indices 3 and 1 become type-2 rows with sound lengths "0" and "18". Every other
            // index is type 1 with video length "30" and sound length "0".
            if (i == 3) {
                info.setChatType(2);
                info.setSoundLength("0");
            } else if (i == 1) {
                info.setChatType(2);
                info.setSoundLength("18");
            } else {
                info.setChatType(1);
                info.setVideoLength("30");
                info.setSoundLength("0");
            }
            info.setChatTime("2022-10-28 20:0" + i);
            list.add(info);
        }
        return list;
    }


    /**
     * Three fixed banners, each its own BannerInfo with a distinct image URL.
     */
    public static List<BannerInfo> loadHomeBanner() {
        List<BannerInfo> list = new ArrayList<>();
        BannerInfo info = new BannerInfo();
        info.setImg("https://img1.baidu.com/it/u=295885500,1332964258&fm=253&fmt=auto&app=138&f=JPEG?w=1420&h=500");
        list.add(info);
        BannerInfo info1 = new BannerInfo();
        info1.setImg("https://img0.baidu.com/it/u=3737134961,3202210287&fm=253&fmt=auto&app=138&f=JPEG?w=800&h=232");
        list.add(info1);
        BannerInfo info2 = new BannerInfo();
        info2.setImg("https://img0.baidu.com/it/u=425283245,800059795&fm=253&fmt=auto&app=138&f=JPEG?w=1280&h=400");
        list.add(info2);
        return list;
    }

    /**
     * Seven questions with numbered titles; only index 2 has content, and the others leave it
     * unset.
     */
    public static List<BianAskInfo> loadBianAskList() {
        List<BianAskInfo> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            BianAskInfo info = new BianAskInfo();
            info.setTitle("你能够接受另一半比你年龄大么？" + i);
            if (i == 2) {
                info.setContent("内容越撩人才会越吸引ta");
            }
            list.add(info);
        }
        return list;
    }



    /**
     * Sixteen tags with ids 6–21; names are short for 0–4, long for 5–10 and shortest for 11–15.
     */
    public static List<UserLoveInfo.InnerInfo> loadUserLoveInnerList() {
        List<UserLoveInfo.InnerInfo> list = new ArrayList<>();

        for (int i = 0; i < 16; i++) {
            UserLoveInfo.InnerInfo info = new UserLoveInfo.InnerInfo();
            info.setId(6 + i);
            if (i < 5) {
                info.setName("测试签" + i);
            } else if (i < 11) {
                info.setName("测试标试标签" + i);
            } else {
                info.setName("测签" + i);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Same sixteen-tag pattern as loadUserLoveInnerList, built as UserLikeInfo.InnerInfo.
     */
    public static List<UserLikeInfo.InnerInfo> loadUserLikeInnerList() {
        List<UserLikeInfo.InnerInfo> list = new ArrayList<>();

        for (int i = 0; i < 16; i++) {
            UserLikeInfo.InnerInfo info = new UserLikeInfo.InnerInfo();
            info.setId(6 + i);
            if (i < 5) {
                info.setName("测试签" + i);
            } else if (i < 11) {
                info.setName("测试标试标签" + i);
            } else {
                info.setName("测签" + i);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Six tags with ids 6–11; names are short for 0–1, long for 2–4 and shortest for 5.
     */
    public static List<MsgAskInfo.InnerInfo> loadAskInfoList() {
        List<MsgAskInfo.InnerInfo> list = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            MsgAskInfo.InnerInfo info = new MsgAskInfo.InnerInfo();
            info.setId(6 + i);
            if (i < 2) {
                info.setName("测试签" + i);
            } else if (i < 5) {
                info.setName("测试标试标签" + i);
            } else {
                info.setName("测签" + i);
            }
            list.add(info);
        }
        return list;
    }


    /**
     * A single comment with nick and text, embedded as the comment block of the second dynamic
     * item.
     */
    public static List<CommentInfo> loadCommentInfoList() {
        List<CommentInfo> list = new ArrayList<>();
        CommentInfo info = new CommentInfo();
        info.setNick("老村头");
        info.setCommentContent("我来品滚一个！");
        list.add(info);
        return list;
    }


    /**
     * Seven posts, each taking user i from a freshly built dear list. Ids run 100–106, good and
     * comment counts are 31+i and 201+i, and odd indices are marked good.
     */
    public static List<DynamicInfo> loadDynamicInfoList() {
        List<DynamicInfo> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            DynamicInfo info = new DynamicInfo();
            info.setId(100 + i);
            info.setUser(loadDearList().get(i));
            info.setIsGood(i % 2 == 0 ? 0 : 1);
            info.setGoodNum(31 + i);
            info.setCommentNum(201 + i);
            info.setShowTime("2022-10-28 20:0" + i);
            // Index 3 gets 10001, the same uid every mock user carries. Other indices get 3+i
            // widened to long, so index 0 gives 3 and index 6 gives 9.
            info.setUid(i == 3 ? 10001L : (3 + i));
            info.setContent("发力以官网，发了一个发生！感冒了，感冒了，感冒了，掉了。感冒了，感冒了，感冒了，掉了感冒了，感冒了，感冒了，掉了感冒了，感冒了，感冒了，掉了感冒了，感冒了，感冒了，掉了");
            // Switching on i+1 maps indices 0–6 to cases 1–7, so every post hits exactly one case.
            // Cases 2, 3 and 6 replace the long default content, which is why that content is set
            // before the switch.
            switch (i + 1) {
                case 1:
                    info.setType(1);
                    info.setImgs(loadImgList());
                    break;

                // Only this video post carries a comment block, wrapping the one-item list from
                // loadCommentInfoList.
                case 2:
                    info.setType(2);
                    info.setVideoCover(imgUrl);
                    info.setContent("发力以官网，发了一个发生！");
                    DynamicInfo.InnerInfo innerInfo = new DynamicInfo.InnerInfo();
                    innerInfo.setData(loadCommentInfoList());
                    info.setComment_res(innerInfo);
                    break;
                case 3:
                    info.setType(1);
                    info.setContent("感冒了，感冒了，感冒了，掉了");
                    break;
                // A single image, built inline rather than taken from an image loader.
                case 4:
                    info.setType(1);
                    List<String> imgList = new ArrayList<>();
                    imgList.add(imgUrl);
                    info.setImgs(imgList);
                    break;
                case 5:
                    info.setType(2);
                    info.setVideoCover(imgUrl);
                    break;
                // Type 2 with no video cover, unlike cases 2 and 5.
                case 6:
                    info.setType(2);
                    info.setContent("yingmuhaudao,樱木花道");
                    break;
                case 7:
                    info.setType(1);
                    info.setImgs(loadImgList2());
                    break;
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Four comments taking user i from loadChatList, which is rebuilt on each call; only index 1
     * gets a child reply.
     */
    public static List<CommentInfo> loadCommentDescList() {
        List<CommentInfo> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CommentInfo info = new CommentInfo();
            info.setUser(loadChatList().get(i));
            info.setCommentContent("我来品滚一了你看下了你看下了你看下了你看下了你看下了你看下个！" + i);
            info.setShowTime("2022-10-28 20:0" + i);
            if (i == 1) {
                CommentInfo.InnerInfo innerInfo = new CommentInfo.InnerInfo();
                List<ReplyInfo> replies = new ArrayList<>();
                ReplyInfo info1 = new ReplyInfo();
                // The reply's cnick is read from another fresh chat list at the same index, so it
                // equals the nick of this comment's author.
                info1.setCnick(loadChatList().get(i).getNick());
                info1.setUic(uicUrl1);
                info1.setNick("老挝");
                info1.setContent("坐着回复了你看下吧");
                info1.setShowTime("2022-10-28 20:0" + i);
                replies.add(info1);
                innerInfo.setData(replies);
                info.setChildren(innerInfo);
            }
            list.add(info);
        }
        return list;
    }
}
