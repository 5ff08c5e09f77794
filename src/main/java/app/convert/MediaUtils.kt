/*
 * Collects static helpers for a media converter app and its support code. Conversion history is
 * saved to and loaded from the app's private SharedPreferences file, which is named after the
 * package. saveConversions writes the item count and a JSON array of index-prefixed keys;
 * loadConversions reads both back and drops entries whose files no longer exist. Other helpers
 * turn a codec label into encoder command-line options, share files, show dialogs and format dates
 * and durations. Lower-level helpers copy collections into arrays, wrap coroutine continuations,
 * merge headers into a 304 response, read streams with pooled buffers, and run a billing product
 * query whose result arrives through a listener that completes a deferred.
 */
package app.convert

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.text.format.DateFormat
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import app.ads.AdManager
import app.callbacks.ActionRunnable
import app.callbacks.BillingConnection
import app.callbacks.BillingConnectionImpl
import app.callbacks.BillingResult
import app.callbacks.BillingResults
import app.callbacks.CallbackHub
import app.callbacks.ProductQueryRunnable
import app.callbacks.QueryParams
import app.collections.ListBuilder
import app.common.CloseDialogListener
import app.compat.SdkVersion
import app.continuations.CompletionContinuation
import app.continuations.ContextContinuation
import app.continuations.ContextReceiverContinuation
import app.continuations.ReceiverContinuation
import app.coroutines.CombineFn
import app.coroutines.ContextElement
import app.coroutines.ContextKey
import app.coroutines.Continuation
import app.coroutines.CoroutineContext
import app.coroutines.EmptyCoroutineContext
import app.format.FormatDetector
import app.functions.BinaryFunction
import app.functions.UnaryFunction
import app.http.Header
import app.http.HttpLog
import app.http.ResponseData
import json.JsonArray
import model.MediaItem
import app.network.BufferPool
import app.network.HttpResponse
import app.network.NetworkRequest
import app.network.PooledByteStream
import app.platform.VersionMethodHolder
import app.request.tags.BaseLambda
import app.request.tags.InterceptableContinuation
import app.result.Failure
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzfb
import com.google.android.gms.internal.play_billing.zzff
import com.google.android.gms.internal.play_billing.zzu
import grant.mov.to.mp4.R
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Calendar
import java.util.TreeSet
import kotlinx.coroutines.CompletableDeferred

