/*
 * Center popup, at most 60% of screen height, showing UserInfo entries in a three-column grid with
 * a change button and a confirm button. updateList can run before or after onCreate: the list is
 * stored, and the adapter gets it once created. Change asks the listener for a new batch, while
 * confirm passes the whole current list back. Dismissal is left to the caller.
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

//打招呼
public class SayHelloPop extends CenterPopupView {

    private String own = " - "+this.getClass().getSimpleName()+" - ";

    private RecyclerView mRecyclerView;
    private TextView btn_change,tv_confirm;
    private List<UserInfo> mData;

    private SayHelloAda sayHelloAda;


    public SayHelloPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_say_hello;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected int getMaxHeight() {
        // The cast truncates, e.g. 0.6 of 2340 px is 1404 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.6f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mRecyclerView = findViewById(R.id.mRecyclerView);
        btn_change = findViewById(R.id.btn_change);
        tv_confirm = findViewById(R.id.tv_confirm);

        // Starts with an empty list unless one was passed to updateList before onCreate.
        if (mData == null) {
            // Keeps confirm from sending null when no list was given beforehand.
            mData = new ArrayList<>();
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setHasFixedSize(true);

        sayHelloAda = new SayHelloAda();
        // Runs before setAdapter, so the adapter already holds the rows when attached.
        updateList(mData);
        bindEvent();

        mRecyclerView.setAdapter(sayHelloAda);

    }

    public void updateList(List<UserInfo> data) {
        this.mData = data;
        if (sayHelloAda !=null) {
            // Null until onCreate, so an early call only stores the list.
            sayHelloAda.setList(data);
        }
    }

    private void bindEvent() {

        btn_change.setOnClickListener(v -> {
            if (popupClickListener != null) {
                popupClickListener.onChange();
            }
        });
        tv_confirm.setOnClickListener(v -> {
            if (popupClickListener != null) {
                // The full list is sent; no per-item selection is read here.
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

        void onSubmit(List<UserInfo> bean);

    }


}
