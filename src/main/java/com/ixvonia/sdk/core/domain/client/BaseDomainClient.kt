/*
 * Keeps the URL/IP configurations for one environment, picks the entries for the current key, and
 * hands them to a DNS resolver, a request interceptor and an update server. init must run first:
 * it picks the environment, fills mUrlCfgList from the local cache file or a bundled asset,
 * installs the resolver and interceptor in DomainConfig, and registers observers. After that,
 * address-change events from the interceptor drive nextUrlCfg, which rotates the key's address
 * list, rewrites the cache file and notifies listeners. Server config updates and
 * updateReserveBaseUrl replace the whole list instead. getReserveBaseUrl is the shared read path
 * and returns the first address for the current key.
 */
package com.ixvonia.sdk.core.domain.client

import android.content.Context
import com.ixvonia.log.ULog
import com.ixvonia.net.retrofit.retrofit.DomainConfig
import com.ixvonia.sdk.core.domain.callback.ErrorCallback
import com.ixvonia.sdk.core.domain.callback.SuccessCallback
import com.ixvonia.sdk.core.domain.callback.UrlIpListener
import com.ixvonia.sdk.core.domain.dns.ILocalDns
import com.ixvonia.sdk.core.domain.dns.LocalDns
import com.ixvonia.sdk.core.domain.entity.CoreUrlConfig
import com.ixvonia.sdk.core.domain.entity.UrlCfg
import com.ixvonia.sdk.core.domain.entity.UrlIp
import com.ixvonia.sdk.core.domain.interceptor.DomainInterceptor
import com.ixvonia.sdk.core.domain.server.UpdateDomainServer
import com.ixvonia.sdk.core.domain.utils.FileUtil
import com.ixvonia.sdk.core.domain.utils.Utils
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BaseDomainClient : IDomainClient{

    private var TAG = "BaseDomainClient"

    private var mEnv = ""
    /**
     * Insertion-ordered set, so listeners are notified in the order they were registered, and
     * adding an equal listener again has no effect.
     */
    private val mListeners: MutableSet<UrlIpListener> = LinkedHashSet()
    /**
     * Copy-on-write because the list is cleared and refilled from an IO coroutine and from
     * main-thread observers, while other calls scan it with firstOrNull; each scan iterates a
     * snapshot.
     */
    private var mUrlCfgList: MutableList<UrlCfg> = CopyOnWriteArrayList()
    private var mLocalDns: ILocalDns = LocalDns()//Dns备用地址解析
    /**
     * Stored lowercased; lookups against UrlCfg.key pass it through Utils.getKey first.
     */
    private var mKey = "default"
    private val mInterceptor = DomainInterceptor()//接口拦截器
    /**
     * Read and set only inside the main-thread coroutine in init, so repeated init calls register
     * the observers once.
     */
    private var mObserving = false

    /**
     * 下个备用url配置
     */
    private fun nextUrlCfg(urlIp: UrlIp){
        if(mUrlCfgList.isEmpty()){
            return
        }
        val newUrlCfg = mUrlCfgList.firstOrNull { it.key == Utils.getKey(mKey) } // 选取备用链接结果可能为null
        val newUrlIpList = newUrlCfg?.urlIpList // 根据备用链接不为null可能为null，需要判断
        if(newUrlIpList==null || newUrlIpList.isEmpty()){
            return
        }
        // Rotation example: with [A, B, C] and urlIp B at index 1, A is removed and appended,
        // giving [B, C, A]. At index 0 or when not found (-1) the order stays the same, but the
        // cache write and notifications below still run.
        val urlIpIdx = newUrlIpList.indexOfFirst { it.baseUrl == urlIp.baseUrl } // 返回第一个匹配到元素的索引
        if(urlIpIdx>=1){// 将前一个移到末尾
            val tempUrlIp = newUrlIpList.removeAt(urlIpIdx - 1)
            newUrlIpList.add(tempUrlIp)
        }

        //更新缓存
        val fileName = FileUtil.getConfigFileName(mEnv)
        val configFile = File(Utils.context.filesDir, "config")// 得到app内部存储路径
        if (!configFile.exists()) {// 如果config目录不存在，则创建
            configFile.mkdirs()
        }
        val localFile = File(configFile, fileName)// localFileName = filePath + "/config" + "/" + fileName
        // The stored config is parsed again so that its other fields are kept and only urlCfgList
        // is replaced before it is written back.
        val coreUrlConfig = FileUtil.parseCoreUrlConfig(Utils.context,fileName)// 解析当前环境的 CoreUrlConfig
        coreUrlConfig?.urlCfgList = mUrlCfgList// 容错处理
        FileUtil.writeFile(localFile.absolutePath, Utils.gson.toJson(coreUrlConfig?:""))// 将最新的 mUrlCfgList 写入 localFile

        //更新进服务
        UpdateDomainServer.changeUrlIp(Utils.getKey(mKey),newUrlIpList)
        //更新拦截器
        mInterceptor.changeUrlIp(newUrlIpList)
        //通知监听者
        mListeners.forEach {
            // Each listener receives the first address for the current key as it stands after the
            // rotation.
            it.onUrlIpChange(getReserveBaseUrl())
        }
        ULog.d(TAG,"nextUrlCfg key=$mKey urlIp=${getReserveBaseUrl().baseUrl}")
    }


    override fun getCurrentKey(): String {
        return Utils.getKey(mKey)
    }

    override fun getDns(): ILocalDns {
        return mLocalDns
    }

    /**
     * When the in-memory list is empty, it is reloaded first, preferring the cached file under
     * filesDir/config over the bundled asset of the same name. If no entry or address exists for
     * the key, a UrlIp built from Utils.getStubIp(mEnv) is returned instead of null.
     */
    override fun getReserveBaseUrl(): UrlIp {
        //如果没有找到缓存
        if(mUrlCfgList.isEmpty()){
            //尝试加载本地最新文件
            val fileName = FileUtil.getConfigFileName(mEnv)
            val configFile = File(Utils.context.filesDir, "config")
            val localFile = File(configFile, fileName)
            var localCoreUrlConfig:CoreUrlConfig?
            if(!localFile.exists()){
                localCoreUrlConfig = FileUtil.parseAssetCoreUrlConfig(Utils.context,fileName)
            }else{
                localCoreUrlConfig = FileUtil.parseCoreUrlConfig(Utils.context,fileName)
            }
            // Runs only when parsing gave a list; otherwise mUrlCfgList stays empty and the next
            // call tries loading again.
            localCoreUrlConfig?.urlCfgList?.run {
                mUrlCfgList.clear()
                mUrlCfgList.addAll(this)
            }
        }

        val urlCfg = mUrlCfgList.firstOrNull { it.key == Utils.getKey(mKey) } // 通过key查找urlCfg
        return urlCfg?.urlIpList?.getOrNull(0)?:
        UrlIp(Utils.getStubIp(mEnv))

    }

    @Throws(IOException::class)
    override fun init(context: Context, urlKey: String?, env: String) {
        Utils.init(context)
        // A null key becomes "default" and other keys are lowercased, so "Shop" and "shop" select
        // the same configuration.
        mKey = urlKey?.lowercase()?:"default"
        //选择当前环境
        val fileName =  FileUtil.getConfigFileName(env)
        // An environment without a bundled config asset is replaced by "saas1"; all later file
        // names come from mEnv, not env.
        if(FileUtil.isAssetFileExist(context,fileName)){
            mEnv = env
        }else{
            mEnv = "saas1"
        }
        val localFileName = FileUtil.getConfigFileName(mEnv)
        ULog.d(TAG,"init env=$mEnv,key=$mKey")
        //加载本地缓存
        var localCoreUrlConfig:CoreUrlConfig?
        localCoreUrlConfig = FileUtil.parseCoreUrlConfig(context,localFileName)
        // The cache counts as missing when it doesn't parse or its list is null or empty. Then the
        // environment's asset, or the default asset if that is absent, is copied over the cache
        // path and parsed again.
        if(localCoreUrlConfig?.urlCfgList==null || localCoreUrlConfig.urlCfgList?.isEmpty() == true){
            //如果没有缓存文件，则尝试加载asset内文件
            if(FileUtil.isAssetFileExist(context,localFileName)){
                FileUtil.copyAssetFileToLocal(context,localFileName,localFileName)
                localCoreUrlConfig = FileUtil.parseCoreUrlConfig(context,localFileName)
            }else{
                //如果没有对应的文件，则使用默认文件
                FileUtil.copyAssetFileToLocal(context,"core-url-config-default.json",localFileName)
                localCoreUrlConfig = FileUtil.parseCoreUrlConfig(context,localFileName)
            }
        }
        //更新本地
        localCoreUrlConfig?.urlCfgList?.run {
            mUrlCfgList.clear()
            mUrlCfgList.addAll(this)
        }
        //设置当前key的urlIp文件
        val newUrlCfg = mUrlCfgList.firstOrNull { it.key == Utils.getKey(mKey) }
        var newUrlIpList = newUrlCfg?.urlIpList
        // An empty list also falls back to the "default" key, whose addresses are pushed at the
        // end of init.
        if(newUrlIpList.isNullOrEmpty()){
            mKey = "default" // 找不到当前key时退回默认配置
            val newDefaultUrlCfg = mUrlCfgList.firstOrNull { it.key == Utils.getKey(mKey) }
            newUrlIpList = newDefaultUrlCfg?.urlIpList
        }

        //更新监听
        // 在主线程协程作用域中注册观察者
        CoroutineScope(Dispatchers.Main).launch {
            // The observers are registered once; a later init finds them already in place.
            if (mObserving) return@launch
            mObserving = true

            // Each address-change report from the interceptor rotates the current key's list
            // through nextUrlCfg.
            mInterceptor.urlIpChangeLiveData.observeForever{

                // urlIp, 备用链接调整
                nextUrlCfg(it)
            }

            UpdateDomainServer.configLiveData.observeForever{// configLiveData可能发生变化
                // A config without a list is ignored. Otherwise it replaces the cache, the
                // resolver and interceptor get the new addresses, and listeners get the new first
                // address.
                if(it.urlCfgList!=null){
                    mUrlCfgList.clear()
                    mUrlCfgList.addAll(it.urlCfgList!!)
                    // 更新dns
                    mLocalDns.updateUrlCfgList(mUrlCfgList)
                    // 更新拦截器
                    mInterceptor.changeUrlIp(mUrlCfgList.firstOrNull { it.key == Utils.getKey(mKey)}?.urlIpList)
                    // 通知监听者
                    mListeners.forEach {
                            l->l.onUrlIpChange(getReserveBaseUrl())
                    }
                }
            }
        }
        //更新给定dns
        mLocalDns.updateUrlCfgList(mUrlCfgList)
        //设置dns
        DomainConfig.INSTANCE.setDomainDns(mLocalDns)
        //设置拦截器
        DomainConfig.INSTANCE.setDomainInterceptor(mInterceptor)
        //是否开启网络加载
        if(!urlKey.isNullOrEmpty()){
            // The addresses are pushed and the server is started only when a key was passed; with
            // a null or empty key, only the resolver and interceptor are installed.
            mInterceptor.changeUrlIp(newUrlIpList)
            UpdateDomainServer.changeUrlIp(mKey,newUrlIpList)
            UpdateDomainServer.start(
                mEnv,
                Utils.getKey(mKey),
                mLocalDns
            )
        }
    }

    override fun setUrlIpListener(listener: UrlIpListener) {
        mListeners.add(listener)
    }

    /**
     * When the new key equals the stored one ignoring case, the current address is returned with
     * no update. A null or empty key always switches, and ends on "default".
     */
    override fun updateCurrentKey(urlKey: String?): UrlIp {
        // key未变化时直接返回当前地址
        if(!urlKey.isNullOrEmpty() && urlKey.equals(mKey,true)){
            return getReserveBaseUrl()
        }
        mKey = urlKey?.lowercase()?:"default"
        val newUrlCfg = mUrlCfgList.firstOrNull { it.key == Utils.getKey(mKey) }
        var newUrlIpList = newUrlCfg?.urlIpList
        // Unlike init, only a missing list falls back to "default"; an empty list for a known key
        // is kept.
        if(newUrlIpList == null){
            mKey = "default"
            val newDefaultUrlCfg = mUrlCfgList.firstOrNull { it.key == Utils.getKey(mKey) }
            newUrlIpList = newDefaultUrlCfg?.urlIpList
        }
        mInterceptor.changeUrlIp(newUrlIpList)
        UpdateDomainServer.changeUrlIp(mKey,newUrlIpList)
        // Switching to "default" through a null key updates the interceptor and server addresses
        // without calling start.
        if(!urlKey.isNullOrEmpty()){
            UpdateDomainServer.start(mEnv, Utils.getKey(mKey), mLocalDns)
        }
        val urlIp = getReserveBaseUrl()
        ULog.d(TAG,"updateCurrentKey key=$mKey urlIp=${urlIp.baseUrl}")
        return urlIp
    }

    override fun updateReserveBaseUrl(
        success: SuccessCallback,
        error: ErrorCallback
    ) {
        //不在主线程上运行，开启一个新线程请求
        GlobalScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, so both callbacks are invoked off the main thread.
            UpdateDomainServer.updateDomainIpList(mEnv,{
                // On success the whole list is replaced, but only the interceptor gets the current
                // key's addresses, and success receives the list for every key.
                if(it.urlCfgList!=null){
                    mUrlCfgList.clear()
                    mUrlCfgList.addAll(it.urlCfgList!!)
                    val newUrlCfg = mUrlCfgList.firstOrNull { it.key == Utils.getKey(mKey) }
                    mInterceptor.changeUrlIp(newUrlCfg?.urlIpList)
                    ULog.d(TAG,"updateReserveBaseUrl key=$mKey urlIp=${getReserveBaseUrl().baseUrl}")
                    success.onSuccess(it.urlCfgList!!)
                }else{
                    // A response without a list is reported as error code "1005" with no body.
                    error.onError("1005","config is null",null)
                }
            },{  code, msg, errorBody ->
                error.onError(code,msg,errorBody)
            })
        }
    }
}
