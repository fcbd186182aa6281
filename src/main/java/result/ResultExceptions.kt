package result

object ResultExceptions {
    fun exceptionOrNull(result: Result<*>): Throwable? = result.exceptionOrNull()
}
