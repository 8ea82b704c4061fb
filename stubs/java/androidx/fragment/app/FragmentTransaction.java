// Stand-in for androidx.fragment.app.FragmentTransaction (with the work of its BackStackRecord). Ops are recorded, then run by the FragmentManager on commit;
// a transaction added to the back stack is undone by the back press.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    /** Animations for the ops added after they are set: enter, exit, pop enter, pop exit. */
    public int mEnterAnim;
    public int mExitAnim;
    public int mPopEnterAnim;
    public int mPopExitAnim;

    final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    boolean mAddToBackStack;

    static final class Op {
        int cmd;
        Fragment fragment;
        int enter, exit, popEnter, popExit;
        /** Fragments a replace took out of the container, put back when it is popped. */
        final ArrayList<Fragment> removed = new ArrayList<>();
    }

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** cmd 1 add, 2 replace, 3 remove, 6 detach, 7 attach. */
    public void doAddOp(int containerViewId, Fragment fragment, String tag, int cmd) {
        // The library throws when a fragment's existing tag or container id would change; here
        // they are overwritten.
        if (tag != null) {
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            fragment.mContainerId = containerViewId;
        }
        Op op = new Op();
        op.cmd = cmd;
        op.fragment = fragment;
        op.enter = mEnterAnim;
        op.exit = mExitAnim;
        op.popEnter = mPopEnterAnim;
        op.popExit = mPopExitAnim;
        mOps.add(op);
    }

    public void add(Fragment fragment, String tag) {
        doAddOp(0, fragment, tag, 1);
    }

    public void replace(int containerViewId, Fragment fragment) {
        doAddOp(containerViewId, fragment, null, 2);
    }

    public void remove(Fragment fragment) {
        doAddOp(0, fragment, null, 3);
    }

    public void detach(Fragment fragment) {
        doAddOp(0, fragment, null, 6);
    }

    public void attach(Fragment fragment) {
        doAddOp(0, fragment, null, 7);
    }

    public void addToBackStack(String name) {
        // The name is dropped, since popBackStackImmediate only pops the last entry.
        mAddToBackStack = true;
    }

    /** Runs on the main thread after the current work. */
    public void commit() {
        // Unlike the library, commit returns no id and never throws after the state is saved or on
        // a second call.
        mManager.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mManager.mActivity.isDestroyed()) {
                    FragmentTransaction.this.run(false);
                }
            }
        });
    }

    public void commitNow() {
        // The library refuses commitNow for a transaction added to the back stack; here it runs
        // and is pushed.
        run(false);
    }

    void run(boolean pop) {
        FragmentManager fm = mManager;
        if (!pop) {
            for (Op op : mOps) {
                Fragment f = op.fragment;
                switch (op.cmd) {
                    case 1:
                        fm.addFragment(f, op.enter);
                        break;
                    case 2:
                        op.removed.clear();
                        for (Fragment old : new ArrayList<>(fm.mActive)) {
                            if (old != f && old.mAdded && old.mContainerId == f.mContainerId) {
                                op.removed.add(old);
                                fm.removeFragment(old, op.exit, mAddToBackStack);
                            }
                        }
                        fm.addFragment(f, op.enter);
                        break;
                    case 3:
                        fm.removeFragment(f, op.exit, mAddToBackStack);
                        break;
                    case 6:
                        fm.detachFragment(f);
                        break;
                    case 7:
                        fm.attachFragment(f);
                        break;
                }
            }
            if (mAddToBackStack) {
                fm.mBackStack.add(this);
            }
        } else {
            for (int i = mOps.size() - 1; i >= 0; i--) {
                Op op = mOps.get(i);
                switch (op.cmd) {
                    case 1:
                        fm.removeFragment(op.fragment, op.popExit, false);
                        break;
                    case 2:
                        fm.removeFragment(op.fragment, op.popExit, false);
                        for (Fragment old : op.removed) {
                            fm.addFragment(old, op.popEnter);
                        }
                        break;
                    case 3:
                        fm.addFragment(op.fragment, op.popEnter);
                        break;
                    case 6:
                        fm.attachFragment(op.fragment);
                        break;
                    case 7:
                        fm.detachFragment(op.fragment);
                        break;
                }
            }
        }
    }
}
