// Stand-in for BannerViewPager's BaseBannerAdapter (com.zhpan.bannerview): the page layout and how a page is bound.
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);
}
