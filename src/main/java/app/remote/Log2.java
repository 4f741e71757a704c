/*
 * Static logging front end whose sink and task default to shared no-op instances. Both fields are
 * public and non-final, so callers can swap in a real sink, and every later call goes to it.
 */
package app.remote;

public final class Log2 {
    public static Task emptyTask = NoOpTask.INSTANCE;
    public static LogSink sink = NoOpLogSink.INSTANCE;

    public interface LogSink {
        void flush();

        void logError(Throwable error, Object... args);

        void logMessage(String format, Object... args);

        void close();
    }

    public interface Task {
        void run();
    }

    public static final class NoOpLogSink implements LogSink {
        public static final NoOpLogSink INSTANCE = new NoOpLogSink();

        @Override // app.remote.Log2.LogSink
        public final void close() {
        }

        @Override // app.remote.Log2.LogSink
        public final void flush() {
        }

        @Override // app.remote.Log2.LogSink
        public final void logError(Throwable error, Object... args) {
        }

        @Override // app.remote.Log2.LogSink
        public final void logMessage(String format, Object... args) {
        }
    }

    public static final class NoOpTask implements Task {
        public static final NoOpTask INSTANCE = new NoOpTask();

        @Override // app.remote.Log2.Task
        public final void run() {
        }
    }

    /**
     * Only flushes the sink; unlike log, the format and arguments are not passed on.
     */
    public static void trace(String format, Object... args) {
        sink.flush();
    }

    /**
     * Forwards the format and arguments unchanged; any formatting is left to the sink.
     */
    public static void log(String format, Object... args) {
        sink.logMessage(format, args);
    }
}
