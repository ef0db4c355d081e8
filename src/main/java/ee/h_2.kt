package ee

import java.io.Closeable

/**
 * Adds nothing to Closeable; implementers only supply close().
 */
interface h_2 : Closeable
