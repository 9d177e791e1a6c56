/*
 * Hosts a map view with a stack of pages over it. onCreateView builds a root FrameLayout with a
 * map layer and a UI layer and puts a DXMapView into the map layer. That view comes from the
 * factory registered as "factory_view_map", or is a DXDualMapView if none is registered. The
 * method then starts map initialisation with this fragment as the init listener and adds the
 * static splash fragment as the first page. activeViewControl builds pages through factories,
 * presentViewController shows them, and goBack and forcePopViewController pop them, all queuing
 * work on one shared pending child transaction. beginUpdateTransaction and endUpdateTransaction
 * group several changes into one commit and one active-page notification.
 */
package com.velsanix.map.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velsanix.foundation.registry.RegistryEntry;
import com.velsanix.foundation.registry.ViewRegistry;
import com.velsanix.map.core.ControllerFactoryManager;
import com.velsanix.map.core.ViewControllerFactory;
import com.velsanix.map.core.ViewFactory;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.fragment.DXWebViewController;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXConstDefines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 室内地图显示: <br>
 * 1. 用来显示室内地图，并管理地图之上的页面堆栈; <br>
 */
@SuppressLint("NewApi")
public class DXMapViewFragment extends Fragment implements  RegistryEntry, DXOnMapViewInitListener {

    /**
     * Root container (ROOT_LAYOUT_ID) that holds the map layer and then the UI layer; the splash
     * page is added to this container after both, so it is drawn above them.
     */
    private FrameLayout mRootView = null;
    /**
     * Map layer; setMapView adds the map view here, filling it.
     */
    private FrameLayout mMapViewLayout = null;
    /**
     * UI layer (UI_LAYOUT_ID); every page that presentViewController adds goes into this
     * container, above the map layer.
     */
    private FrameLayout mUIView = null;
    /**
     * Host activity, set by the constructor, setContext or getMap. isActivityRunning,
     * forcePopViewController and the clear methods read it, so while it is unset
     * commitAllowingStateLossTransaction commits nothing and popped pages are not removed from the
     * fragment manager.
     */
    public FragmentActivity mActivity = null;

    /**
     * Set only through setMapView, so it stays null until onCreateView runs.
     */
    private DXMapView mMapView = null;

    /**
     * Static, so one splash page is shared by every instance; setSplashFragment writes it and each
     * onCreateView adds it when it is non-null.
     */
    private static Fragment mSplashFragment = null;

    /**
     * Page stack with the last entry on top; it also holds the splash page once onCreateView adds
     * it, and onCreateView and onDestroyView clear it.
     */
    private List<Fragment> mFragmentStack = new ArrayList<>();

    /**
     * Controllers cached by key through setCachedViewController; the clear methods walk it, and
     * both onDestroyView and onDestroy drop every entry.
     */
    public HashMap<String, Fragment> mCachedViewControllerMap = new HashMap<>();

    private ControllerFactoryManager mViewControllerFactoryManager = null;

    /**
     * Told of each new current page by notifyActiveFragmentChanged, except while a batch is open.
     */
    DXMapViewFragmentListener mMapViewFragmentListener = null;

    /**
     * True between beginUpdateTransaction and endUpdateTransaction; while it is set, both commit
     * helpers and notifyActiveFragmentChanged return at once, so changes pile up on the pending
     * transaction.
     */
    protected boolean mIsBentchCommand = false;
    /**
     * Each instance has its own pending transaction on its child manager. It is opened lazily and
     * set back to null after each commit, because a committed FragmentTransaction cannot be reused.
     */
    private FragmentTransaction mFragmentTransaction = null;

    /**
     * Page currently shown. It is usually the stack top, but after the last page is popped it
     * stays that page, or becomes null if the page was kept alive.
     */
    protected Fragment mCurUIFragment = null;

    DXMapViewFragment.OnAttachListener mOnAttachListener = null;

    /**
     * mActivity stays null until setContext or getMap fills it.
     */
    public DXMapViewFragment() {
        this.mViewControllerFactoryManager = new ControllerFactoryManager();
    }

    /**
     * The context must be a FragmentActivity, otherwise the cast throws ClassCastException.
     */
    public DXMapViewFragment(Context context) {
        mActivity = (FragmentActivity) context;
        this.mViewControllerFactoryManager = new ControllerFactoryManager();
    }

