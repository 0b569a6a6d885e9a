package com.google.firebase.crashlytics.internal.breadcrumbs;

/** Stand-in for Crashlytics' BreadcrumbHandler (the crash SDK, not rebuilt). */
public interface BreadcrumbHandler {
}
