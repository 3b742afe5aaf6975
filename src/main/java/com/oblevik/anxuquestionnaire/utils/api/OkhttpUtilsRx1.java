/*
 * Declares an enum with no constants and no members, so it has no instances.
 */
package com.oblevik.anxuquestionnaire.utils.api;

public enum OkhttpUtilsRx1 {
   ;
}
