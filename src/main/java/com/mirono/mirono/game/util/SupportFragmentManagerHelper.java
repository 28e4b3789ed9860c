/*
 * The same transaction helpers as the platform version, but for AndroidX fragments through
 * getSupportFragmentManager, plus listing visible fragments and showing one fragment while hiding
 * the others. Each changing helper builds one transaction and commits it, so its operations apply
 * together once the manager runs it. findOrAddFragment only creates or adds a fragment when the
 * tag lookup misses.
 */
package com.mirono.mirono.game.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SupportFragmentManagerHelper {

    public static Fragment findFragmentByTag(FragmentActivity activity, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    public static Fragment findFragmentById(FragmentActivity activity, int id) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return fragmentManager.findFragmentById(id);
    }

    /**
     * Keeps fragments that are added, not hidden and have a shown view; null entries in the
     * manager's list are skipped.
     */
    public static List<Fragment> getVisibleFragments(FragmentActivity fragmentActivity) {
        List<Fragment> visibleFragments = new ArrayList<>();
        List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();

        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                visibleFragments.add(fragment);
            }
        }

        return visibleFragments;
    }

    public static void addFragment(FragmentActivity activity, int viewGroup, Fragment fragment, String tag, boolean addToBackStuck) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        fragmentTransaction.add(viewGroup, fragment, tag);
        if (addToBackStuck) {
            fragmentTransaction.addToBackStack(tag);
        }

        fragmentTransaction.commit();
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    public static void showFragment(FragmentActivity activity, Fragment fragment, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    public static void hideFragment(FragmentActivity activity, Fragment fragment, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();
    }

    public static void swapFragments(FragmentActivity activity, Fragment fragmentToAdd, Fragment fragmentToHide) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.show(fragmentToAdd);
        fragmentTransaction.hide(fragmentToHide);
        fragmentTransaction.commit();
    }

    /**
     * Both operations go into one transaction: fragmentToAdd is shown if added, else added to
     * containerId under the tag, and fragmentToHide is hidden only when it is added.
     */
    public static void displayFirstHideSecond(FragmentActivity activity, Fragment fragmentToAdd, String tag, Fragment fragmentToHide, int containerId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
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
     * An existing fragment under the tag is returned and the passed one ignored; otherwise the
     * passed fragment is added when non-null and not added yet, then returned.
     */
    public static Fragment findOrAddFragment(FragmentActivity activity, int viewGroup, Fragment fragment, String tag) {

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
     * Any non-null arguments array, including the empty one produced by passing no trailing
     * arguments, selects newInstance(Object[]), so the class needs that factory even then; only an
     * explicit null selects the no-argument newInstance. Reflection errors are printed and leave
     * the result null, so nothing is added and null is returned.
     */
    public static Fragment findOrAddFragment(FragmentActivity activity, int viewGroup, Class fragmentClass, String tag, Object... arguments) {

        Fragment _fragment = findFragmentByTag(activity, tag);

        if (_fragment == null) {

            try {

                if (arguments != null) {
                    Method method = fragmentClass.getDeclaredMethod("newInstance", Object[].class);
                    // Casting to Object passes the array as the one Object[] argument rather than
                    // spreading its elements.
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

    /**
     * Hides every fragment the manager holds, fragmentToShow included, then shows fragmentToShow;
     * operations apply in the order staged, so the final show leaves it visible.
     */
    public static void showFragmentAndHideOthers(FragmentActivity activity, Fragment fragmentToShow, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.show(fragmentToShow);
        fragmentTransaction.commit();
    }

    /**
     * Replace removes the fragments in that container and adds this one under the tag; popping the
     * entry named backStuckTag undoes the replace and restores them.
     */
    public static void replaceFragmentAndAddToBackStack(FragmentActivity activity, int viewGroup, Fragment fragment, String tag, String backStuckTag, int transition) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(viewGroup, fragment, tag);
        fragmentTransaction.setTransition(transition);
        fragmentTransaction.addToBackStack(backStuckTag);
        fragmentTransaction.commit();
    }

    public static void replaceFragment(FragmentActivity activity, int viewGroup, Fragment fragment, String tag, int transition) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(viewGroup, fragment, tag);
        fragmentTransaction.setTransition(transition);
        fragmentTransaction.commit();
    }

    /**
     * Pops to and including the oldest entry, named by entry 0, clearing the back stack; an empty
     * stack is left alone.
     */
    public static void clearBackHistory(FragmentActivity activity) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {

            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }

    }
}
