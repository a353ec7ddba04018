/*
 * Sends HTTP requests through a retrofit service and runs a multi-range download that can resume
 * into one target file. Plain requests go through request, which picks a service call by method
 * code; postRaw and putRaw first turn params into a JSON body stored in the body field. download
 * chains four stages: a header probe that records contentLength, then a database lookup or insert
 * that picks the target and temp paths, then a range list read from the temp file, then one ranged
 * request per range. The temp file holds a start long and an end long per range; each range stream
 * writes its bytes into the target and moves its start forward. targetFile, tempFile,
 * contentLength and currentLength are shared between stages, and each must be set by an earlier
 * stage before downloadRange reads it.
 */
package com.ixvonia.net.retrofit.retrofit

import android.os.Environment

import com.google.gson.Gson
import com.ixvonia.net.config.BaseNetConfigurator
import com.ixvonia.net.data.NetDatabase
import com.ixvonia.net.data.bean.DownloadBean
import com.ixvonia.net.data.bean.ProgressBean
import com.ixvonia.net.data.bean.UpLoadBean
import com.ixvonia.net.retrofit.retrofit.bean.RangeBean

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.reactivestreams.Publisher

/**
 * threadCount is the number of byte ranges the download is split into. dealSameName set to true
 * makes the download pick a numbered free name; otherwise files with the same name are deleted.
 * body is read only by the POST_RAW and PUT_RAW branches of request.
 */
