/*
 * Keeps the inflater and container passed to onCreateView so a subclass can build its content
 * inside initView, then returns whatever content view initView set, or the default Fragment view
 * when none was set. onDestroyView clears the content view, inflater and container, so
 * inflateContentLayout and setContentView only work between onCreateView and onDestroyView. On
 * detach, the child fragment manager field of the support Fragment is set to null through
 * reflection.
 */
package com.pellanix.forum.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

    /**
     * Application context captured in onCreate; null before then.
     */
    private Context appContext;
    private View contentView;
    protected LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Hosting activity captured in onCreate; nothing in this class clears it again.
     */
    public Activity activity;

    /**
     * 初始化view的方法
     *
     * @param savedInstanceState 保存的状态
     */
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = getActivity().getApplicationContext();
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 进一步保存
        this.inflater = inflater;
        this.container = container;
        // 初始化View
        initView(savedInstanceState);
        // If initView set no content view, the default Fragment behaviour supplies the view.
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView = null;
        this.container = null;
        this.inflater = null;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    /**
     * 设置内容view
     *
     * @param layoutResId 布局id
     */
    public void inflateContentLayout(int layoutResId) {
        // Inflated with attachToRoot false, so the container only supplies layout params. The cast
        // requires the layout root to be a ViewGroup.
        setContentView((ViewGroup) inflater.inflate(layoutResId, container, false));
    }


    /**
     * 获取内容view
     *
     * @return 内容view
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 设置内容view
     *
     * @param contentView 内容view
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View findViewById(int id) {
        // Returns null before a content view is set and after onDestroyView clears it.
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    /**
     * 通过反射清空mChildFragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The field is looked up by name on the support Fragment class; if it is missing or
            // cannot be written, the exception is rethrown unchecked and onDetach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
