// Stand-in for Glide's Transition. The stand-in loader runs no transition and hands null where one
// would go.
package com.bumptech.glide.request.transition;

/**
 * No methods, unlike Glide's Transition, which declares transition(current, adapter) and a nested
 * ViewAdapter.
 */
public interface Transition<R> {
}
