/*
 * Lists ServiceMsgInfo entries with their time and content, each under the same fixed title.
 * LoadMoreModule lets the base adapter page in more messages.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.ServiceMsgInfo;

/**
 * 消息列表
 */
public class ServiceMsgAda extends BaseQuickAdapter<ServiceMsgInfo, BaseViewHolder> implements LoadMoreModule {

    public ServiceMsgAda() {
        super(R.layout.item_service_msg);
    }


    @Override
    protected void convert(BaseViewHolder holder, ServiceMsgInfo info) {
        // The title is a constant string, so nothing from the item decides it.
        holder.setText(R.id.tv_title, "系统消息")
                .setText(R.id.tv_time, info.getTime())
                .setText(R.id.tv_content, info.getContent());

    }
}
