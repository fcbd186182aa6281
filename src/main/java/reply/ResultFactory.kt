package reply

object ResultFactory {
    fun failure(exception: Throwable): Result<Nothing> = Result.failure(exception)
}
