// Stand-in for androidx.fragment.app.FragmentTransaction; the app calls it by the shrunk method names of
// c.m.b.a (BackStackRecord), which extends this. Ops are recorded, then run by the FragmentManager on commit;
// a transaction added to the back stack is undone by the back press.
package androidx.fragment.app;

import java.util.ArrayList;

public abstract class FragmentTransaction {
    /** Animations for the ops added after they are set: enter, exit, pop enter, pop exit. */
    public int b_3;
    public int c_4;
    public int d_5;
    public int e;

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

    protected FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** doAddOp: cmd 1 add, 2 replace, 3 remove, 6 detach, 7 attach. */
    public void g(int containerViewId, Fragment fragment, String tag, int cmd) {
        if (tag != null) {
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            fragment.mContainerId = containerViewId;
        }
        Op op = new Op();
        op.cmd = cmd;
        op.fragment = fragment;
        op.enter = b_3;
        op.exit = c_4;
        op.popEnter = d_5;
        op.popExit = e;
        mOps.add(op);
    }

    /** replace */
    public void i(int containerViewId, Fragment fragment) {
        g(containerViewId, fragment, null, 2);
    }

    /** remove */
    public void h(Fragment fragment) {
        g(0, fragment, null, 3);
    }

    public void detach(Fragment fragment) {
        g(0, fragment, null, 6);
    }

    public void attach(Fragment fragment) {
        g(0, fragment, null, 7);
    }

    /** addToBackStack */
    public void c(String name) {
        mAddToBackStack = true;
    }

    /** commit: runs on the main thread after the current work. */
    public void d() {
        mManager.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mManager.mActivity.isDestroyed()) {
                    FragmentTransaction.this.run(false);
                }
            }
        });
    }

    /** commitNow */
    public void e() {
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
