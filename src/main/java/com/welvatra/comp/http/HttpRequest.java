package com.welvatra.comp.http;

import com.fendabex.frame.NameValueP;
import com.fendabex.frame.task.ProgressData;
import com.fendabex.frame.task.ProgressUpAble;
import com.fendabex.frame.task.StopAble;

/**
 * 带参数的链接的链接请求
 *
 */
public interface HttpRequest {

    /**
     * 取响应字符串
     *
     * @param Url           链接HTTP
     * @param params        链接参数
     * @param outResult     请求返回信息
     * @param headers       要追加的报文头
     * @param encodingRead  读取响应编码字符
     * @param pa            进度回调
     * @param sa            停止标识
     * @return
     */
    StringBuilder httpRequestStr(String Url, NameValueP[] params, NameValueP[] headers, Result outResult, String encodingRead, ProgressUpAble<ProgressData<StringBuilder>> pa, StopAble sa) throws Exception ;

    /**
     * 取响应字符串
     * @param Url               链接HTTP
     * @param params            链接参数
     * @param headers           要追加的报文头
     * @param outResult         请求返回信息
     * @param pa                进度回调
     * @param sa                停止标识
     * @return
     */
    StringBuilder httpRequestStr(String Url, NameValueP[] params, NameValueP[] headers,  Result outResult, ProgressUpAble<ProgressData<StringBuilder>> pa, StopAble sa) throws Exception ;

    /**
     * 取响应字符串
     * @param Url               链接HTTP
     * @param params            链接参数
     * @param outResult         请求返回信息
     * @param pa                进度回调
     * @param sa                停止标识
     * @return
     */
    StringBuilder httpRequestStr(String Url, NameValueP[] params, Result outResult, ProgressUpAble<ProgressData<StringBuilder>> pa, StopAble sa)throws Exception ;

    /**
     * 取响应字符串
     * @param Url               链接HTTP
     * @param params            链接参数
     * @param pa                进度回调
     * @param sa                停止标识
     * @return
     */
    StringBuilder httpRequestStr(String Url, NameValueP[] params, ProgressUpAble<ProgressData<StringBuilder>> pa, StopAble sa)throws Exception;

    /**
     * 取响应字符串
     * @param Url               链接HTTP
     * @param params            链接参数
     * @return
     */
    StringBuilder httpRequestStr(String Url, NameValueP[] params)throws Exception;

    /**
     * 取响应字符串
     * @param Url               链接HTTP
     * @return
     */
    StringBuilder httpRequestStr(String Url)throws Exception;

    /**
     * 请求返回的其他信息
     */
    class Result{
        private NameValueP[] cookies;
        private int statusCode;
        private NameValueP[] headers;

        public NameValueP[] getCookies() {
            return this.cookies;
        }

        public void setCookies(NameValueP[] cookies) {
            this.cookies = cookies;
        }

        public int getStatusCode() {
            return this.statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public NameValueP[] getHeaders() {
            return this.headers;
        }

        public void setHeaders(NameValueP[] headers) {
            this.headers = headers;
        }
    }
}
