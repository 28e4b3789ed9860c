/*
 * Static helpers over an Activity's platform android.app FragmentManager for finding fragments by
 * tag or id and for adding, removing, showing, hiding and replacing them. Each changing helper
 * opens its own transaction, stages its operations and commits it, so the operations of one call
 * apply together. The findOrAddFragment helpers build and add a fragment only when the tag lookup
 * finds nothing, and they add through addFragment with no back-stack entry.
 */
package com.mirono.mirono.game.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.lang.reflect.Method;

public class FragmentManagerHelper {

    /**
     * Returns null when no fragment is registered under the tag; since commit only schedules a
     * transaction, a fragment just added may not be found until it has run.
     */
    public static Fragment findFragmentByTag(Activity activity, String tag) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    public static Fragment findFragmentById(Activity activity, int id) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        return fragmentManager.findFragmentById(id);
    }

    /**
     * With addToBackStuck the back-stack entry is named by the same tag, and popping it removes
     * the fragment again.
     */
    public static void addFragment(Activity activity, int viewGroup, Fragment fragment, String tag, boolean addToBackStuck) {
        FragmentManager fragmentManager = activity.getFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.add(viewGroup, fragment, tag);
        if (addToBackStuck) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
    }

    public static void removeFragment(Activity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    public static void showFragment(Activity activity, Fragment fragment, String tag) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    public static void hideFragment(Activity activity, Fragment fragment, String tag) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();
    }

    public static void swapFragments(Activity activity, Fragment fragmentToAdd, Fragment fragmentToHide) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.show(fragmentToAdd);
        fragmentTransaction.hide(fragmentToHide);
        fragmentTransaction.commit();
    }

    /**
     * Shows fragmentToAdd if already added, else adds it to containerId under the tag;
     * fragmentToHide is hidden only when added, so a fragment not yet in the manager may be passed
     * there.
     */
    public static void displayFirstHideSecond(Activity activity, Fragment fragmentToAdd, String tag, Fragment fragmentToHide, int containerId) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        if (fragmentToAdd.isAdded()) {
            fragmentTransaction.show(fragmentToAdd);
        } else {
            fragmentTransaction.add(containerId, fragmentToAdd, tag);
        }

        if (fragmentToHide.isAdded()) {
            fragmentTransaction.hide(fragmentToHide);
        }

        fragmentTransaction.commit();
    }

    /**
     * An existing fragment under the tag wins and the passed one is ignored; otherwise the passed
     * fragment is added if non-null and not added, and returned, so null in gives null out.
     */
    public static Fragment findOrAddFragment(Activity activity, int viewGroup, Fragment fragment, String tag) {

        Fragment _fragment = findFragmentByTag(activity, tag);

        if (_fragment == null) {
            _fragment = fragment;

            if (_fragment != null && !_fragment.isAdded()) {
                addFragment(activity, viewGroup, _fragment, tag, false);
            }
        }
        return _fragment;
    }

    /**
     * A call with no trailing arguments passes an empty array, which selects the no-argument
     * newInstance when the class declares one and newInstance(Object[]) otherwise; any argument
     * selects newInstance(Object[]), and an explicit null selects the no-argument one. A
     * reflection failure is printed and leaves the result null, so nothing is added and null is
     * returned.
     */
    public static Fragment findOrAddFragment(Activity activity, int viewGroup, Class fragmentClass, String tag, Object... arguments) {

        Fragment _fragment = findFragmentByTag(activity, tag);

        if (_fragment == null) {

            try {

                if (arguments != null && (arguments.length > 0 || !hasNoArgFactory(fragmentClass))) {
                    Method method = fragmentClass.getDeclaredMethod("newInstance", Object[].class);
                    // The cast to Object passes the whole array as the single Object[] parameter
                    // instead of spreading its elements.
                    _fragment = (Fragment) method.invoke(null, (Object) arguments);
                } else {
                    Method method = fragmentClass.getDeclaredMethod("newInstance");
                    _fragment = (Fragment) method.invoke(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (_fragment != null && !_fragment.isAdded()) {
                addFragment(activity, viewGroup, _fragment, tag, false);
            }
        }
        return _fragment;
    }

    private static boolean hasNoArgFactory(Class fragmentClass) {
        try {
            fragmentClass.getDeclaredMethod("newInstance");
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public static void replaceFragmentAndAddToBackStack(Activity activity, int viewGroup, Fragment fragment, String tag, String backStuckTag, int transition) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(viewGroup, fragment, tag);
        fragmentTransaction.setTransition(transition);
        fragmentTransaction.addToBackStack(backStuckTag);
        fragmentTransaction.commit();
    }

    public static void replaceFragment(Activity activity, int viewGroup, Fragment fragment, String tag, int transition) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(viewGroup, fragment, tag);
        fragmentTransaction.setTransition(transition);
        fragmentTransaction.commit();
    }

    /**
     * Pops back to and including the oldest entry, named by entry 0, which empties the back stack;
     * an empty stack is left alone.
     */
    public static void clearBackHistory(Activity activity) {

        FragmentManager fragmentManager = activity.getFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {

            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }
    }
}
