/*
 * Passed to finish hooks; it carries only the task that finished.
 */
package rs.lib.mp.task

class TaskEvent(val task: Task)
