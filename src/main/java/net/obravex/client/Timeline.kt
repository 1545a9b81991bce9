package net.obravex.client

/**
 * A time-based progress cursor, recomputed from system time on every query.
 */
class Timeline {
    /** `nanoTime` the run began at. */
    private var start = 0L

    /** Run length in nanoseconds; zero means finished. */
    private var durationNanos = 0L

    /** Runs the timeline for [durationTicks] game ticks. */
    fun startTicks(durationTicks: Int) {
        // Fixed at 50 ms per tick, so 10 ticks run 500,000,000 ns whatever the actual tick rate.
        begin(durationTicks * NANOS_PER_TICK)
    }

    /** Runs the timeline for [seconds], independent of the game tick rate. */
    fun startSeconds(seconds: Double) {
        begin((seconds * NANOS_PER_SECOND).toLong())
    }

    private fun begin(nanos: Long) {
        // nanoTime is monotonic, so wall-clock changes do not shift progress.
        start = System.nanoTime()
        durationNanos = nanos
    }

    /** 0 at the start, 1 at the end, clamped. */
    fun progress(): Double {
        // A zero or negative length reports complete instead of dividing by zero.
        if (durationNanos <= 0L) return 1.0
        val elapsed = (System.nanoTime() - start).toDouble()
        return (elapsed / durationNanos).coerceIn(0.0, 1.0)
    }

    /** True once the run has played out. A zero-length timeline is expired immediately. */
    fun expired(): Boolean = System.nanoTime() - start >= durationNanos

    /** Seconds since the run began. */
    fun elapsedSeconds(): Double = (System.nanoTime() - start) / NANOS_PER_SECOND

    companion object {
        private const val NANOS_PER_TICK = 50_000_000L
        private const val NANOS_PER_SECOND = 1_000_000_000.0
    }
}
