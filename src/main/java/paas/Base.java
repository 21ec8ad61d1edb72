/*
 * Issues and revokes access tokens through inherited helpers: each method hands its own stack
 * trace to createFunName, builds parameters with getRealParam, and returns what request answers.
 */
package paas;

import java.util.HashMap;

/**
 * 基本服务类
 */
public class Base extends Common {

    public Base(HashMap<String, Object> configList) throws Exception {
        // Only key presence is checked, so an app_id mapped to null passes here and then fails at
        // toString; a missing app_id is reported before a missing secret_key.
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
     * 创建access token
     */
    public String createAccessToken(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 注销access token
     */
    public String destoryAccessToken(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }
}
