/*
 * Abstract subclass of BaseFragment that adds no members of its own.
 */
package app.ui2;

public abstract class ContentFragment extends BaseFragment {}
