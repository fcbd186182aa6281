/*
 * Contract for handling one untyped message and answering through a ResultCallback.
 */
package messaging

import reply.ResultCallback

interface MessageHandler {
    fun handle(message: Any?, reply: ResultCallback)
}