internal class RetrofitClient(
        private val url: String,
        private val params: Map<String, Any>,
        private val headers: Map<String, Any>,
        private val files: ArrayList<UpLoadBean>?,

        private val downloadDir: String?,
        private val downloadName: String?,
        private val threadCount: Int,
        private val dealSameName: Boolean?,

        private var body: RequestBody? = null,
        private var netConfigurator: BaseNetConfigurator? = null
) {

    companion object {
        /**
         * Method codes that request switches on; any other value makes request return null.
         */
        const val GET = 0
        const val POST = 1
        const val POST_RAW = 2
        const val PUT = 3
        const val PUT_RAW = 4
        const val DELETE = 5
        const val UPLOAD = 6
        /**
         * POST with params sent as a JSON body (nested maps and lists as JSON objects and arrays).
         */
        const val POST_NORMAL_NO_ENCODE = 7

        /**
         * Bytes per range record in the temp file: a start long at offset 0 and an end long at
         * offset 8, so range i sits at i * 16.
         */
        const val EACH_TEMP_SIZE = 16
    }

    /**
     * Ends with a separator because file paths are built by plain string concatenation of
     * directory and name; a caller-given downloadDir is concatenated the same way.
     */
    private val defaultDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + "ixvonia-download" + File.separator

    private var targetFile: File? = null
    private var tempFile: File? = null

    /**
     * Stays null until transformerHeader runs; prepareTempInfo and downloadRange read it with !!,
     * so they depend on that stage having run first.
     */
    private var contentLength: Long? = null
    /**
     * Total bytes downloaded across all ranges. getRange resets it from the temp records, and each
     * range thread adds to it while holding the lock on this client.
     */
    private var currentLength: Long = 0


    /**
     * Returns null when no service is available, when a raw method has no body, or when the code
     * is unknown, so callers must check for null.
     */
    fun request(method: Int): Observable<String>? {

        val retrofitService = RetrofitCreator.instance.getService(netConfigurator)

        retrofitService ?: return null

        return when (method) {
            GET -> {
                retrofitService.get(url, params, headers)
            }

            POST -> {
                retrofitService.post(url, params, headers)
            }

            POST_RAW -> {
                if (body == null) {
                    null
                } else {
                    retrofitService.postRaw(url, body!!, headers)
                }
            }

            PUT -> {
                retrofitService.put(url, params, headers)
            }

            PUT_RAW -> {
                if (body == null) {
                    null
                } else {
                    retrofitService.putRaw(url, body!!, headers)
                }
            }

            DELETE -> {
                retrofitService.delete(url, params, headers)
            }

            UPLOAD -> {
                retrofitService.upload(url, getMultipartBody(), params, headers)
            }

            POST_NORMAL_NO_ENCODE -> {
                // Unlike postRaw, this branch does not reject empty params; Gson turns an empty
                // map into "{}".
                val jsonStr = Gson().toJson(params)
                retrofitService.postRaw(url, RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonStr), headers)
            }

            else -> {
                null
            }
        }
    }

    /**
     * Each UpLoadBean becomes one form-data part carrying its key, file name and file contents. An
     * empty or null list throws before any request is built.
     */
    private fun getMultipartBody(): MultipartBody {

        if (files == null || files.isEmpty()) {
            throw RuntimeException("files can not be empty")
        }

        val multipartBuilder = MultipartBody.Builder()
        for (file in files) {
            val requestBody = RequestBody.create(MultipartBody.FORM.toString().toMediaTypeOrNull(), file.file)
            multipartBuilder.addFormDataPart(file.key, file.name, requestBody)
        }
        multipartBuilder.setType(MultipartBody.FORM)

        return multipartBuilder.build()
    }


    /**
     * URL(url) is evaluated when download() is called, so a malformed url throws right away rather
     * than reaching onError.
     */
    @Throws(MalformedURLException::class)
    internal fun download(): Flowable<ProgressBean>? {

        return Flowable.just(URL(url))           //开始流
                .compose(transformerHeader())    //获取header
                .compose(transformerDownloadInfo())    //获取下载bean
                .compose(transformerDownloadList())  //获取下载list(分段下载)
                .flatMap { list ->
                    Flowable.fromIterable(list)
                }
                .flatMap {
                    // Looks up the service again for each range, so each range gets its own
                    // download call.
                    val retrofitService = RetrofitCreator.instance.getService(netConfigurator)
                    retrofitService?.downloadRange(it)   //使用okhttp分段下载
                }
    }

    /**
     * The Range header is inclusive on both ends, so "bytes=0-99" asks for 100 bytes; that is why
     * the mapped window below is end - start + 1 long.
     */
    private fun RetrofitService.downloadRange(item: RangeBean): Publisher<ProgressBean> {

        val position = item.position   //当前分段
        val start = item.start   //当前设定的分段起点
        val end = item.end    //当前设定的分段终点

        return this.download(url, "bytes=$start-$end", params, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { responseBody ->
                    Flowable.create<ProgressBean?>({ emitter ->

                        var inputStream: InputStream? = null
                        var bufferedInputStream: BufferedInputStream? = null

                        var randomAccessFile: RandomAccessFile? = null
                        var targetChannel: FileChannel? = null
                        var targetBuffer: MappedByteBuffer? = null

                        var tempRandomAccessFile: RandomAccessFile? = null
                        var tempChannel: FileChannel? = null
                        var tempBuffer: MappedByteBuffer? = null

                        try {

                            //设定逻辑读文件
                            inputStream = responseBody.byteStream()
                            bufferedInputStream = BufferedInputStream(inputStream)

                            //设定分段原文件map
                            randomAccessFile = RandomAccessFile((targetFile)!!, "rw") //建立文件的存取对象
                            targetChannel = randomAccessFile!!.channel//取得内存映象对象
                            // Buffer position 0 lines up with file offset start, so the sequential
                            // puts land exactly in this range's slice of the target. A READ_WRITE
                            // mapping grows the file if it is shorter than start + size.
                            targetBuffer = targetChannel!!.map(FileChannel.MapMode.READ_WRITE, start, (end - start) + 1)

                            //设定分段temp[]
                            tempRandomAccessFile = RandomAccessFile((tempFile)!!, "rw")
                            tempChannel = tempRandomAccessFile!!.channel//取得内存映象对象
                            // Maps the whole record table, but this range touches only its own
                            // slot at position * 16.
                            tempBuffer = tempChannel!!.map(FileChannel.MapMode.READ_WRITE, 0, (EACH_TEMP_SIZE * threadCount).toLong())

                            //读取
                            var byte: Int
                            val cache = ByteArray(1024 * 8)
                            var tempStart: Long
                            // One ProgressBean per range is reused for every emission, and only
                            // its currentLength changes between onNext calls.
                            var progressBean = ProgressBean(currentLength, contentLength!!, (targetFile)!!.absolutePath)
                            while (true) {
                                byte = bufferedInputStream!!.read(cache)
                                if (byte == -1) {
                                    break
                                }
                                targetBuffer!!.put(cache, 0, byte) //读的同时往目标文件中写数据
                                // Moves this range's stored start past the bytes just written, so
                                // getRange on a later run resumes after them. Example: stored
                                // start 1000 plus 8192 bytes read gives 9192.
                                tempStart = tempBuffer!!.getLong(position * EACH_TEMP_SIZE) + byte
                                tempBuffer!!.putLong(position * EACH_TEMP_SIZE, tempStart)
                                // Ranges run on separate io threads but share currentLength, so
                                // each update is serialized on the client.
                                synchronized(this@RetrofitClient) {
                                    currentLength += byte

                                    progressBean.currentLength = currentLength
                                }
                                emitter.onNext(progressBean)
                            }

                            emitter.onComplete()

                        } catch (e: Exception) {
                            // Any read, map or write failure ends only this range's Flowable with
                            // an error, and flatMap passes it downstream.
                            emitter.onError(e)
                        } finally {
                            try {
                                bufferedInputStream?.close()
                                inputStream?.close()

                                targetChannel?.close()
                                randomAccessFile?.close()

                                tempChannel?.close()
                                tempRandomAccessFile?.close()

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }, BackpressureStrategy.BUFFER)
                }
    }

    /**
     * Rebuilds one RangeBean per record and recomputes currentLength from the stored starts. Range
     * 0 contributes its start. Each later range contributes the gap between the previous end + 1
     * and its own start; for example, previous end 499 and start 700 add 200.
     */
    private fun getRange(): ArrayList<RangeBean> {
        val list = ArrayList<RangeBean>()
        var downTempFileChannel: FileChannel? = null
        var downTempFileRAF: RandomAccessFile? = null
        var downTempFileMap: MappedByteBuffer? = null
        try {
            downTempFileRAF = RandomAccessFile(tempFile!!, "rw")
            downTempFileChannel = downTempFileRAF!!.channel
            downTempFileMap = downTempFileChannel!!.map(FileChannel.MapMode.READ_WRITE, 0, (EACH_TEMP_SIZE * threadCount).toLong())

            currentLength = 0
            for (i in 0 until threadCount) {
                var start = downTempFileMap!!.getLong(i * EACH_TEMP_SIZE)
                val end = downTempFileMap!!.getLong(i * EACH_TEMP_SIZE + 8)

                // A finished range has advanced its start to end + 1; clamping it to end keeps the
                // request a valid "bytes=end-end". Example: end 499 with stored 500 becomes 499.
                if (start > end) {
                    start = end
                }

                list.add(RangeBean(i, start, end))
                if (i == 0) {
                    currentLength += start
                } else {
                    currentLength += start - 1 - downTempFileMap!!.getLong((i - 1) * EACH_TEMP_SIZE + 8)
                }

            }
        } catch (e: Exception) {
            // Rethrown so the failure surfaces through the map in transformerDownloadList as the
            // stream's error.
            throw e
        } finally {
            try {
                downTempFileChannel?.close()
                downTempFileRAF?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return list
    }

    /**
     * Writes the first records: eachSize = contentLength / threadCount, range i starts at i *
     * eachSize, and the last range ends at contentLength - 1, taking the remainder. With 1000
     * bytes and 3 ranges this gives (0,333), (333,666) and (666,999). Exceptions here are only
     * printed.
     */
    private fun prepareTempInfo() {
        var downTempFileChannel: FileChannel? = null
        var downTempFileRAF: RandomAccessFile? = null
        var downTempFileMap: MappedByteBuffer? = null
        try {
            downTempFileRAF = RandomAccessFile(tempFile!!, "rw")
            downTempFileChannel = downTempFileRAF!!.channel
            downTempFileMap = downTempFileChannel!!.map(FileChannel.MapMode.READ_WRITE, 0, (EACH_TEMP_SIZE * threadCount).toLong())
            val eachSize = contentLength!! / threadCount

            for (i in 0 until threadCount) {
                val startIndex: Long
                val endIndex: Long
                if (i == threadCount - 1) {
                    startIndex = (i * eachSize)
                    endIndex = contentLength!! - 1
                } else {
                    startIndex = (i * eachSize)
                    endIndex = ((i + 1) * eachSize)
                }
                // Relative putLong moves the buffer position 8 bytes each time, so the records
                // come out back to back in the i * 16 layout that getRange reads.
                downTempFileMap.putLong(startIndex)
                downTempFileMap.putLong(endIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                downTempFileChannel?.close()
                downTempFileRAF?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Opens a separate connection only to read the response headers and total length, and
     * disconnects before any range starts.
     */
    private fun transformerHeader(): FlowableTransformer<URL, Map<String, List<String>>> {
        return FlowableTransformer { upstream ->
            upstream
                    .map {
                        val urlConnection = it.openConnection() as HttpURLConnection
                        urlConnection.connect()
                        val headerField = urlConnection.headerFields
                        // HttpURLConnection reports -1 when the server sends no length; this value
                        // is stored as is for the later stages.
                        contentLength = urlConnection.contentLengthLong
                        urlConnection.disconnect()
                        headerField
                    }
        }
    }

    /**
     * Reuses the saved DownloadBean for this url only when the server's Last-Modified matches the
     * saved one. Otherwise it deletes the old files and database row and makes a new record.
     */
    private fun transformerDownloadInfo(): FlowableTransformer<Map<String, List<String>>, DownloadBean> {
        return FlowableTransformer { upstream ->
            upstream
                    .map { header ->

                        val mainDir = downloadDir ?: defaultDir
                        val mainFile = File(mainDir)
                        if (!mainFile.exists()) {
                            mainFile.mkdirs()
                        }

                        var downloadBean = NetDatabase.instance.downloadDao().query(url)
                        val lastModified = header["Last-Modified"]?.get(0) ?: ""

                        if (downloadBean != null) {
                            // An empty Last-Modified always discards the saved record, so such a
                            // resource is never resumed across runs.
                            if (lastModified.isNullOrEmpty() || downloadBean!!.lastModified != lastModified) {
                                //清空
                                val oldTargetFile = File(downloadBean!!.targetPath)
                                if (oldTargetFile.exists()) {
                                    oldTargetFile.delete()
                                }

                                val oldTempFile = File(downloadBean!!.tempPath)
                                if (oldTempFile.exists()) {
                                    oldTempFile.delete()
                                }

                                NetDatabase.instance.downloadDao().delete(downloadBean!!)
                                downloadBean = null
                            }
                        }

                        if (downloadBean == null) {
                            var targetPath = ""
                            var tempPath = ""
                            // Without downloadName, the name starts at the last "/" and keeps it;
                            // for ".../file.zip" this gives "/file.zip", split below into "/file"
                            // and ".zip".
                            val tempDownloadName = downloadName ?: url.substring(url.lastIndexOf("/"), url.length)
                            val pointIndex = tempDownloadName.lastIndexOf(".")

                            //获取文件名和后缀
                            val targetName = if (pointIndex != -1) tempDownloadName.substring(0, pointIndex) else tempDownloadName
                            val tempStr = if (pointIndex != -1) tempDownloadName.substring(pointIndex, tempDownloadName.length) else ""

                            //获取第几个文件重名
                            var countIndex = 0
                            // With dealSameName true, the loop tries numbered names until neither
                            // path exists; if a.zip exists, the next try is a(1).zip with
                            // a(1).temp. Otherwise it deletes files at the plain name and stops
                            // after one pass.
                            do {

                               //判断重名
                               if (countIndex == 0) {
                                   //无重名的情况下
                                   targetPath = mainDir + tempDownloadName
                                   tempPath = mainDir + targetName + ".temp"
                               } else {
                                   targetPath = mainDir + targetName + "($countIndex)" + tempStr
                                   tempPath = mainDir + targetName + "($countIndex)" + ".temp"
                               }

                               val newTargetFile = File(targetPath)
                               if (dealSameName == true) {

                                   countIndex ++

                               } else {
                                   if (newTargetFile.exists()) {
                                       newTargetFile.delete()
                                   }
                                   val tempFile: File = File(tempPath)
                                   if (tempFile.exists()) {
                                       tempFile.delete()
                                   }

                                   break
                               }
                            } while (File(targetPath).exists() || File(tempPath).exists())


                            // The first argument is left null and contentLength comes from the
                            // header probe; the record is stored so a later run can match it by
                            // url.
                            downloadBean = DownloadBean(null,
                                    url,
                                    targetPath,
                                    tempPath,
                                    lastModified,
                                    contentLength!!)
                            NetDatabase.instance.downloadDao().insert(downloadBean!!)
                        }
                        downloadBean!!
                    }
        }
    }


    /**
     * Sets the shared targetFile and tempFile. It resumes from the saved records only when both
     * files exist; otherwise it deletes whichever file remains and writes fresh records before
     * reading them back.
     */
    private fun transformerDownloadList(): FlowableTransformer<DownloadBean, ArrayList<RangeBean>> {
        return FlowableTransformer { upstream ->
            upstream
                    .map { downloadBean ->

                        targetFile = File(downloadBean.targetPath)
                        tempFile = File(downloadBean.tempPath)

                        if (tempFile!!.exists() && targetFile!!.exists()) {
                            getRange()
                        } else {
                            //clear
                            if (targetFile!!.exists()) {
                                targetFile!!.delete()
                            }

                            if (tempFile!!.exists()) {
                                tempFile!!.delete()
                            }

                            prepareTempInfo()
                            getRange()
                        }
                    }
        }
    }


    internal fun get(): Observable<String>? {
        return request(GET)
    }

    internal fun post(): Observable<String>? {
        return request(POST)
    }

    /**
     * Needs non-empty params, which are turned into a JSON body and stored in body before request
     * checks it in the POST_RAW branch.
     */
    internal fun postRaw(): Observable<String>? {
        if (params.isEmpty()) {
            throw RuntimeException("params can not be empty")
        }
        val jsonStr = Gson().toJson(params)
        body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonStr)

        return request(POST_RAW)
    }

    internal fun put(): Observable<String>? {
        return request(PUT)
    }

    /**
     * Same body preparation as postRaw, sent through the PUT_RAW branch of request instead.
     */
    internal fun putRaw(): Observable<String>? {
        if (params.isEmpty()) {
            throw RuntimeException("params can not be empty")
        }
        val jsonStr = Gson().toJson(params)
        body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonStr)
        return request(PUT_RAW)
    }

    internal fun delete(): Observable<String>? {
        return request(DELETE)
    }

    internal fun upload(): Observable<String>? {
        return request(UPLOAD)
    }


}
