// Stand-in for TUIChat's TUIC2CChatFragment: the page holding the ChatView of the ChatInfo in its
// "chatInfo" argument, driven by the presenter set on it.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class TUIC2CChatFragment extends Fragment {

    private ChatView chatView;
    private C2CChatPresenter presenter;

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
    }

    /** Null until the page's view is made. */
    public ChatView getChatView() {
        return chatView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chatView = new ChatView(inflater.getContext());
        presenter.setChatInfo((ChatInfo) getArguments().getSerializable("chatInfo"));
        chatView.setPresenter(presenter);
        presenter.loadMessages();
        return chatView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.removeListener();
    }
}
