/*
 * Top-level helpers in three groups. The first are null, arity, index and lateinit checks; most of
 * them call trimStackTrace with UTILS_CLASS_NAME, which must match the JvmName set here, so their
 * exceptions start at the caller's frame. The second is a pair of functions that store a list of
 * ConversionOptions as one JSON string in preferences. Each field's key has the request's index as
 * a prefix, and a separate count says how many indices to read back. The last group starts the
 * Downloader's progress and download worker threads and starts RequestService as a foreground
 * service if it is not already running.
 */
@file:JvmName("RequestUtilsKt")

package app.request.tags

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.callbacks.ActionDispatcher
import app.common.RequestEnumUtils
import app.convert.MediaUtils
import app.convert2.ConversionOptions
import download.DownloadWorker
import download.Downloader
import download.ProgressWorker
import grant.mov.to.mp4.core.RequestService
import json.JsonArray
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.FunctionBase
import kotlin.reflect.KClass
import org.json.JSONObject
import app.options.BitrateOptions
import transfer.DefaultHandler
import transfer.HandlerWrapper
import java.io.BufferedReader

// JVM name of this file's class; its frames are cut off the stack traces of the exceptions thrown here
private const val UTILS_CLASS_NAME = "app.request.tags.RequestUtilsKt"

@JvmField
var sharedOptions: BitrateOptions? = null

@JvmField
val emptyOptions = BitrateOptions(null, null, null)

/**
 * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise first's
 * equals decides.
 */
fun areEqual(first: Any?, second: Any?): Boolean =
    if (first == null) second == null else first.equals(second)

/**
 * A null function always passes.
 */
fun checkFunctionArity(arity: Int, function: Any?) {
    if (function == null)
        return

    // A FunctionBase reports its own arity, which takes priority over the FunctionN interfaces;
    // types outside Function0..Function4 map to -1. For example, a Function2 checked with arity 3
    // fails with the message "... cannot be cast to kotlin.jvm.functions.Function3".
    val matches = function is Function<*> && when (function) {
        is FunctionBase<*> -> function.arity
        is Function0<*> -> 0
        is Function1<*, *> -> 1
        is Function2<*, *, *> -> 2
        is Function3<*, *, *, *> -> 3
        is Function4<*, *, *, *, *> -> 4
        else -> -1
    } == arity

    if (!matches) {
        val exception = ClassCastException(
            "${function.javaClass.name} cannot be cast to kotlin.jvm.functions.Function$arity"
        )
        trimStackTrace(exception, UTILS_CLASS_NAME)
        throw exception
    }
}

fun checkNotNull(obj: Any?) {
    if (obj == null) {
        val exception = NullPointerException()
        trimStackTrace(exception, UTILS_CLASS_NAME)
        throw exception
    }
}

fun checkNotNull(obj: Any?, message: String) {
    if (obj == null) {
        val exception = NullPointerException(message)
        trimStackTrace(exception, UTILS_CLASS_NAME)
        throw exception
    }
}

/**
 * The expression text becomes the message; for example, "view" gives "view must not be null".
 */
fun checkExpressionValueIsNotNull(value: Any?, expression: String) {
    if (value == null) {
        val exception = NullPointerException(
            "$expression must not be null"
        )
        trimStackTrace(exception, UTILS_CLASS_NAME)
        throw exception
    }
}

/**
 * The exception names the method that received the null, which is found from the current thread's
 * stack.
 */
fun checkNotNullParameter(value: Any?, paramName: String) {
    if (value == null) {
        // The caller is the first frame after the run of this file's frames
        val stackTrace = Thread.currentThread().stackTrace
        var index = 0
        // First skip the frames above this file's class, such as Thread.getStackTrace, then skip
        // all of this file's frames; the next frame is the caller whose parameter was null.
        while (stackTrace[index].className != UTILS_CLASS_NAME)
            index++
        while (stackTrace[index].className == UTILS_CLASS_NAME)
            index++
        val element: StackTraceElement = stackTrace[index]

        val exception = NullPointerException(
            "Parameter specified as non-null is null: " +
                    "method ${element.className}.${element.methodName}, parameter $paramName"
        )
        trimStackTrace(exception, UTILS_CLASS_NAME)
        throw exception
    }
}

