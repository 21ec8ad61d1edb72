/*
 * Queries the list of failed callbacks: the constructor stores credentials and the endpoint on
 * inherited fields, and failList forwards the caller's map through getRealParam to request,
 * returning its string reply.
 */
package paas;

import java.util.HashMap;

/**
 * 回调服务类
 */
public class Callback extends Common {

    public Callback(HashMap<String, Object> configList) throws Exception {
        if (false == configList.containsKey("app_id")) {
            throw new Exception("app_id 不能为空");
        }
        if (false == configList.containsKey("secret_key")) {
            throw new Exception("secret_key 不能为空");
        }
        this.appKey = configList.get("app_id").toString();
        this.secretKey = configList.get("secret_key").toString();
        if (configList.containsKey("request_domain")) {
            // A request_domain that is not a String throws ClassCastException at this cast; when
            // the key is absent, the default endpoint below is used.
            this.requestDomain = (String)configList.get("request_domain");
        } else {
            this.requestDomain = "http://api.vhallyun.com/api/v1/";
        }
    }


    /**
     * 回调失败列表查询
     */
    public String failList(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }
}
