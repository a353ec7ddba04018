/*
 * Downloads and uploads files over FTP, and checks each download against an expected MD5 digest.
 * Every public transfer works through one shared FTPClient. It first calls openConnect, which
 * connects, logs in, configures the client from the server's system type, and switches to passive
 * binary mode. It then does its work and always calls closeConnect in its finally block. Downloads
 * resume from a partial local file, report progress in batches, and keep the file only when its
 * lowercase hex MD5 matches the expected value. Uploads first enter the server path one segment at
 * a time, creating directories as needed.
 */
package com.ixvonia.sdk.core.ftp

import com.ixvonia.log.ULog
import kotlinx.coroutines.delay
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPClientConfig
import org.apache.commons.net.ftp.FTPReply
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FtpManager {
    /**
     * A single client is held by the object, so each download or upload opens and then closes its
     * own session on it.
     */
    private val ftpClient: FTPClient = FTPClient()
    private val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )

    //字节数组转换为16进制字符串
    private fun bytes2HexString(b: ByteArray?): String? {
        if (b == null) return ""
        val len = b.size
        if (len <= 0) return ""
        val ret = CharArray(len shl 1)
        var i = 0
        var j = 0
        while (i < len) {
            // Masking after the shift removes the sign extension of negative bytes: for 0xA3,
            // toInt gives -93, and the high nibble masks to 10, so the output is "a3".
            ret[j++] = HEX_DIGITS[b[i].toInt() shr 4 and 0x0F]
            ret[j++] = HEX_DIGITS[b[i].toInt() and 0x0F]
            i++
        }
        return String(ret)
    }

    /**
     * change working directory
     * @param directory 根据“/”裁剪层级追层切换目录
     */
    private fun changeWorkingDirectory(directory: String): Boolean {
        // A name with no slash is entered or created in one step.
        if (!directory.contains("/")) {
            return changeWorkingDirectorySafely(directory)
        }
        // For "/a/b", the blank first segment is skipped, so "a" and then "b" are entered relative
        // to the current directory.
        val directoryRes = directory.split("/")
        var res = true
        for (dir in directoryRes) {
            if (dir.isBlank()) {
                continue
            }
            res = changeWorkingDirectorySafely(dir)
            if (!res) {
                return false
            }
        }
        // Returns false as soon as a segment fails. A path holding only slashes stays in the
        // current directory and returns true.
        return res
    }

    /**
     * 切换目录并确保服务器开启了文件夹，
     * changeWorkingDirectory()可以切换到服务器开启的文件夹，不可达则切换失败
     * @param directory 切换的目录路径
     *
     */
    private fun changeWorkingDirectorySafely(directory: String): Boolean {
        var res = ftpClient.changeWorkingDirectory(directory)
        if (!res) {
            // The directory is created when it cannot be entered. The result is true only when
            // the directory is created and then entered.
            res = ftpClient.makeDirectory(directory) && ftpClient.changeWorkingDirectory(directory)
        }
        return res

    }

    /**
     * 连接ftp服务器
     *
     * @param host
     * @param port
     * @param username
     * @param password
     * @return
     */
    private fun openConnect(host: String, port: Int, username: String, password: String): Boolean {
        ULog.i("do connect")
        try {
            ftpClient.apply {
                controlEncoding = "UTF-8"
                // 连接至服务器
                connect(host, port)
                // 获取响应码
                val replayCode = replyCode
                // The connect reply must be positive completion (2xx), or the session is dropped
                // before login is tried.
                if (!FTPReply.isPositiveCompletion(replayCode)) {
                    // 断开连接
                    ULog.e("connect fail,  can not connect replayCode" + replayCode)
                    disconnect()
                    return false;
                }
                //登录到服务器
                login(username, password)
                //得到响应码
                val loginReplayCode = replyCode

                if (!FTPReply.isPositiveCompletion(loginReplayCode)) {
                    //如果登录失败,则断开连接
                    ULog.e("connect fail,  can not login replayCode:" + loginReplayCode)
                    disconnect()
                    return false
                }
                //根据服务器系统类型配置客户端
                val serverType = systemType.split(" ".toRegex()).dropLastWhile({ it.isEmpty() })
                    .toTypedArray()[0]
                val config = FTPClientConfig(serverType)
                config.serverLanguageCode = "zh"
                ftpClient.configure(config)
                //设置为被动模式,还有pasv模式
                enterLocalPassiveMode()
                //设置上传文件类型为二进制
                setFileType(FTP.BINARY_FILE_TYPE)
            }
            return true
        } catch (e: Exception) {
            ULog.e("openConnect error:" + e.message, e)
        }
        return false

    }

    /**
     * 断开连接
     */
    fun closeConnect() {
        try {
            ftpClient.apply {
                // The isConnected check makes repeated calls harmless. download, for example, can
                // call this and then call it again from its finally block.
                if (isConnected) {
                    ULog.i("do disconnect")
                    disconnect()
                }
            }
        } catch (e: Exception) {
            ULog.e("closeConnect error:" + e.message, e)
        }
    }

    suspend fun download(
        host: String,
        port: Int,
        username: String,
        password: String,
        ftpDir: String,
        ftpFileName: String,
        saveDir: String,
        md5: String,
        onProgress: ((currentSize: Long, totalSize: Long) -> Unit)?,
        onSuccess: ((fileSavePath: String) -> Unit)?,
        onError: ((Exception) -> Unit)?
    )
    {
        var outStream: FileOutputStream? = null
        var inputStream: InputStream? = null
        try {
            //先连接ftp服务器
            if (openConnect(host, port, username, password)) {
                ULog.i("do download")
                val ftpPath = "$ftpDir/$ftpFileName"
                //从服务器上找到要下载的文件
                val files = ftpClient.listFiles(ftpPath)
                // An empty listing means the remote path did not match a file. This is reported
                // through onError rather than thrown.
                if (files.size == 0) {
                    onError?.invoke(RuntimeException("ftpFilesEmptyError"))
                    closeConnect()
                    return
                }
                val saveFolder = File(saveDir)
                if (!saveFolder.exists()) {
                    saveFolder.mkdirs()
                }
                // The size from the first listing entry is the total used for resume checks and
                // progress reporting.
                val fileSize = files[0].size
                val savePath =
                    if (saveDir.endsWith("/")) "$saveDir$ftpFileName" else "$saveDir/$ftpFileName"
                val serviceMd5 = md5
                val localFile = File(savePath)
                //文件保存在本地的接收
                var currentSize = 0L
                // A partial file resumes the transfer. With 4000 local bytes and a 10000-byte
                // remote file, the download restarts at offset 4000. A local file larger than the
                // remote one is deleted, and the download starts again from zero.
                if (localFile.exists()) {
                    currentSize = localFile.length()
                    if (currentSize > fileSize) {
                        localFile.delete()
                        currentSize = 0
                    }
                }
                // Append mode makes the bytes fetched from the restart offset follow the ones
                // already on disk.
                outStream = FileOutputStream(localFile, true)
                //文件以流的形式下载
                ftpClient.restartOffset = currentSize
                inputStream = ftpClient.retrieveFileStream(ftpPath)
                if (inputStream == null) {
                    onError?.invoke(RuntimeException("getInputStreamError"))
                    return
                }
                val length = 1024
                val bytes = ByteArray(length)
                var tmp = 0
                var pendingProgressCount = 0L

                while ((inputStream.read(bytes).also { tmp = it }) != -1) {

                    outStream.write(bytes, 0, tmp)
                    currentSize = currentSize + tmp
                    pendingProgressCount = pendingProgressCount + tmp

                    // Progress is reported after about every 100000 bytes rather than on every
                    // read. With full 1024-byte reads, that is once per 98 reads (100352 bytes).
                    if (pendingProgressCount >= 100000L) {
                        ULog.d("BackgroundManager currentSize:$currentSize")
                        onProgress?.invoke(currentSize, fileSize)
                        pendingProgressCount = 0L
                    }
                }
                //下载完成
                onProgress?.invoke(fileSize, fileSize)
                outStream.flush()
                // completePendingCommand reads the server's end-of-transfer reply after the data
                // stream is drained.
                ftpClient.completePendingCommand()
                val fileMd5 = encryptMD5File2String(localFile)
                ULog.i("check md5 file md5:$fileMd5 serviceMd5:$serviceMd5")
                // The comparison ignores case, so an uppercase expected digest matches the
                // lowercase one computed here. A mismatch deletes the file, so a later attempt
                // starts from zero instead of resuming corrupt data.
                if (serviceMd5.lowercase() != fileMd5?.lowercase()) {
                    if (localFile.exists()) {
                        localFile.delete()
                    }
                    onError?.invoke(RuntimeException("md5Error:$savePath"))
                    return
                }
                ULog.i("downloadComplete ftpPath:$ftpPath savePath:$savePath fileMd5:$fileMd5")
                // This delay is the only suspension point in download, and it runs just before
                // onSuccess.
                delay(300)
                onSuccess?.invoke(savePath)
            } else {
                onError?.invoke(RuntimeException("ftpServerConnectFail"))
            }
        } catch (e: Exception) {
            // Any exception from connecting, listing, streaming or hashing ends here and is passed
            // to onError. The finally block still closes both streams and the connection.
            ULog.e("download error:" + e.message, e)
            onError?.invoke(e)
        } finally {
            CloseUtils.closeIO(inputStream, outStream)
            //退出ftpClient连接
            closeConnect()
        }
    }


    /**
     * 获取文件md5校验码
     * @param file
     * @return
     */
    fun encryptMD5File(file: File?): ByteArray? {
        // Returns null for a null file, and also when hashing fails in the catch blocks below.
        if (null == file) {
            return null
        }
        var dis: DigestInputStream? = null
        var fis: FileInputStream? = null
        var md: MessageDigest
        var ret: ByteArray? = null
        try {
            fis = FileInputStream(file)
            md = MessageDigest.getInstance("MD5")
            // DigestInputStream updates the digest as bytes pass through it, so the loop only has
            // to read the file to the end.
            dis = DigestInputStream(fis, md)
            val buffer = ByteArray(1024 * 256)
            //读取数据
            while (true) {
                // The buffer contents are discarded, and reading stops at end of stream.
                if (!(dis.read(buffer) > 0)) break
            }
            md = dis.messageDigest
            //获取文件的hash值
            ret = md.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Only the underlying file stream is closed. The digest wrapper holds no resources
                // of its own.
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * 获取文件md5校验码，以字符串的格式返回
     * @param file
     * @return
     */
    fun encryptMD5File2String(file: File?): String? {
        // A null digest becomes an empty string through bytes2HexString, not null.
        val b = encryptMD5File(file)
        return bytes2HexString(b)
    }

    /**
     * 是否已经连接完成
     * @return
     */
    fun isConnected(): Boolean {
        return ftpClient.isConnected
    }

    suspend fun upload(
        host: String,
        port: Int,
        username: String,
        password: String,
        filePath: String,
        fileName: String,
        serverPath: String,
        onSuccess: (() -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        var inputStream: FileInputStream? = null
        try {
            if (openConnect(host, port, username, password)) {
                // The server path is entered before storing, because storeFile below is given only
                // the bare file name and writes into the current directory.
                if (!changeWorkingDirectory(serverPath)) {
                    ULog.e("change directory fail, serverPath:$serverPath replyCode:" + ftpClient.replyCode)
                    onError?.invoke(RuntimeException("change directory fail:$serverPath"))
                    return
                }
                ftpClient.apply {
                    //设置为被动模式,还有pasv模式
                    enterLocalPassiveMode()
                    //设置上传文件类型为二进制
                    setFileType(FTP.BINARY_FILE_TYPE)
                }
                ULog.i("start upload, filePath:$filePath fileName:$fileName serverPath:$serverPath")
                // The stream is captured in inputStream as it is created, so the finally block can
                // close it even if storeFile throws.
                val stored = ftpClient.storeFile(fileName, FileInputStream(filePath).apply {
                    inputStream = this
                })
                // storeFile returns false when the server refuses the transfer. The reply string
                // goes into the error so the caller can see the server's reason.
                if (!stored) {
                    ULog.e("upload refused, replyCode:" + ftpClient.replyCode)
                    onError?.invoke(RuntimeException("upload refused:" + ftpClient.replyString))
                    return
                }
                ULog.i("upload complete, filePath:$filePath fileName:$fileName serverPath:$serverPath")
                onSuccess?.invoke()
            } else {
                onError?.invoke(RuntimeException("Server connection failed"))
            }
        } catch (e: Exception) {
            ULog.e("upload fail", e)
            onError?.invoke(e)
        } finally {
            CloseUtils.closeIO(inputStream)
            closeConnect()
        }
    }
}
