package com.oblevik.anxuquestionnaire.utils;

import com.litao.android.lib.entity.PhotoEntry;

import java.util.List;

/**
 * The photos handed between the comment screen and the photo picker over EventBus: id 32 is the
 * choice so far, sent to the picker; id 16 is the picker's answer.
 */
public class EventEntry {
    public int id;
    public List<PhotoEntry> photos;

    public EventEntry(List<PhotoEntry> photos, int id) {
        this.photos = photos;
        this.id = id;
    }
}
