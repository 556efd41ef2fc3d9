package app.util.bytes

import java.io.File
import java.io.FileFilter

internal object GigabyteCounter {

    // Converts a byte count to whole gigabytes, rounding any remainder up.
    fun Long.toGigabytesRoundedUp(): Int = (this shr 30).toInt().let {
        // The mask keeps the low 30 bits. For example, 1 GiB plus 1 byte gives 1 and a remainder,
        // so 2.
        val rem = (this and (1L shl 30) - 1L).toInt()
        if (rem == 0) it else it + 1
    }

    // Accepts names that start with "cpu" and continue with digits only.
    object CpuDirFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            val name = pathname.name
            if (name.startsWith("cpu")) {
                // A bare "cpu" has no digits to check and is accepted.
                for (i in 3 until name.length) {
                    val char = name[i]
                    if (char < '0' || char > '9') {
                        return false
                    }
                }
                return true
            }
            return false
        }
    }
}
