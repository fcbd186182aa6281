package collections

object CollectionUtils {
    fun asList(vararg items: Any?): List<Any?> = items.toList()
}
