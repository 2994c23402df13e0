package fb

/**
 * The binary texture atlas buffer, as read from its .bin file.
 */
class MpFbTextureAtlas(val data: ByteArray)
