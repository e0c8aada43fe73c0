/*
 * Maps string keys to int image values, falling back to a placeholder for keys with no image. The
 * map can be supplied through a constructor or refilled with setImages. The placeholder is 0
 * unless a constructor or setPlaceholder sets it.
 */
package com.renrovo.data;

import java.util.HashMap;
import java.util.Map;

public class ImageResolver
{
    private Map<String, Integer> images = new HashMap<String, Integer>();
    private int placeholder;

    public ImageResolver() {
    }

    public ImageResolver(Map<String, Integer> images) {
        this.images = images;
    }

    public ImageResolver(Map<String, Integer> images, int placeholder) {
        this.images = images;
        this.placeholder = placeholder;
    }

    /**
     * A missing key and a key mapped to null both return the placeholder. For example, with
     * {"a"=7} and placeholder 3, "a" gives 7 and "b" gives 3.
     */
    public int findImages(String subTypeTimeLineEntry) {
        return images.get(subTypeTimeLineEntry) != null ? images.get(subTypeTimeLineEntry) : placeholder;
    }

    public void setImages(Map<String, Integer> images)
    {
        // Clears the stored map object itself, so a map passed to a constructor is emptied here as
        // well. A null or empty argument then leaves the resolver empty.
        this.images.clear();

        if(images == null || images.size() < 1)
            return;

        for( String k : images.keySet()) {
            this.images.put(k, images.get(k));
        }
    }

    public Map<String, Integer> getImages() {
        return images;
    }

    public void setPlaceholder(int placeholder)
    {
        this.placeholder = placeholder;
    }

    public int getPlaceholder(){
        return placeholder;
    }
}
