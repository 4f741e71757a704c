/*
 * Builds slash-joined trace labels. An AlertTags object grows by child segments, while the static
 * joined and its aliases build the same text as a plain string.
 */
package tags

/**
 * A log tag: the caller's label, extended by one segment per step ("source/step/substep"), so a
 * log line or a transaction key shows the path that led to it.
 */
class AlertTags(val tag: String) {

    /**
     * Lets callers start a tag from a source and a first step in one call.
     */
    constructor(source: String, suffix: String) : this(joined(source, suffix))

    /** This tag extended by one more segment. */
    fun child(suffix: String): AlertTags = AlertTags(joined(tag, suffix))

    override fun toString(): String = tag

    /**
     * Equality and hash both rest on the text alone, so equal paths match as map keys.
     */
    override fun equals(other: Any?): Boolean = other is AlertTags && other.tag == tag

    override fun hashCode(): Int = tag.hashCode()

    companion object {
        // A suffix that itself contains this separator adds more than one segment.
        const val SEPARATOR = "/"

        /** A null or blank source gives the suffix alone. */
        @JvmStatic
        fun joined(source: Any?, suffix: String): String {
            // source may be any object; an AlertTags passes its text through toString.
            val base = source?.toString()
            // E.g. ("alarm", "save") gives "alarm/save"; null or "  " with "save" gives "save". An
            // empty suffix is kept, so ("alarm", "") gives "alarm/".
            return if (base.isNullOrBlank()) suffix else "$base$SEPARATOR$suffix"
        }

        // The callers name the same step under several names; each gives the joined text.
        @JvmStatic fun format(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun tag(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun append(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun build(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun buildTag(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun makeTag(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun subTag(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun tagged(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun withSuffix(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun withTag(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun join(source: Any?, suffix: String): String = joined(source, suffix)
        @JvmStatic fun forTag(source: Any?, suffix: String): String = joined(source, suffix)
    }
}