/**
 * The bounds check runs before the order check. fromIndex 5, toIndex 3, size 2 gives
 * IndexOutOfBoundsException because 3 > 2, while 3, 2, 5 gives IllegalArgumentException. An equal
 * fromIndex and toIndex is an empty range and passes. These exceptions keep their full stack
 * trace.
 */
fun checkFromToIndices(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException(
            "fromIndex: $fromIndex, toIndex: $toIndex, size: $size"
        )
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException(
            "fromIndex: $fromIndex > toIndex: $toIndex"
        )
    }
}

/**
 * Always throws; it never returns normally.
 */
fun throwUninitializedPropertyAccessException(propertyName: String) {
    val exception = UninitializedPropertyAccessException(
        "lateinit property $propertyName has not been initialized"
    )
    trimStackTrace(exception, UTILS_CLASS_NAME)
    throw exception
}

/**
 * With no pending exception, a failure from close propagates. With one, the close failure is
 * attached to it as suppressed, so the original stays the primary error.
 */
fun BufferedReader.closeFinally(exception: Throwable?) {
    when {
        exception == null -> close()
        else ->
            try {
                close()
            }
            catch (closeException: Throwable) {
                exception.addSuppressed(closeException)
            }
    }
}

/**
 * The receiver must be a ClassBasedDeclarationContainer, or the cast fails. A primitive class maps
 * to its boxed class; for example, int becomes java.lang.Integer and void becomes Void.
 * Non-primitive classes come back unchanged.
 */
fun <T : Any> KClass<T>.javaObjectType(): Class<*> {
    val java = (this as ClassBasedDeclarationContainer).jClass
    if (!java.isPrimitive)
        return java

    return when (java.name) {
        "boolean" -> Boolean::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.java
        else -> java
    }
}

/**
 * Returns an empty list when no string is stored. Otherwise TAG_REQUESTS_SIZE alone sets how many
 * indices are read, so it must agree with what saveRequests wrote.
 */
fun loadRequests(context: Context): ArrayList<ConversionOptions> {
    val requests: ArrayList<ConversionOptions> = ArrayList<ConversionOptions>()
    val data = MediaUtils.getStringPreference(context, "TAG_REQUESTS")
    val size = MediaUtils.getIntPreference(context, "TAG_REQUESTS_SIZE")
    data?.let {
        val list = JsonArray(it)
        for (index in 0 until size) {
            val request = ConversionOptions()
            // Each field's key carries the index; index 2, for example, reads "2_TAG_FILE_NAME".
            request.fileName = list.getItem("${index}_TAG_FILE_NAME").stringValue()
            request.cutStart = list.getItem("${index}_TAG_CUT_START").stringValue()
            request.cutEnd = list.getItem("${index}_TAG_CUT_END").stringValue()
            request.inputPath = list.getItem("${index}_TAG_SRC_FILE_PATHS").stringValue()
            request.outputDir = list.getItem("${index}_TAG_DESTINATION_FILE_PATHS").stringValue()
            request.videoCodec = list.getItem("${index}_TAG_VIDEO_CODECS").stringValue()
            request.frameRate = list.getItem("${index}_TAG_VIDEO_FRAME_RATES").stringValue()
            request.videoBitrate = list.getItem("${index}_TAG_VIDEO_BITRATES").stringValue()
            request.resolution = list.getItem("${index}_TAG_VIDEO_RESOLUTIONS").stringValue()
            request.audioCodec = list.getItem("${index}_TAG_AUDIO_CODECS").stringValue()
            request.bitrate = list.getItem("${index}_TAG_BITRATES").stringValue()
            request.sampleRate = list.getItem("${index}_TAG_SAMPLE_RATES").stringValue()
            request.audioChannels = list.getItem("${index}_TAG_AUDIO_CHANNELS").stringValue()
            // These three fields are stored as names and are turned back into values through
            // RequestEnumUtils.
            request.formatId = RequestEnumUtils.extensionFromName(list.getItem("${index}_TAG_EXTENSIONS").stringValue())
            request.category = RequestEnumUtils.qualityFromName(list.getItem("${index}_TAG_QUALITY").stringValue())
            request.type = RequestEnumUtils.typeFromName(list.getItem("${index}_TAG_REQUEST_TYPES").stringValue())

            requests.add(request)
        }
    }

    return requests
}

