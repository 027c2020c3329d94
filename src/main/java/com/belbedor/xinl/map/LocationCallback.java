package com.belbedor.xinl.map;

import java.util.List;

/**
 * LocationHelper的定位结果，都在主线程回调
 */
public interface LocationCallback {
    /**
     * 拿到了位置
     */
    void onSuccess();

    /**
     * 位置对应的地点
     */
    void onPosition(List<PositionBean> list);

    /**
     * 定位失败（没权限、定位没开或拿不到位置）
     */
    void onError();
}
