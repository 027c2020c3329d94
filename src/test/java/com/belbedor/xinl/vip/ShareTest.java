package com.belbedor.xinl.vip;

import static com.belbedor.xinl.vip.Vip.open;
import static com.belbedor.xinl.vip.Vip.tap;
import static com.belbedor.xinl.vip.Vip.toastAfterTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.ShareAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import standin.ApiServer;

/** Invites: totals, rewards and invitees from the codes bound; the rule and code pop-ups; copying; sharing and the QR poster. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static String clipboard(ShareAct act) {
        return ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** An inviter whose code two friends bound; the first then withdrew 20 yuan. */
    private static Map<String, Object> inviter(String nick) {
        Map<String, Object> inviter = Vip.user(nick, 1);
        Map<String, Object> first = Vip.user(nick + "的好友甲", 0), second = Vip.user(nick + "的好友乙", 0);
        Vip.api(first, "api/user/profile", "id_no", String.valueOf(inviter.get("meKey")));
        Vip.api(second, "api/user/profile", "id_no", String.valueOf(inviter.get("meKey")));
        first.put("money", "50.00");
        first.put("withdrawAccount", ApiServer.map("account", "zfb@x.cn", "name", "张三", "state", 0));
        Vip.api(first, "api/user/subWithdraw", "sub_withdraw_money", "20", "style", "1");
        TestUsers.login(inviter);
        return inviter;
    }

    @Test
    public void invitePageShowsTotalsRewardsInviteesAndItsPopups() {
        Map<String, Object> inviter = inviter("邀请达人");
        ShareAct act = open(ShareAct.class, new Intent(), "成功邀请：2人");
        String code = String.valueOf(inviter.get("meKey"));
        assertTrue(Screen.texts().containsAll(Arrays.asList(code, "收益总额：2.00元", "奖励2.00元现金",
                "好友每次提现，您可获得10%奖励", "好友每次充值，您可获得15%奖励", "邀请达人成功邀请了邀请达人的好友乙")));
        assertEquals("已粘贴到剪切板", toastAfterTap(act.findViewById(R.id.iv_code)));
        assertEquals(code, clipboard(act));
        tap("活动规则");
        assertTrue(Screen.waitFor(() -> Screen.find("我知道了") != null, 10000));
        assertTrue(((TextView) Screen.find("我知道了").getRootView().findViewById(R.id.tv_content)).getText().toString().contains("好友每次提现"));
        tap("我知道了");
        assertTrue(Screen.waitFor(() -> Screen.find("我知道了") == null, 3000));
        tap("说明");
        assertTrue(Screen.waitFor(() -> Screen.find("邀请码说明") != null, 10000));
        assertTrue(Screen.texts().stream().anyMatch(t -> t.startsWith("邀请码是您的专属ID")));
        tap("我知道了");
        assertTrue(Screen.waitFor(() -> Screen.find("邀请码说明") == null, 3000));
        tap(act.findViewById(R.id.iv_share_right));
        assertTrue(Screen.texts().toString(), Screen.waitFor(() -> Screen.texts().containsAll(Arrays.asList("邀请达人的好友甲", "邀请达人的好友乙")), 10000));
    }

    /** The share sheet's option showing this text (its parent takes the tap), after opening the sheet. */
    private static android.view.View option(ShareAct act, String text) {
        tap(act.findViewById(R.id.btn_share));
        assertTrue(Screen.waitFor(() -> Screen.find(text) != null, 10000));
        return (android.view.View) Screen.find(text).getParent();
    }

    /** The device's media store, taking the pictures saved to the album into files (Robolectric's own refuses "image/*"). */
    public static class Album extends android.content.ContentProvider {
        final java.util.List<java.io.File> saved = new java.util.ArrayList<>();

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            android.net.Uri item = android.content.ContentUris.withAppendedId(uri, saved.size() + 1);
            try {
                saved.add(java.io.File.createTempFile("album", values.getAsString("_display_name")));
                org.robolectric.Shadows.shadowOf(getContext().getContentResolver()).registerOutputStream(item,
                        new java.io.FileOutputStream(saved.get(saved.size() - 1)));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return item;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sharingEndsAtWechatsCheckCopiesTheLinkAndSavesTheQrPoster() {
        Album album = org.robolectric.Robolectric.setupContentProvider(Album.class, "media");
        Map<String, Object> inviter = inviter("分享达人");
        ShareAct act = open(ShareAct.class, new Intent(), "成功邀请：2人");
        assertEquals("用户未安装微信", toastAfterTap(option(act, "微信好友")));
        assertEquals("用户未安装微信", toastAfterTap(option(act, "朋友圈")));
        assertEquals("已粘贴到剪切板", toastAfterTap(option(act, "复制链接")));
        assertEquals(TestServer.get().baseUrl() + "download?code=" + inviter.get("meKey"), clipboard(act));
        tap(option(act, "二维码"));
        assertTrue(Screen.waitFor(() -> Screen.find("保存到相册") != null, 10000));
        android.widget.ImageView qr = Screen.find("保存到相册").getRootView().findViewById(R.id.iv_ewm);
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density * 90,
                ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth(), 1);
        assertEquals("已保存到相册", toastAfterTap("保存到相册"));
        assertEquals(1, album.saved.size());
        assertTrue(android.graphics.BitmapFactory.decodeFile(album.saved.get(0).getPath()).getWidth() > qr.getWidth());
        assertTrue(Screen.waitFor(() -> Screen.find("保存到相册") == null && Screen.find("二维码") == null, 3000));
    }
}
