/*
 * Feeds dynamic posts to three item providers by layout type: one image, several images, or video.
 * It supports load-more paging and forwards child clicks for avatar, delete, like, chat, single
 * image and report.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.view.ada.provider.DynamicImgMoreAda;
import com.belbedor.xinl.mvp.view.ada.provider.DynamicImgOneAda;
import com.belbedor.xinl.mvp.view.ada.provider.DynamicVideoAda;

import java.util.List;

public class DynamicAda extends BaseProviderMultiAdapter<DynamicInfo> implements LoadMoreModule {
    public DynamicAda() {
        addItemProvider(new DynamicImgOneAda());
        addItemProvider(new DynamicImgMoreAda());
        addItemProvider(new DynamicVideoAda());
        addChildClickViewIds(R.id.iv_uic, R.id.iv_del, R.id.btn_good, R.id.tv_chat, R.id.img_one, R.id.btn_report);
    }

    @Override
    protected int getItemType(List<? extends DynamicInfo> data, int position) {
        DynamicInfo dynamicInfo = data.get(position);
        // Type 1 with a null list, no images or one image returns 1, and two or more images return
        // 2. For example, type 1 with three images gives 2, and any other type gives 3.
        if (dynamicInfo.getType() == 1) {
            if (dynamicInfo.getImgs() == null || dynamicInfo.getImgs().size() == 0 || dynamicInfo.getImgs().size() <= 1)
                return 1;
            else
                return 2;
        }
        return 3;
    }
}
