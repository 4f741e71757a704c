package androidx.activity

import app.bralatra.navigation.NavigationHelper

/** The app's string resource [id], formatted with [args] when there are any. */
fun resString(id: Int, vararg args: Any?): String =
    if (args.isEmpty()) NavigationHelper.appContext.getString(id)
    else NavigationHelper.appContext.getString(id, *args)
