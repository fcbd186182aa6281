/*
 * Hands an incoming message to an ImageSaver and answers through a ResultCallback. handle picks a
 * branch from the constructor's type, takes the first element of the message list, casts
 * imageLoader to ImageSaver, and calls saveBitmap on decoded bytes or saveFromPath on a string.
 * Each outcome reached inside a branch is reported through the callback taken from a
 * CallbackWrapper: listOf(null) on success, or a list of three strings describing the exception on
 * failure.
 */
package app.image.bridge

import reply.ResultCallback
import messaging.MessageHandler
import imaging.ImageSaver

import android.graphics.BitmapFactory
import android.util.Log

// type 0 handles raw image bytes, any other type handles a path string.
class ImageLoadHandler(val imageLoader: ImageHostApi, val type: Int) : MessageHandler {
    /**
     * Nothing is returned; every result reaches the caller only through a single onResult call on
     * the wrapped callback.
     */
    override fun handle(message: Any?, reply: ResultCallback) {
        when (type) {
            0 -> {
                // The wrapper gets 1 here and 0 in the path branch, and replies go through its
                // callback property rather than directly to reply.
                val callbackWrapper = CallbackWrapper(reply, 1)
                // The message must be a List whose first element is a ByteArray; a wrong shape
                // throws here, outside any try, so the exception leaves handle and no reply is
                // sent.
                val data = (message as List<Any?>)[0] as ByteArray
                val imageLoader = imageLoader as ImageSaver
                val callback: ResultCallback = callbackWrapper.callback
                // BitmapFactory returns null when the bytes cannot be decoded, for example an
                // empty array with size 0.
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                if (bitmap == null) {
                    // A failed decode is turned into an IllegalArgumentException so it is reported
                    // in the same shape as a thrown error.
                    val exception = Result.failure<Unit>(IllegalArgumentException("Failed to decode image bytes"))
                        .exceptionOrNull()
                    if (exception == null) {
                        callback.onResult(listOf(null))
                    } else {
                        // For the decode failure this sends ["IllegalArgumentException",
                        // "java.lang.IllegalArgumentException: Failed to decode image bytes",
                        // "Cause: null, Stacktrace: ..."], with a null cause because only a
                        // message was given.
                        callback.onResult(
                            listOf(
                                exception.javaClass.simpleName,
                                exception.toString(),
                                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
                            )
                        )
                    }
                } else {
                    try {
                        // Only a normal return from saveBitmap reaches the success reply; an
                        // Exception goes to the catch, while other Throwables escape handle
                        // unreported.
                        imageLoader.saveBitmap(bitmap)
                        // exceptionOrNull on a success value is null, so this path replies
                        // listOf(null).
                        val exception = Result.success(Unit).exceptionOrNull()
                        if (exception == null) {
                            callback.onResult(listOf(null))
                        } else {
                            callback.onResult(
                                listOf(
                                    exception.javaClass.simpleName,
                                    exception.toString(),
                                    "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                        exception
                                    )
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // The caught exception is reported with its own class name, toString text,
                        // cause and stack trace.
                        val exception = Result.failure<Unit>(e).exceptionOrNull()
                        if (exception == null) {
                            callback.onResult(listOf(null))
                        } else {
                            callback.onResult(
                                listOf(
                                    exception.javaClass.simpleName,
                                    exception.toString(),
                                    "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                        exception
                                    )
                                )
                            )
                        }
                    }
                }
            }

            else -> {
                val callbackWrapper = CallbackWrapper(reply, 0)
                // Here the first element of the message list must be a String path, or the cast
                // throws before the try.
                val pathName = (message as List<Any?>)[0] as String
                val imageLoader = imageLoader as ImageSaver
                val callback: ResultCallback = callbackWrapper.callback
                try {
                    // A normal return from saveFromPath gives listOf(null); an Exception it throws
                    // produces the three-string error reply below.
                    imageLoader.saveFromPath(pathName)
                    val exception = Result.success(Unit).exceptionOrNull()
                    if (exception == null) {
                        callback.onResult(listOf(null))
                    } else {
                        callback.onResult(
                            listOf(
                                exception.javaClass.simpleName,
                                exception.toString(),
                                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                    exception
                                )
                            )
                        )
                    }
                } catch (e: Exception) {
                    val exception = Result.failure<Unit>(e).exceptionOrNull()
                    if (exception == null) {
                        callback.onResult(listOf(null))
                    } else {
                        callback.onResult(
                            listOf(
                                exception.javaClass.simpleName,
                                exception.toString(),
                                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                    exception
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
