package response

object SuccessFactory {
    fun success(value: Any?): List<Any?> = listOf(value)
}
