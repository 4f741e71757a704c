package app.data

/** The remote config data under the name its readers use. */
typealias AppConfigs = Configs
