/*
 * Declares a source type that can be closed and adds no members of its own.
 */
package bytestring

import java.io.Closeable

interface Source : Closeable
