// Stand-in for Glide's BaseRequestOptions: holds the placeholder, which the loader also shows when
// the load fails.
package com.bumptech.glide.request;

public class BaseRequestOptions {
    public int placeholderId;

    /**
     * Returns this base type, where Glide's generic options return their own subclass type.
     */
    public BaseRequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }
}