/**
 * Also counts Unicode space characters that Character.isWhitespace rejects, such as the no-break
 * space.
 */
fun Char.isWhitespace(): Boolean {
    return Character.isWhitespace(this) || Character.isSpaceChar(this)
}

/**
 * Builds a Downloader and fills its progress-worker field and every download-worker slot with
 * newly started threads. All of them share the Downloader's queues, handler wrapper and options.
 */
fun Activity.createDownloader(): Downloader {
    val options = BitrateOptions(DefaultHandler())
    return Downloader(
        HandlerWrapper(ActionDispatcher(applicationContext, 5)),
        options
    ).also {
        // Stop any workers left over before starting fresh ones
        it.progressWorker?.halt()
        // Each old worker gets a stop flag and an interrupt before its slot is overwritten.
        it.downloadWorkers.forEach { worker ->
            worker?.stopRequested = true
            worker?.interrupt()
        }

        it.progressWorker = ProgressWorker(
            it.progressQueue,
            it.resultQueue,
            it.handlerWrapper,
            it.options
        ).also {
            // Here it is the new ProgressWorker, because the inner also shadows the outer it.
            it.start()
        }

        // The number of download workers is the size of the Downloader's downloadWorkers array.
        for (index in 0 until it.downloadWorkers.size) {
            it.downloadWorkers[index] = DownloadWorker(
                it.resultQueue,
                it.requestQueue,
                it.handlerWrapper,
                it.options
            ).also {
                it.start()
            }
        }
    }
}

/**
 * NaN is rejected. Otherwise Math.round rounds half up, so 2.5f gives 3 and -2.5f gives -2, and
 * values outside the Int range clamp to Int.MIN_VALUE or Int.MAX_VALUE.
 */
inline fun Float.roundToInt(): Int = when {
    isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
    else -> Math.round(this)
}

/**
 * The cut is made after the last frame of className anywhere in the trace, not just in the leading
 * run. With frames [Utils, Utils, Caller, ...], the last match is at index 1, so the trace keeps
 * frames from index 2 on. If no frame matches, startFrom ends at 0 and the whole trace is kept.
 */
fun trimStackTrace(exception: RuntimeException, className: String) {
    val frames = exception.stackTrace

    // Drop every frame up to and including the last one of the given class
    var startFrom = -1
    for ((index, trace) in frames.withIndex()) {
        startFrom = if (className == trace.className) {
            index
        } else {
            startFrom
        }
    }
    startFrom += 1

    exception.stackTrace = frames.copyOfRange(startFrom, frames.size)
}

/**
 * Checks whether RequestService is running by comparing class names among the services
 * ActivityManager reports.
 */
fun AppCompatActivity.startRequestServiceIfNeeded() {
    val runningServices = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).run {
        getRunningServices(Int.MAX_VALUE)
    }

    var isRunning = false
    for (service in runningServices) {
        if (RequestService::class.java.name == service.service.className) {
            isRunning = true
            break
        }
    }

    if (!isRunning) {
        Intent(this, RequestService::class.java).also {
            // ContextCompat uses startForegroundService where the platform has it and falls back
            // to startService on older versions.
            ContextCompat.startForegroundService(this, it)
        }
    }
}

