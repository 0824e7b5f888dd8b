package com.follow.clash.models

/** An installed package, as the package lists hand it to the Flutter side. */
data class Package(val packageName: String)
