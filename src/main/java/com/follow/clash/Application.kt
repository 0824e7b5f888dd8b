package com.follow.clash

import app.clash.service.AppScope

/** Runs in every process and makes itself the app context the services and components use. */
class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        AppScope.application = this
    }
}
