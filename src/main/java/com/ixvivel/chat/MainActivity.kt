/*
 * Hosts the Flutter UI and connects it to Android. onCreate runs keystore handoff and a preload on
 * the ShareIntentHandler executor and passes the launch intent to ShareIntentHandler.
 * configureFlutterEngine registers the "com.ixvivel.chat/share" method channel and stores it in
 * ShareIntentHandler.pendingChannel, and onDestroy detaches that channel and completes any pending
 * result. The focus and pause/resume callbacks work together to track whether a system dialog
 * covers the window, and they report each change to Dart over "com.ixvivel.chat/channel". The
 * remaining members are helpers for settings screens, the battery optimization check, APK install,
 * JPEG downscaling and AES-CBC file encryption.
 */
package com.ixvivel.chat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import androidx.core.content.FileProvider
import app.channel.Quintuple
import app.channel.ShareIntentHandler
import app.channel.ShareMethodHandler
import methodchannel.CallChannel
import engine.AppEngine
import host.HostActivity
import io.flutter.util.PathUtils
import messaging.Messenger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class MainActivity : HostActivity() {
    /**
     * Set in configureFlutterEngine and cleared in onDestroy. While it is null,
     * notifyPermissionDialogState sends nothing.
     */
    var flutterEngine: AppEngine? = null

    // 权限对话框状态
    private var permissionDialogShowing = false
    /**
     * Holds the wall-clock time of the last onPause. onResume compares it against RESUME_DELAY,
     * which is in milliseconds.
     */
    private var pausedAtMillis: Long = 0
    private val RESUME_DELAY = 100
    private var startupBench = false
    private var startupStartNanos: Long = 0
    private var stateFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val launchIntent = intent
        // Benchmark logging is on only when the launching intent carries "startup_bench"=true.
        // Otherwise logStartupBench returns at once.
        startupBench = launchIntent != null && launchIntent.getBooleanExtra("startup_bench", false)
        if (startupBench) {
            // Reference point for the elapsed_us value of every later benchmark event.
            startupStartNanos = SystemClock.elapsedRealtimeNanos()
        }
        logStartupBench("super_on_create_before", null)
        // This is null when benchmarking is off, so no clock read is made.
        val superStartNanos = if (startupBench) SystemClock.elapsedRealtimeNanos() else null
        super.onCreate(savedInstanceState)
        logStartupBench("super_on_create_after", superStartNanos)

        // 窗口外的触摸事件交给下层窗口，并通知本窗口
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)

        val appContext = applicationContext
        // Runs off the main thread. Each step has its own try, so a failure in the handoff does
        // not skip the preload. Only the application context is captured, not the activity.
        ShareIntentHandler.executor.execute {
            try {
                KeystoreHandoff.handoff(appContext)
            } catch (e: Throwable) {
            }
            try {
                com.app.channel.KvSeedEntryBridge.preload(appContext)
            } catch (e: Throwable) {
            }
        }
        // Handles the intent the activity was launched with; intents that arrive later go through
        // onNewIntent.
        ShareIntentHandler.handleShareIntent(this, intent)
    }

    override fun configureFlutterEngine(flutterEngine: AppEngine) {
        super.configureFlutterEngine(flutterEngine)
        this.flutterEngine = flutterEngine
        val channel = CallChannel(flutterEngine.dartRunner.messenger, "com.ixvivel.chat/share")
        channel.setHandler(ShareMethodHandler(applicationContext))
        // Stores the channel so ShareIntentHandler can call into Dart; onDestroy clears it.
        ShareIntentHandler.pendingChannel = channel
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls, such as the one in dartEntrypointArgs, see this
        // newest intent.
        setIntent(intent)
        ShareIntentHandler.handleShareIntent(this, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        flutterEngine = null
        // The handler is detached before the reference is cleared. Any pending result is then
        // completed with null so the Dart caller waiting on it gets an answer.
        ShareIntentHandler.pendingChannel?.setHandler(null)
        ShareIntentHandler.pendingChannel = null
        ShareIntentHandler.pendingResult?.success(null)
        ShareIntentHandler.pendingResult = null
    }

    override fun onPause() {
        super.onPause()
        pausedAtMillis = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        val elapsed = System.currentTimeMillis() - pausedAtMillis
        // Example: focus is lost at t=0 and the pause happens at t=10 ms. If the resume comes at
        // t=60 ms, elapsed is 50, which is not above 100, so the flag stays set until focus
        // returns. If the resume comes at t=400 ms, the flag is cleared here.
        if (elapsed > RESUME_DELAY && permissionDialogShowing) {
            permissionDialogShowing = false
            notifyPermissionDialogState(false)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Every focus loss is treated as a dialog showing. Regaining focus clears the flag only if
        // it was set, so Dart is not sent a duplicate false.
        if (!hasFocus) {
            permissionDialogShowing = true
            notifyPermissionDialogState(true)
        } else if (permissionDialogShowing) {
            permissionDialogShowing = false
            notifyPermissionDialogState(false)
        }
    }

    /**
     * 过滤掉旧的应用支持路径参数，再按当前 files 目录追加一个。
     * 路径为空、不是绝对路径、为根目录、过长或含控制字符时不追加。
     */
    fun dartEntrypointArgs(): ArrayList<String> {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val extraArgs = intent.getSerializableExtra("dart_entrypoint_args") as List<String>? ?: emptyList()
        val args = ArrayList<String>()
        for (arg in extraArgs) {
            // Drops every incoming argument with this prefix, so the result holds at most one such
            // argument, and it is always last.
            if (!arg.startsWith("--yixin-android-application-support-path=")) {
                args.add(arg)
            }
        }
        val supportPath = PathUtils.getFilesDir(applicationContext)
        val bytes = supportPath.toByteArray(Charsets.UTF_8)
        // The 4096 limit counts UTF-8 bytes, not characters. Example:
        // "/data/user/0/com.ixvivel.chat/files" passes all the checks and is appended, while
        // "files" (relative) or "/" gets back only the filtered list.
        if (supportPath.isNotEmpty() && supportPath.startsWith('/') && supportPath != "/" && bytes.size <= 4096) {
            for (c in supportPath) {
                if (c == '\u0000' || c == '\r' || c == '\n') {
                    // A control character anywhere returns the filtered arguments without the
                    // support-path argument.
                    return args
                }
            }
            val supportArg = "--yixin-android-application-support-path=$supportPath"
            val result = ArrayList<String>(args.size + 1)
            result.addAll(args)
            result.add(supportArg)
            return result
        }
        return args
    }

    fun notifyPermissionDialogState(isShowing: Boolean) {
        try {
            // A new channel object is made on every call. Passing a null callback means no reply
            // from Dart is awaited, and any exception is swallowed.
            val messenger = flutterEngine?.dartRunner?.messenger as Messenger?
            if (messenger != null) {
                CallChannel(messenger, "com.ixvivel.chat/channel")
                    .send("onPermissionDialogStateChanged", mapOf("isShowing" to isShowing), null)
            }
        } catch (e: Exception) {
            // 忽略通知失败
        }
    }

    fun logStartupBench(
        event: String,
        startNanos: Long?,
    ) {
        if (!startupBench) {
            return
        }
        val nowNanos = SystemClock.elapsedRealtimeNanos()
        // Both values are in microseconds and clamped at zero. Example: with a start time
        // 2,500,000 ns before now, elapsed_us is 2500. duration_us is 0 when no startNanos is
        // given. Each event is logged as one JSON line under the STARTUP_NATIVE_BENCH tag.
        val elapsedUs = (nowNanos - startupStartNanos).coerceAtLeast(0L) / 1000L
        val durationUs =
            startNanos?.let {
                (nowNanos - it).coerceAtLeast(0L) / 1000L
            } ?: 0L
        Log.i(
            "STARTUP_NATIVE_BENCH",
            "{\"v\":1,\"event\":\"$event\",\"elapsed_us\":$elapsedUs,\"duration_us\":$durationUs}",
        )
    }

    fun openNotificationSettings() {
        try {
            // The per-app notification settings screen exists from API 26. Older versions, or a
            // failed start, fall back to the app details screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent =
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                startActivity(intent)
            } else {
                openAppSettings()
            }
        } catch (e: Exception) {
            openAppSettings()
        }
    }

    fun openAppSettings() {
        try {
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The "package:" URI selects this app's own details page.
                    data = Uri.parse("package:$packageName")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            startActivity(intent)
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * Returns false both when the app is not exempt and when the lookup throws.
     */
    fun isIgnoringBatteryOptimizations2(): Boolean =
        try {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            powerManager.isIgnoringBatteryOptimizations(packageName)
        } catch (e: Exception) {
            false
        }

    fun installApk(filePath: String?) {
        // A null path does nothing. The authority must match a FileProvider declared for the app.
        // getUriForFile throws for files outside that provider's configured paths, and the
        // exception is not caught here.
        filePath?.let { path ->
            val intent = Intent(Intent.ACTION_VIEW)
            val file = File(path)
            val uri =
                FileProvider.getUriForFile(
                    this,
                    applicationContext.packageName + ".fileProvider",
                    file,
                )
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    companion object {
        // 按最大宽高缩放图片并编码为 JPEG
        @JvmStatic
        fun scaleImageToJpeg(
            filePath: String,
            maxDimension: Int,
            maxHeight: Int?,
            quality: Float,
        ): Quintuple {
            // 第一遍：只读取尺寸，不解码像素
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds, decodeFile allocates no pixels and only fills outWidth and
            // outHeight.
            BitmapFactory.decodeFile(filePath, opts)
            val srcW = opts.outWidth
            val srcH = opts.outHeight

            // 计算目标尺寸
            val targetW: Int
            val targetH: Int

            // Example: a 4000x3000 source with maxDimension 1280 and maxHeight 1280 gives
            // widthScale 0.32 and heightScale about 0.427. The smaller value, 0.32, is used, so
            // the target is 1280x960.
            if (maxHeight != null && maxHeight > 0) {
                // 同时限制宽高，按较小比例等比缩放
                if (srcW > maxDimension || srcH > maxHeight) {
                    val widthScale = maxDimension / srcW.toFloat()
                    val heightScale = maxHeight.toFloat() / srcH
                    val scale = minOf(widthScale, heightScale)
                    targetW = (srcW * scale).toInt()
                    targetH = (srcH * scale).toInt()
                } else {
                    targetW = srcW
                    targetH = srcH
                }
            } else {
                // 只限制宽度
                if (srcW > maxDimension) {
                    // Example: a 4000x3000 source with maxDimension 1280 and no height limit gives
                    // a target of 1280 by 3000*1280/4000 = 960.
                    targetW = maxDimension
                    targetH = (srcH.toFloat() * maxDimension / srcW).toInt()
                } else {
                    targetW = srcW
                    targetH = srcH
                }
            }

            // 计算采样率（2 的幂）
            var sampleSize = 1
            if (srcW > targetW || srcH > targetH) {
                val scaleW = srcW.toFloat() / targetW
                val scaleH = srcH.toFloat() / targetH
                val sampleScale = maxOf(scaleW, scaleH)
                // Doubles until the sample size is at least the needed reduction. Example:
                // 4000/1280 = 3.125 goes 1, 2, 4, so the decode yields 1000x750. The result is
                // capped at 16.
                while (sampleSize < sampleScale) sampleSize *= 2
                // 上限 16
                sampleSize = sampleSize.coerceAtMost(16)
            }

            // 第二遍：按采样率解码像素
            opts.apply {
                inJustDecodeBounds = false
                inSampleSize = sampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inDither = false // 关闭抖动
                inScaled = false
                inPurgeable = true
                inInputShareable = true
                inMutable = false
            }
            var bitmap = BitmapFactory.decodeFile(filePath, opts)

            // 采样后尺寸仍与目标相差超过 5% 时，再用 createScaledBitmap 缩放
            bitmap?.let { b ->
                if (b.width != targetW || b.height != targetH) {
                    // The difference is a percentage of the target, truncated by integer division.
                    // Example: 1000 against 1280 gives 280*100/1280 = 21, which is above 5, so the
                    // bitmap is rescaled to exactly 1280x960.
                    val widthDiff = Math.abs(b.width - targetW) * 100 / targetW
                    val heightDiff = Math.abs(b.height - targetH) * 100 / targetH
                    if (widthDiff > 5 || heightDiff > 5) {
                        val scaled = Bitmap.createScaledBitmap(b, targetW, targetH, true)
                        b.recycle()
                        bitmap = scaled
                    }
                }
            }

            // If decoding returned null, the reported size falls back to the target and the JPEG
            // data is empty.
            val finalW = bitmap?.width ?: targetW
            val finalH = bitmap?.height ?: targetH

            // This estimate of a quarter byte per pixel, with a floor of 8192, only sets the
            // buffer's starting capacity; the stream grows as needed.
            val estimatedSize = (finalW * finalH * 0.25).toInt()
            val byteArrayOutputStream = ByteArrayOutputStream(estimatedSize.coerceAtLeast(8192))
            // Quality is a 0.0 to 1.0 fraction mapped to the JPEG 0 to 100 scale; for example,
            // 0.85 becomes 85.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, (quality * 100).toInt(), byteArrayOutputStream)
            val data = byteArrayOutputStream.toByteArray()
            byteArrayOutputStream.close()
            bitmap?.recycle()

            // Values are returned in this order: JPEG bytes, final width, final height, source
            // width, source height.
            return Quintuple(data, finalW, finalH, srcW, srcH)
        }

        // AES/CBC/PKCS5Padding 流式解密
        @JvmStatic
        fun decryptFile(
            encryptedFilePath: String,
            decryptedFilePath: String,
            key: ByteArray,
            iv: ByteArray,
        ) {
            // The key length selects AES-128, AES-192 or AES-256 (16, 24 or 32 bytes), and the IV
            // must be 16 bytes. The output file is created or overwritten.
            FileInputStream(File(encryptedFilePath)).use { fis ->
                FileOutputStream(File(decryptedFilePath)).use { fos ->
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    val keySpec = SecretKeySpec(key, "AES")
                    val ivSpec = IvParameterSpec(iv)
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while (fis.read(buffer).also { bytesRead = it } != -1) {
                        // CBC decryption holds back data until it has full blocks, so a chunk's
                        // output can be shorter than its input. The rest comes out in later calls
                        // and in doFinal.
                        val decryptedBytes = cipher.update(buffer, 0, bytesRead)
                        fos.write(decryptedBytes)
                    }
                    // doFinal decrypts the last block, removes the PKCS5 padding, and throws if
                    // that padding is invalid.
                    fos.write(cipher.doFinal())
                }
            }
        }

        // 流式加密：分块读取并写入
        @JvmStatic
        fun encryptFile(
            sourceFilePath: String,
            encryptedFilePath: String,
            key: ByteArray,
            iv: ByteArray,
        ) {
            // The ciphertext is the input rounded up to the next 16-byte multiple, plus a full
            // 16-byte padding block when the input is already a multiple. For example, 8192 bytes
            // become 8208.
            FileInputStream(File(sourceFilePath)).use { fis ->
                FileOutputStream(File(encryptedFilePath)).use { fos ->
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    val keySpec = SecretKeySpec(key, "AES")
                    val ivSpec = IvParameterSpec(iv)
                    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while (fis.read(buffer).also { bytesRead = it } != -1) {
                        val encryptedBytes = cipher.update(buffer, 0, bytesRead)
                        fos.write(encryptedBytes)
                        fos.flush() // 每块刷新
                    }

                    // doFinal pads the remaining partial block and returns the last ciphertext
                    // bytes.
                    val finalBytes = cipher.doFinal()
                    fos.write(finalBytes)
                }
            }
        }
    }
}
