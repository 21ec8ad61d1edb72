/*
 * Prepares single and multi-file downloads and reads download traffic. The constructor validates
 * and stores app_id, secret_key and an optional request_domain on inherited fields. Each method
 * then runs createFunName on its stack trace and getRealParam on the caller's map, and returns
 * request's string.
 */
package paas;

import java.util.HashMap;

/**
 * 下载服务类
 */
public class Download extends Common {

    public Download(HashMap<String, Object> configList) throws Exception {
        // Each service class repeats this constructor, so a change to the required keys or to the
        // default endpoint has to be made in every one of them.
        if (false == configList.containsKey("app_id")) {
            throw new Exception("app_id 不能为空");
        }
        if (false == configList.containsKey("secret_key")) {
            throw new Exception("secret_key 不能为空");
        }
        this.appKey = configList.get("app_id").toString();
        this.secretKey = configList.get("secret_key").toString();
        if (configList.containsKey("request_domain")) {
            this.requestDomain = (String)configList.get("request_domain");
        } else {
            this.requestDomain = "http://api.vhallyun.com/api/v1/";
        }
    }


    /**
     * 准备下载
     */
    public String preToDownload(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 准备多文件下载
     */
    public String preToMultiDownload(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取下载流量
     */
    public String getDownloadFlow(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }
}
