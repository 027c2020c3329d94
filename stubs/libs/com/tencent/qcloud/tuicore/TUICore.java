// Stand-in for TUICore's TUICore: services registered by name and called by name.
package com.tencent.qcloud.tuicore;

import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TUICore {

    private static final Map<String, ITUIService> services = new ConcurrentHashMap<>();

    public static void registerService(String serviceName, ITUIService service) {
        services.put(serviceName, service);
    }

    /** Null when no such service is registered. */
    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        ITUIService service = services.get(serviceName);
        if (service == null) {
            LogUtil.e(" - TUICore - no service: " + serviceName);
            return null;
        }
        return service.onCall(method, param);
    }
}
