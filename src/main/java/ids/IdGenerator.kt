package ids

import java.util.UUID

/**
 * A new random id of [length] random UUIDs (hex, no dashes) joined together, so ids are long
 * enough to stay unique when one id is searched or removed inside another (see
 * membership.Membership.puidFromMuidOrGuid).
 */
fun generateId(length: Int): String =
    (1..length).joinToString("") { UUID.randomUUID().toString().replace("-", "") }
