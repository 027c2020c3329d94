/*
 * Center popup, at most 60% of screen height, showing UserInfo entries in a three-column grid with
 * change, menu and confirm buttons. updateList may be called before or after the popup is built;
 * the list is kept in mData and pushed to the adapter once onCreate creates it. Each button
 * forwards to the matching listener method, and confirm hands over the whole current list, not a
 * selection. The popup never dismisses itself.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.view.ada.SayHelloAda;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class SayHelloGirlPop extends CenterPopupView {

    private String own = " - "+this.getClass().getSimpleName()+" - ";

    private RecyclerView mRecyclerView;
    private TextView btn_change,tv_menu,tv_confirm;
    private List<UserInfo> mData;

    private SayHelloAda sayHelloAda;


    public SayHelloGirlPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_say_hello_girl;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected int getMaxHeight() {
        // E.g. a 1920 px screen gives a 1152 px cap.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.6f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mRecyclerView = findViewById(R.id.mRecyclerView);
        btn_change = findViewById(R.id.btn_change);
        tv_menu = findViewById(R.id.tv_menu);
        tv_confirm = findViewById(R.id.tv_confirm);

        // Starts with an empty list unless one was passed to updateList before onCreate.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Three columns, so six users fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setHasFixedSize(true);

        sayHelloAda = new SayHelloAda();
        // Fills the adapter before it is attached below, so the grid first draws with data.
        updateList(mData);
        bindEvent();

        mRecyclerView.setAdapter(sayHelloAda);

    }

    public void updateList(List<UserInfo> data) {
        this.mData = data;
        if (sayHelloAda !=null) {
            sayHelloAda.setList(data);
        }
    }

    private void bindEvent() {

        btn_change.setOnClickListener(v -> {
            if (popupClickListener != null) {
                popupClickListener.onChange();
            }
        });

        tv_menu.setOnClickListener(v -> {
            if (popupClickListener != null) {
                // The only button this popup has beyond those in SayHelloPop.
                popupClickListener.onMenu();
            }
        });

        tv_confirm.setOnClickListener(v -> {
            if (popupClickListener != null) {
                // Sends mData, the list last set by updateList or the empty list from onCreate.
                popupClickListener.onSubmit(mData);
            }
        });

    }

    private PopupClickListener popupClickListener;

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener {
        void onChange();

        void onMenu();

        void onSubmit(List<UserInfo> bean);

    }


}
