/*
 * Holds the custom permission names used by the app's push components as string constants, so code
 * can refer to them without repeating the literals.
 */
package com.student.mobileapp;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.student.mobileapp.permission.MIPUSH_RECEIVE";
    public static final String XGPUSH_RECEIVE = "com.student.mobileapp.permission.XGPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.student.mobileapp.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.student.mobileapp.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.student.mobileapp.permission.PUSH_WRITE_PROVIDER";
  }
}
