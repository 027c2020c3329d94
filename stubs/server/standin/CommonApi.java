package standin;

import java.util.Map;

/**
 * Stand-in server: the common endpoints (version, SMS codes, uploads, text pages).
 */
class CommonApi {

    static void register(ApiServer s) {
        s.on("api/index/getVersion", req -> s.data.get("version"));
        // The agreement and rule pages (HttpUrl.Api_Url_H5 + key): data.json's texts.
        s.page("index/index/text", req -> ApiServer.html(((Map<?, ?>) s.data.get("texts")).get(req.get("text"))));
        // The SMS gateway: the code goes to the server's log instead of a phone.
        s.on("api/sms/send", req -> {
            String mobile = req.need("mobile", "请输入手机号");
            String code = String.valueOf(1000 + s.random.nextInt(9000));
            s.smsCodes.put(mobile, code);
            System.out.println("[stand-in server] SMS to " + mobile + ": " + code);
            return null;
        });
        s.on("api/common/upload", req -> {
            if (req.files.isEmpty()) {
                throw new ApiServer.Refused("请选择文件");
            }
            Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
            String name = "uploads/" + s.newId() + "_" + req.fileNames.get(file.getKey()).replaceAll("[^\\w.]", "");
            s.storage.put(name, file.getValue());
            return ApiServer.map("url", name);
        });
    }
}
