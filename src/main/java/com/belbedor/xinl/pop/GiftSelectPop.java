/*
 * Centered popup that lists gifts horizontally with single selection and hands the chosen gift to
 * the listener on submit. Data can be given through updateList before or after creation, and
 * onCreate applies any stored list to the adapter it builds. A tap moves the select flag to the
 * tapped item and records it in clickInfo, which the submit button forwards.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.GiftInfo;
import com.belbedor.xinl.mvp.view.ada.GiftSelectAda;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftSelectPop extends CenterPopupView
{
    private RecyclerView mRecyclerView;
    private GiftSelectAda giftSelectAda;
    /**
     * Holds a list given before onCreate so it can be applied once the adapter exists.
     */
    private List<GiftInfo> mData;
    private PopupClickListener popupClickListener;
    private String own = " - " + getClass().getSimpleName() + " - ";
    private TextView btn_submit;
    /**
     * The gift last selected; it is null until a tap, and submit forwards it unchanged, so the
     * listener may receive null.
     */
    private GiftInfo clickInfo;

    public GiftSelectPop(Context context)
    {
        super(context);
    }

    @Override
    protected int getImplLayoutId()
    {
        return R.layout.pop_gift_select;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();
        mRecyclerView = findViewById(R.id.mRecyclerView);
        btn_submit = findViewById(R.id.btn_submit);
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setHasFixedSize(true);
        giftSelectAda = new GiftSelectAda();
        giftSelectAda.setOnItemClickListener((adapter, view, position) -> {
            GiftInfo invitedOrInviteRes = (GiftInfo) adapter.getItem(position);
            LogUtil.d(own + "click info: " + invitedOrInviteRes.getName());
            // Tapping an item that is already selected keeps it selected. Any other tap clears
            // every flag and then sets the tapped one, so exactly one item stays flagged. For
            // example, going from item 0 to item 2 leaves only item 2 selected.
            if (!invitedOrInviteRes.isSelect()) {
                List<GiftInfo> inviteOrInvitedList = giftSelectAda.getData();
                for (GiftInfo pack : inviteOrInvitedList) {
                    pack.setSelect(false);
                }
                invitedOrInviteRes.setSelect(true);
                clickInfo = invitedOrInviteRes;
            }
            giftSelectAda.notifyDataSetChanged();
        });
        // The adapter is created just above, so this call pushes the stored list into it before it
        // is attached.
        updateList(mData);

        bindEvent();
        mRecyclerView.setAdapter(giftSelectAda);
    }

    public void updateList(List<GiftInfo> data)
    {
        // Stores the list every time but passes it to the adapter only once onCreate has created
        // it.
        mData = data;
        if (giftSelectAda != null) {
            giftSelectAda.setList(data);
        }
    }

    private void bindEvent()
    {
        btn_submit.setOnClickListener((v) -> {
            if (popupClickListener != null) {
                popupClickListener.onSubmit(clickInfo);
            }
        });
    }

    public void setPopupClickListener(PopupClickListener popupClickListener)
    {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener
    {
        void onSubmit(GiftInfo clickInfo);
    }
}