/**
 * Always throws.
 */
inline fun throwReifiedOperationException(): Nothing {
    throw UnsupportedOperationException(
        "This function has a reified type parameter and thus can only be inlined at compilation time, not called directly."
    )
}

/**
 * Removes the smallest indent of the non-blank lines from every line. For example, "\n    a\n
 * b\n" splits into "", "    a", "      b" and "", which gives minIndent 4 and the result "a\n  b".
 */
fun String.trimIndent(): String {
    val lines = lines()

    // Smallest leading whitespace among the non-blank lines
    val minIndent = lines
        .filter { !it.isBlank() }
        .map { line ->
            val indent = line.indexOfFirst { !it.isWhitespace() }
            if (indent == -1) line.length else indent
        }
        .minOrNull() ?: 0

    val lastIndex = lines.size - 1
    return lines
        .mapIndexedNotNull { index, line ->
            // Blank first and last lines are dropped
            if ((index == 0 || index == lastIndex) && line.isBlank())
                // Blank lines in the middle are kept, and dropping minIndent characters from a
                // shorter line leaves it empty.
                null
            else
                line.drop(minIndent)
        }
        .joinTo(StringBuilder(length), "\n")
        .toString()
}

/**
 * Writes the count first, then the fields as JSON, under keys that loadRequests reads back. Any
 * entries from an earlier, longer save disappear because the whole string is replaced.
 */
fun saveRequests(context: Context, requests: ArrayList<ConversionOptions>) {
    MediaUtils.putIntPreference(context, "TAG_REQUESTS_SIZE", requests.size)

    // Alternating keys and values
    val pairs = ArrayList<String?>()
    for (index in 0 until requests.size) {
        val request = requests[index]
        pairs.add("${index}_TAG_FILE_NAME")
        pairs.add(request.fileName)
        pairs.add("${index}_TAG_CUT_START")
        pairs.add(request.cutStart)
        pairs.add("${index}_TAG_CUT_END")
        pairs.add(request.cutEnd)
        pairs.add("${index}_TAG_SRC_FILE_PATHS")
        pairs.add(request.inputPath)
        pairs.add("${index}_TAG_DESTINATION_FILE_PATHS")
        pairs.add(request.outputDir)
        pairs.add("${index}_TAG_VIDEO_CODECS")
        pairs.add(request.videoCodec)
        pairs.add("${index}_TAG_VIDEO_FRAME_RATES")
        pairs.add(request.frameRate)
        pairs.add("${index}_TAG_VIDEO_BITRATES")
        pairs.add(request.videoBitrate)
        pairs.add("${index}_TAG_VIDEO_RESOLUTIONS")
        pairs.add(request.resolution)
        pairs.add("${index}_TAG_AUDIO_CODECS")
        pairs.add(request.audioCodec)
        pairs.add("${index}_TAG_BITRATES")
        pairs.add(request.bitrate)
        pairs.add("${index}_TAG_SAMPLE_RATES")
        pairs.add(request.sampleRate)
        pairs.add("${index}_TAG_AUDIO_CHANNELS")
        pairs.add(request.audioChannels)
        pairs.add("${index}_TAG_QUALITY")
        pairs.add(RequestEnumUtils.qualityName(request.category))
        pairs.add("${index}_TAG_EXTENSIONS")
        pairs.add(RequestEnumUtils.extensionName(request.formatId))
        pairs.add("${index}_TAG_REQUEST_TYPES")
        pairs.add(RequestEnumUtils.typeName(request.type))
    }

    // The alternating key/value array becomes a JSONObject; null values are allowed. The object is
    // then re-wrapped in a JsonArray, and that string is stored.
    val json: JSONObject = JsonArray.fromKeyValues(pairs.toTypedArray())
    MediaUtils.putStringPreference(context, "TAG_REQUESTS", JsonArray(json.toString()).toString())
}
