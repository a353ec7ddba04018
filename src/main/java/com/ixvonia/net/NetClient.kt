/*
 * Runs HTTP calls through an INetAdapter and delivers results to the success, error and progress
 * callbacks passed to the constructor. Each call method gets an Observable (or a Flowable for
 * downloads) from the adapter, optionally moves it to background threads, passes raw data through
 * resultProxy hooks and ParseUtil, and retries on RetryException. All subscriptions go into one
 * CompositeDisposable so cancel() can stop them together. Retry counts live in a map shared by
 * every call on the same instance.
 */
package com.ixvonia.net

import com.ixvonia.net.adapter.INetAdapter
import com.ixvonia.net.adapter.NetAdapterData
import com.ixvonia.net.adapter.result.IResult
import com.ixvonia.net.data.bean.ProgressBean
import com.ixvonia.net.exception.RetryException
import com.ixvonia.net.util.parse_util.ParseUtil
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import java.net.MalformedURLException
import java.util.concurrent.TimeUnit

class NetClient(
    private val data: NetAdapterData,
    private val success: ((Any) -> Unit)?,
    private val error: ((Throwable) -> Unit)?,
    private val progress: ((bytesRead: Long, contentLength: Long, path: String) -> Unit)?,

    private val clsOuter: Class<*>?,
    private val clsInner: Class<*>?,
    private val parseType: Int?,
    private val netAdapterProxy: INetAdapter?,
    private val resultProxy: IResult?,
    private val asynchronous: Boolean
) {
    /**
     * Holds every live subscription from request() and download(); cancel() clears it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Attempts per RetryException.retryKey, shared by all calls on this instance; nothing here
     * resets an entry, so a key keeps counting across calls.
     */
    private val retryMap = HashMap<String, Int>()

    /**
     * Stage order: threading, then mapping and parsing, then error mapping, then retry. retryWhen
     * resubscribes to the adapter's observable, which re-runs the whole chain above it. A null
     * observable, such as when there is no adapter, makes the call do nothing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun request(observable: Observable<*>?) {
        (observable as Observable<Any>?)?.compose(transformerSchedulers())
            ?.compose(transformerObj())
            ?.onErrorResumeNext { t: Throwable ->
                var throwable = t
                // The hook may swap the error for another; a null return keeps the original.
                resultProxy?.error(data.url, throwable)?.let { throwable = it }
                Observable.error(throwable)
            }
            ?.retryWhen { throwable: Observable<Throwable> ->
                throwable.flatMap { t: Throwable ->
                    if (t is RetryException) {
                        // With maxRetryTimes = 2, the first failure stores 1 and waits delaySec
                        // before resubscribing. The second stores 2 and also retries. The third
                        // stores 3, and since 3 > 2 the stream ends.
                        val retryTimes = retryMap[t.retryKey!!] ?: 0
                        retryMap[t.retryKey!!] = retryTimes  + 1
                        if (retryTimes + 1 > t.maxRetryTimes)
                            // The error passed on is the RetryException's cause, not the
                            // RetryException itself.
                            Observable.error<Any>(t.cause)
                        else
                            Observable.timer(t.delaySec, TimeUnit.SECONDS)
                    } else
                        Observable.error<Any>(t)
                }
            }
            ?.subscribe(
                {
                    success?.invoke(it!!)
                },
                { t: Throwable ->
                    error?.invoke(t!!)
                }
            )
            ?.let {
                disposables.add(it)
            }
    }

    /**
     * The rawData hook runs first, and a null return keeps the raw value.
     */
    private fun transformerObj() = ObservableTransformer<Any, Any> { objectObservable ->
        objectObservable
            .map { raw ->
                val obj = resultProxy?.rawData(data.url, raw) ?: raw
                // Parsing happens only for a String result with parseType and both classes set;
                // otherwise parseData is skipped and the value passes through.
                if (obj is String &&
                    parseType != null &&
                    clsInner != null &&
                    clsOuter != null
                ) {
                    // An unknown parseType keeps the string but still sends it to parseData.
                    return@map when (parseType) {
                        PARSE_TYPE_ARRAY -> ParseUtil.fromJsonArray(obj, clsOuter, clsInner)
                        PARSE_TYPE_OBJECT -> ParseUtil.fromJsonObject(obj, clsOuter, clsInner)
                        else -> obj
                    }.let { parsed ->
                        resultProxy?.parseData(data.url, parsed) ?: parsed
                    }
                } else
                    obj
            }
    }


    private fun transformerSchedulers(): ObservableTransformer<Any, Any> {
        // When asynchronous, the work runs on the io scheduler and callbacks run on the Android
        // main thread. Otherwise everything runs on the caller's thread.
        return if (asynchronous)
            ObservableTransformer<Any, Any> { observable ->
                observable
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        else
            ObservableTransformer<Any, Any> { observable ->
                observable
            }
    }

    fun cancel(): NetClient {
        // clear() disposes the subscriptions but leaves the container usable for later calls.
        disposables.clear()
        netAdapterProxy?.cancel()
        return this
    }

    fun delete(): NetClient {
        request(netAdapterProxy?.delete(data))
        return this
    }

    @Throws(MalformedURLException::class)
    fun download(): NetClient {
        // Unlike request(), this path always switches threads, whatever the asynchronous flag
        // says. Each ProgressBean goes to the progress callback, and completion calls success with
        // a fixed string.
        netAdapterProxy
            ?.download(data)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map { t: ProgressBean ->
                var progressBean = t
                // The progress hook may replace the bean, and a null return keeps it.
                resultProxy?.progress(data.url, progressBean)?.let { data ->
                    progressBean = data
                }
                progressBean
            }
            ?.onErrorResumeNext { t: Throwable ->
                var throwable = t
                resultProxy?.error(data.url, throwable)?.let { throwable = it }
                Flowable.error(throwable)
            }
            ?.retryWhen { throwable: Flowable<Throwable> ->
                throwable.flatMap { t: Throwable ->
                    if (t is RetryException) {
                        val retryTimes = retryMap[t.retryKey!!] ?: 0
                        retryMap[t.retryKey!!] = retryTimes  + 1
                        if (retryTimes + 1 > t.maxRetryTimes)
                            Flowable.error<Any>(t.cause)
                        else
                            Flowable.timer(t.delaySec, TimeUnit.SECONDS)
                    } else
                        Flowable.error<Any>(t)
                }
            }
            ?.subscribe(
                {
                    progress?.invoke(it.currentLength, it.contentLength, it.path)
                },
                { t: Throwable ->
                    error?.invoke(t)
                },
                { success?.invoke("download complete") }
            )
            ?.let {
                disposables.add(it)
            }
        return this
    }

    fun get(): NetClient {
        request(netAdapterProxy?.get(data))
        return this
    }

    fun post(): NetClient {
        request(netAdapterProxy?.post(data))
        return this
    }

    fun postRaw(): NetClient {
        request(netAdapterProxy?.postRaw(data))
        return this
    }

    fun put(): NetClient {
        request(netAdapterProxy?.put(data))
        return this
    }

    fun putRaw(): NetClient {
        request(netAdapterProxy?.putRaw(data))
        return this
    }

    fun upload(): NetClient {
        request(netAdapterProxy?.upload(data))
        return this
    }

    /**
     * Passes the type to the adapter, which decides what call to make.
     */
    fun request(type: Int): NetClient {
        request(netAdapterProxy?.request(data, type))
        return this
    }

    companion object {

        /**
         * Checked in transformerObj to choose ParseUtil.fromJsonObject; PARSE_TYPE_ARRAY chooses
         * fromJsonArray.
         */
        const val PARSE_TYPE_OBJECT = 0

        const val PARSE_TYPE_ARRAY = 1

        fun builder(): NetClientBuilder {
            return NetClientBuilder()
        }
    }
}
