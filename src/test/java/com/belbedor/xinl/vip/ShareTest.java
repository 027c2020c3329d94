/*
 * Tests the invite page. Its totals, reward, invitee list and notice all come from two friends who
 * bound the inviter's code, the first of whom then withdrew 20. Other checks cover the rule pop-up
 * and the code-explanation pop-up, copying the code and the link, and the share sheet. In the
 * sheet, WeChat options end at the not-installed toast, and the QR poster is saved through the
 * Album provider, which stands in for the media store.
 */
package com.belbedor.xinl.vip;

import static com.belbedor.xinl.vip.Vip.open;
import static com.belbedor.xinl.vip.Vip.tap;
import static com.belbedor.xinl.vip.Vip.toastAfterTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.ShareAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Reads the first item of the primary clip; an empty clipboard makes this throw instead of
     * returning.
     */
    private static String clipboard(ShareAct act) {
        return ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** An inviter whose code two friends bound; the first then withdrew 20 yuan. */
    private static Map<String, Object> inviter(String nick) {
        Map<String, Object> inviter = Vip.user(nick, 1);
        Map<String, Object> first = Vip.user(nick + "的好友甲", 0), second = Vip.user(nick + "的好友乙", 0);
        // A friend binds the code by sending it as id_no in a profile update.
        TestUsers.api(first, "api/user/profile", "id_no", String.valueOf(inviter.get("meKey")));
        TestUsers.api(second, "api/user/profile", "id_no", String.valueOf(inviter.get("meKey")));
        // The first friend gets a 50.00 balance and a withdraw account, then withdraws 20 of it;
        // the inviter's expected 2.00 total is 10% of that 20.
        first.put("money", "50.00");
        first.put("withdrawAccount", ApiServer.map("account", "zfb@x.cn", "name", "张三", "state", 0));
        TestUsers.api(first, "api/user/subWithdraw", "sub_withdraw_money", "20", "style", "1");
        // Logs in last, so the screen opens as the inviter.
        TestUsers.login(inviter);
        return inviter;
    }

    @Test
    public void invitePageShowsTotalsRewardsInviteesAndItsPopups() {
        Map<String, Object> inviter = inviter("邀请达人");
        ShareAct act = open(ShareAct.class, new Intent(), "成功邀请：2人");
        String code = String.valueOf(inviter.get("meKey"));
        // The page shows the inviter's own code, the 2.00 total and reward, both reward rates, and
        // a notice naming the second friend.
        assertTrue(Screen.texts().containsAll(Arrays.asList(code, "收益总额：2.00元", "奖励2.00元现金",
                "好友每次提现，您可获得10%奖励", "好友每次充值，您可获得15%奖励", "邀请达人成功邀请了邀请达人的好友乙")));
        // A tap on the code icon copies the code itself to the clipboard.
        assertEquals("已粘贴到剪切板", toastAfterTap(act.findViewById(R.id.iv_code)));
        assertEquals(code, clipboard(act));
        tap("活动规则");
        assertTrue(Screen.waitFor(() -> Screen.find("我知道了") != null, 10000));
        // The dialog's text is found through the root view of its button, since the dialog is not
        // part of the activity's view tree.
        assertTrue(((TextView) Screen.find("我知道了").getRootView().findViewById(R.id.tv_content)).getText().toString().contains("好友每次提现"));
        tap("我知道了");
        assertTrue(Screen.waitFor(() -> Screen.find("我知道了") == null, 3000));
        tap("说明");
        assertTrue(Screen.waitFor(() -> Screen.find("邀请码说明") != null, 10000));
        assertTrue(Screen.texts().stream().anyMatch(t -> t.startsWith("邀请码是您的专属ID")));
        tap("我知道了");
        assertTrue(Screen.waitFor(() -> Screen.find("邀请码说明") == null, 3000));
        // The right-hand icon lists both invitees; the list loads asynchronously, so the test
        // waits up to 10 s.
        tap(act.findViewById(R.id.iv_share_right));
        assertTrue(Screen.texts().toString(), Screen.waitFor(() -> Screen.texts().containsAll(Arrays.asList("邀请达人的好友甲", "邀请达人的好友乙")), 10000));
    }

    /** The share sheet's option showing this text (its parent takes the tap), after opening the sheet. */
    private static View option(ShareAct act, String text) {
        // Opens the sheet on every call, so each option is tried from a freshly opened sheet.
        tap(act.findViewById(R.id.btn_share));
        assertTrue(Screen.waitFor(() -> Screen.find(text) != null, 10000));
        return (View) Screen.find(text).getParent();
    }

    /** The device's media store, taking the pictures saved to the album into files (Robolectric's own refuses "image/*"). */
    public static class Album extends ContentProvider {
        /**
         * One temp file per insert, in insert order.
         */
        final List<File> saved = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Item ids count from 1: the first insert gets id 1, the second id 2.
            Uri item = ContentUris.withAppendedId(uri, saved.size() + 1);
            try {
                // The display name becomes the temp file's suffix.
                saved.add(File.createTempFile("album", values.getAsString("_display_name")));
                // Lets bytes written through the content resolver for this item land in the file,
                // so the saved picture can be decoded afterwards.
                shadowOf(getContext().getContentResolver()).registerOutputStream(item, new FileOutputStream(saved.get(saved.size() - 1)));
            } catch (IOException e) {
                // A failure to create the file fails the test at once.
                throw new IllegalStateException(e);
            }
            return item;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated for any update, without storing anything.
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sharingEndsAtWechatsCheckCopiesTheLinkAndSavesTheQrPoster() {
        // Registered under the media authority, so the album save reaches this provider.
        Album album = Robolectric.setupContentProvider(Album.class, "media");
        Map<String, Object> inviter = inviter("分享达人");
        ShareAct act = open(ShareAct.class, new Intent(), "成功邀请：2人");
        // No WeChat on the test device, so both WeChat options stop at this toast.
        assertEquals("用户未安装微信", toastAfterTap(option(act, "微信好友")));
        assertEquals("用户未安装微信", toastAfterTap(option(act, "朋友圈")));
        assertEquals("已粘贴到剪切板", toastAfterTap(option(act, "复制链接")));
        // The copied link is the server's base URL plus download?code= and the inviter's code.
        assertEquals(TestServer.get().baseUrl() + "download?code=" + inviter.get("meKey"), clipboard(act));
        tap(option(act, "二维码"));
        assertTrue(Screen.waitFor(() -> Screen.find("保存到相册") != null, 10000));
        ImageView qr = Screen.find("保存到相册").getRootView().findViewById(R.id.iv_ewm);
        // The QR bitmap is 90 dp wide in pixels, allowing 1 px of rounding.
        assertEquals(act.getResources().getDisplayMetrics().density * 90,
                ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth(), 1);
        assertEquals("已保存到相册", toastAfterTap("保存到相册"));
        assertEquals(1, album.saved.size());
        // The saved image is wider than the QR view, so the whole poster is saved, not just the
        // code.
        assertTrue(BitmapFactory.decodeFile(album.saved.get(0).getPath()).getWidth() > qr.getWidth());
        // Saving closes both the poster dialog and the sheet.
        assertTrue(Screen.waitFor(() -> Screen.find("保存到相册") == null && Screen.find("二维码") == null, 3000));
    }
}
