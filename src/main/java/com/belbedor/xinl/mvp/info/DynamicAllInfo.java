package com.belbedor.xinl.mvp.info;

import java.util.List;

/**
 * Reply of life/lists: {list:{data:[...]}}. The other dynamic lists send InnerInfo alone.
 */
public class DynamicAllInfo {
    /**
     * life/lists nests the page one level deeper, so read getList().getData().
     */
    private InnerInfo list;

    public InnerInfo getList() {
        return list;
    }

    public static class InnerInfo {
        private List<DynamicInfo> data;

        public List<DynamicInfo> getData() {
            return data;
        }
    }
}