    public void setContext(Context context) {
        this.mActivity = (FragmentActivity)context;
    }

    public ControllerFactoryManager getViewControllerFactoryManager() { return mViewControllerFactoryManager; }

    public void setMapViewFragmentListener(DXMapViewFragmentListener listener) {
        this.mMapViewFragmentListener = listener;
    }

    /**
     * True only while an activity is set and is neither finishing nor destroyed.
     */
    public boolean isActivityRunning() {
        return (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed());
    }

    /**
     * Returns the pending transaction, opening one on the child manager when none is pending. If
     * opening throws, the error is printed and null is returned, and the next call tries again, so
     * callers must handle null.
     */
    public FragmentTransaction getCurrentTransaction() {

        if (mFragmentTransaction == null) {
            FragmentTransaction transaction = null;
            try {
                transaction = getChildFragmentManager().beginTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFragmentTransaction = transaction;
        }

        return mFragmentTransaction;
    }

    /**
     * Drops the pending transaction without committing it; any operations already queued on it are
     * lost.
     */
    protected void clearTransaction() {
        mFragmentTransaction = null;
    }

    /**
     * Empty override: the hint is neither stored nor passed to the base class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * Commits with commit() and checks the activity through getActivity rather than mActivity. If
     * the activity is gone or finishing, or commit throws, as it does once state is saved, the
     * error is printed and the transaction stays pending.
     */
    protected void commitTransaction() {
        if (mIsBentchCommand || mFragmentTransaction == null) {
            return;
        }

        try {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    mFragmentTransaction.commit();
                    mFragmentTransaction = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like commitTransaction, but uses commitAllowingStateLoss, so it also commits after state is
     * saved. The activity check uses mActivity through isActivityRunning, and when that check
     * fails the transaction stays pending.
     */
    public void commitAllowingStateLossTransaction() {
        if (mIsBentchCommand || mFragmentTransaction == null) {
            return;
        }

        try {
            if (isActivityRunning()) {
                mFragmentTransaction.commitAllowingStateLoss();
                mFragmentTransaction = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void notifyActiveFragmentChanged() {
        if (mIsBentchCommand) {
            return;
        }

        if (mMapViewFragmentListener != null) {
            mMapViewFragmentListener.OnActiveFragmentChanged(mCurUIFragment);
        }

    }

    /**
     * Opens a batch: sets mIsBentchCommand and returns the pending transaction, or null if none
     * can be opened. Later presentViewController calls queue their hide, show and add steps on it
     * instead of committing.
     */
    public FragmentTransaction beginUpdateTransaction() {
        mIsBentchCommand = true;
        mFragmentTransaction = getCurrentTransaction();
        return mFragmentTransaction;
    }

    /**
     * The flag is cleared before committing because both commit helpers return early while it is
     * set. Example: after beginUpdateTransaction, presenting A and then B queues a hide of the
     * current page, add A, hide A and add B; this call commits all four at once and notifies the
     * listener once, with B.
     */
    public void endUpdateTransaction() {
        mIsBentchCommand = false;
        commitAllowingStateLossTransaction();
        notifyActiveFragmentChanged();
    }

    public Fragment getCurrentFragment() {
        return this.mCurUIFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentActivity activity = this.getActivity();
        // RootView for contents.
        mRootView = new FrameLayout(activity);
        // These ids are the containers the transactions use: the splash is added to ROOT_LAYOUT_ID
        // and pages to UI_LAYOUT_ID.
        mRootView.setId(DXConstDefines.ROOT_LAYOUT_ID);
        mRootView.setBackgroundColor(Color.RED);
        // MapViewLayout for map.
        mMapViewLayout = new FrameLayout(activity);
        mMapViewLayout.setId(DXConstDefines.MAP_LAYOUT_ID);
        FrameLayout.LayoutParams mapViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(mMapViewLayout, mapViewLayoutParams);
        // UI view layer.
        mUIView = new FrameLayout(activity);
        mUIView.setId(DXConstDefines.UI_LAYOUT_ID);
        FrameLayout.LayoutParams uiViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(mUIView, uiViewParams);
        // Create map view from registry.
        ViewRegistry registry = ViewRegistry.getInstance();
        // A ViewFactory registered under "factory_view_map" replaces the default map view. Its
        // context is set before newView, and its result must be a DXMapView or the cast throws.
        ViewFactory factory = (ViewFactory) registry.get("factory_view_map");
        DXMapView mapView = null;
        if (factory != null) {
            factory.context = activity;
            mapView = (DXMapView) factory.newView();
            setMapView(mapView);
        } else {
            mapView = new DXDualMapView(activity);
            setMapView(mapView);
        }

        // Discards any transaction and pages left over from an earlier view, so a new view starts
        // with an empty stack.
        clearTransaction();
        mFragmentStack.clear();

        // onCreateView runs on the main thread, where runOnUiThread runs the action at once, so
        // initMap is called before the splash is added; this fragment receives the init callbacks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // 初始化地图过程。
        mMapView.initMap(DXMapViewFragment.this);
            }
        });

        // The splash, when set, becomes the current page and the first stack entry, so the first
        // page presented afterwards hides it.
        FragmentTransaction transaction = getCurrentTransaction();
        if (mSplashFragment != null && transaction != null) {
            transaction.add(DXConstDefines.ROOT_LAYOUT_ID, mSplashFragment, "SplashView");
            this.mCurUIFragment = mSplashFragment;
            commitTransaction();
            mFragmentStack.add(mCurUIFragment);
        }

        return mRootView;
    }

    public DXMapView getMapView() {
        return mMapView;
    }

    /**
     * mMapView is set only by onCreateView, so calling this earlier throws NullPointerException; a
     * missing mActivity is filled from getActivity first.
     */
    public DXMap getMap() {
        if (this.mActivity == null) {
            this.setContext(getActivity());
        }
        return mMapView.getMap();
    }

    /**
     * 设置地图视图。<br>
     *
     * @param mapView
     */
    private void setMapView(DXMapView mapView) {
        // A view can have only one parent, so mapView must not already be in a layout, otherwise
        // addView throws IllegalStateException.
        mMapView = mapView;
        FrameLayout.LayoutParams mapViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mMapViewLayout.addView(mMapView, mapViewParams);
    }

    /**
     * Hides the splash on the shared pending transaction, so any steps already queued there are
     * committed with it. It commits directly, without the batch flag or the activity checks of the
     * commit helpers, and the splash stays in the page stack.
     */
    public void hideSplashFragment() {
        FragmentTransaction transaction = this.getCurrentTransaction();
        transaction.hide(mSplashFragment);
        transaction.commitAllowingStateLoss();
        // A committed transaction cannot be reused.
        clearTransaction();
    }

    /* Override */

    /**
     * 插件名称。<br>
     * 用于标记DXMapViewFragment类。<br>
     */
    @Override
    public String getPluginName() {
        return "MapViewFragment";
    }

    /**
     * 地图初始化事件，初始化即将开始。<br>
     */
    @Override
    public void onMapInitStart(DXMapView mapView) {

    }

    /**
     * 地图初始化事件，初始化成功。<br>
     */
    @Override
    public void onMapInitSuccess() {

    }

    /**
     * 地图初始化事件，检测到地图需要更新。<br>
     *
     * @param info
     */
    @Override
    public void onMapUpgrade(DXMapUpgradeInfo info) {

    }

    /**
     * 地图初始化事件，地图初始化失败。<br>
     */
    @Override
    public void onMapInitFailed(int errorCode, String reason) {

    }

    /**
     * 地图初始化事件，地图初始化超时失败。<br>
     */
    @Override
    public void onMapViewTimeOut(int errorCode, String reason) {

    }

    public void setOnAttachListener(DXMapViewFragment.OnAttachListener listener) {
        this.mOnAttachListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mOnAttachListener != null) {
            mOnAttachListener.onAttach(context);
        }
        // A map view still in the layout of an earlier view is not added again.
        if (mMapView != null && mMapView.getParent() == null) {
            setMapView(mMapView);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mOnAttachListener != null) {
            mOnAttachListener.onDetach();
        }
    }

    @Override
    public void onDestroy() {
        // Only drops the references; removing cached pages from the fragment manager is left to
        // the clear methods.
        super.onDestroy();
        mCachedViewControllerMap.clear();
    }

    @Override
    public void onDestroyView() {
        // The page stack is emptied and the map view destroyed before the base class destroys the
        // view.
        Log.d("NativeToJsMessageQueue:", "onDestroyView");
        mFragmentStack.clear();
        mMapView.onDestroy();

        super.onDestroyView();
        this.mCachedViewControllerMap.clear();
    }

    /**
     * Writes the static field, so the splash applies to every instance whose view is created
     * afterwards.
     */
    public void setSplashFragment(Fragment fragment) {
        this.mSplashFragment = fragment;
    }

    /**
     * Looks a fragment up by tag: pages added by presentViewController carry their pageName, and
     * the splash carries "SplashView".
     */
    public Fragment findFragmentByType(String name) {
        return getChildFragmentManager().findFragmentByTag(name);
    }

    /**
     * 从页面堆栈中移除指定的页面。<br>
     *
     * @param fragment 被移除的页面。
     */
    public void removeFromFragmentArray(Fragment fragment) {
        // Only edits the stack list and leaves the fragment manager and mCurUIFragment as they
        // are; List.remove drops the first equal entry.
        if (mFragmentStack.contains(fragment)) {
            if (fragment instanceof DXBaseViewController) {
                DXBaseViewController baseViewController = (DXBaseViewController)fragment;
                Log.d("NativeToJsMessageQueue", "remove from fragmentStack:" + baseViewController.pageName + " fragmentStackContent:" + mFragmentStack.toString());
            }
            mFragmentStack.remove(fragment);
        }
    }

    /**
     * Returns null and presents nothing when no factory is registered for key or the factory
     * builds no controller. A null args is replaced by an empty DXCommandArgument, so the
     * factory's command field is always set before newController.
     */
    public Fragment  activeViewControl(String key,  DXCommandArgument  args) {

        ViewControllerFactory factory = mViewControllerFactoryManager.getFactory(key);
        if (factory == null) {
            return null;
        }
        if (args == null) {
            args  = new DXCommandArgument();
        }
        factory.command = args;
        Fragment controller = factory.newController();
        if (controller == null) {
            return null;
        }
        presentViewController(controller);

        return controller;
    }

    /**
     * Presenting the current page again does nothing. Otherwise the top page is hidden. A page
     * already in the stack is shown in place; any other page is pushed, tagged with its pageName
     * ("" for other fragments), or shown again if it is still added (a kept page popped earlier).
     */
    public void presentViewController(Fragment fragment) {

        if (fragment == null) {
            Log.d("presentFragment", "fragment is null.");
            return;
        }

        // Compared by identity, so presenting the page already shown skips both the transaction
        // and the notification.
        boolean bFragmentChanged = (this.mCurUIFragment != fragment);

        if (bFragmentChanged) {

            FragmentTransaction transaction = getCurrentTransaction();
            // Without a transaction nothing changes, not even mCurUIFragment.
            if (transaction == null) {
                Log.d("presentFragment", " getCurrentTransaction FragmentTransaction is null.");
                return;
            }

            // With an empty stack the current page is not hidden, since it is then null or a page
            // that has already been popped.
            if (mFragmentStack.size() > 0) {
                transaction.hide(this.mCurUIFragment);
            }

            String fragmentTag = "";
            if (fragment instanceof DXBaseViewController) {
                fragmentTag  = ((DXBaseViewController)fragment).pageName;
            }

            if (mFragmentStack.contains(fragment)){
                transaction.show(fragment);
            } else {
                try {
                    mFragmentStack.add(fragment);
                    if (fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        transaction.add(DXConstDefines.UI_LAYOUT_ID, fragment, fragmentTag);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            // In a batch this commit is skipped and the steps wait for endUpdateTransaction.
            // mCurUIFragment still moves, though, so the next page presented in the batch hides
            // this one.
            commitAllowingStateLossTransaction();

            this.mCurUIFragment = fragment;
            notifyActiveFragmentChanged();
        }

    }

    /**
     * 页面退栈，返回上一个页面。<br>
     *
     * @param force    true  直接退栈，不等待页面的回调。
     * @param silent   true  静默返回。
     *                 false 用户交互方式返回。
     * @param listener 返回的时候的回调，参数pageCount为页面数。
     */
    public void goBack(boolean force, boolean silent, DXCallbackListener listener) {

        // size is read before any pop and the deferred callbacks below report it. With three pages
        // they pass pageCount 3, while the immediate path reports the count after popping, 2.
        final DXMapViewFragment self = this;
        final int size = mFragmentStack.size();

        // Empty stack: nothing is popped and the listener receives pageCount 0.
        if (size == 0)
        {
            if (listener != null) {
                DXCommandArgument args = new DXCommandArgument();
                args.setParam("pageCount", size);
                listener.run(args);
            }

            return;
        }

        Fragment fragment = mFragmentStack.get(size - 1);
        // Only a DXBaseViewController on top is handled; any other top fragment leaves the stack
        // unchanged and the listener is never run.
        if (fragment instanceof DXBaseViewController) {

            DXBaseViewController currentUIViewController = (DXBaseViewController)fragment;

            // Pops at once when forced or when the page is not marked silent. Otherwise the pop
            // and the listener wait until the page runs the callback handed to it, which is set
            // silently when silent is true.
            if (force || !currentUIViewController.silent) {
                forcePopViewController();
                // The page now shown, not the one popped, is entered.
                if (mFragmentStack.size() > 0 && mFragmentStack.get(mFragmentStack.size() - 1) instanceof DXBaseViewController) {
                    ((DXBaseViewController) mFragmentStack.get(mFragmentStack.size() - 1)).onEnter();
                }

                if (listener != null) {
                    DXCommandArgument args = new DXCommandArgument();
                    args.setParam("pageCount", this.mFragmentStack.size());
                    listener.run(args);
                }
            } else {
                if (silent) {
                    currentUIViewController.setCallbackListenerSilently(silent, new DXCallbackListener() {
                        @Override
                        public void run(DXCommandArgument args) {
                            self.forcePopViewController();
                            if (listener != null) {
                                DXCommandArgument args1 = new DXCommandArgument();
                                args1.setParam("pageCount", size);
                                listener.run(args1);
                            }
                        }
                    });
                } else {
                    currentUIViewController.setCallbackListener(new DXCallbackListener() {
                        @Override
                        public void run(DXCommandArgument args) {
                            self.forcePopViewController();
                            if (listener != null) {
                                DXCommandArgument args1 = new DXCommandArgument();
                                args1.setParam("pageCount", size);
                                listener.run(args1);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 强制退出当前页面。<br>
     *
     * @return 退出后当前显示的页面
     */
    public Fragment   forcePopViewController() {

        // Removes the top page. A DXBaseViewController without keepAlive is also released and
        // removed from the fragment manager. The new top page is then presented. If the stack
        // becomes empty, the returned mCurUIFragment is still the popped page, unless it is kept:
        // a kept page is hidden and null returned, so that presenting it again shows it.
        Fragment nextFragment = null;

        try {
            if (mFragmentStack.size() > 0) {
                Fragment fragment = mFragmentStack.remove(mFragmentStack.size() - 1);
                if (fragment instanceof DXBaseViewController && !((DXBaseViewController) fragment).keepAlive) {

                    // Releasing and removing need mActivity to be set and running; otherwise the
                    // page only leaves the stack and stays added to the fragment manager.
                    if (mActivity != null) {
                        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {

                            ((DXBaseViewController) fragment).markReleased();

                            // Uses a fresh transaction rather than the shared pending one, so the
                            // removal is committed at once, even during a batch.
                            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                            transaction.remove(fragment);
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            }
            if (mFragmentStack.size() > 0) {
                nextFragment = mFragmentStack.get(mFragmentStack.size() - 1);
            }
            if (nextFragment != null) {
                // mCurUIFragment is still the popped page, so presenting the new top hides it and
                // shows the top in place. Example: with [A, B] and B not kept, B is removed, A is
                // shown and A is returned.
                this.presentViewController(nextFragment);
            } else if (mCurUIFragment instanceof DXBaseViewController && ((DXBaseViewController) mCurUIFragment).keepAlive
                    && getCurrentTransaction() != null) {
                getCurrentTransaction().hide(mCurUIFragment);
                commitAllowingStateLossTransaction();
                mCurUIFragment = null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // After an exception, which is printed, the current page is returned as it stands.
        return mCurUIFragment;
    }

    /**
     * Returns null both for an absent key and for a key mapped to null.
     */
    public Fragment getCachedViewController(String key) {
        Fragment fragment = null;
        if (mCachedViewControllerMap.containsKey(key)) {
            fragment = mCachedViewControllerMap.get(key);
        } else {
            fragment = null;
        }
        return fragment;
    }

    /**
     * 从布局中移除缓存的页面。<br>
     *
     * @param syncMode 为true时保留keepAlive的网页页面。
     */
    public void clearCachedViewControllerFromLayout(boolean syncMode) {

        Log.e("DXMapViewController", "clearCachedViewControllerFromLayout");

        try {
            // Keys are collected and removed after the loop, because removing from the map while
            // iterating its key set would make the iterator throw ConcurrentModificationException.
            List<String> removeList = new ArrayList<String>();
            Iterator<String> iter = mCachedViewControllerMap.keySet().iterator();
            while (iter.hasNext()) {

                String key = iter.next();
                Fragment fragment = mCachedViewControllerMap.get(key);
                if (fragment != null) {

                    if (fragment instanceof DXWebViewController) {

                        DXWebViewController webViewController = (DXWebViewController)fragment;
                        // Every cached web page gets releaseWebView, including those that are then
                        // kept.
                        webViewController.releaseWebView(syncMode);

                        // With syncMode false every web page is dropped; with true only pages
                        // without keepAlive are. A dropped page leaves the stack, the cache and,
                        // while the activity runs, the fragment manager.
                        if (!syncMode || !webViewController.keepAlive) {

                            removeList.add(key);
                            removeFromFragmentArray(webViewController);

                            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                                FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                                transaction.remove(fragment);
                                // Allows state loss, so a removal after onSaveInstanceState does not
                                // throw and skip the remaining entries and the key removal.
                                transaction.commitAllowingStateLoss();
                            }
                        }

                    } else if (fragment instanceof DXBaseViewController) {

                        // Other controllers leave the stack and, while the activity runs, the
                        // fragment manager, but they keep their cache entry.
                        removeFromFragmentArray(fragment);

                        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                            transaction.remove(fragment);
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            }

            for (int i = 0; i < removeList.size(); i++) {
                this.removeCachedViewController(removeList.get(i));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Touches neither the stack nor the fragment manager. Every cached web page is suspended, and
     * only the keys of pages without keepAlive leave the cache; other controllers stay as they
     * are.
     */
    public void  clearCachedViewControllerBatch() {

        Log.e("DXMapViewController", "clearCachedViewControllerBatch");

        List<String> removeList = new ArrayList<String>();

        try {

            Iterator<String> iter = mCachedViewControllerMap.keySet().iterator();
            while (iter.hasNext()) {

                String key = iter.next();
                Fragment fragment = mCachedViewControllerMap.get(key);
                if (fragment != null) {

                    if (fragment instanceof DXWebViewController) {

                        DXWebViewController webViewController = (DXWebViewController)fragment;
                        webViewController.suspendWebView();
                        if (!webViewController.keepAlive) {
                            removeList.add(key);
                        }

                    } else if (fragment instanceof  DXBaseViewController) {

                    }
                }
            }

            for (int i = 0; i < removeList.size(); i++) {
                this.removeCachedViewController(removeList.get(i));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the removed fragment, or null when the key was absent; an absent key leaves the map
     * unchanged.
     */
    public Fragment removeCachedViewController(String key) {
        Fragment fragment = null;
        if (mCachedViewControllerMap.containsKey(key)) {
            fragment = mCachedViewControllerMap.get(key);
        } else {
            fragment = null;
        }
        mCachedViewControllerMap.remove(key);
        return fragment;
    }

    /**
     * Replaces any fragment already stored under key, without removing that fragment from the
     * layout.
     */
    public void setCachedViewController(String key, Fragment fragment) {
        mCachedViewControllerMap.put(key, fragment);
    }

    /**
     * withCacheModule is passed on as syncMode, so true keeps web pages marked keepAlive.
     */
    public  void clearFactoryCache(boolean withCacheModule) {
        clearCachedViewControllerFromLayout(withCacheModule);
    }
    /**
     * Callbacks run from onAttach and onDetach, each after the base class method.
     */
    public interface OnAttachListener {
        void onAttach(Context context);
        void onDetach();
    }
}
