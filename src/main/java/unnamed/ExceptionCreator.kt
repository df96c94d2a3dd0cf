package unnamed

import java.lang.reflect.Constructor

/**
 * Builds a new exception through [constructor] that wraps the given one.
 * [variant] selects which constructor arguments are passed; returns null if creation fails.
 */
public class ExceptionCreator(
  private val variant: Int,
  private val constructor: Any
) : (Throwable) -> Throwable? {
  override fun invoke(e: Throwable): Throwable? {
    // Variants outside 0..3 throw here and never reach the null fallback below.
    if (variant !in 0..3) throw NullPointerException()
    val exceptionConstructor = constructor as Constructor<*>
    try {
      return when (variant) {
        0 -> exceptionConstructor.newInstance(e.message, e) as Throwable
        1 -> exceptionConstructor.newInstance(e) as Throwable
        2 -> (exceptionConstructor.newInstance(e.message) as Throwable).apply {
          initCause(e)
        }
        else -> (exceptionConstructor.newInstance() as Throwable).apply {
          initCause(e)
        }
      }
    } catch (t: Throwable) {
      // Constructor mismatches, cast failures and initCause errors all yield null rather than
      // propagating.
      return null
    }
  }
}
