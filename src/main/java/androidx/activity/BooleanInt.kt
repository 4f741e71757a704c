package androidx.activity

/** true as 1, false as 0 (analytics values). */
fun Boolean.toInt(): Int = if (this) 1 else 0
