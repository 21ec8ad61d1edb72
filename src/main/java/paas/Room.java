/*
 * Room management: create, disable, enable, delete and list rooms, read push info, set transcode
 * and record settings, and read stream flow, bandwidth, stream messages, streams now pushing, and
 * room use and join info. Each method runs createFunName with its own stack trace and getRealParam
 * on the caller's map, then calls request and returns its string unparsed. getRoomUseInfo and
 * getRoomJoinInfo share their names and bodies with methods in Record.
 */
package paas;

import java.util.HashMap;

/**
 * 房间服务类
 */
public class Room extends Common {

    /**
     * A null configList throws NullPointerException at the first containsKey, before any message
     * about app_id.
     */
    public Room(HashMap<String, Object> configList) throws Exception {
        if (false == configList.containsKey("app_id")) {
            throw new Exception("app_id 不能为空");
        }
        if (false == configList.containsKey("secret_key")) {
            throw new Exception("secret_key 不能为空");
        }
        // app_id and secret_key go through toString, while request_domain is cast, so only the
        // domain must already be a String.
        this.appKey = configList.get("app_id").toString();
        this.secretKey = configList.get("secret_key").toString();
        if (configList.containsKey("request_domain")) {
            this.requestDomain = (String)configList.get("request_domain");
        } else {
            this.requestDomain = "http://api.vhallyun.com/api/v1/";
        }
    }


    /**
     * 新建房间
     */
    public String create(HashMap param) throws Exception {
        // Each method takes a raw HashMap, so keys and values are not checked here; whatever
        // getRealParam returns goes straight to request.
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 禁用房间
     */
    public String disable(HashMap param) throws Exception {
        // disable and enable differ only in name, so the stack trace handed over is the one thing
        // that can make them act differently.
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 启用房间
     */
    public String enable(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 删除房间
     */
    public String delete(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取房间列表
     */
    public String lists(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取推流信息
     */
    public String getPushInfo(HashMap param) throws Exception {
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
     * 设置录制信息
     */
    public String setRecordInfo(HashMap param) throws Exception {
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
     * 获取带宽
     */
    public String getStreamBoardBand(HashMap param) throws Exception {
        // A null param is not caught here; what happens then depends on getRealParam.
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取流信息
     */
    public String getStreamMsg(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取正在推流的流列表
     */
    public String getPushingStreamList(HashMap param) throws Exception {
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

        // Any exception from request propagates unchanged, since each method only declares throws
        // Exception.
        return request(apiParam);
    }
}
