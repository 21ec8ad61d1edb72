/*
 * Client for channel calls: creating and deleting channels, sending messages, counting and listing
 * them, and saving user info. Every method has the same three-step body. So the inherited helpers
 * can tell the calls apart only through the stack trace passed to createFunName, whose top frames
 * carry the calling method's name.
 */
package paas;

import java.util.HashMap;

/**
 * 频道服务类
 */
public class Channel extends Common {

    public Channel(HashMap<String, Object> configList) throws Exception {
        if (false == configList.containsKey("app_id")) {
            throw new Exception("app_id 不能为空");
        }
        if (false == configList.containsKey("secret_key")) {
            throw new Exception("secret_key 不能为空");
        }
        // app_id may be any object: toString turns a number such as 12345 into "12345" before it
        // is stored as appKey.
        this.appKey = configList.get("app_id").toString();
        this.secretKey = configList.get("secret_key").toString();
        if (configList.containsKey("request_domain")) {
            this.requestDomain = (String)configList.get("request_domain");
        } else {
            this.requestDomain = "http://api.vhallyun.com/api/v1/";
        }
    }


    /**
     * 创建频道
     */
    public String create(HashMap param) throws Exception {
        // The stack trace is taken inside create itself, so renaming this method changes the trace
        // that createFunName receives.
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 删除频道
     */
    public String delete(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 发送消息
     */
    public String sent(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取消息数量
     */
    public String getMessageNum(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 保存用户信息
     */
    public String saveUserInfo(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        // The reply from request is returned unchanged as a String; nothing here parses it or
        // checks it for failure.
        return request(apiParam);
    }


    /**
     * 获取消息列表
     */
    public String getMessageList(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }
}
