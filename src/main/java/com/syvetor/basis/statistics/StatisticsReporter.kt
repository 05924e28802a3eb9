/*
 * Sends an integer code to the server through StatisticNetModel, but only when it is greater than
 * the last code that was reported successfully. The success callback saves that code both in
 * memory and in MMKV, so the threshold holds across restarts. A failed or throwing request saves
 * nothing, so the same code is sent again on the next call. The value -5 means nothing has been
 * loaded or stored yet.
 */
package com.syvetor.basis.statistics

import com.android.volley.Response
import com.android.volley.VolleyError
import com.syvetor.vipgift.StringDecoder
import com.tencent.mmkv.MMKV
import org.json.JSONObject

object StatisticsReporter {

    @JvmField
    val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val KEY_LAST_REPORTED = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    //统计出错代码
    /** Err_Unknown
     *
     */
    const val ERROR_UNKNOWN = -1
    /** 服务器请求错误
     *
     */
    const val ERROR_SERVER = -2
    /** 请求网络错误
     *
     */
    const val ERROR_REQUEST = -3
    /** JSON解析错误
     *
     */
    const val ERROR_PARSE = -4

    //上次上报成功的code
    private var cachedReported: Int = -5

    fun report(code:Int)  {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + loadReported()
        // Codes not above the last success are dropped. If the last success was 3, report(3) and
        // report(2) return here, while report(4) is sent. With nothing stored (-5), every code
        // from ERROR_UNKNOWN upward is sent.
        if(code <= loadReported()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        try {
            // The request is asynchronous. The threshold moves only when onReportSuccess runs, not
            // when the request is sent.
            StatisticNetModel.getInstance().reportCode(code,
                Response.Listener { response ->
                    onReportSuccess(code,response)
                },
                Response.ErrorListener { error ->
                    onReportError(code, error)
                })

        } catch (e : Exception) {
            e.stackTrace
            val errorMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e
        }
    }

    private fun onReportError(code: Int, error: VolleyError) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code
    }

    private fun onReportSuccess(code: Int, response: JSONObject) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code
        saveReported(code)

    }

    private fun saveReported(code: Int) {
        // The cache is updated before the value is saved, so loadReported sees the new code
        // without reading MMKV again.
        cachedReported = code
        MMKV.defaultMMKV()?.putInt(KEY_LAST_REPORTED, code)
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code
    }

    /**
     * 上次上报成功的错误码
     */
    private fun loadReported() : Int {
        // -5 is both the initial value and the read default, so the stored value is read lazily on
        // first use.
        if (cachedReported == -5){
            // If defaultMMKV() returns null, the threshold stays at -5.
            cachedReported = MMKV.defaultMMKV()?.getInt(KEY_LAST_REPORTED,-5) ?: -5
        }
        return cachedReported
    }
}
