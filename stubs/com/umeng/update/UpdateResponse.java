package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer to a check. The stand-in never has an update, so
 * it hands none of these on.
 */
public class UpdateResponse {
}
