/*
 * Appends floats, ints and UTF-8 string bytes to a heap ByteBuffer that grows on demand. Every
 * write calls ensureCapacity first, and that call may replace buffer with a larger one, so callers
 * should read buffer again after writing rather than keep an old reference.
 */
package app.util.bytes

import java.nio.ByteBuffer

internal class ByteBufferWriter(initSize: Int) {
    var buffer: ByteBuffer

    init {
        buffer = ByteBuffer.allocate(if (initSize <= 16) 16 else initSize)
    }

    /**
     * Growth is measured from position, not limit. For example, at position 14 with capacity 16,
     * asking for 4 bytes doubles the capacity to 32; flip and put then copy bytes 0 to 14, and the
     * new buffer stays at position 14.
     */
    fun ensureCapacity(targetSize: Int) {
        val buffer = buffer
        var oldPosition = buffer.position()
        var oldCapacity = buffer.capacity()
        if (oldPosition + targetSize > oldCapacity) {
            // Double the capacity until the extra bytes fit, then copy the written data over.
            while (oldPosition + targetSize > oldCapacity) {
                oldCapacity = oldCapacity shl 1
            }
            val newBuf: ByteBuffer = ByteBuffer.allocate(oldCapacity)
            buffer.flip()
            newBuf.put(buffer)
            this.buffer = newBuf
        }
    }

    fun writeFloat(value: Float) {
        ensureCapacity(4)
        buffer.putFloat(value)
    }

    fun writeInt(value: Int) {
        ensureCapacity(4)
        buffer.putInt(value)
    }

    fun writeString(value: String?) {
        if (value == null || value.isEmpty()) {
            return
        }
        // No length prefix or terminator is written, so a null or empty string leaves no bytes at
        // all.
        val bytes: ByteArray = value.encodeToByteArray()
        ensureCapacity(bytes.size)
        buffer.put(bytes)
    }

}
