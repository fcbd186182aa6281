/*
 * Callback receiving one nullable result; being a fun interface allows lambda syntax.
 */
package reply

fun interface ResultCallback {
    fun onResult(result: Any?)
}
