package result

object VoidResult {
    val success: Result<Unit> = Result.success(Unit)
}
