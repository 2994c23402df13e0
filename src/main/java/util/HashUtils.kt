package util

object HashUtils {
    /**
     * FNV-1a over the UTF-8 bytes of every string in order, each followed by a 0 byte.
     */
    fun arrayHash(strings: Array<String>): UInt {
        var hash = 2166136261u
        for (s in strings) {
            for (b in s.toByteArray() + 0) {
                hash = (hash xor b.toUByte().toUInt()) * 16777619u
            }
        }
        return hash
    }
}
