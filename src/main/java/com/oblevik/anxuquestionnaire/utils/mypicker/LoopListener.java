/*
 * Callback type with one method that receives a selected item as an int.
 */
package com.oblevik.anxuquestionnaire.utils.mypicker;

public interface LoopListener {
    public void onItemSelect(int item);
}
