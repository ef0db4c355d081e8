package app.routes

import androidx.lifecycle.h0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Runs the block on IO inside a further async child of the launched job.
 */
fun h0_2.launchAsync(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return e.g_2.m(this).launch(Dispatchers.IO) { asyncInScope(block) }
}

fun h0_2.launchInBackground(block: suspend CoroutineScope.() -> Unit): Job {
    return e.g_2.m(this).launch(Dispatchers.IO, block = block)
}

fun h0_2.launchOnLifecycle(block: suspend CoroutineScope.() -> Unit): Job {
    return e.g_2.m(this).launch(block = block)
}

// Retries the block on IOException with a growing delay; the last attempt is not caught
suspend fun <T> retryIO(
    times: Int,
    initialDelay: Long,
    maxDelay: Long,
    factor: Double,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    // There are times - 1 guarded attempts, then one final attempt whose exception propagates;
    // times <= 1 gives a single attempt.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: IOException) {
            ie.a_2.e(e)
        }
        delay(currentDelay)
        // With initialDelay 100, factor 2 and maxDelay 300, the delays are 100, 200, 300, 300.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block()
}

fun <R> CoroutineScope.asyncInScope(block: suspend CoroutineScope.() -> R): Deferred<R> =
    async(coroutineContext + f0.w_2.h(), block = block)

suspend fun <T> runOnDispatcher(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main, block)

/**
 * Returns null on an empty list instead of throwing.
 */
fun <T> MutableList<T>.removeLastOrNull(): T? {
    return if (isEmpty()) null else removeAt(lastIndex)
}
