/*
 * Copies byte ranges between a FileChannel and an okio Buffer from a given file offset, repeating
 * each channel transfer until the requested count has moved.
 */
package app.io

import java.io.EOFException
import java.io.IOException
import java.nio.channels.FileChannel
import okio.Buffer

class FileChannelTransfer(val channel: FileChannel) {

    fun transferToSink(position: Long, sink: Buffer, count: Long) {
        // A negative count is rejected; a zero count returns without calling the channel.
        if (count < 0L) throw IndexOutOfBoundsException()

        var fileOffset = position
        var remaining = count
        // A single transfer may move fewer bytes than requested
        while (remaining > 0L) {
            val transferredBytes = channel.transferTo(fileOffset, remaining, sink)
            // A zero-byte transfer is treated as end of file and ends the loop.
            if (transferredBytes == 0L) throw EOFException()
            fileOffset += transferredBytes
            remaining -= transferredBytes
        }
    }

    @Throws(IOException::class)
    fun transferFromSource(position: Long, source: Buffer, count: Long) {
        // count may not exceed the bytes held in source; for example, count 10 with 4 bytes
        // buffered throws.
        if (count < 0L || count > source.size) throw IndexOutOfBoundsException()

        var fileOffset = position
        var remaining = count
        while (remaining > 0L) {
            val transferredBytes = channel.transferFrom(source, fileOffset, remaining)
            fileOffset += transferredBytes
            remaining -= transferredBytes
        }
    }
}
