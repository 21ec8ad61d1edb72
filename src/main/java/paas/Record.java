/*
 * Recording operations: create, delete, list, set transcode info, read stream flow, transRecord,
 * record info, and room use or join info. All calls share the inherited fields set in the
 * constructor, so one instance serves them with one set of credentials and one endpoint. Each
 * method runs the same sequence: createFunName on the current stack trace, getRealParam on the
 * input map, then request on the result.
 */
package paas;

import java.util.HashMap;

/**
 * 录制服务类
 */
public class Record extends Common {

    public Record(HashMap<String, Object> configList) throws Exception {
        // Validation happens before any field is written, and a throw aborts construction, so no
        // partly set instance reaches the caller.
        if (false == configList.containsKey("app_id")) {
            throw new Exception("app_id 不能为空");
        }
        if (false == configList.containsKey("secret_key")) {
            throw new Exception("secret_key 不能为空");
        }
        this.appKey = configList.get("app_id").toString();
        this.secretKey = configList.get("secret_key").toString();
        // With request_domain absent, the default endpoint is a plain http URL ending in a slash;
        // a custom value is stored exactly as given, with no slash added or checked.
        if (configList.containsKey("request_domain")) {
            this.requestDomain = (String)configList.get("request_domain");
        } else {
            this.requestDomain = "http://api.vhallyun.com/api/v1/";
        }
    }


    /**
     * 创建录制
     */
    public String create(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 删除录制
     */
    public String delete(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 录制列表
     */
    public String lists(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 设置转码信息
     */
    public String setTransCodeInfo(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取流量
     */
    public String getStreamFlow(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * Shares its body with every other method here; only the method name carried in the stack
     * trace sets it apart.
     */
    public String transRecord(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取录制信息
     */
    public String getRecordInfo(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取房间使用信息
     */
    public String getRoomUseInfo(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取房间加入信息
     */
    public String getRoomJoinInfo(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }
}
