package app.image.bridge

import reply.ResultCallback

// id says which save the reply answers (1 bytes, 0 path); it changes nothing in the reply.
class CallbackWrapper(reply: ResultCallback, val id: Int) {
    val callback = ResultCallback { result -> reply.onResult(result) }
}
