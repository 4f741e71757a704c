package alarm

/**
 * Where a change of an alarm is saved besides Room: INSERT writes the whole Firestore document,
 * UPDATE merges the changed fields, NONE keeps the change local.
 */
enum class AlarmOrigin { INSERT, UPDATE, NONE }
