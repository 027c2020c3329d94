package com.belbedor.xinl.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void anotherUsersProfileWithPhotosPostsAndFollow() {
        ApiServer s = TestServer.get();
        Map<String, Object> me = TestUsers.create("阿明", 1);
        Map<String, Object> her = TestUsers.create("小红", 0);
        her.put("sign", "喜欢旅行");
        s.storage.put("uploads/her.png", new byte[]{1});
        Pages.call(her, "api/user/uploadUserImages", "image", "uploads/her.png");
        s.lifes.add(ApiServer.map("id", s.newId(), "uid", Pages.uid(her), "type", 1, "imgs", Arrays.asList("uploads/her.png")));
        TestUsers.login(me);

        UserCenterAct act = Pages.start(UserCenterAct.class, "Id", String.valueOf(Pages.uid(her)));
        assertTrue(Pages.shows("小红"));
        assertTrue(Screen.texts().contains("喜欢旅行"));
        ViewPager banner = findPager(act.findViewById(R.id.mBannerViewPager));
        assertEquals(1, banner.getAdapter().getCount());
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.dynamicRecyclerView)).getAdapter().getItemCount());

        Pages.tap("关注");
        assertTrue(Pages.shows("取消关注"));
        assertTrue(s.follows.get(Pages.uid(me)).contains(Pages.uid(her)));
        Pages.tap("取消关注");
        assertTrue(Pages.shows("关注"));
        assertTrue(!s.follows.get(Pages.uid(me)).contains(Pages.uid(her)));
    }

    private static ViewPager findPager(android.view.View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((android.view.ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
