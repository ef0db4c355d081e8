package app.routes

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.IOException

/**
 * Runs the block on IO inside a further async child of the launched job.
 */
fun ViewModel.launchAsync(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return viewModelScope.launch(Dispatchers.IO) { asyncInScope(block) }
}

fun ViewModel.launchInScope(block: suspend CoroutineScope.() -> Unit): Job {
    return viewModelScope.launch(Dispatchers.IO, block = block)
}

fun ViewModel.launchOnMain(block: suspend CoroutineScope.() -> Unit): Job {
    return viewModelScope.launch(block = block)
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
            Timber.w(e)
        }
        delay(currentDelay)
        // With initialDelay 100, factor 2 and maxDelay 300, the delays are 100, 200, 300, 300.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block()
}

fun <R> CoroutineScope.asyncInScope(block: suspend CoroutineScope.() -> R): Deferred<R> =
    async(coroutineContext + SupervisorJob(), block = block)

/**
 * Runs the block on IO, retrying it on IOException (3 attempts, 100 ms to 1 s apart).
 */
fun launchWithRetry(viewModel: ViewModel, block: suspend CoroutineScope.() -> Unit): Job =
    viewModel.launchInScope { retryIO(3, 100, 1000, 2.0) { block() } }

/**
 * Like launchWithRetry, but in this scope and with a result to await.
 */
fun <T> CoroutineScope.asyncWithRetry(block: suspend CoroutineScope.() -> T): Deferred<T> =
    asyncInScope { retryIO(3, 100, 1000, 2.0) { block() } }

/**
 * Runs the block on the main thread's looper, after what is already queued there.
 */
fun postToMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main, block)

/**
 * Returns null on an empty list instead of throwing.
 */
fun <T> MutableList<T>.removeLastOrNull(): T? {
    return if (isEmpty()) null else removeAt(lastIndex)
}
