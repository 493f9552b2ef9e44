package com.telnenor.mobile.csdk.umupdate.a;

/**
 * The states of a b task, in the order it passes them.
 */
enum b$d {
    PENDING, RUNNING, FINISHED
}
