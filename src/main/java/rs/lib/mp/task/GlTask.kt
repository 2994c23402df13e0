package rs.lib.mp.task

/**
 * Finishes only when done() is called, from a GL-thread post.
 */
class GlTask : Task()