abstract class MediaUtils {
    /**
     * Subclasses send the request with the given extra headers and return the response, or throw
     * IOException when the transfer fails.
     */
    @Throws(IOException::class)
    abstract fun performRequest(request: NetworkRequest, headers: Map<String, String>): HttpResponse
    companion object {


        /**
         * A shared zero-length array that collectionToArray returns for empty collections, so that
         * case allocates nothing.
         */
        val EMPTY_OBJECTS = arrayOfNulls<Any?>(0)

        @JvmStatic
        fun rateApp(context: Context){
            var link: String
            if (AdManager.isPlayStore(context)){
                link = context.getString(R.string.rate_us_play_store)+context.packageName
                val rateUsIntent = Intent(Intent.ACTION_VIEW)
                rateUsIntent.data = Uri.parse(link)
                context.startActivity(rateUsIntent)
            }else{
                link = context.getString(R.string.rate_us_amazon)+context.packageName
                val rateUsIntent = Intent(Intent.ACTION_VIEW)
                rateUsIntent.data = Uri.parse(link)
                context.startActivity(rateUsIntent)
            }
        }

        @JvmStatic
        fun saveConversions(context: Context, conversions: ArrayList<MediaItem>) {
            // The count is written as its own preference before the JSON, as a separate apply;
            // loadConversions uses it as the loop bound, so it must match the number of items
            // written below.
            putIntPreference(context, "TAG_CONVERSIONS_SIZE", conversions.size)
            // The list alternates key and value, so item 0 adds "0_path", then its uri, then
            // "0_name", then its name, and so on for ten strings per item.
            val  conversionsJSON = ArrayList<String>()
            for (i in conversions.indices) {
                //A conversion object saved into JSON, 5 values: path, name, duration, created milliseconds and size
                conversionsJSON.add(i.toString() + "_path")
                conversionsJSON.add(conversions[i].uri)
                conversionsJSON.add(i.toString() + "_name")
                conversionsJSON.add(conversions[i].name)
                conversionsJSON.add(i.toString() + "_duration")
                conversionsJSON.add(conversions[i].duration)
                conversionsJSON.add(i.toString() + "_created")
                conversionsJSON.add(conversions[i].lastModified)
                conversionsJSON.add(i.toString() + "_size")
                conversionsJSON.add(conversions[i].size)
            }
            // The flat key/value array is turned into a JsonArray, then printed and parsed once
            // more before it is stored as text under TAG_CONVERSIONS.
            val arr = JsonArray.fromKeyValues( conversionsJSON.toTypedArray())
            putStringPreference(
                context,
                "TAG_CONVERSIONS",
                JsonArray(arr.toString()).toString()
            )
        }




        @JvmStatic
        fun saveRemoveAdsState(activity: Activity, state: Int) {
            val sharedPreferences = activity.getSharedPreferences(
                activity.packageName, Context.MODE_PRIVATE
            )
            val prefsEditor = sharedPreferences.edit()
            prefsEditor.putInt("remove_ads.2016", state)
            prefsEditor.apply()
        }

        @JvmStatic
        fun putIntPreference(context: Context?, variableName: String?, value: Int) {
            if (context == null) {
                return
            }
            val sharedPreferences = context.getSharedPreferences(
                context.packageName,
                Context.MODE_PRIVATE
            )
            val prefsEditor = sharedPreferences.edit()
            prefsEditor.putInt(variableName, value)
            prefsEditor.apply()
        }

        @JvmStatic
        fun putStringPreference(context: Context?, variableName: String?, value: String?) {
            if (context == null) {
                return
            }
            val sharedPreferences = context.getSharedPreferences(
                context.packageName,
                Context.MODE_PRIVATE
            )
            val prefsEditor = sharedPreferences.edit()
            prefsEditor.putString(variableName, value)
            prefsEditor.apply()
        }
        @JvmStatic
        fun addCodecArguments(codec: String, arguments: ArrayList<String>) {
            if (codec.equals("AAC", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("aac")
            }
            if (codec.equals("AAC (FAST)", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("aac")
                arguments.add("-aac_coder")
                arguments.add("fast")
            }
            if (codec.equals("AC3", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("ac3")
            }
            if (codec.equals("ALAC", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("alac")
            }
            if (codec.equals("AMR-NB", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("libopencore_amrnb")
            }
            if (codec.equals("AMR-WB", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("libvo_amrwbenc")
            }
            if (codec.equals("AVI", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("av1")
            }
            if (codec.equals("DIVX", ignoreCase = true)) {
                arguments.add("-vcodec")
                arguments.add("mpeg4")
                arguments.add("-vtag")
                arguments.add("DIVX")
            }
            if (codec.equals("E-AC3", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("eac3")
            }
            if (codec.equals("FLAC", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("flac")
            }
            if (codec.equals("FLV1", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("flv1")
                arguments.add("-qscale:v")
                arguments.add("5")
            }
            // Every H264 label uses libx264 with the preset named in the label plus a yuv420p
            // format filter; only the preset word differs between these branches.
            if (codec.equals("H264 (Ultra fast)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx264")
                arguments.add("-preset")
                arguments.add("ultrafast")
                arguments.add("-vf")
                arguments.add("format=yuv420p")
            }

            if (codec.equals("H264 (Super fast)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx264")
                arguments.add("-preset")
                arguments.add("superfast")
                arguments.add("-vf")
                arguments.add("format=yuv420p")
            }
            if (codec.equals("H264 (Very fast)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx264")
                arguments.add("-preset")
                arguments.add("veryfast")
                arguments.add("-vf")
                arguments.add("format=yuv420p")
            }
            if (codec.equals("H264 (Faster)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx264")
                arguments.add("-preset")
                arguments.add("faster")
                arguments.add("-vf")
                arguments.add("format=yuv420p")
            }
            if (codec.equals("H264 (Fast)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx264")
                arguments.add("-preset")
                arguments.add("fast")
                arguments.add("-vf")
                arguments.add("format=yuv420p")
            }
            if (codec.equals("H264 (Main)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx264")
                arguments.add("-preset")
                arguments.add("medium")
                arguments.add("-vf")
                arguments.add("format=yuv420p")
            }
            if (codec.equals("H264 (Slow)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx264")
                arguments.add("-preset")
                arguments.add("slow")
                arguments.add("-vf")
                arguments.add("format=yuv420p")
            }
            if (codec.equals("H264 (Slower)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx264")
                arguments.add("-preset")
                arguments.add("slower")
                arguments.add("-vf")
                arguments.add("format=yuv420p")
            }
            if (codec.equals("H264 (Very slow)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx264")
                arguments.add("-preset")
                arguments.add("veryslow")
                arguments.add("-vf")
                arguments.add("format=yuv420p")
            }
            if (codec.equals("LIBTHEORA", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libtheora")
                arguments.add("-qscale:v")
                arguments.add("7")
            }
            // LIBVPX-VP9 and VP9 add the same vp9 encoder and yuv420p pixel format options.
            if (codec.equals("LIBVPX-VP9", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("vp9")
                arguments.add("-pix_fmt")
                arguments.add("yuv420p")
            }
            if (codec.equals("MP1", ignoreCase = true)) {
            }
            if (codec.equals("MP2", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("mp2")
            }
            if (codec.equals("MP3", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("libmp3lame")
            }
            if (codec.equals("MPEG1", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("mpeg1video")
            }
            if (codec.equals("MPEG2", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("mpeg2video")
            }
            if (codec.equals("MPEG4", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("mpeg4")
            }
            if (codec.equals("OPUS", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("libopus")
            }
            if (codec.equals("PCM", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("pcm_s32le")
            }
            if (codec.equals("SPEEX", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("libspeex")
            }
            if (codec.equals("VORBIS", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("libvorbis")
            }
            if (codec.equals("VP6", ignoreCase = true)) {
            }
            if (codec.equals("VP6F", ignoreCase = true)) {
            }
            if (codec.equals("VP8", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("vp8")
                arguments.add("-pix_fmt")
                arguments.add("yuv420p")
            }
            if (codec.equals("VP9", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("vp9")
                arguments.add("-pix_fmt")
                arguments.add("yuv420p")
            }
            if (codec.equals("WMA", ignoreCase = true)) {
            }
            if (codec.equals("WMAV1", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("wmav1")
            }
            if (codec.equals("WMAV2", ignoreCase = true)) {
                arguments.add("-c:a")
                arguments.add("wmav2")
            }
            if (codec.equals("WMV1", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("wmv1")
            }
            if (codec.equals("WMV2", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("wmv2")
            }
            // Every X265 HEVC label uses libx265 with the hvc1 tag and the preset named in the
            // label.
            if (codec.equals("X265 HEVC (Ultra fast)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx265")
                arguments.add("-vtag")
                arguments.add("hvc1")
                arguments.add("-preset")
                arguments.add("ultrafast")
            }
            if (codec.equals("X265 HEVC (Super fast)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx265")
                arguments.add("-vtag")
                arguments.add("hvc1")
                arguments.add("-preset")
                arguments.add("superfast")
            }
            if (codec.equals("X265 HEVC (Very fast)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx265")
                arguments.add("-vtag")
                arguments.add("hvc1")
                arguments.add("-preset")
                arguments.add("veryfast")
            }
            if (codec.equals("X265 HEVC (Faster)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx265")
                arguments.add("-vtag")
                arguments.add("hvc1")
                arguments.add("-preset")
                arguments.add("faster")
            }
            if (codec.equals("X265 HEVC (Fast)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx265")
                arguments.add("-vtag")
                arguments.add("hvc1")
                arguments.add("-preset")
                arguments.add("fast")
            }
            if (codec.equals("X265 HEVC (Main)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx265")
                arguments.add("-vtag")
                arguments.add("hvc1")
                arguments.add("-preset")
                arguments.add("medium")
            }
            if (codec.equals("X265 HEVC (Slow)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx265")
                arguments.add("-vtag")
                arguments.add("hvc1")
                arguments.add("-preset")
                arguments.add("slow")
            }
            if (codec.equals("X265 HEVC (Slower)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx265")
                arguments.add("-vtag")
                arguments.add("hvc1")
                arguments.add("-preset")
                arguments.add("slower")
            }
            if (codec.equals("X265 HEVC (Very slow)", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libx265")
                arguments.add("-vtag")
                arguments.add("hvc1")
                arguments.add("-preset")
                arguments.add("veryslow")
            }
            if (codec.equals("XVID", ignoreCase = true)) {
                arguments.add("-c:v")
                arguments.add("libxvid")
                arguments.add("-vtag")
                arguments.add("xvid")
            }
        }

        @JvmStatic
        fun shareFile(context: Context, fileUri: String) {

            val file: DocumentFile? =
                DocumentFile.fromSingleUri(context, Uri.parse(fileUri))
            val uri: Uri? = file!!.uri
            if (uri != null) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.setDataAndType(uri, context.contentResolver.getType(uri))
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                // The chooser is started only when some activity can handle the intent; otherwise
                // the call does nothing.
                if (shareIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(shareIntent)
                }
            }
        }

        /**
         * @param activity  Holding reference to activity to show dialog in.
         * @param message  Message to display.
         */
        @JvmStatic
        fun showMessageDialog(activity: AppCompatActivity, message: String) {
            // The dialog is not cancelable, so it can only be dismissed through the OK button and
            // its CloseDialogListener.
            val alertDialog =
                AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(
                        R.string.okay,
                        CloseDialogListener(4)
                    )
                    .create()
            alertDialog.show()
        }

        /**
         * @param activity Holding reference to activity to show dialog in.
         * @param title    Title of dialog to display.
         * @param message  Message to display.
         */
        @JvmStatic
        fun showTitledMessageDialog(activity: AppCompatActivity, title: String, message: String) {
            // Same as showMessageDialog but with a title; the listener is built with a different
            // integer argument.
            val alertDialog =
                AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(
                        R.string.okay,
                        CloseDialogListener(5)
                    )
                    .create()
            alertDialog.show()
        }

        /**
         * If the incoming value is a failure, throws its `exception` member.
         * Otherwise does nothing.
         */
        fun throwIfFailure(value: Any?) {
            if (value is Failure) {
                throw value.exception
            }
        }


        /**
         * Copies the elements in iteration order into a new array; size is only used as a first
         * capacity, so an iterator that yields more or fewer elements still gives an exact-length
         * result.
         */
        fun collectionToArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size == 0) return EMPTY_OBJECTS
            val iterator = collection.iterator()
            if (!iterator.hasNext()) return EMPTY_OBJECTS
            // Example: size 4 but the iterator yields 5 elements; after 4 writes the array is
            // full, newSize is (4*3+1) ushr 1 = 6, the array grows to 6 and the final result is
            // trimmed to 5.
            var result = kotlin.arrayOfNulls<Any?>(size)
            var index = 0
            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    // Grow the array by half, add one to enforce progress
                    val newSize = index * 3 + 1 ushr 1
                    // Array is full: return it as is when no elements are left
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // When index*3+1 wraps negative, ushr 1 still gives a large positive size;
                    // only near Int.MAX_VALUE does newSize fail to exceed index, and then the
                    // array is fixed at Int.MAX_VALUE - 2 or OutOfMemoryError is thrown.
                    if (newSize > index) {
                        result = result.copyOf(newSize)
                    } else {
                        if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        result = result.copyOf(Int.MAX_VALUE - 2)
                    }
                } else if (!iterator.hasNext()) {
                    // Fewer elements than the reported size: the trailing nulls are dropped by
                    // copying only the filled part.
                    return result.copyOf(index)
                }
            }
        }

        /**
         * Copies into dest when it is large enough, otherwise into a new array of dest's runtime
         * component type, created by reflection so the element type is kept.
         */
        fun collectionToArrayInto(collection: Collection<*>, dest: Array<Any?>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                // With nothing to copy, slot 0 of a non-empty dest is nulled, marking where the
                // elements end.
                if (dest.isNotEmpty()) {
                    dest[0] = null
                }
                return dest
            }
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (dest.isNotEmpty()) {
                    dest[0] = null
                }
                return dest
            }
            var result = if (size <= dest.size) {
                dest
            } else {
                java.lang.reflect.Array.newInstance(dest.javaClass.componentType, size) as Array<Any?>
            }
            var index = 0
            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    // Grow the array by half, add one to enforce progress
                    val newSize = index * 3 + 1 ushr 1
                    // Array is full: return it as is when no elements are left
                    if (!iterator.hasNext()) {
                        return result
                    }
                    if (newSize > index) {
                        result = result.copyOf(newSize)
                    } else {
                        if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        result = result.copyOf(Int.MAX_VALUE - 2)
                    }
                } else if (!iterator.hasNext()) {
                    // When dest itself was filled and has room to spare, the slot after the last
                    // element is set to null and dest is returned; a grown or new array is trimmed
                    // instead.
                    if (result === dest) {
                        dest[index] = null
                        return dest
                    }
                    return result.copyOf(index)
                }
            }
        }

        /**
         * The map must have at least one entry, since next() on an empty iterator throws
         * NoSuchElementException; only the first entry in iteration order is kept, in an immutable
         * one-entry map.
         */
        fun toSingletonMap(map: Map<Any?, Any?>): Map<Any?, Any?> {
            val entry = map.entries.iterator().next()
            return java.util.Collections.singletonMap(entry.key, entry.value)
        }

        @JvmStatic
        fun buildLoggingEvent(event: Int, eventSubtype: Int, billingResult: BillingResult): zzfb{

            val initEvent = com.google.android.gms.internal.play_billing.zzfb.zzv()
            val initBillingResult = com.google.android.gms.internal.play_billing.zzfj.zzv()
            initBillingResult.zzj(billingResult.responseCode)
            initBillingResult.zzi(billingResult.debugMessage)
            initBillingResult.zzk(event)
            initEvent.zzi(initBillingResult)
            initEvent.zzk(eventSubtype)
            return (initEvent.zzc() as zzfb)

        }

        /**
         * Builds a zzff carrying only the given event number, using the same builder steps as
         * buildLoggingEvent.
         */
        fun buildEventCode(event: Int): zzff{

            val initEvent = zzff.zzv()
            initEvent.zzj(event)
            return (initEvent.zzc() as zzff)

        }

        fun addSuppressed(e1: Throwable, e2: Throwable) {
            // Adding a throwable to itself is skipped, since Throwable.addSuppressed rejects
            // self-suppression with IllegalArgumentException.
            if (e1 === e2) return
            val version = SdkVersion.sdkVersion
            // An unknown SDK version or KITKAT and later call addSuppressed directly; older
            // versions go through the method from VersionMethodHolder, and nothing is recorded
            // when that holder has none.
            if (version == null || version >= Build.VERSION_CODES.KITKAT) {
                e1.addSuppressed(e2)
                return
            }
            val method = VersionMethodHolder.addSuppressed
            if (method != null) {
                method.invoke(e1, e2)
            }

        }

        /**
         * The argument must be a ListBuilder with no backing list, or check throws
         * IllegalStateException; it must also still be mutable before it is frozen as read-only.
         */
        fun buildList(builder: List<*>): ListBuilder<*> {
            val listBuilder = builder as ListBuilder<*>
            check(listBuilder.backing == null)
            listBuilder.checkIsMutable()
            listBuilder.isReadOnly = true
            // An empty builder is replaced by the shared ListBuilder.EMPTY; a non-empty one is
            // returned as the frozen list.
            return if (listBuilder.length > 0) listBuilder else ListBuilder.EMPTY
        }

        /**
         * Nulls sort first: the identity test returns 0 for two nulls or the same object, a null
         * left gives -1, a null right gives +1, and otherwise the left value's compareTo decides.
         */
        fun compareNullable(l: Comparable<Any?>?, r: Comparable<Any?>?): Int {
            if (l === r) {
                return 0
            }
            if (l == null) {
                return -1
            }
            if (r == null) {
                return +1
            }
            return l.compareTo(r)
        }

        fun createCoroutine(completion: Continuation<Any?>, block: UnaryFunction): Continuation<Any?> {
            // A BaseLambda makes its own continuation through create; any other function is
            // wrapped, with the lighter CompletionContinuation when the completion's context is
            // exactly EmptyCoroutineContext.INSTANCE and ContextContinuation, which also holds the
            // context, otherwise.
            return if (block is BaseLambda) {
                block.create(completion)
            } else {
                val context = completion.context
                if (context === EmptyCoroutineContext.INSTANCE) CompletionContinuation(completion, block) else ContextContinuation(completion, context, block)
            }        }

        fun createCoroutineWithReceiver(block: BinaryFunction, receiver: Any?, completion: Continuation<Any?>): Continuation<Any?> {
            // Same choice as createCoroutine, but the receiver is passed to create or stored in
            // the wrapper next to the block.
            return if (block is BaseLambda) {
                block.create(receiver, completion)
            } else {
                val context = completion.context
                if (context === EmptyCoroutineContext.INSTANCE) ReceiverContinuation(block, receiver, completion) else ContextReceiverContinuation(
                    completion,
                    context,
                    block,
                    receiver,
                )
            }
        }

        fun createFailure(exception: Throwable): Failure {
            return Failure(exception)
        }


        @JvmStatic
        fun uniqueFileName(folder: DocumentFile, name: String, extension: String): String {
            val files = folder.listFiles()
            var uniqueName = "$name$extension"
            var searching = 1
            var copyNumber = 1
            while (searching == 1) {
                var match: DocumentFile? = null
                for (child in files) {
                    if (uniqueName == child.name) {
                        match = child
                        break
                    }
                }
                if (match == null) {
                    searching = 0
                } else {
                    uniqueName = name + "(" + copyNumber + ")" + extension
                    copyNumber++
                }
            }
            return uniqueName
        }

        fun getElement(`this`: ContextElement, key: ContextKey<*>): ContextElement? {
            // Treats a single element as a context: lookup succeeds only when the requested key
            // equals the element's own key.
            return if (`this`.key == key) `this` else null
        }



        @JvmStatic
        fun loadConversions(context: Context): ArrayList<MediaItem> {
            val conversions = ArrayList<MediaItem>()
            val conversionsJson = getStringPreference(context, "TAG_CONVERSIONS")
            val size = getIntPreference(context, "TAG_CONVERSIONS_SIZE")
            if (conversionsJson != null) {
                val tempArray = JsonArray(conversionsJson)
                // Each index reads back the five keys written by saveConversions, so the stored
                // count and the JSON must come from the same save.
                for (i in 0 until size) {
                    // A conversion is a path and a name, size plus duration and created milliseconds
                    val conversion = MediaItem()
                    conversion.uri = tempArray.getItem(i.toString() + "_path").stringValue()
                    conversion.name = tempArray.getItem(i.toString() + "_name").stringValue()
                    conversion.duration = tempArray.getItem(i.toString() + "_duration").stringValue()
                    conversion.lastModified = tempArray.getItem(i.toString() + "_created").stringValue()
                    conversion.size = tempArray.getItem(i.toString() + "_size").stringValue()
                    val media =
                        DocumentFile.fromSingleUri(context, Uri.parse(conversion.uri))
                    // Items whose stored URI no longer resolves to an existing document are left
                    // out, so the result can be shorter than the stored count.
                    if (media != null && media.exists()) {
                        conversions.add(conversion)
                    }
                }
            }
            return conversions
        }
        @JvmStatic
        fun formatDate(activity: Activity, timeInMillis: Long): String {
            //Get date of created Timestamp
            val selectedDate = Calendar.getInstance()
            selectedDate.timeInMillis = timeInMillis
            //Get current local date
            val currentDate = Calendar.getInstance()
            //Check if it was today
            if (currentDate[Calendar.DAY_OF_MONTH] == selectedDate[Calendar.DAY_OF_MONTH]
                && currentDate[Calendar.MONTH] == selectedDate[Calendar.MONTH]
                && currentDate[Calendar.YEAR] == selectedDate[Calendar.YEAR]
            ) {
                return activity.getString(R.string.today)
            }
            //Check if it was the day before today, also across month and year ends
            val yesterday = Calendar.getInstance()
            yesterday.add(Calendar.DAY_OF_YEAR, -1)
            if (yesterday[Calendar.DAY_OF_MONTH] == selectedDate[Calendar.DAY_OF_MONTH]
                && yesterday[Calendar.MONTH] == selectedDate[Calendar.MONTH]
                && yesterday[Calendar.YEAR] == selectedDate[Calendar.YEAR]
            ) {
                return activity.getString(R.string.yesterday)
            }
            // Older dates show weekday, month and day within the current year, and month,
            // zero-padded day and year otherwise.
            return if (currentDate[Calendar.YEAR] == selectedDate[Calendar.YEAR]) {
                DateFormat.format("EEE, MMM d", selectedDate).toString()
            } else DateFormat.format("MMM dd yyyy", selectedDate).toString()
        }

        @JvmStatic
        fun getIntPreference(context: Context?, variableName: String?): Int {
            return if (context == null) {
                0
            } else {
                val sharedPreferences = context.getSharedPreferences(
                    context.packageName,
                    Context.MODE_PRIVATE
                )
                sharedPreferences.getInt(variableName, 0)
            }
        }

        /**
         * Without a cache entry the 304 response carries no body and only the received headers.
         */
        fun buildNotModifiedResponse(request: NetworkRequest, receivedTimestamp: Long, headers: List<Header>): ResponseData {
            val cache = request.cacheEntry
                ?: return ResponseData(
                    HttpURLConnection.HTTP_NOT_MODIFIED, null,
                    true, receivedTimestamp, headers
                )

            // Merge headers.
            val newHeaderNames = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
            if (headers.isNotEmpty()) {
                for (header in headers) {
                    newHeaderNames.add(header.name)
                }
            }

            // New headers come first and win; for example, new "ETag" plus cached "etag" and
            // "Content-Type" gives the new ETag followed by the cached Content-Type.
            val combinedHeaders = ArrayList(headers)
            // The full cached header list is preferred because it can keep repeated names; the
            // name-to-value map is used only when that list is null.
            if (cache.allResponseHeaders != null) {
                if (cache.allResponseHeaders!!.isNotEmpty()) {
                    for (header in cache.allResponseHeaders) {
                        if (!newHeaderNames.contains(header.name)) {
                            combinedHeaders.add(header)
                        }
                    }
                }
            } else if (cache.responseHeaders.isNotEmpty()) {
                for ((key, value) in cache.responseHeaders) {
                    if (newHeaderNames.contains(key)) continue
                    combinedHeaders.add(Header(key, value))
                }
            }

            // The merged response reuses the cached body as its data while keeping the 304 status
            // code.
            return ResponseData(
                HttpURLConnection.HTTP_NOT_MODIFIED, cache.data, true, receivedTimestamp,
                combinedHeaders
            )
        }

        @JvmStatic
        fun getStringPreference(context: Context?, variableName: String?): String? {
            return if (context == null) {
                null
            } else {
                val sharedPreferences = context.getSharedPreferences(
                    context.packageName,
                    Context.MODE_PRIVATE
                )
                sharedPreferences.getString(variableName, null)
            }
        }
        @JvmStatic
        fun parseColor(color: String): Int {
            //#AA05FF
            try {
                val modifiedColor = color.replace("#", "").trim { it <= ' ' }
                val red = Integer.parseInt(modifiedColor.substring(0, 2), 16)
                val green = Integer.parseInt(modifiedColor.substring(2, 4), 16)
                val blue = Integer.parseInt(modifiedColor.substring(4, 6), 16)
                return Color.rgb(red, green, blue)
            } catch (ex: StringIndexOutOfBoundsException) {
                ex.printStackTrace()
                return Color.WHITE
            }
        }

        @Throws(IOException::class)
        fun readStreamToBytes(inputStream: InputStream, size: Int, pool: BufferPool): ByteArray {
            val bytes = PooledByteStream(pool, size)
            var buffer: ByteArray? = null
            try {
                buffer = pool.acquire(1024)
                while (true) {
                    val count = inputStream.read(buffer)
                    if (count == -1) {
                        break
                    }
                    bytes.write(buffer, 0, count)
                }
                // The bytes are copied out before the finally block closes the stream, which could
                // return its storage to the pool.
                return bytes.toByteArray()
            } finally {
                // Cleanup runs on success and failure alike: the input is closed with close errors
                // only logged, then the read buffer goes back to the pool and the byte stream is
                // closed.
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    HttpLog.error("Error occurred when closing InputStream")
                }
                pool.release(buffer)
                bytes.close()
            }
        }

        // Returns the intercepted continuation when there is one, else the continuation itself
        fun intercepted(e: Continuation<Any?>): Continuation<Any?> {
            return (e as? InterceptableContinuation)?.intercepted() ?: e
        }


        /**
         * The extension is lowercased before lookup, so matching ignores case. Only a whole listed
         * extension matches.
         */
        @JvmStatic
        fun isAudioFile(uri: String): Boolean {
            // A trailing space is added to the list and the lookup adds a dot before and a space
            // after, so "song.MP3" gives "mp3" and matches ".mp3 ", while a partial extension such
            // as "m4" does not match ".m4a ".
            val audioFormats =
                ".aac .acc_fast .ac3 .aiff .alac .amr .amr_nb .amr_wb .ape .e_ac3 .flac .m4a .m4b .m4p .m4r .mp2 .mp3 .ogg .oga .opus .pcm .vorbis .wav .wma .wmav1 .wmav2 .wv"
            var isAudio = false
            val extension: String = FormatDetector.getExtension(uri.lowercase())
            if ("$audioFormats ".contains(".$extension ")) {
                isAudio = true
            }
            return isAudio
        }

        @JvmStatic
        fun isVideoFile(uri: String): Boolean {
            // Uses the same whole-extension, lowercase matching as isAudioFile against its own
            // list; a name with no listed extension is neither audio nor video.
            val videoFormats =
                ".3gp .avi .asf .dat .dav .f4v .flv .gp3 .h264 .lvf .m2ts .m4v .mkv .mod .mov .movie .mp4 .mpeg .mpg .mts .mxf .ogv .ts .vob .webm .wmv .wmv1 .wmv2"
            var isVideo = false
            val extension: String = FormatDetector.getExtension(uri.lowercase())
            if ("$videoFormats ".contains(".$extension ")) {
                isVideo = true
            }
            return isVideo
        }

        /**
         * Wraps one element, which may be null, in an immutable one-element list.
         */
        fun singletonList(e: Any?): List<Any?> {
            return java.util.Collections.singletonList(e)
        }


        /**
         * Logs when verbose logging is on or when requestLifetime exceeds 3000; a missing body is
         * printed as "null" in place of its size.
         */
        fun logHttpResponse(requestLifetime: Long, request: NetworkRequest, data: ByteArray?, responseCode: Int) {
            if (HttpLog.verbose || requestLifetime > 3000L) {
                HttpLog.debug(
                    "HTTP response for request=<%s> [lifetime=%d], [size=%s], " +
                            "[rc=%d], [retryCount=%s]", request, requestLifetime,
                    if (data != null) data.size else "null",
                    responseCode, request.retryPolicy.retryCount
                )
            }
        }



        /**
         * Example: 12 becomes (int)(12 / 0.75f + 1) = 17; values 0 to 2 just gain one, and 1 shl
         * 30 or more gives Int.MAX_VALUE.
         */
        fun growCapacity(oldCapacity: Int): Int {
            // Negative values are returned unchanged; otherwise the capacity keeps
            // oldCapacity entries below a 0.75 load factor.
            if (oldCapacity < 0) {
                return oldCapacity
            }
            val step = 1
            if (oldCapacity >= 3) {
                if (oldCapacity < 1 shl 30) {
                    return (oldCapacity / 0.75f + step).toInt()
                }
                return Int.MAX_VALUE
            }

            return oldCapacity + step
        }


        @JvmStatic
        fun formatDuration(millis: Long): String {
            var millis = millis
            val negative = millis < 0

            if (negative) {
                millis = Math.abs(millis)
            }

            val sec = (millis / 1000).toInt() % 60
            val min = (millis / (1000 * 60) % 60).toInt()
            val h = (millis / (1000 * 60 * 60) % 24).toInt()
            // The hours field is shown only when it is nonzero, so shorter spans print as minutes
            // and seconds.
            val result = if (h == 0)
                String.format("%02d:%02d", min, sec)
            else
                String.format("%02d:%02d:%02d", h, min, sec)
            return if (negative) "-$result" else result
        }

        /**
         * Removing the element's own key leaves the empty context; any other key leaves the
         * element as it was.
         */
        fun minusKey(`this`: ContextElement, key: ContextKey<*>): CoroutineContext {
            return if (`this`.key == key) EmptyCoroutineContext.INSTANCE else `this`
        }

        /**
         * Adding the empty context returns current unchanged; otherwise the added context is
         * folded onto current with CombineFn.INSTANCE.
         */
        fun addContext(current: CoroutineContext, context: CoroutineContext): CoroutineContext {
            return if (context !== EmptyCoroutineContext.INSTANCE) {
                context.fold(current, CombineFn.INSTANCE)
            } else {
                current
            }
        }

        /**
         * Every path ends by awaiting parcel, which the CallbackHub listener completes, so the
         * query's result is whatever that listener delivers. The connection is cast to
         * BillingConnectionImpl, so any other implementation throws ClassCastException.
         */
        suspend fun queryProductDetails(`this`: BillingConnection, query: QueryParams): Any? {
            val parcel = CompletableDeferred<Any?>()
            val listener = CallbackHub(parcel, 0)
            val billingClient = `this` as BillingConnectionImpl
            val productsKey = query.productType
            // A client that is not ready logs event 2, reports BillingResults.notReady with the
            // zzu.zzk() value through the listener, and returns without starting a query.
            if (!billingClient.isReady()) {
                val billingResult = BillingResults.notReady
                billingClient.logger.logEvent(buildLoggingEvent(2, 9, billingResult))
                listener.onPurchasesUpdated(billingResult, zzu.zzk())
                return parcel.await()
            }
            // An empty or null product type logs event 50 and is reported as invalidProductType
            // before any work is scheduled.
            if (TextUtils.isEmpty(productsKey)) {
                zzb.zzj("BillingClient", "Please provide a valid product type.")
                val billingResult = BillingResults.invalidProductType
                billingClient.logger.logEvent(buildLoggingEvent(50, 9, billingResult))
                listener.onPurchasesUpdated(billingResult, zzu.zzk())
                return parcel.await()
            }
            // The query runs through executeAsync with ProductQueryRunnable as the task, 30000L, a
            // second ActionRunnable tied to the same listener, and the client's callback handler.
            val retryAttempt = billingClient.executeAsync(
                ProductQueryRunnable(
                    billingClient, productsKey, listener, 0
                ),
                30000L,
                ActionRunnable(billingClient, listener, 2),
                billingClient.callbackHandler()
            )
            // A null return from executeAsync means the query was not scheduled; the current
            // connection state result is logged as event 25 and reported through the listener.
            if (retryAttempt == null) {
                val billingResult = billingClient.connectionStateResult()
                billingClient.logger.logEvent(buildLoggingEvent(25, 9, billingResult))
                listener.onPurchasesUpdated(billingResult, zzu.zzk())
                return parcel.await()
            }
            return parcel.await()
        }
    }
}
