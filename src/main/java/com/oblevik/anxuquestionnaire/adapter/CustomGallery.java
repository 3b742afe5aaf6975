/*
 * Pairs a path string with a selection flag that starts as false.
 */
package com.oblevik.anxuquestionnaire.adapter;

public class CustomGallery {
    public String sdcardPath;
    public boolean isSeleted=false;
}
