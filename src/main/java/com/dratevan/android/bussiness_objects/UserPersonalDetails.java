/*
 * Declares a class that has no fields or methods of its own.
 */
package com.dratevan.android.bussiness_objects;

public class UserPersonalDetails {

}
